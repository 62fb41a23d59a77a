/*
 * Declares the callbacks for page changes, scroll locking and early tab bar changes.
 */
package unnamed;

/**
 * Told by a ViewScroller about its pages: the shown page changed, scrolling was locked or
 * unlocked, or the bar should already mark another page while a scroll is still settling.
 */
public interface ViewChangeListener {

    void onViewChange(int newIndex);

    void onViewLocked(boolean locked);

    void onNotifyTabbarShouldChange(int index);
}

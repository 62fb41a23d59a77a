/*
 * Callback interface with one method that says whether the head bar should show.
 */
package unnamed;

/**
 * Told by a ViewScroller when the head bar above its pages should be shown or hidden.
 */
public interface BarChangeVisibleListener {

    void onBarVisible(boolean visible);
}

/*
 * Callbacks from the page view to its presenter, for bottom bar switches and checks after an
 * animation.
 */
package unnamed;

/**
 * What an HXPageView asks of the handler that fills it: bottom bar taps and whether a page shown
 * after an animation is still the current one.
 */
public interface HXPagePresenter {
    boolean isNeedUpdateViewAfterAnimation(int uiControllerId);

    void onBottomBarIndexSelected(int fromIndex, int toIndex);
}

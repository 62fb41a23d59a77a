/*
 * Describes the screen's navigation bar: implementations answer whether it shows and how tall it
 * is under two switches.
 */
package unnamed;

/**
 * The navigation bar of a screen (NavigationBarMonitor): whether it shows and its height.
 */
public interface NavigationBarInfo {

    /**
     * Whether the bar is on screen now.
     */
    boolean isNavigationBarShow();

    /**
     * @param force the height even when the bar is hidden
     * @param onlyPortrait 0 unless the screen is upright
     */
    int getNavigationBarHeight(boolean force, boolean onlyPortrait);

    /** The bar's height now: 0 while it is hidden (NavigationBarHeightHelper). */
    int getNavBarHeight();
}

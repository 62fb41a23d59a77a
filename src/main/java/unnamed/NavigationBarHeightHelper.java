/*
 * Supplies the shared body of getNavBarHeight for NavigationBarInfo implementations.
 */
package unnamed;

/**
 * The common form of NavigationBarInfo.getNavBarHeight.
 */
public final class NavigationBarHeightHelper {

    /** The bar's height now, in any orientation; 0 while it is hidden. */
    public static int getNavBarHeight(NavigationBarInfo info) {
        return info.getNavigationBarHeight(false, false);
    }
}

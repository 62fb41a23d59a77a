/*
 * Reports whether a controller should be skipped: true for null, or for one whose root view is
 * null.
 */
package unnamed;

/**
 * Decides which controllers a page queue leaves out: those that cannot be shown because they were
 * not built or have no view (a sub-page whose layout is missing is built without one).
 */
public class UIControllerFilter {

    public static boolean isIgnored(PageController controller) {
        return controller == null || controller.getRootView() == null;
    }
}

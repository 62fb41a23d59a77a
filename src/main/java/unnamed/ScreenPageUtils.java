/*
 * Answers membership questions about two page-id arrays held as static fields of
 * PageStackController. Both arrays are scanned on every call, so any change to them shows at once.
 */
package unnamed;

import com.evtanix.android.ui.framework.PageStackController;

/**
 * Page lists of the landscape/portrait switch, shared with the tab framework's
 * PageStackController.
 */
public final class ScreenPageUtils {

    private ScreenPageUtils() {
    }

    /**
     * Pages that always take the stock shown in landscape when the screen turns back to them.
     */
    public static boolean isStockRelatedPage(int frameId) {
        return contains(PageStackController.needBackToSpecialPageList, frameId);
    }

    /**
     * Landscape pages that back may close; the others only tell the user to turn the device.
     */
    public static boolean isClosablePage(int frameId) {
        // Membership is inverted here: a page missing from the notice list counts as closable, so
        // an id in neither list is closable.
        return !contains(PageStackController.needNoticePageList, frameId);
    }

    private static boolean contains(int[] list, int frameId) {
        for (int id : list) {
            if (id == frameId) {
                return true;
            }
        }
        return false;
    }
}

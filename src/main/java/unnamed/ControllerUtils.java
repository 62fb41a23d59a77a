/*
 * Non-instantiable helper that picks a page transition by looking up the outgoing controller's id
 * in PageStackController's static back-animation table.
 */
package unnamed;

import com.evtanix.android.ui.framework.PageStackController;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

/**
 * Helpers for the page framework's controllers.
 */
public final class ControllerUtils {

    /**
     * Private constructor, so only the static method is used.
     */
    private ControllerUtils() {
    }

    /**
     * The transition shown when to replaces from on screen: 3 (the back animation) when from's page
     * lists to's page in PageStackController's back-animation table, else -1 (none).
     */
    public static int getTransitionType(HXUIController from, HXUIController to) {
        // Either controller missing means no transition.
        if (from == null || to == null) {
            return -1;
        }
        // Keyed by the outgoing controller's id; an id with no entry falls through to -1.
        Integer[] targets = PageStackController.needAnimationWhenBackPageMap.get(from.getId());
        if (targets != null) {
            for (Integer target : targets) {
                // Worked example: if the table maps id A to {B, C}, then from A to C returns 3,
                // and from A to D returns -1 after the loop.
                if (target == to.getId()) {
                    return 3;
                }
            }
        }
        return -1;
    }
}

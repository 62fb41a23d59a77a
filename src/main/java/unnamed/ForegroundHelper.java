/*
 * Builds a goto-frame action for the trade tab's page id from NavigationIds and passes it to
 * GlobalActionUtil.executeAfterLogin.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.GlobalActionUtil;

/**
 * Jumps into the trade tab's own pages from outside it.
 */
public class ForegroundHelper {

    /** The user's capital: the trade tab's first page, after a trade login. */
    public static void gotoMyCapital() {
        GlobalActionUtil.getInstance().executeAfterLogin(new EQGotoFrameAction(0, NavigationIds.getWeituoPageId()), false);
    }
}

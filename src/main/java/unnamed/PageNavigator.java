/*
 * Adds one jump to the inherited helpers. It builds a frame action for the page, attaches the
 * param, and hands the action to MiddlewareProxy to run.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The page navigator under the name the trade pages use (PageNavigator2), with jumps that carry a
 * param.
 */
public class PageNavigator extends PageNavigator2 {

    /** Opens the page (frame) pageId above the current one with the param. */
    public static void navigateTo(int pageId, EQGotoParam param) {
        // The first argument, 1, is the same value gotoPage passes for a plain frame jump.
        EQGotoFrameAction action = new EQGotoFrameAction(1, pageId);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }
}

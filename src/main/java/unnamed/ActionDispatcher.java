/*
 * Wraps frame jumps: each method builds an EQGotoFrameAction, gives it an EQGotoParam if it has
 * one, and hands it to MiddlewareProxy.executorAction to run. The methods without an action type
 * use 1, so dispatchFrame, dispatch(int, EQGotoParam) and dispatchPageId all make the same kind of
 * jump. The two flags read app configuration and resources, so callers can pick the route before
 * dispatching.
 */
package unnamed;

import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * Builds and runs the frame jumps of the jump links: a frame with its param, the new-share
 * subscription page, and whether jumps log in through the global (app-wide) trade login.
 */
public class ActionDispatcher {

    /** Jumps that need a trade login go through the global login page (flag is_global_login_mode). */
    public static boolean isGlobalLoginMode() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // The flag must hold exactly 10000. A missing flag reads as the default 0, and a missing
        // function manager also gives false.
        return functionManager != null && functionManager.getInt("is_global_login_mode", 0) == 10000;
    }

    /** Whether the new-share frame opens the new subscription page (R.integer.xgsg_jump_page_id). */
    public static boolean isNewXgsgPage(int frameId) {
        HexinApplication app = HexinApplication.getHxApplication();
        // Only frame 2633 qualifies, and only when the resource value is positive; with no
        // application the answer is false rather than a crash.
        return frameId == 2633 && app != null && app.getResources().getInteger(R.integer.xgsg_jump_page_id) > 0;
    }

    /** A frame jump with a param of this type and value. */
    public static EQGotoFrameAction createFrameAction(int actionType, int frameId, int paramType, Object value) {
        EQGotoFrameAction action = new EQGotoFrameAction(actionType, frameId);
        action.setParam(new EQGotoParam(paramType, value));
        return action;
    }

    /** Goes to the frame with a param of this type and value. */
    public static void gotoPage(int actionType, int frameId, int paramType, Object value) {
        // Builds the same action as createFrameAction. Call createFrameAction instead when the
        // action must be held or changed before it runs.
        MiddlewareProxy.executorAction(createFrameAction(actionType, frameId, paramType, value));
    }

    /** Goes to the frame. */
    public static void dispatchFrame(int frameId) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frameId));
    }

    /**
     * The same jump as gotoPage, but the param value is an int, which is boxed into the
     * EQGotoParam.
     */
    public static void dispatch(int actionType, int frameId, int paramType, int paramValue) {
        EQGotoFrameAction action = new EQGotoFrameAction(actionType, frameId);
        action.setParam(new EQGotoParam(paramType, paramValue));
        MiddlewareProxy.executorAction(action);
    }

    /** Goes to the frame with the param. */
    public static void dispatch(int frameId, EQGotoParam param) {
        EQGotoFrameAction action = new EQGotoFrameAction(1, frameId);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    /** Goes to the page (frame) pageId. */
    public static void dispatchPageId(int pageId) {
        dispatchFrame(pageId);
    }
}

package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Runs a frame jump given as numbers: action type, frame id, and a parameter (type, value).
 */
public class ActionDispatcher {

    public static void dispatch(int actionType, int frameId, int paramType, int paramValue) {
        EQGotoFrameAction action = new EQGotoFrameAction(actionType, frameId);
        action.setParam(new EQGotoParam(paramType, paramValue));
        MiddlewareProxy.executorAction(action);
    }
}

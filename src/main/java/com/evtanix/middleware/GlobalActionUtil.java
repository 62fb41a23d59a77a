/*
 * Gives one lazily created instance whose methods all end in executeAfterLogin. A frame id or page
 * id is wrapped in a frame jump. The jump runs through MiddlewareProxy.executorAction when
 * AccountStateChecker reports a ready account; otherwise it is attached to a jump to the login
 * page.
 */
package com.evtanix.middleware;

import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;

import unnamed.AccountStateChecker;
import unnamed.NavigationIds;

/**
 * Runs a jump that needs a trade login: at once when an account is logged in, otherwise through
 * the trade login page, which runs it after the login (param type 53 carries the action).
 */
public class GlobalActionUtil {

    /** Param type of an action the login page runs after the login. */
    public static final int PARAM_AFTER_LOGIN = 53;

    private static GlobalActionUtil sInstance;

    /**
     * synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized GlobalActionUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalActionUtil();
        }
        return sInstance;
    }

    /**
     * @param fromFirstPage the jump started on the home page (the login then opens over it)
     */
    public void executeAfterLogin(EQAction action, boolean fromFirstPage) {
        if (action == null) {
            return;
        }
        if (AccountStateChecker.isAccountReady()) {
            MiddlewareProxy.executorAction(action);
            return;
        }
        // The login frame id is read from NavigationIds on each call. The pending action travels
        // inside the login jump's param, so nothing is stored here between the two steps; a null
        // action was already turned away above.
        EQGotoFrameAction login = new EQGotoFrameAction(1, NavigationIds.getLoginPageId());
        login.setParam(new EQGotoParam(PARAM_AFTER_LOGIN, action));
        MiddlewareProxy.executorAction(login);
    }

    /** The frame, after a trade login when none is logged in. */
    public void gotoPageAfterLogin(int frameId, boolean fromFirstPage) {
        executeAfterLogin(new EQGotoFrameAction(1, frameId), fromFirstPage);
    }

    /** Opens the page (frame) from a trade page: after a trade login when none is logged in. */
    public void gotoPage(int pageId, android.content.Context context) {
        gotoPageAfterLogin(pageId, false);
    }
}

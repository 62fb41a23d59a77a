/*
 * Decides how to open an address by testing its kind in a fixed order, and returns whether one of
 * the handlers took it.
 */
package com.evtanix.android.component.function.edit;

import android.app.Activity;
import android.text.TextUtils;

import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ClientHtmlJumper;
import unnamed.RouterUtils;

/**
 * Opens the jump address of an entry, an ad or a pop-up: a router address or a page jump of the
 * client goes to its page, a web address to the browser page 2804 with the title.
 */
public class JumpUtils {

    public static final int BROWSER_FRAME_ID = 2804;

    /** Opens the address; false when it is empty or of no kind the app opens. */
    public static boolean jump(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The order matters: an address that is both a router address and a web address goes to
        // the router and never reaches the browser.
        if (RouterUtils.isRouterUrl(url)) {
            // Without an activity, the router is given the one MiddlewareProxy holds.
            return RouterUtils.openRoute(activity != null ? activity : MiddlewareProxy.getActivity(), url);
        }
        if (HxURLIntent.isComponentJumpAction(url)) {
            return ClientHtmlJumper.jumpByUrl(url, null, activity);
        }
        if (new HxURLIntent().isHttpHeader(url)) {
            return ClientHtmlJumper.openBrowserFrame(url, title, BROWSER_FRAME_ID);
        }
        return false;
    }

    /**
     * As jump; with needLogin a user who has not signed in goes to the login first.
     */
    public static boolean jumpWithCheck(Activity activity, String url, String title, boolean needLogin) {
        // Returns true as soon as the login page is started; this call does not open the address
        // itself.
        if (needLogin && MiddlewareProxy.isUserInfoTemp()) {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            return true;
        }
        return jump(activity, url, title);
    }
}

/*
 * Holds a lazily created singleton whose loadUrlCookie writes the user id and session id as
 * cookies into the WebView CookieManager for the configured web domain. When there is no user, or
 * the user is temporary, both cookies are written with empty values, which overwrites earlier
 * ones.
 */
package com.evtanix.app;

import android.webkit.CookieManager;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * The app's part of its web pages' network state: the signed-in user's cookies for the app's
 * web host (R.string.web_cookie_domain), so a page knows the user without a login of its own.
 */
public class AppNetOperationManager {

    private static AppNetOperationManager sInstance;

    public static synchronized AppNetOperationManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppNetOperationManager();
        }
        return sInstance;
    }

    /** Sets the user cookies ("userid", "sessionid"); a temporary user clears them. */
    public void loadUrlCookie() {
        HexinApplication app = HexinApplication.getHxApplication();
        if (app == null) {
            // Before the application object exists, no cookie is written.
            return;
        }
        String domain = app.getResources().getString(R.string.web_cookie_domain);
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // A temporary user counts as signed out, so both cookies become empty, for example
        // "userid=".
        boolean signedIn = userInfo != null && !userInfo.isTemporaryUser();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, "userid=" + (signedIn && userInfo.getUserId() != null ? userInfo.getUserId() : ""));
        cookieManager.setCookie(domain, "sessionid=" + (signedIn && userInfo.getUserSid() != null ? userInfo.getUserSid() : ""));
        // flush writes the cookies to persistent storage now rather than waiting for a later sync.
        cookieManager.flush();
    }
}

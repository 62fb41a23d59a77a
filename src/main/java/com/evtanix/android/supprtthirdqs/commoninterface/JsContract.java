/*
 * Each method marked @JavascriptInterface can be called from page script. The methods read the
 * user and the theme from app-wide state and turn navigation requests into MiddlewareProxy
 * actions. The Params it is built with describe the hosting page.
 */
package com.evtanix.android.supprtthirdqs.commoninterface;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ClientHtmlJumper;

/**
 * What a web page of the app may ask through the JS interface "MyWebView": the signed-in user's
 * id, the theme, opening an address of the app (a page jump or a web page) and closing itself.
 * The calls come on a background thread; jumps go through MiddlewareProxy, which runs them on the
 * main thread.
 */
public class JsContract {

    /** The page the contract serves. */
    public static class Params {
        public Context context;
        public WebView webView;
        public Object extra;
        public int type;

        public Params(Context context, WebView webView, Object extra, int type) {
            this.context = context;
            this.webView = webView;
            this.extra = extra;
            this.type = type;
        }
    }

    private final Params mParams;

    public JsContract(Params params) {
        mParams = params;
    }

    /** The signed-in user's id, "" for none. */
    @JavascriptInterface
    public String getUserId() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // A missing user, a temporary user or a null id all give "", so the page never receives
        // null.
        if (userInfo == null || userInfo.isTemporaryUser() || userInfo.getUserId() == null) {
            return "";
        }
        return userInfo.getUserId();
    }

    /** The current theme: 0 day, 1 night. */
    @JavascriptInterface
    public int getTheme() {
        return ThemeManager.getCurrentTheme();
    }

    /** Opens an address of the app: a page jump, or a web page in the browser page 2804. */
    @JavascriptInterface
    public void openUrl(String url, String title) {
        // The choice between a page jump and a web page is left to ClientHtmlJumper; the title is
        // passed through as it is.
        ClientHtmlJumper.openBrowserFrame(url, title, 2804);
    }

    /** The page closes: the app goes back from it. */
    @JavascriptInterface
    public void closeWebView() {
        // The back action goes through MiddlewareProxy rather than touching the WebView from the
        // script's thread.
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}

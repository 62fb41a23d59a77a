/*
 * Forwards the page's close request to the middleware as a back action. It sends no answer through
 * the callback, so super only records the view and callback id.
 */
package com.evtanix.android.webviewjsinterface;

import android.webkit.WebView;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * JS bridge handler "closeWebView": the page asks to be closed; the app goes back from it.
 */
public class CloseWebViewInterface extends JavaScriptInterface {

    @Override
    public void onEventAction(WebView webView, String callbackId, String message) {
        super.onEventAction(webView, callbackId, message);
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}

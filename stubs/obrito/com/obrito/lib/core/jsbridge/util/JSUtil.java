package com.obrito.lib.core.jsbridge.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.obrito.lib.core.webview.WebViewManager;

/**
 * Stand-in for the CRH core SDK's script helper: runs script in the top bridged web view
 * (WebViewManager), on the main thread.
 */
public class JSUtil {

    public static void callJSFunc(final String js) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebView webView = WebViewManager.getInstance().getTopWebView();
                if (webView != null) {
                    webView.evaluateJavascript(js, null);
                }
            }
        });
    }

    /** Calls the page's function with the JSON as its argument. */
    public static void callJSFunc(String func, String json) {
        callJSFunc(func + "(" + json + ");");
    }
}

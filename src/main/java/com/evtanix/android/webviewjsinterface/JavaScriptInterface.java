/*
 * Base of the bridge handlers. onEventAction stores the calling view and callback id; a subclass
 * does its work and then calls onActionCallBack. That method wraps the data with the id and runs
 * it as script in the page. The stored fields belong to the instance, so a second call replaces
 * the id of the first.
 */
package com.evtanix.android.webviewjsinterface;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native handler that web pages call through the JS bridge (WebviewJavaScriptBridgePlus): one
 * instance per handler name and page. It answers a call that carries a callback id with
 * onActionCallBack, which hands the answer to the page's callback.
 */
public abstract class JavaScriptInterface {

    public WebView mWebView;
    public String mCallbackId;

    /** A call with a callback id: the page waits for onActionCallBack. */
    public void onEventAction(WebView webView, String callbackId, String message) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    /** A call without a callback id (the handler name comes with it). */
    public void onEventAction(WebView webView, String callbackId, String methodName, String message) {
        // The method name is dropped, so subclasses only need to override the three-argument form.
        onEventAction(webView, callbackId, message);
    }

    /** The page this handler served is gone (another page loaded, or the view was removed). */
    public void onInterfaceRemoved() {
        mWebView = null;
    }

    /** Answers the page's call: data goes to the callback the page gave with the call. */
    public void onActionCallBack(Object data) {
        // Nothing is sent once the page is gone, or when the call had no callback id (null or
        // empty).
        if (mWebView == null || mCallbackId == null || mCallbackId.length() == 0) {
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", mCallbackId);
            response.put("responseData", data);
        } catch (JSONException e) {
            return;
        }
        // The view is copied to a local first, so a later onInterfaceRemoved cannot null it before
        // the posted script runs on the main thread.
        final WebView webView = mWebView;
        // The same message form as WebviewJavaScriptBridgePlus.loadJavascript, on the main thread.
        final String js = "javascript:window.WebViewJavascriptBridge._handleMessageFromObjC('"
                + response.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}

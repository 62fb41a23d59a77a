/*
 * Routes WebView file-picker requests to a callback set through setWebChromeClientCallBack. The
 * single-Uri openFileChooser overloads all funnel into the two-argument form, which calls
 * fileChose, while onShowFileChooser passes the Uri-array callback and the page's accept types to
 * fileChose5. With no callback set, a request goes no further.
 */
package com.solneria.util.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Keep;

@Keep
public class JHWebChromeClient extends WebChromeClient {
    public WebChromeClientCallBack webChromeClientCallBack;

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooser(valueCallback, "*/*");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        if (webChromeClientCallBack != null) {
            webChromeClientCallBack.fileChose(valueCallback, acceptType);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooser(valueCallback, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        if (webChromeClientCallBack != null) {
            webChromeClientCallBack.fileChose5(valueCallback, fileChooserParams.getAcceptTypes());
        }
        // Returning true claims the request, so the WebView expects valueCallback to be answered
        // by the receiver of fileChose5.
        return true;
    }

    public void setWebChromeClientCallBack(WebChromeClientCallBack webChromeClientCallBack) {
        this.webChromeClientCallBack = webChromeClientCallBack;
    }
}

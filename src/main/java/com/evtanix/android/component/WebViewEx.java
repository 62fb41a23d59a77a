/*
 * A WebView subclass with three pass-through constructors and two client classes; being inner, not
 * static, the clients can only be created through a WebViewEx instance.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: a WebView whose clients the app's browsers extend. The chrome client also
 * takes the file choosers of old systems (openFileChooser), which WebChromeClient does not name.
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each constructor only forwards to WebView.
     */
    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The page client of the app's web views. */
    public class WebViewClientEx extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself.
            return false;
        }
    }

    /** The chrome client of the app's web views. */
    public class WebChromeClientEx extends WebChromeClient {

        /** A page asks for a file (systems before 5.0). */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Answers at once with null, so a page's file request ends without any picker opening.
            valueCallback.onReceiveValue(null);
        }
    }
}

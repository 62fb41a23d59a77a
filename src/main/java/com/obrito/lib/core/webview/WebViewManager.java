/*
 * Keeps one process-wide ordered list of registered WebViews. The view registered most recently
 * and still in the list counts as the top one.
 */
package com.obrito.lib.core.webview;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class WebViewManager {
    public static WebViewManager instance = new WebViewManager();

    public List<WebView> mWebViews = new ArrayList<>();

    public static WebViewManager getInstance() {
        return instance;
    }

    @Nullable
    public WebView getTopWebView() {
        // Returns null when the list is empty; after registering A then B and unregistering B, it
        // returns A.
        return mWebViews.size() == 0 ? null : mWebViews.get(mWebViews.size() - 1);
    }

    public List<WebView> getWebViews() {
        return mWebViews;
    }

    public void registerWebView(WebView mWebView) {
        mWebViews.add(mWebView);
    }

    public void unRegisterWebView(WebView mWebView) {
        mWebViews.remove(mWebView);
    }
}

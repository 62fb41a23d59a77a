/*
 * Shows the web page named by the crh_robote_url string resource in a full-screen WebView with
 * JavaScript on; the plain WebViewClient keeps followed links loading inside this view instead of
 * handing them to a browser.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's extra module that the account-opening SDK asks for (openExtraModule): the
 * service page at the setting crh_robote_url.
 */
public class CrhRoboteActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getString(R.string.crh_robote_url));
    }
}

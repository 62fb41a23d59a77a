/*
 * Classifies an address with plain string tests and routes it in a fixed order: router addresses,
 * then client page jumps, then http or https, then tel. An address that passes more than one test
 * goes to the first of them. Anything else returns false for the caller to handle.
 */
package com.evtanix.middleware;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import unnamed.ClientHtmlJumper;
import unnamed.RouterUtils;

/**
 * What an address in the app means: a page jump of the client (client.html?action=..^webid=..), a
 * router address, a web address, or a phone number, and opening it the way it asks.
 */
public class HxURLIntent {

    public static final String CLIENT_HTML_ACTION = "client.html?action=";
    public static final String KEY_WEBID = "webid=";
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String TEL = "tel:";

    /** A page jump of the client: client.html?action=...^webid=<frame>^... */
    public static boolean isComponentJumpAction(String url) {
        // Both markers may appear anywhere in the text; their order and position are not checked.
        return !TextUtils.isEmpty(url) && url.contains(CLIENT_HTML_ACTION) && url.contains(KEY_WEBID);
    }

    /** A web address (http or https). */
    public boolean isHttpHeader(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith(HTTP) || lower.startsWith(HTTPS);
    }

    /**
     * Opens the address: a router address or page jump goes to its page; a web address loads in
     * webView, or with newPage (or no webView) opens the browser page 2804 with the title; a phone
     * number opens the dialler. True when the address was handled.
     */
    public boolean urlLoading(WebView webView, String url, Handler handler, String cbasId, Activity activity,
                              Object extra, boolean newPage, String title) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (RouterUtils.isRouterUrl(url)) {
            return RouterUtils.openRoute(activity != null ? activity : MiddlewareProxy.getActivity(), url);
        }
        if (isComponentJumpAction(url)) {
            return ClientHtmlJumper.jumpByUrl(url, null, activity);
        }
        if (isHttpHeader(url)) {
            // With no web view there is nothing to load into, so the address opens in a new
            // browser frame, the same as when a new page is asked for.
            if (newPage || webView == null) {
                return ClientHtmlJumper.openBrowserFrame(url, title, 2804);
            }
            webView.loadUrl(url);
            return true;
        }
        // A tel address needs an activity to start the dialler; without one it falls through to
        // false.
        if (url.startsWith(TEL) && activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        return false;
    }
}

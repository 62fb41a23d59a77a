/*
 * WebView subclass that keeps link navigation inside itself through a default WebViewClient and
 * routes the back key. With a listener set, back steps through the view's history, and at the
 * start of the history it tells the listener instead of passing the key on. mGoBackEnable vetoes
 * history navigation through canGoBack, so with it off every back press goes to the listener.
 * mLoadThemeJs is only stored here.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view for its own pages (protocols, notices): pages open inside it; whether the
 * back key goes back in its history, and whether the theme script is loaded into each page, are
 * the page's choice.
 */
public class Browser extends WebView {

    public boolean mGoBackEnable = true;
    public boolean mLoadThemeJs;
    public BackStackClearListener mBackStackClearListener;

    /** Told when the back key finds no page left to go back to in this view. */
    public interface BackStackClearListener {
        void onBackStackClear();
    }

    public Browser(Context context) {
        super(context);
        init();
    }

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A plain WebViewClient makes links load inside this view instead of being handed to
        // another app.
        setWebViewClient(new WebViewClient());
    }

    public void setGoBackEnable(boolean enable) {
        mGoBackEnable = enable;
    }

    public void setLoadThemeJs(boolean load) {
        mLoadThemeJs = load;
    }

    @Override
    public boolean canGoBack() {
        // Because canGoBack itself is overridden, any caller that checks it before calling goBack
        // is vetoed by mGoBackEnable as well.
        return mGoBackEnable && super.canGoBack();
    }

    public void setBackStackClearListener(BackStackClearListener listener) {
        mBackStackClearListener = listener;
    }

    /** The back key goes back in the view's history; with none left, the listener hears it. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a listener the key goes to WebView's default handling, so going back in the
        // history by key happens only when a listener is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBackStackClearListener != null) {
            if (canGoBack()) {
                goBack();
            } else {
                mBackStackClearListener.onBackStackClear();
            }
            // The key is consumed in both branches, so the hosting activity never sees this back
            // press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The address of the customer's own news page (the VIP news, vip_news_url). */
    public String getCustomerUrl() {
        return getResources().getString(com.evtanix.plat.android.R.string.vip_news_url);
    }

    /** Opens the customer's page; an empty address opens nothing. */
    public void loadCustomerUrl(String url) {
        if (url != null && url.length() > 0) {
            loadUrl(url);
        }
    }
}

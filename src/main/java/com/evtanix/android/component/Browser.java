package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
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

    public Browser(Context context) {
        super(context);
        init();
    }

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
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
        return mGoBackEnable && super.canGoBack();
    }
}

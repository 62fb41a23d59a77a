package com.torvora.app.sjkh;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvora.app.sjkh.interf.BaseEventListener;

/**
 * Stand-in for the CRH account-opening SDK's screen (手机开户 type 0, 风险测评 type 5): a web
 * page from the setting crh_sdk_kh_url, opened with the extras type, mobileNo and channel as
 * its query; the status bar takes the colour extra. callJSFunc runs script in the page.
 */
public class MainActivity extends Activity {

    /** The extras the SDK reads, by name. */
    public enum CRHParam {
        IS_ONLY_SUPPORT_TAKE_PICTURE("isOnlySupportTakePicture"),
        PARAM_STATUS_BAR_COLOR_INT("statusBarColorInt");

        private final String name;

        CRHParam(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static BaseEventListener baseEventListener;

    public WebView webView;

    public static void setBaseEventListener(BaseEventListener listener) {
        baseEventListener = listener;
    }

    public static BaseEventListener getBaseEventListener() {
        return baseEventListener;
    }

    /** The page address for the extras: type, mobileNo, channel. */
    public String getPageUrl() {
        Intent intent = getIntent();
        Uri.Builder url = Uri.parse(getString(R.string.crh_sdk_kh_url)).buildUpon()
                .appendQueryParameter("type", String.valueOf(intent.getIntExtra("type", 0)))
                .appendQueryParameter("mobileNo", String.valueOf(intent.getStringExtra("mobileNo")))
                .appendQueryParameter("channel", String.valueOf(intent.getStringExtra("channel")));
        return url.build().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = getIntent().getIntExtra(CRHParam.PARAM_STATUS_BAR_COLOR_INT.getName(), 0);
        if (color != 0) {
            getWindow().setStatusBarColor(color);
        }
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getPageUrl());
    }

    public void callJSFunc(String js) {
        if (webView != null) {
            webView.evaluateJavascript(js, null);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

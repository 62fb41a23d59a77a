/*
 * A WebView subclass that sets up its own settings in every constructor, keeps a user-agent string
 * it can extend or replace, and connects the view to the shared JsBridgeManager. The calls must
 * come in order: each registerApi call comes before registerJs, because registerJs sets
 * isInjectComplete and any later registerApi call throws. setWebChromeClient remembers an
 * InjectedChromeClient so the file-chooser listener reaches it whichever of the two setters runs
 * first. release undoes the bridge registration, detaches the view and destroys it.
 */
package com.obrito.lib.core.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obrito.lib.core.info.IServerContent;
import com.obrito.lib.core.jsbridge.InjectedChromeClient;
import com.obrito.lib.core.jsbridge.JsBridgeException;
import com.obrito.lib.core.jsbridge.JsBridgeManager;
import com.obrito.lib.core.jsbridge.interfaces.ProgressChangListener;
import com.obrito.lib.core.jsbridge.interfaces.ShowFileChooserListener;
import com.obrito.lib.core.jsbridge.util.JsBridgeLogUtil;

public class JsWebView extends WebView {
    public WebSettings webSettings;
    public String userAngent;
    public String appCacheDir = "";
    /**
     * Static and read only in init, so it must be set before a view is constructed; it is then
     * appended to every view built afterwards.
     */
    public static String defaultUseAgent = "";
    public ProgressChangListener progressChangListener;
    public ShowFileChooserListener showFileChooserListener;
    public InjectedChromeClient mInjectedChromeClient;
    public IServerContent mServerContent;
    /**
     * Set by registerJs; once true, registerApi rejects further APIs.
     */
    public boolean isInjectComplete = false;

    public JsWebView(Context context) {
        super(context);
        init();
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Remote debugging is turned on only for debuggable app builds on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);//打开WebView调试
        }
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Removes these named JavaScript interfaces from the view so page scripts cannot call
        // them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        webSettings = getSettings();

        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setJavaScriptEnabled(true);// 此处设置true，能运行js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Pins text scaling at 100 percent so the system font-size setting does not resize page
        // text.
        webSettings.setTextZoom(100);

        // Starts from the WebView's own default string; addUserAgent appends to this value rather
        // than replacing it.
        userAngent = webSettings.getUserAgentString();

        // The suffix is joined with no separator, so "Mozilla/5.0 ..." plus " App/1" gives
        // "Mozilla/5.0 ... App/1"; the caller supplies any leading space.
        if (!TextUtils.isEmpty(defaultUseAgent)) {
            addUserAgent(defaultUseAgent);
        }
        webSettings.setDomStorageEnabled(true);

        // Context.getDir returns a private directory named "app_cache" and creates it if it is
        // absent.
        appCacheDir = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);

        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The file-URL access controls exist only from API 16, so older devices keep their
        // platform defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode can be set only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    /**
     * Repeated calls add up: two calls with " A" and " B" leave the default followed by " A B".
     * setUserAgent replaces the whole string instead.
     */
    public void addUserAgent(String str) {
        userAngent += str;
        webSettings.setUserAgentString(userAngent);
        JsBridgeLogUtil.d("userAgent :" + userAngent);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public String getAppCacheDir() {
        return appCacheDir;
    }

    public IServerContent getServerContent() {
        return mServerContent;
    }

    public String getUserAngent() {
        return userAngent;
    }

    @Override
    public void loadUrl(String url) {
        // The one-argument form always logs the full URL.
        this.loadUrl(url,true);
    }

    /**
     * Throws JsBridgeException once registerJs has run, so every API must be registered first.
     */
    public <T> void registerApi(T api) {
        if (isInjectComplete) {
            throw new JsBridgeException("must register api before registerJs");
        }
        JsBridgeManager.getInstance().registerJsApi(this, api);
    }

    /**
     * Passes the listener held right now; a listener set after this call is not part of this
     * registration.
     */
    public void registerJs() {
        JsBridgeManager.getInstance().registerWebView(this, progressChangListener);
        isInjectComplete = true;
    }

    /**
     * Unregisters the bridge APIs first, then detaches the view from any parent and destroys it.
     */
    public void release() {
        JsBridgeManager.getInstance().unRegisterJsApi(this);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
        destroy();
        JsBridgeLogUtil.d("JSWebView  destroy");
    }


    public void setProgressChangListener(ProgressChangListener progressChangListener) {
        this.progressChangListener = progressChangListener;
    }

    public void setServerContent(IServerContent mServerContent) {
        this.mServerContent = mServerContent;
    }



    /**
     * Forwards the listener at once if a client exists; otherwise setWebChromeClient passes the
     * stored listener on later.
     */
    public void setShowFileChooserListener(ShowFileChooserListener showFileChooserListener) {
        this.showFileChooserListener = showFileChooserListener;
        if (mInjectedChromeClient != null) {
            mInjectedChromeClient.setShowFileChooserListener(showFileChooserListener);
        }
    }

    public void setUserAgent(String userAngent) {
        this.userAngent = userAngent;
        webSettings.setUserAgentString(this.userAngent);
        JsBridgeLogUtil.d("userAgent :" + this.userAngent);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);

        // Only InjectedChromeClient instances are remembered and given the stored file-chooser
        // listener, which may be null.
        if (client instanceof InjectedChromeClient) {
            mInjectedChromeClient = (InjectedChromeClient) client;
            mInjectedChromeClient.setShowFileChooserListener(showFileChooserListener);
        }
    }

    /**
     * When isPrintFullUrl is false, only the length is logged, so a 42-character URL logs
     * "length:42".
     */
    public void loadUrl(String url, boolean isPrintFullUrl) {
        super.loadUrl(url);
        if (isPrintFullUrl) {
            JsBridgeLogUtil.d("JsWebView load url:" + url);
        } else {
            JsBridgeLogUtil.d("JsWebView load url length:" + url.length());

        }
    }

    private void superLoadUrl() {
    }
}

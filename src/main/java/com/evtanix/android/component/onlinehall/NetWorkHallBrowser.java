/*
 * WebView subclass used by the hall screens. It configures its settings, installs its own
 * WebViewClient and WebChromeClient, and offers listener hooks for failed loads, finished loads
 * and title-bar refreshes. Page loads flow through BaseWebViewClient, which routes special URLs to
 * native screens and swaps in an error page on loading errors. After each page finishes, it also
 * decides from the history depth whether a close button should show. Back handling from the key,
 * the title bar or onBackAction all goes through goBack, which can skip repeated anchor entries or
 * leave the screen once history is exhausted. JavaScript dialogs and file choosers are bridged to
 * native dialogs and an upload helper.
 */
package com.evtanix.android.component.onlinehall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.component.WebViewEx;
import com.evtanix.android.component.WebViewUploadFileCompact;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.BrowserLoadFinishedListener;
import unnamed.ClientHtmlJumper;
import unnamed.CbasStatistics;
import unnamed.RouterUtils;
import unnamed.RuntimeDataManager;

public class NetWorkHallBrowser extends WebViewEx implements TitleBar.OnBackActionListener {

    public static final String EMPTY_CHAR = "";

    public String COMPRESSIMG = "compress.jpg";

    /**
     * Set to the same fixed path by every constructor.
     */
    public String TAGPATH;

    public FailLoadUrlListener failLoadUrlListener;

    public BrowserLoadFinishedListener browerLoadFinished;

    public BaseWebViewClient webClient;

    /**
     * The web view's default user agent, captured once so updateUserAgent can rebuild the string
     * without stacking suffixes.
     */
    public String originUA;

    public NetWorkHallBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TAGPATH = "/appdata/browser/";
    }

    public NetWorkHallBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        TAGPATH = "/appdata/browser/";
    }

    public NetWorkHallBrowser(Context context) {
        super(context);
        TAGPATH = "/appdata/browser/";
    }

    public String getPageTitle() {
        return getTitle();
    }

    public View getTitleBarLeft() {
        // The back image walks the page history through onBackAction, while title_bar_right2, the
        // close button, leaves the screen at once.
        OnClickListener expressListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_img) {
                    CbasStatistics.setBackPageModel(1);
                    onBackAction();
                } else if (view.getId() == R.id.title_bar_right2) {
                    MiddlewareProxy.executorAction(new EQBackAction(1));
                }
            }
        };
        View view = TitleBarViewBuilder.buildLeftView(getContext(), expressListener);
        // The close button's visibility reflects mShouldShowCloseView at the moment the view is
        // built; later changes need another call to showOrHideCloseOnTitleBar.
        showOrHideCloseOnTitleBar(view);
        return view;
    }

    public interface FailLoadUrlListener {
        public void onPageLoadFail();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software rendering is forced for the whole view on API 11 and above.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // wap设置
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);

        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultFontSize(16);
        originUA = settings.getUserAgentString();
        // The app-specific user agent is appended to the default one, not substituted for it.
        settings.setUserAgentString(originUA + " " + HexinUtils.getHexinUA(getContext()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // From API 8 on, the SSL-aware client is used, which cancels any load that hits a
            // certificate error.
            webClient = new SSLWebViewClient();
        } else {
            webClient = new BaseWebViewClient();
        }

        setWebViewClient(webClient);
        setWebChromeClient(new CustomWebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File URLs may not read other file URLs or cross-origin content, even though plain
            // file access stays allowed above.
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
    }

    /**
     * When true, goBack looks for an earlier history entry with the same URL as the current one
     * and jumps past it instead of stepping back once.
     */
    public boolean isWebAnchorGoBack = false;

    @Override
    public void goBack() {
        if (canGoBack()) {
            // 对锚点的处理，区分多种返回手段
            if (isWebAnchorGoBack) {
                WebBackForwardList list = copyBackForwardList();
                int index = list.getCurrentIndex();
                String url = list.getItemAtIndex(index).getUrl();

                for (int i = 0; i < index; i++) {
                    if (TextUtils.equals(list.getItemAtIndex(i).getUrl(), url)) {
                        if (i == 0) {
                            MiddlewareProxy.executorAction(new EQBackAction(1));
                            return;
                        }
                        // Lands one entry before the first earlier occurrence of the current URL.
                        // Example: current index 4 and a match at i 2 give backstep 2 - 4 - 1 =
                        // -3, landing on entry 1. A match at entry 0 leaves the screen instead,
                        // since nothing precedes it.
                        int backstep = i - index - 1;
                        // 小于0情况处理
                        if (Math.abs(backstep) <= index) {
                            goBackOrForward(backstep);
                        }

                        return;
                    }
                }
            }
            // Reached when anchor handling is off or no earlier entry matches the current URL.
            super.goBack();
        } else {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only while history exists; otherwise the key goes to the
            // superclass.
            if (canGoBack()) {// 如果历史面板中有页面
                goBack();

                return true;
            }
        }

        try {
            // 父类抛出异常时不让程序退出
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the superclass is swallowed and the key is reported as handled.
            return true;
        }
    }

    public boolean isShowCloseOnTitleBar() {
        return mShouldShowCloseView;
    }

    /**
     * 是否显示关闭按钮
     */
    public boolean mShouldShowCloseView = false;

    public void showOrHideCloseOnTitleBar(View viewRoot) {
        if (isShowCloseOnTitleBar()) {
            // 显示关闭按钮
            View line = viewRoot.findViewById(R.id.title_bar_divider);
            if (line != null) {
                line.setVisibility(View.VISIBLE);
            }
            View btn = viewRoot.findViewById(R.id.title_bar_right2);
            if (btn != null) {
                btn.setVisibility(View.VISIBLE);
            }
        } else {
            // 隐藏关闭按钮
            View line = viewRoot.findViewById(R.id.title_bar_divider);
            if (line != null) {
                // INVISIBLE rather than GONE keeps the hidden divider and button occupying their
                // space, so the title bar layout does not shift.
                line.setVisibility(View.INVISIBLE);
            }
            View btn = viewRoot.findViewById(R.id.title_bar_right2);
            if (btn != null) {
                btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface RefreshTitleBarListener {
        void refreshTitleBar();
    }

    /**
     * Only one listener is kept, and setting a new one replaces the old. While it is null,
     * onPageFinished leaves the close-button state untouched.
     */
    public RefreshTitleBarListener mRefreshTitleStructListener = null;

    public void setRefreshTitleBarListener(RefreshTitleBarListener refreshTitleBarListener) {
        mRefreshTitleStructListener = refreshTitleBarListener;
    }

    public void removeRefreshTitleBarListener() {
        mRefreshTitleStructListener = null;
    }

    public class SSLWebViewClient extends BaseWebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    public class BaseWebViewClient extends WebViewClientEx {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //支持路由
            String title = null;
            try {
                // The decoded form is used only for the routing checks; the raw URL still goes to
                // the superclass. A malformed escape falls back to the raw URL.
                title = URLDecoder.decode(url, "utf-8");//页面的url带有中文进行utf-8解码
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                title = url;
            }
            if (RouterUtils.isRouterUrl(title)) {
                RouterUtils.openRoute(view.getContext(), title);
                return true;
            }
            if (HxURLIntent.isComponentJumpAction(title)) {
                // Whether the WebView also loads the URL depends on what openBrowserFrame returns.
                return ClientHtmlJumper.openBrowserFrame(title, null, 2804);
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (browerLoadFinished != null) {
                browerLoadFinished.onLoadFinished(getPageTitle(), url);
            }

            WebBackForwardList webBackForwardList = copyBackForwardList();
            int index = webBackForwardList.getCurrentIndex();
            // The history index drives the close button: it appears from the third entry on (index
            // 2) and disappears again below that. The listener is called only when the flag
            // actually flips.
            if (index != -1 && mRefreshTitleStructListener != null) {
                if (index >= 2 && !mShouldShowCloseView) {
                    mShouldShowCloseView = true;
                    // 刷新TitleBar
                    mRefreshTitleStructListener.refreshTitleBar();
                } else if (index < 2 && mShouldShowCloseView) {
                    mShouldShowCloseView = false;
                    // 刷新TitleBar
                    mRefreshTitleStructListener.refreshTitleBar();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 页面的url不为空的时候再验证，file:// 页面不启用JS
            if (!TextUtils.isEmpty(url)) {
                WebSettings settings = getSettings();
                if (settings != null && url.startsWith("file://")) {
                    settings.setJavaScriptEnabled(false);
                } else {
                    settings.setJavaScriptEnabled(true);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 错误码 -15 到 -1
            if (errorCode >= -15 && errorCode <= -1) {
                // This range covers the negative error codes WebViewClient defines for loading
                // failures; other codes are ignored. The error page is loaded before the listener
                // hears of the failure.
                String url = getResources().getString(R.string.webview_requesterror_url);
                loadUrl(url);
                if (failLoadUrlListener != null) {
                    failLoadUrlListener.onPageLoadFail();
                }
            }
        }
    }

    public class CustomWebChromeClient extends WebChromeClientEx {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so the JsResult is always answered through the OK
            // button and the page's script does not stay blocked.
            new AlertDialog.Builder(getContext()).setTitle(com.evtanix.qrcodelib.R.string.revise_notice).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setCancelable(false).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, and OK maps to confirm while Cancel maps to cancel,
            // so the page always receives an answer.
            new AlertDialog.Builder(getContext()).setTitle(com.evtanix.qrcodelib.R.string.revise_notice).setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).setCancelable(false).create().show();
            return true;
        }

        //Android 5.0之后的上传图片方法
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A fresh helper is registered with the runtime data manager when one exists,
            // replacing any earlier one, before the chooser starts. Returning true tells the
            // WebView that this code owns filePathCallback.
            WebViewUploadFileCompact webViewUploadFileCompat = new WebViewUploadFileCompact();
            RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
            if (rdm != null) {
                rdm.setWebViewUploadFileCompact(webViewUploadFileCompat);
            }
            webViewUploadFileCompat.chooseFiles(filePathCallback);

            return true;
        }

        //Android 5.0之前的上传图片方法
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // Same flow for the single-URI callback used before API 21; the accept type is not
            // used.
            WebViewUploadFileCompact webViewUploadFileCompat = new WebViewUploadFileCompact();
            RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
            if (rdm != null) {
                rdm.setWebViewUploadFileCompact(webViewUploadFileCompat);
            }
            webViewUploadFileCompat.chooseFile(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // The capture hint is dropped and the call is forwarded to the two-argument form.
            openFileChooser(valueCallback, acceptType);
        }

    }

    public void setOnFailedToLoadUrlListener(FailLoadUrlListener listener) {
        failLoadUrlListener = listener;
    }

    @Override
    public boolean onBackAction() {
        // Always consumed, because goBack either steps through history or leaves the screen.
        goBack();
        return true;
    }

    public void setOnBrowserLoadFinished(BrowserLoadFinishedListener browerLoadFinished) {
        this.browerLoadFinished = browerLoadFinished;
    }

    public void loadCustomerUrl(String url) {
        // Invalid URLs load the request-error page instead, and a URL equal to the current one is
        // reloaded rather than loaded again.
        if (URLUtil.isValidUrl(url)) {
            if (url.equals(getUrl())) {
                reload();
            } else {
                loadUrl(url);
            }
        } else {
            loadUrl(getResources().getString(R.string.webview_requesterror_url));

        }
    }

    /**
     * 重新设置UA
     */
    public void updateUserAgent() {
        // Rebuilds from originUA, captured in onFinishInflate, so repeated calls replace the
        // suffix rather than append another.
        getSettings().setUserAgentString(originUA + " " + HexinUtils.getHexinUA(getContext()));
    }
}

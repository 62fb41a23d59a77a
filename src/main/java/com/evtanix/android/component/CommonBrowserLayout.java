/*
 * Hosts a web page inside the app's component framework and runs its load life cycle.
 * parseRuntimeParam turns each accepted parameter into a CommonBrowserEntity and hands it to
 * setEntity. The actual load waits for onForeground, and isLoaded with failLoad decides whether a
 * later return to the foreground loads again. The browser reports finished loads, failures and
 * title changes back through the listeners set up in onPageFinishInflate. The title bar is built
 * from the title field by getTitleStruct. onPageFinishInflate must run before setEntity for the
 * zoom and close settings to reach the browser, and onRemove destroys the browser and drops it.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.component.onlinehall.NetWorkHallBrowser;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridgePlus;
import com.evtanix.android.weituo.hkustrade.DwSessionkeyNetworkClient;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.io.Serializable;

import unnamed.BrowserConfig;
import unnamed.BrowserLoadFinishedListener;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;
import unnamed.WebPageParam;

/**
 * The app's browser page (frame 2804; 2805 for news articles): a NetWorkHallBrowser (R.id.webview)
 * showing the address the page is opened with, param type 19 (an address or a
 * CommonBrowserEntity) or 24 (a WebPageParam). The title bar shows the entity's title, or the
 * page's own title once loaded (unless noChangeTitle), with back and close. The page's JS bridge
 * (WebviewJavaScriptBridgePlus, WebViewJavascriptBridge.js) is injected when a page has loaded.
 */
public class CommonBrowserLayout extends LinearLayout implements Component, ComponentContainer,
        BrowserLoadFinishedListener, NetWorkHallBrowser.FailLoadUrlListener, NetWorkHallBrowser.RefreshTitleBarListener {

    /**
     * Value types of RuntimeParam that parseRuntimeParam accepts; a parameter of any other type is
     * ignored.
     */
    public static final int PARAM_URL = 19;
    public static final int PARAM_WEB_PAGE = 24;

    /** What a browser page is opened with. */
    public static class CommonBrowserEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String title;
        public String url;
        /** Ad position the page was opened from, or null. */
        public String posId;
        /** Text zoom in percent ("120"), or null for the default. */
        public String fontZoom;
        /** The page's own title does not replace the entity's. */
        public boolean noChangeTitle;
        /** The close button shows from the first page on. */
        public boolean alwaysShowClose;
        /** Back leaves the page at once instead of going back in its history. */
        public boolean browserBackType;
        /** The page shows no title bar title. */
        public boolean hideNavBar;
    }

    /**
     * Null until onPageFinishInflate and again after onRemove, which is why the methods below
     * check it before use.
     */
    public NetWorkHallBrowser browser;
    public WebviewJavaScriptBridgePlus jsBridge;
    public CommonBrowserEntity entity;
    /**
     * The title bar text: the entity's title at first, replaced by the page's own title in
     * onLoadFinished unless noChangeTitle is set.
     */
    public String title;
    /**
     * True once load has asked the browser for the address, even before the page finishes;
     * setEntity clears it so the next onForeground loads the new address.
     */
    public boolean isLoaded;
    /**
     * Set by onPageLoadFail; it makes the next onForeground load again even though isLoaded stays
     * true.
     */
    public boolean failLoad;

    public CommonBrowserLayout(Context context) {
        super(context);
    }

    public CommonBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CommonBrowserEntity createCommonBrowserEnity(String title, String url, String posId, String fontZoom,
                                                               boolean noChangeTitle) {
        // Fills only the five given fields; alwaysShowClose, browserBackType and hideNavBar stay
        // false.
        CommonBrowserEntity entity = new CommonBrowserEntity();
        entity.title = title;
        entity.url = url;
        entity.posId = posId;
        entity.fontZoom = fontZoom;
        entity.noChangeTitle = noChangeTitle;
        return entity;
    }

    /** A page of a title and an address. */
    public static CommonBrowserEntity createCommonBrowserEnity(String title, String url) {
        return createCommonBrowserEnity(title, url, null, null, false);
    }

    /**
     * A page of an address that keeps its own title (the HK/US deposit page). menuLayoutId names
     * the page's menu bar and type how it opens; this browser shows no menu bar, so both are unused.
     */
    public static CommonBrowserEntity createCommonBrowserEnity(String url, int menuLayoutId, int type) {
        return createCommonBrowserEnity(null, url, null, null, false);
    }

    /** From a jump address' fields: noChangeTitle and alwaysShowClose are "1" for yes. */
    public static CommonBrowserEntity createCommonBrowserEnity(String title, String url, String fontZoom,
                                                               String noChangeTitle, String alwaysShowClose,
                                                               boolean browserBackType, boolean hideNavBar) {
        // "1".equals tolerates null, so a missing field gives false, and so does any text other
        // than exactly "1", such as "true" or " 1".
        CommonBrowserEntity entity = createCommonBrowserEnity(title, url, null, fontZoom, "1".equals(noChangeTitle));
        entity.alwaysShowClose = "1".equals(alwaysShowClose);
        entity.browserBackType = browserBackType;
        entity.hideNavBar = hideNavBar;
        return entity;
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
        // The inflated layout must hold a NetWorkHallBrowser with this id; without it the next
        // line throws.
        browser = (NetWorkHallBrowser) findViewById(R.id.webview);
        browser.setOnBrowserLoadFinished(this);
        browser.setOnFailedToLoadUrlListener(this);
        browser.setRefreshTitleBarListener(this);
        // The bridge wraps the same browser; onLoadFinished and onRemove forward to it.
        jsBridge = new WebviewJavaScriptBridgePlus(browser);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param == null) {
            return;
        }
        Object value = param.getValue();
        if (param.getValueType() == PARAM_URL) {
            if (value instanceof CommonBrowserEntity) {
                setEntity((CommonBrowserEntity) value);
            } else if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                // An empty or null string matches none of the branches and leaves the previous
                // entity in place.
                setEntity(createCommonBrowserEnity(null, (String) value, null, null, false));
            } else if (value instanceof BrowserConfig) {
                // a page whose address needs the session key comes from its client
                BrowserConfig config = (BrowserConfig) value;
                if (config.client instanceof DwSessionkeyNetworkClient) {
                    config.entity.url = ((DwSessionkeyNetworkClient) config.client).getUrl();
                }
                // config.entity is shown as given and must not be null, because setEntity reads
                // its fields at once.
                setEntity(config.entity);
            }
        } else if (param.getValueType() == PARAM_WEB_PAGE && value instanceof WebPageParam) {
            WebPageParam page = (WebPageParam) value;
            // A WebPageParam supplies only title and address, so every other entity setting takes
            // its default.
            setEntity(createCommonBrowserEnity(page.getTitle(), page.getUrl(), null, null, false));
        }
    }

    /** Shows the entity's address (loaded when the page comes to the foreground). */
    public void setEntity(CommonBrowserEntity entity) {
        // entity must not be null. Nothing here loads; the address is loaded by the next
        // onForeground.
        this.entity = entity;
        this.title = entity.title;
        isLoaded = false;
        if (browser != null) {
            // Applied only when the browser already exists. An entity set before
            // onPageFinishInflate never has its close and zoom settings passed to the browser,
            // because nothing applies them later.
            browser.mShouldShowCloseView = entity.alwaysShowClose;
            // isValid has already checked that the trimmed text is an integer from 50 to 300, so
            // parseInt cannot throw; " 120 " gives 120 percent. An invalid or null zoom leaves
            // whatever zoom the browser already had, including one set by an earlier entity.
            if (HexinFontZoom.isValid(entity.fontZoom)) {
                browser.getSettings().setTextZoom(Integer.parseInt(entity.fontZoom.trim()));
            }
        }
    }

    /** The address shown, or null before the page got one. */
    public String getUrl() {
        return entity == null ? null : entity.url;
    }

    private void load() {
        if (browser == null || entity == null) {
            return;
        }
        browser.loadCustomerUrl(entity.url);
        // failLoad is cleared so that a failure of an earlier load does not force yet another load
        // on the next foreground.
        isLoaded = true;
        failLoad = false;
    }

    @Override
    public void onForeground() {
        // Loads on the first foreground after setEntity and again after a failure; a page that
        // loaded without failure is not reloaded on return.
        if (!isLoaded || failLoad) {
            load();
        }
    }

    @Override
    public void onLoadFinished(String pageTitle, String url) {
        // The bridge is injected on every finished load, whatever the title rule below decides.
        jsBridge.onWebviewPageLoadFinish();
        // A null entity, or one without noChangeTitle, lets a non-empty page title win: with
        // entity title "News" and page title "Market", the bar shows "Market".
        if ((entity == null || !entity.noChangeTitle) && !TextUtils.isEmpty(pageTitle)) {
            title = pageTitle;
            refreshTitleBar();
        }
    }

    @Override
    public void onPageLoadFail() {
        failLoad = true;
    }

    @Override
    public void refreshTitleBar() {
        // Without a title bar nothing is updated; the new title appears only on a later refresh.
        if (MiddlewareProxy.getTitleBar() != null) {
            MiddlewareProxy.getTitleBar().setTitleBarStruct(getTitleStruct(), title);
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        // hideNavBar wins over any title; otherwise a null title shows as empty text.
        if (entity != null && entity.hideNavBar) {
            titleStruct.setShowTitle(false);
        } else {
            titleStruct.setTitle(TextUtils.isEmpty(title) ? "" : title);
        }
        if (browser != null) {
            // The left view comes from the browser, so after onRemove the title has no left view.
            titleStruct.setLeftView(browser.getTitleBarLeft());
        }
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onRemove() {
        // The bridge is told first, while the browser still exists; then the title listener is
        // dropped before the browser is destroyed. isLoaded is not reset here.
        if (jsBridge != null) {
            jsBridge.onWebviewPageRemove();
        }
        if (browser != null) {
            browser.removeRefreshTitleBarListener();
            browser.destroy();
            browser = null;
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    /** Text zoom values of jump addresses. */
    static final class HexinFontZoom {
        static boolean isValid(String zoom) {
            // Null or empty text fails without parsing. Otherwise only whole numbers from 50 to
            // 300 pass after trimming: "120" and "300" pass, while "30", "120%" and "1.5" fail.
            if (TextUtils.isEmpty(zoom)) {
                return false;
            }
            try {
                int value = Integer.parseInt(zoom.trim());
                return value >= 50 && value <= 300;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }
}

/*
 * Screen component wrapping a NetWorkHallBrowser that loads a configurable URL, can show the page
 * title and a share banner, and exposes a JavaScript bridge. parseRuntimeParam only records the
 * URL and flags. onPageFinishInflate wires the views, the bridge and the theme, and onForeground
 * performs the actual load. The browser reports back through onLoadFinished and onPageLoadFail,
 * which update the title bar and toggle the share banner. onRemove tears down the web view and
 * wipes cookies, and the static helpers build the entity or navigation action that feeds
 * parseRuntimeParam.
 */
package com.evtanix.android.component.onlinehall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.supprtthirdqs.commoninterface.JsContract;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.AccountStateChecker;
import unnamed.BrowserLoadFinishedListener;
import unnamed.RuntimeParam;
import unnamed.ShareBrowserEntity;
import unnamed.TitleBarUtil;
import unnamed.TitleStruct;
import unnamed.WebViewUtil;

/**
 * 
 * 公共的浏览器，可以处理浏览器的通用功能
 * 参数格式: url=http://www.baidu.com&title=baidu&needhq=yes
 * ,title=no 时不显示标题
 */
public class CommonBrowserInteractive extends LinearLayout implements Component, ComponentContainer, NetWorkHallBrowser.FailLoadUrlListener, BrowserLoadFinishedListener, View.OnClickListener {

	public NetWorkHallBrowser browser;
	public String loadUrl;

	/**
	 * Set by onPageLoadFail and cleared at the start of every load; together with isLoad it
	 * decides whether onForeground loads again.
	 */
	public boolean failLoad = false;
	public boolean isLoad = false;

	public String title = "";
	public String shareContent = "";
	public boolean isShowTitle = false;
	public boolean isShowShare = false;

	//js相关变量
	public JsContract.Params mJsContractParams;
	public JsContract mJsContract;

	//分享相关按钮
	public View mCollectShareBanner;
	public TextView mShareTx;

	public String urlDomain;

	public CommonBrowserInteractive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonBrowserInteractive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommonBrowserInteractive(Context context) {
		super(context);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam paramEntity) {
		if (paramEntity == null) {
			return;
		}
		switch (paramEntity.getValueType()) {
		// Value type 35 is the only one handled, and hanldeCommonBrowserJump sends this type with
		// a URL string.
		case 35:
			Object obj = paramEntity.getValue();

			if (obj instanceof String) {
				String url = verifyUrlContent((String) paramEntity.getValue());

				if (!TextUtils.isEmpty(url)) {
					// Only stored here; nothing is requested until onForeground calls loadUrl.
					loadUrl = url;
				}
			} else if (obj instanceof ShareBrowserEntity) {
				ShareBrowserEntity entity = (ShareBrowserEntity) paramEntity.getValue();
				if (!TextUtils.isEmpty(entity.title)) {
					this.title = entity.title;
				}

				if (!TextUtils.isEmpty(entity.url)) {
					loadUrl = entity.url;
				}

				if (!TextUtils.isEmpty(entity.shareContent)) {
					this.shareContent = entity.shareContent;
				}
				// Unlike the text fields, both flags are copied even when false, overriding
				// earlier values.
				isShowShare = entity.showShare;
				isShowTitle = entity.showTitle;
			}

			break;

		}
	}

	/**
	 * 去掉url中的title=no参数，并且不显示标题
	 * 
	 * @param url
	 * @return 处理后的url
	 */
	public String verifyUrlContent(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (url.contains("title=no")) {
			int index = url.lastIndexOf("title=no");
			url = url.substring(0, index - 1) + url.substring(index + 8, url.length());
			isShowTitle = false;
		}

		return url;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		if (isShowTitle) {
			titleStruct.setTitle(TextUtils.isEmpty(title) ? "" : title);
		} else {
			titleStruct.setShowTitle(false);
		}
		return titleStruct;
	}

	@Override
	public void onPageFinishInflate(HXUIController paramHXUIController) {
		initViews();
		initDatas();
		initTheme();
	}

	private void initViews() {

		browser = (NetWorkHallBrowser) findViewById(R.id.webview);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote WebView debugging is switched on only when the application is marked
			// debuggable.
			int flag = getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE;
			if (flag != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}
		browser.setOnFailedToLoadUrlListener(this);
		browser.setOnBrowserLoadFinished(this);

		//分享相关的内容
		mCollectShareBanner = findViewById(R.id.share_collect_banner);// 收藏分享
		mShareTx = (TextView) findViewById(R.id.share);

		mShareTx.setOnClickListener(this);
	}

	private void initDatas() {
		// The request-error page is the default target; parseRuntimeParam replaces it only if it
		// runs after this.
		loadUrl = getResources().getString(R.string.webview_requesterror_url);

		//添加js交互
		mJsContractParams = new JsContract.Params(getContext(), browser, null, 0);
		mJsContract = new JsContract(mJsContractParams);
		// Page scripts reach mJsContract under the global name MyWebView.
		browser.addJavascriptInterface(mJsContract, "MyWebView");
	}

	private void initTheme() {
		Drawable dra = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.share_icon));
		mShareTx.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
		mShareTx.setTextColor(ThemeManager.getColor(getContext(), R.color.collection_text));
		findViewById(com.solneria.core.R.id.line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.banner_line));
	}

	@Override
	public void onRemove() {
		if (browser != null) {
			// The logout script runs before destroy, because a destroyed web view can no longer
			// run scripts. Setting browser to null afterwards turns loadUrl into a no-op.
			WebViewUtil.runJavascript(browser, "javascript:logout()");
			browser.clearCache(true);
			browser.destroy();
			browser = null;
		}

		// 清除cookie
		removeCookie();
	}

	/**
	 * 删除cookie
	 */
	public void removeCookie() {
		// Clears every session and persistent cookie held by the app's shared CookieManager, not
		// only this page's, then syncs the deletion.
		CookieSyncManager.createInstance(getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onForeground() {
		// Loads on the first foreground and retries after a failed load; a page that loaded
		// successfully is not reloaded.
		if (!isLoad || failLoad) {
			loadUrl();
		}
	}

	@Override
	public void onPageLoadFail() {
		failLoad = true;
		// The banner is only touched when sharing is enabled, and onLoadFinished shows it again
		// after a later successful load.
		if (isShowShare && mCollectShareBanner.getVisibility() == View.VISIBLE) {
			mCollectShareBanner.setVisibility(View.GONE);
		}
	}

	private void loadUrl() {
		if (browser == null) {
			return;
		}
		failLoad = false;
		// loadCustomerUrl reloads when the URL equals the current one and falls back to the error
		// page for an invalid URL.
		browser.loadCustomerUrl(loadUrl);
		isLoad = true;
	}

	@Override
	public void onLoadFinished(String title, String url) {
		this.title = title;
		refreshTitleBar();
		if (isShowShare && mCollectShareBanner.getVisibility() != View.VISIBLE) {
			mCollectShareBanner.setVisibility(View.VISIBLE);
		}
	}

	public void refreshTitleBar() {
		if (!isShowTitle) {
			return;
		}

		if (MiddlewareProxy.getTitleBar() != null) {
			MiddlewareProxy.getTitleBar().setTitle(TextUtils.isEmpty(title) ? "" : title);
			TitleBarUtil.updateTitleBar(MiddlewareProxy.getTitleBar());
		}
	}

	public static boolean hanldeCommonBrowserJump(String url) {
		// Only URLs containing title=no are taken over. If needhq=yes is also present and no
		// account is logged in, the login screen opens and the URL itself is not opened. Otherwise
		// frame 3894 opens with a type-35 parameter carrying the URL, and parseRuntimeParam then
		// strips title=no from it. Returns true whenever the URL was taken over.
		if (url.contains("title=no")) {
			if (url.contains("needhq=yes") && !AccountStateChecker.isLoggedIn()) {
				EQAction login = new EQGotoActivityAction(1, 0, false);
				MiddlewareProxy.executorAction(login);
			} else {
				EQAction action = new EQGotoFrameAction(1, 3894);
				action.setParam(new EQGotoParam(35, url));
				MiddlewareProxy.executorAction(action);
			}
			return true;
		}
		return false;
	}

	/**
	 * @param title
	 * @param url
	 * @return ShareBrowserEntity
	 */
	public static ShareBrowserEntity createShareCommonBrowserEnity(String title, String url, String shareTxt, boolean showTitle, boolean showShare) {
		// Builds the entity read by the ShareBrowserEntity branch of parseRuntimeParam.
		ShareBrowserEntity shareBrowserEntity = new ShareBrowserEntity();
		shareBrowserEntity.title = title;
		shareBrowserEntity.showTitle = showTitle;
		shareBrowserEntity.shareContent = shareTxt;
		shareBrowserEntity.url = url;
		shareBrowserEntity.showShare = showShare;
		return shareBrowserEntity;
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

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	//分享相关的按钮
	@Override
	public void onClick(View view) {
		// Shares the current title, the share text and loadUrl, which is the requested URL rather
		// than whatever page in-page navigation has since reached.
		MiddlewareProxy.handleWebShareAllSocail(getContext(), title, shareContent, null, loadUrl, null, "commonBrowser");
	}

}

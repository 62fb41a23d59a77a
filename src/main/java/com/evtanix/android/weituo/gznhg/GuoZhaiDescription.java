/*
 * Shows a web page under a title bar, both taken from a runtime message: a type-4 EQMessage whose
 * bundle holds the title under "9" and the URL under "19". onPageFinishInflate must run first,
 * because it creates the title view and sets up the WebView that parseRuntimeParam writes into.
 * After each page load the client applies the current web theme, and onForeground sets the WebView
 * background colour again.
 */
package com.evtanix.android.weituo.gznhg;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.app.event.param.EQMessage;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.R;

import unnamed.RuntimeParam;
import unnamed.TitleStruct;
import unnamed.WebViewUtil;

public class GuoZhaiDescription extends LinearLayout implements Component,ComponentContainer {

	public WebView webView;
	public TextView tvTitle;
	public GuoZhaiDescription(Context context) {
		super(context);
	}

	public GuoZhaiDescription(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public int OnNotifyProcess(String value) {
        return 0;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct mtitle = new TitleStruct();
        mtitle.setTitleView(tvTitle);
        mtitle.setCenterVisible(true);
        return mtitle;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.webview_backgroud));
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onPageFinishInflate(HXUIController hxuiController) {
		// Created empty; parseRuntimeParam later sets its text.
		tvTitle = (TextView) TitleBarViewBuilder.createTextView(getContext(), "");
		webView = (WebView)findViewById(com.evtanix.R.id.content);
		WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        webView.setWebViewClient(new WebBrowserClient());
        // At API 16 or lower, three named script interfaces are removed. From 16 up, file URLs may
        // not reach other origins or files, so at exactly 16 both blocks run.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	public class WebBrowserClient extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Uses the field rather than the view parameter; they are the same object because this
			// client is set only on webView.
			WebViewUtil.applyTheme(webView, ThemeManager.getWebviewThemeFunction());
		}
	}

	@Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Any other value type or class is ignored, leaving the title empty and no page loaded.
        if (param.getValueType() == 4 && param instanceof EQMessage) {
            EQMessage msg = (EQMessage) param;
            tvTitle.setText(msg.data.getString("9"));
            webView.loadUrl(msg.data.getString("19"));
        }
    }

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

}

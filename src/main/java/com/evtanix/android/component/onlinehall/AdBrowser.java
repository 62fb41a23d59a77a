/*
 * Hosts a NetWorkHallBrowser web view that loads an advertisement page passed in as a runtime
 * parameter. The web view is looked up in onPageFinishInflate. After that, parseRuntimeParam loads
 * either a plain URL string or an AdEntity built by createAdEntity, and keeps any entity title for
 * getTitleStruct. The remaining lifecycle callbacks do nothing.
 */
package com.evtanix.android.component.onlinehall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.app.AppNetOperationManager;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.R;

import unnamed.AdEntity;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;

public class AdBrowser extends LinearLayout implements Component, ComponentContainer {

	/**
	 * Null until onPageFinishInflate runs, and parseRuntimeParam dereferences it, so inflation
	 * must come first.
	 */
	public NetWorkHallBrowser adBrowser;// 广告浏览器
	public String title;// 标题

	public AdBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdBrowser(Context context) {
		super(context);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam paramEntity) {
		if (paramEntity == null) {
			return;
		}
		// Only value type 19 is acted on; every other type is ignored.
		switch (paramEntity.getValueType()) {
		case 19:
			// Cookies are loaded before the URL is requested in either branch below, even when the
			// value turns out to be empty.
			AppNetOperationManager.getInstance().loadUrlCookie();
			Object obj = paramEntity.getValue();

			if (obj instanceof String) {
				String url = obj.toString();
				if (url == null || "".equals(url)) {
					return;
				}
				adBrowser.loadUrl(url);
			} else if (obj instanceof AdEntity) {
				AdEntity adEntity = (AdEntity) obj;
				if (TextUtils.isEmpty(adEntity.url)) {
					return;
				}
				adBrowser.loadUrl(adEntity.url);
				// A null title leaves any earlier title in place, while an empty one replaces it
				// and then yields an untitled struct in getTitleStruct.
				if (adEntity.title != null) {
					this.setTitle(adEntity.title);
				}
			}
			break;
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct titleStruct = new TitleStruct();
		// An empty or null title leaves the returned struct's title unset.
		if (!TextUtils.isEmpty(title)) {
			titleStruct.setTitle(this.title);
		}
		return titleStruct;
	}

	@Override
	public void onPageFinishInflate(HXUIController paramHXUIController) {
		adBrowser = (NetWorkHallBrowser) findViewById(R.id.webview);
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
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
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem paramMenuItem) {
		return false;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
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

	/**
	 * @param title
	 * @param url
	 * @return AdEntity
	 */
	public static AdEntity createAdEntity(String title, String url) {
		AdEntity adEntity = new AdEntity();
		adEntity.title = title;
		adEntity.url = url;
		return adEntity;
	}

}

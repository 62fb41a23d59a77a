/*
 * Callbacks an HXPageNavi uses to hand its delegate itself and each sub view it displays.
 */
package com.evtanix.lib.uiframework.uicontroller;

import android.view.View;

import unnamed.IPageDelegate;

public interface IHXPageNaviDelegate extends IPageDelegate {

	/**
	 * 显示子页面回调
	 */
	void displaySubView(View subView);

	void onAttach(HXPageNavi HXPageNavi);

}

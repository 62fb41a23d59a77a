/*
 * Shows a URL in a text view: onFinishInflate looks up the view, and parseRuntimeParam writes the
 * url of a FirstPageTabUrlParam into it.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.data.FirstPageTabUrlParam;
import com.evtanix.android.ui.Component;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.R;

import unnamed.RuntimeParam;

public class TabRDYW extends LinearLayout implements Component{

	public TextView tv;
	
	public TabRDYW(Context context) {
		super(context);
	}

	public TabRDYW(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}
	
	private void initView(){
		tv = (TextView) findViewById(R.id.text1);
	}
	

	@Override
	public void parseRuntimeParam(RuntimeParam arg0) {
		// A null param is ignored. tv is found in onFinishInflate, so inflation must have finished
		// before this runs; only value type 19 is handled.
		if (arg0 != null &&arg0.getValueType() == 19) {
			FirstPageTabUrlParam tabParam = ((FirstPageTabUrlParam) arg0.getValue());
			tv.setText(tabParam.url);
		}
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void onPageFinishInflate(HXUIController arg0) {
		
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onActivity() {
	}

}

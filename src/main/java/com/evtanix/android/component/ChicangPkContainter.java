/*
 * A RelativeLayout that meets the ComponentContainer contract with no behavior of its own: it
 * supplies no title structure, ignores each lifecycle and inflate callback, consumes no menu item
 * and reports the bottom area as hidden.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.TitleStruct;

public class ChicangPkContainter extends RelativeLayout implements ComponentContainer{
	public ChicangPkContainter(Context context) {
		super(context);
	}

	public ChicangPkContainter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public TitleStruct getTitleStruct() {

		// Null means the container has no title structure of its own.
		return null;
	}
	
	@Override
	public void onComponentContainerForeground() {
		

	}

	@Override
	public void onComponentContainerBackground() {
		

	}

	@Override
	public void onPageFinishInflate(HXUIController hxuiController) {
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onComponentContainerRemove() {
		
	}
	
	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	
}

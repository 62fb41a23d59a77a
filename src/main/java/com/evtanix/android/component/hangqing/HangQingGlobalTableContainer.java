/*
 * Page container for the global table. It gives a title bar with only a left view, keeps the
 * bottom bar visible, reports menu items as not handled, and does nothing in its lifecycle
 * callbacks.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.TitleStruct;

public class HangQingGlobalTableContainer extends RelativeLayout implements ComponentContainer {
    
    public HangQingGlobalTableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate(HXUIController hxuiController) {
        
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        // No title view is set here, only the left view.
        titleStruct.setLeftView(TitleBarViewBuilder.createLeftView(this.getContext()));
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // False leaves the menu item unhandled by this container.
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
}

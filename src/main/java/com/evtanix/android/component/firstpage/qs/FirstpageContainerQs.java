/*
 * Page container that gives the app a custom title view and keeps the bottom bar visible. The
 * navigation bar is inflated once in onFinishInflate and handed out by every getTitleStruct call.
 * On each return to the foreground it is refreshed and the home popups are loaded.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.android.component.HomePopupDialog;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.R;

import unnamed.TitleStruct;

/**
 * The home page (frame 2790): its title bar is the home title bar (FirstPageNaviBarQs, shown in
 * the app's title bar in place of a title), its body the node list (FirstpageNodeListQs); the tab
 * bar shows under it.
 */
public class FirstpageContainerQs extends LinearLayout implements ComponentContainer {

    public FirstPageNaviBarQs naviBar;

    public FirstpageContainerQs(Context context) {
        super(context);
    }

    public FirstpageContainerQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without a parent so it can be placed in the app's title area rather than inside
        // this container. getTitleStruct and the foreground callback rely on it being set here.
        naviBar = (FirstPageNaviBarQs) LayoutInflater.from(getContext()).inflate(R.layout.firstpage_navibar_qs, null);
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitleView(naviBar);
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onComponentContainerForeground() {
        naviBar.onForeground();
        naviBar.setActionBarTitle();
        // Runs on every return to the foreground, not only the first, after the title bar refresh.
        HomePopupDialog.getInstance().loadPopups();
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }
}

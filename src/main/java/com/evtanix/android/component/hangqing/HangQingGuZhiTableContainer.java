/*
 * Page container that holds a HangQingGuZhiTable with id table, found in onFinishInflate. It
 * builds its title bar from that table's current title, so getTitleStruct depends on inflation
 * having finished and the table being present. It also keeps the bottom bar visible, reports menu
 * items as not handled, and ignores its lifecycle callbacks.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.plat.android.R;

import unnamed.TitleStruct;

public class HangQingGuZhiTableContainer extends LinearLayout implements ComponentContainer {
    
    public HangQingGuZhiTable mHangQingGuZhiTable;

    public HangQingGuZhiTableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate(HXUIController hxuiController) {
        
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setLeftView(TitleBarViewBuilder.createLeftView(this.getContext()));
        // The title is read at the time of the call, so it reflects whichever control id the table
        // has parsed so far, "国内股指" by default.
        titleStruct.setTitleView(TitleBarViewBuilder.createTitleView(getContext(), mHangQingGuZhiTable.getTitle()));
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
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
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires the child with id table to be a HangQingGuZhiTable.
        mHangQingGuZhiTable = (HangQingGuZhiTable) findViewById(R.id.table);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    
}

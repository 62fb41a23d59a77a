/*
 * Draggable withdrawal table that replaces its list with a themed no-data panel when there is
 * nothing to show. onFinishInflate finds the panel and tip view, colors the tip, and gives the
 * panel, list and header one shared background. onForeground resets the tip text and color each
 * time the page returns. setContentViewVisible passes the call to the base and then keeps exactly
 * one of panel and list visible.
 */
package com.evtanix.android.weituo.zxqygz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.plat.android.R;

public class ZxqygzWithDrawals extends WeiTuoColumnDragableTable {
    public LinearLayout mLlNoData;
    public TextView mNoDataTipsView;

    public ZxqygzWithDrawals(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ZxqygzWithDrawals(Context context) {
        super(context);
    }
    
    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.zxqygz_no_chedan_tips);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mNoDataTipsView = (TextView) findViewById(R.id.nodata_tips);
        mNoDataTipsView.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_zxqygz_buy_text));
        int bgcolor = ThemeManager.getColor(getContext(), R.color.weituo_zxqygz_background);
        mLlNoData.setBackgroundColor(bgcolor);
        findViewById(R.id.dragable_listview).setBackgroundColor(bgcolor);
        findViewById(R.id.dragable_listview_header).setBackgroundColor(bgcolor);
    }
    
    @Override
    public void onForeground() {
        super.onForeground();
        if (mNoDataTipsView != null) {
            String tipStr = getNoDataTipStr();
            // A null tip leaves the current text in place, but the color is still reapplied on
            // every foreground.
            if (tipStr != null) {
                mNoDataTipsView.setText(getNoDataTipStr());
            }
            mNoDataTipsView.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_zxqygz_buy_text));
        }
    }
    
    @Override
    public void setContentViewVisible(boolean visable, String text) {
        super.setContentViewVisible(visable, text);
        // mLlNoData is used without a null check, so this must not be reached before
        // onFinishInflate. True shows the panel and hides the list; false does the reverse.
        if (visable) {
            mLlNoData.setVisibility(VISIBLE);
            getListView().setVisibility(GONE);
        } else {
            mLlNoData.setVisibility(GONE);
            getListView().setVisibility(VISIBLE);
        }
    }
}

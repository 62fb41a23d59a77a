/*
 * An empty Component for the trade details list: a LinearLayout whose lifecycle, lock and page
 * callbacks all return without doing anything, so the page can drive it like any other component.
 * Both constructors only pass their arguments to LinearLayout.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.RuntimeParam;

/**
 * The trade details list of the stock page (成交明细). Under a GGBasePageButton it shares the
 * space with StockWDMM; Page reports it as "mingxi" in its CBAS id when it is the one shown. It
 * holds no data of its own yet, so the page events need nothing here.
 */
public class StockCJMX extends LinearLayout implements Component {

    public StockCJMX(Context context) {
        super(context);
    }

    public StockCJMX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * lock and unlock change nothing, so the order in which the page calls them does not matter
     * here.
     */
    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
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
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    /**
     * Returns 0 for every notification and never reads content.
     */
    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }
}

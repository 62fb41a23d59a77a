/*
 * A horizontal LinearLayout that implements the Component page callbacks with empty bodies. The
 * order-book subclasses therefore inherit a view that the page can drive through the usual
 * lifecycle without any state of its own.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.RuntimeParam;

/**
 * Base of the order-book views of the stock page (buy/sell price levels: StockYDMM, StockBSMM,
 * StockSDMM, StockWDMM). GuideManager finds the visible one to anchor its guide. The views hold
 * no data of their own yet, so the page events need nothing here.
 */
public class StockBaseMMPriceView extends LinearLayout implements Component {

    public StockBaseMMPriceView(Context context) {
        super(context);
    }

    public StockBaseMMPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lock, unlock and the lifecycle calls below change nothing, so any order of page events is
     * fine.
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

    @Override
    public int OnNotifyProcess(String content) {
        // Always 0, whatever the content.
        return 0;
    }
}

/*
 * The STAR Market after-hours fixed-price sale form, which reuses KcbTransaction and sets the
 * page, side and mode through overrides.
 */
package com.evtanix.android.weituo.kcb;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 科创板盘后固定价格卖出 (frame 3238): after the close, at the day's closing price. Page index 3 of KcbTransaction's FRAMEID/PAGEID tables.
 */
public class KcbAfterTradingSaleTransaction extends KcbTransaction {

    public KcbAfterTradingSaleTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPageIndex() {
        // Selects the fourth entry of the parent's frame and page tables.
        return 3;
    }

    @Override
    public boolean isBuyState() {
        return false;
    }

    @Override
    public boolean isAfterTrading() {
        return true;
    }

    @Override
    public boolean hasShowMarketOrder() {
        // False because the order is at the closing price, so no market-order strategy applies.
        return false;
    }
}

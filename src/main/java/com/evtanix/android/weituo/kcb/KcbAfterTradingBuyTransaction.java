/*
 * The STAR Market after-hours fixed-price buy form, which reuses KcbTransaction and sets the page,
 * side and mode through overrides.
 */
package com.evtanix.android.weituo.kcb;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 科创板盘后固定价格买入 (frame 3237): after the close, at the day's closing price. Page index 2 of KcbTransaction's FRAMEID/PAGEID tables.
 */
public class KcbAfterTradingBuyTransaction extends KcbTransaction {

    public KcbAfterTradingBuyTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPageIndex() {
        // Selects the third entry of the parent's frame and page tables.
        return 2;
    }

    @Override
    public boolean isBuyState() {
        return true;
    }

    @Override
    public boolean isAfterTrading() {
        return true;
    }

    @Override
    public boolean hasShowMarketOrder() {
        // False because an after-hours order trades at the closing price and has no market-order
        // strategy to choose.
        return false;
    }
}

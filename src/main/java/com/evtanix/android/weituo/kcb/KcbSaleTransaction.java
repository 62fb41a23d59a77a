/*
 * The ordinary STAR Market sale form, which reuses KcbTransaction and chooses the second page
 * entry, the sale side and market-order support.
 */
package com.evtanix.android.weituo.kcb;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 科创板卖出 (frame 3236). Page index 1 of KcbTransaction's FRAMEID/PAGEID tables.
 */
public class KcbSaleTransaction extends KcbTransaction {

    public KcbSaleTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPageIndex() {
        return 1;
    }

    @Override
    public boolean isBuyState() {
        return false;
    }

    @Override
    public boolean isAfterTrading() {
        return false;
    }

    @Override
    public boolean hasShowMarketOrder() {
        // True, so market-order strategies may be chosen for the sale.
        return true;
    }
}

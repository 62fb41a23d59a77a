/*
 * The ordinary STAR Market buy form, which reuses KcbTransaction and chooses the first page entry,
 * the buy side and market-order support.
 */
package com.evtanix.android.weituo.kcb;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 科创板买入 (frame 3235). Page index 0 of KcbTransaction's FRAMEID/PAGEID tables.
 */
public class KcbBuyTransaction extends KcbTransaction {

    public KcbBuyTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public boolean isBuyState() {
        return true;
    }

    @Override
    public boolean isAfterTrading() {
        return false;
    }

    @Override
    public boolean hasShowMarketOrder() {
        // True, so this form offers the market-order strategies of a STAR stock.
        return true;
    }
}

/*
 * Adds nothing to StockBaseMMPriceView; it exists as its own class so the order book it stands for
 * can be told apart by type.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The buy/sell order book of the stock page (BSMM). Page reports it as "maimai" in its CBAS id
 * when it is the first visible order-book view.
 */
public class StockBSMM extends StockBaseMMPriceView {

    public StockBSMM(Context context) {
        super(context);
    }

    public StockBSMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

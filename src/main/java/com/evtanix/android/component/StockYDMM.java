/*
 * Only a distinct type over StockBaseMMPriceView: both constructors forward their arguments
 * unchanged, and no member of the base class is overridden.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An order-book view of the stock page (YDMM). Page reports it as "maimai" in its CBAS id
 * when it is the first visible order-book view.
 */
public class StockYDMM extends StockBaseMMPriceView {

    public StockYDMM(Context context) {
        super(context);
    }

    public StockYDMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

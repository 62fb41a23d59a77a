/*
 * Adds nothing to StockBaseMMPriceView; its two constructors only pass the context and attributes
 * up, so it behaves as the base class does and differs only in its type.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The five-level order book of the stock page (WDMM). Under a GGBasePageButton it shares the
 * space with StockCJMX; Page reports it as "wudang" in its CBAS id when it is the one shown.
 */
public class StockWDMM extends StockBaseMMPriceView {

    public StockWDMM(Context context) {
        super(context);
    }

    public StockWDMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

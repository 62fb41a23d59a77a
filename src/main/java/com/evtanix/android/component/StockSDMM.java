/*
 * A subclass of StockBaseMMPriceView that adds nothing: both constructors only hand context and
 * attributes to it, so all of its behaviour is the base class's.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ten-level order book of the stock page (SDMM). Page reports it as "shidang" in its CBAS
 * id when it is the first visible order-book view.
 */
public class StockSDMM extends StockBaseMMPriceView {

    public StockSDMM(Context context) {
        super(context);
    }

    public StockSDMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * The order book view used by the HK/US order forms, adding one query that returns the best price
 * on the side the order will trade against.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.StockWDMMView;

/**
 * The order book of the HK/US order forms: the book of StockWDMMView, of which the forms take
 * the best price on the other side (a buy the best ask, a sale the best bid).
 */
public class StockYDMMView extends StockWDMMView {

    public StockYDMMView(Context context) {
        super(context);
    }

    public StockYDMMView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The best ask for a buy, the best bid for a sale; null while the book shows none. */
    public String getCurrenrPrice(boolean isBuy) {
        // Reads price view 4 for a buy and 5 for a sale; a view that shows the EMPTY placeholder
        // gives null, so a caller can tell "no price" apart from a real price.
        String price = priceViews[isBuy ? 4 : 5].getText().toString();
        return EMPTY.equals(price) ? null : price;
    }
}

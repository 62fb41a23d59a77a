/*
 * A holdings list for the US order form that answers how many shares of one code the account
 * holds. It reads the volume column of the matching row.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.util.HexinUtils;

/**
 * The holdings under the US order form (UsTransaction): the HK/US holdings list, which also tells
 * the form how many shares of a code the account holds.
 */
public class UsTradeChicangStockList extends HkUsTradeChicangStockList {

    public UsTradeChicangStockList(Context context) {
        super(context);
    }

    public UsTradeChicangStockList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shares of the code held (negative for a short holding), 0 when none. */
    public int getCurrentStockChiCangNum(String stockCode) {
        // A code with no row in the list gives a null volume, and that returns 0.
        ChicangItem item = getItem(stockCode);
        String volume = item == null ? null : item.get(ID_VOLUME);
        // The volume is parsed as a double and then cut toward zero, so "150.0" gives 150, "-30"
        // gives -30 and "12.7" gives 12; text that is not numerical gives 0.
        return HexinUtils.isNumerical(volume) ? (int) Double.parseDouble(volume) : 0;
    }
}

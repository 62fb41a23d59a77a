/*
 * Shares input checks among the margin order forms built on the column-draggable trade table.
 * isStockcodeRight checks only the length of the code. isPriceRight returns a graded code that
 * lets the form pick its message, with emptiness checked first, then format, then sign.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.util.HexinUtils;

/**
 * Base of the special (专项) margin order pages: financing buy (RzrqZxFinancingBuy) and securities
 * sold (RzrqZxSecuritySold). An order form over a table (the account's contracts or holdings),
 * with the checks of the code and the price that the forms share.
 */
public class RzrqZxBaseClass extends WeiTuoColumnDragableTable {

    public RzrqZxBaseClass(Context context) {
        super(context);
    }

    public RzrqZxBaseClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A stock code has exactly six characters. */
    public boolean isStockcodeRight(String code) {
        // For example, "600000" passes, while "60000" or null fails; the characters themselves are
        // not checked.
        return !TextUtils.isEmpty(code) && code.length() == 6;
    }

    /** The price check: 0 empty, 1 zero or below, 2 not a number, 3 right. */
    public int isPriceRight(String price) {
        // For example, "" gives 0, "abc" gives 2, "0" and "-1" give 1, and "1.5" gives 3.
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        if (!HexinUtils.isNumerical(price)) {
            return 2;
        }
        // The parse runs only after the numeric check has passed.
        if (Float.valueOf(price) <= 0) {
            return 1;
        }
        return 3;
    }
}

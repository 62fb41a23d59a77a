/*
 * A holdings list for the HK/US account that asks the trade server for its rows on
 * FRAME_ID/PAGE_HKUS with an empty request text. Every other behaviour comes from
 * WeiTuoChicangStockListNew; this class adds two setters the order forms call.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The holdings of the HK/US account under its order forms: the A-share list asking the HK/US
 * holdings (frame FRAME_ID, page PAGE_HKUS).
 */
public class HkUsTradeChicangStockList extends WeiTuoChicangStockListNew {

    public static final int FRAME_ID = 3301;
    public static final int PAGE_HKUS = 22111;

    /** The rows do not swipe open (no row actions on the forms). */
    public boolean isDisableSwipeListView;

    public HkUsTradeChicangStockList(Context context) {
        super(context);
    }

    public HkUsTradeChicangStockList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void request() {
        // The instance id routes the server's answer back to this list; the empty text means the
        // page needs no extra controls.
        MiddlewareProxy.request(FRAME_ID, PAGE_HKUS, getInstanceId(), "");
    }

    /** ≡ setInTransaction. */
    public void setIsInTransation(boolean inTransaction) {
        setInTransaction(inTransaction);
    }

    public void setIsDisableSwipeListView(boolean disable) {
        // The flag is only stored here; nothing in this class reads it.
        isDisableSwipeListView = disable;
    }
}

/*
 * Configures a date-based weituo query for forced-repayment lookup: it sets frame 2604 and control
 * value 5113, chooses PAGE_ID from the menu entry that opened it, and adds field 36647 with value
 * "1" to each request's parameters.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;

import unnamed.RuntimeParam;
import unnamed.RequestParams2;

/**
 * 即日/次日可强制还款查询
 */
public class RzrqDebtQueryNew extends WeiTuoQueryComponentBaseDate {
    public RzrqDebtQueryNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // These assignments come after super.init so they replace whatever the base set for
        // FRAME_ID and REQUEST_CTRL_VALUE.
        super.init(context, attrs);
        //可强制还款切换不同的 FRAME_ID
        FRAME_ID = 2604;
        REQUEST_CTRL_VALUE = "5113";
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Value type 5 carries a menu item. Menu page 2666 maps to 1975 and 2667 to 1978. Any
        // other page keeps the current PAGE_ID.
        if (param != null && param.getValueType() == 5) {
            MenuListViewWeituo.MenuItemInfo menuTag = (MenuListViewWeituo.MenuItemInfo) param.getValue();
            int pageId = menuTag.pageId;
            if (pageId == 2666) {
                PAGE_ID = 1975;
            } else if (pageId == 2667) {
                PAGE_ID = 1978;
            }
        }
    }

    @Override
    public void getRequestParam(RequestParams2 params) {
        super.getRequestParam(params);
        // Added after the base parameters, so it overrides any value the base set for key 36647.
        params.put(36647, "1");
    }
}

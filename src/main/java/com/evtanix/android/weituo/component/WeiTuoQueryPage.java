/*
 * Sets up a generic trade query table from layout attributes, so one class serves several pages
 * without a subclass for each. The two-argument constructor reads the attributes. When an
 * attribute is absent, it keeps the base class's current frame and page ids and leaves paging off.
 * getNoDataTipStr returns the layout's no-data text.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.plat.android.R;

/**
 * A trade query page whose table the layout names: the frame and page ids it asks for
 * (queryFrameId, queryPageId), whether it asks page by page (queryLoadMore: ctrls 36694 first
 * row, 36695 row count) and its no-data text (noDataTip). Today's orders, today's deals, the
 * holdings and the capital are such pages. The rows' market id (34338) is not shown.
 */
public class WeiTuoQueryPage extends WeiTuoQueryComponentBase {

    public String noDataTip;

    /**
     * A page built in code keeps the base ids, has paging left as the base sets it, shows the base
     * no-data text and does not hide the market id column.
     */
    public WeiTuoQueryPage(Context context) {
        super(context);
    }

    public WeiTuoQueryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WeiTuoQueryPage);
        DRWT_FRAME_ID = array.getInt(R.styleable.WeiTuoQueryPage_queryFrameId, DRWT_FRAME_ID);
        DRWT_PAGE_ID = array.getInt(R.styleable.WeiTuoQueryPage_queryPageId, DRWT_PAGE_ID);
        setOpenSupportLoadMore(array.getBoolean(R.styleable.WeiTuoQueryPage_queryLoadMore, false));
        noDataTip = array.getString(R.styleable.WeiTuoQueryPage_noDataTip);
        // recycle returns the TypedArray to the system, so it has to come after the last attribute
        // read.
        array.recycle();
        // The market id of a row is data for a tap, not a column to show.
        mFilterIds.add(MARKET_ID_DATA_ID);
    }

    @Override
    public String getNoDataTipStr() {
        // A layout without noDataTip leaves the field null, so the base class's text is shown.
        return noDataTip != null ? noDataTip : super.getNoDataTipStr();
    }
}

/*
 * Copies this view's FRAME_ID and PAGE_ID into the inherited DRWT_FRAME_ID and DRWT_PAGE_ID right
 * before each data collect or request, then defers to WeiTuoQueryComponentBase. A subclass only
 * has to set the two public fields.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;

/**
 * A trade query table under the name the NEEQ pages use: WeiTuoQueryComponentBase asking the
 * page PAGE_ID of frame FRAME_ID, which the subclass sets.
 */
public class WeiTuoColumnDragableView extends WeiTuoQueryComponentBase {

    public int PAGE_ID = 0;
    public int FRAME_ID = 0;

    public WeiTuoColumnDragableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        // Copied on every call, not once, so a change to FRAME_ID or PAGE_ID takes effect on the
        // next collect or request.
        DRWT_FRAME_ID = FRAME_ID;
        DRWT_PAGE_ID = PAGE_ID;
        return super.getBaseDataCollect();
    }

    @Override
    public void request() {
        DRWT_FRAME_ID = FRAME_ID;
        DRWT_PAGE_ID = PAGE_ID;
        super.request();
    }
}

package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The trade table of the margin (credit, XY) pages: a WeiTuoColumnDragableTable that can also ask
 * for its table under another frame (request(frameId): a margin page showing the table of
 * another), and sets up the pop-up of a row (initPopViewData) when it comes to the front.
 */
public abstract class WeiTuoColumnDragableTableXY extends WeiTuoColumnDragableTable {

    public WeiTuoColumnDragableTableXY(Context context) {
        super(context);
    }

    public WeiTuoColumnDragableTableXY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The table's page asked for under this frame. */
    public void request(int frameId) {
        ColumnDragableTable.TableDataRequest request = getBaseDataCollect();
        if (request != null) {
            MiddlewareProxy.request(frameId, request.pageId, getInstanceId(), "");
        }
    }

    /** The data of the pop-up a row opens (the margin page says what it offers). */
    public abstract void initPopViewData();

    @Override
    public void onForeground() {
        initPopViewData();
        super.onForeground();
    }
}

/*
 * Extends the trade table for the margin pages in two ways. A page can request the table's data
 * page under a different frame id. A page can also register a listener that takes tapped rows,
 * which are turned into a CellValueRow built from the model's ids, values and colours. Subclasses
 * must supply initPopViewData, which runs each time the table comes to the front, before the base
 * class's own foreground handling.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.CellValueRow;
import unnamed.StockInfo;
import unnamed.TableModel;

/**
 * The trade table of the margin (credit, XY) pages: a WeiTuoColumnDragableTable that can also ask
 * for its table under another frame (request(frameId): a margin page showing the table of
 * another), and sets up the pop-up of a row (initPopViewData) when it comes to the front.
 */
public abstract class WeiTuoColumnDragableTableXY extends WeiTuoColumnDragableTable {

    /** A page that takes a tapped row itself (the collateral transfer fills its form from it). */
    public interface ChiCangItemClickListener {
        void onChiCangItemClick(CellValueRow rowData, int itemPosition);
    }

    /**
     * Null by default, in which case taps keep the base table's behaviour.
     */
    public ChiCangItemClickListener mChiCangItemClickListener;

    public WeiTuoColumnDragableTableXY(Context context) {
        super(context);
    }

    public WeiTuoColumnDragableTableXY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The table's page asked for under this frame. */
    public void request(int frameId) {
        // No request is sent when the table has no base data request yet.
        ColumnDragableTable.TableDataRequest request = getBaseDataCollect();
        if (request != null) {
            // Sent under the given frame with this table's instance id and empty extra text, so
            // the reply comes back to this table.
            MiddlewareProxy.request(frameId, request.pageId, getInstanceId(), "");
        }
    }

    public void setChiCangItemClickListener(ChiCangItemClickListener listener) {
        mChiCangItemClickListener = listener;
    }

    /** With a listener set, a tapped row goes to it (its received row) instead of the stock page. */
    @Override
    public void performOnItemClickUserDefined(AdapterView<?> adapterView, View view, int position, long id,
                                              StockInfo stockInfo) {
        if (mChiCangItemClickListener == null) {
            super.performOnItemClickUserDefined(adapterView, view, position, id, stockInfo);
            return;
        }
        TableModel tableModel = getModel();
        // The list position is converted to a model index by subtracting the model's scroll
        // position. For example, position 25 with scroll position 20 reads row 5. A null model or
        // a negative result gives -1.
        int row = tableModel == null ? -1 : position - tableModel.getScrollPos();
        String[] values = row < 0 ? null : tableModel.getValueByPosition(row);
        // A row outside the model, or a null model, ends the tap without calling the listener or
        // the base handler.
        if (values == null) {
            return;
        }
        CellValueRow rowData = new CellValueRow();
        // The row carries the model's column ids with this row's values and colours, so the
        // listener can read cells by id.
        rowData.setRowData(tableModel.getIds(), values, tableModel.getColorByPosition(row));
        // The listener gets the original list position, not the model index.
        mChiCangItemClickListener.onChiCangItemClick(rowData, position);
    }

    /** The data of the pop-up a row opens (the margin page says what it offers). */
    public abstract void initPopViewData();

    @Override
    public void onForeground() {
        // Runs before the base foreground handling on every return to the front.
        initPopViewData();
        super.onForeground();
    }
}

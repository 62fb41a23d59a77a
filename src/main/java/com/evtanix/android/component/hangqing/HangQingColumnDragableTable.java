package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import unnamed.StockInfo;
import unnamed.TableModel;

/**
 * Base of the market list tables (AH, indexes, global markets): a ColumnDragableTable whose header
 * may be made unsortable and whose list may hold rows that are no stock (group titles, see
 * isListItemEnable). A tap on a stock row reports it (sendCbasInfo) and opens the stock's page
 * 2205 with the list of the received rows.
 */
public abstract class HangQingColumnDragableTable extends ColumnDragableTable {

    /** False: a tap on a column title does not sort. */
    public boolean isHeaderSortAble = true;

    public HangQingColumnDragableTable(Context context) {
        super(context, null);
    }

    public HangQingColumnDragableTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderSortAble(boolean sortAble) {
        isHeaderSortAble = sortAble;
    }

    @Override
    public void onHeaderColumnClick(int column) {
        if (isHeaderSortAble) {
            super.onHeaderColumnClick(column);
        }
    }

    /** False for a row of the list that shows no stock and opens nothing (e.g. a group title). */
    public boolean isListItemEnable(int position) {
        return true;
    }

    /** The standard row of the table, for subclasses that draw some rows their own way. */
    public View getListItemView(int position, View convertView, ViewGroup parent, TableModel tableModel,
                                String[] values, int[] colors) {
        return getTableItemView(position, convertView, tableModel, values, colors);
    }

    /** Statistics hook: the stock of a tapped row and its position in the list. */
    public void sendCbasInfo(StockInfo stockInfo, int position) {
    }

    /** Takes the table's attributes for the landscape screen; called on foreground in landscape. */
    public void initLandScapeAttr() {
    }

    @Override
    public void onForeground() {
        if (HexinUtils.isLandscape()) {
            initLandScapeAttr();
        }
        super.onForeground();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!isListItemEnable(position)) {
            return;
        }
        StockInfo stockInfo = null;
        if (view instanceof HangQingAHListItemView) {
            stockInfo = ((HangQingAHListItemView) view).getStockInfo();
        } else if (view instanceof DragableListViewItem) {
            stockInfo = ((DragableListViewItem) view).getStockInfo();
        }
        // A row not received yet carries no code and opens nothing.
        if (stockInfo == null || !stockInfo.isStockCodeValiable()) {
            return;
        }
        sendCbasInfo(stockInfo, position);
        saveStockListStruct(position, model);
        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, stockInfo.mMarket);
        EQGotoParam param = new EQGotoParam(1, stockInfo);
        param.setUsedForAll();
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }
}

/*
 * Shows the saved stock-search history as a list, one row per cursor row, and lets each row add or
 * remove the stock from the user's self-selected stocks. resetList copies the cursor into
 * searchLoglist, and getView binds those items into item views. Add and delete requests go through
 * MiddlewareProxy. If stock groups are supported and the request came from a search page,
 * setRequestId leaves a marker in StockGroupManager. When the result arrives through
 * selfStockChange, that marker decides whether a group-setting dialog or a toast follows. The list
 * is always refreshed by posting notifyDataSetChanged to the handler.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtanix.android.component.stockgroup.EditItsGroupDialog;
import com.evtanix.android.component.stockgroup.StockGroupManager;
import com.evtanix.android.component.stockgroup.StockGroupToastDialog;
import com.evtanix.android.weituo.component.HexinStockSearchView;
import com.evtanix.app.event.struct.SearchStockInfo;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlockInfo;
import unnamed.CbasStatistics;
import unnamed.InputMethodHelper;
import unnamed.Logger3;
import unnamed.PositionItem;
import unnamed.RuntimeDataManager;
import unnamed.SelfStockChangeListener;
import unnamed.ServiceLocator2;
import unnamed.StockInfo;
import unnamed.StockSearchItemView;
import unnamed.ThemeUtils;

public class SearchLogListAdapter extends BaseAdapter implements
        SelfStockChangeListener {

    /**
     * Holds one PositionItem per cursor row, in cursor order. It is null after closeCursor, and
     * getCount then returns 0.
     */
    public ArrayList<PositionItem> searchLoglist;

    public LayoutInflater inflater = null; // LayoutInflater实例化

    /**
     * Bound to the looper of the thread that builds the adapter. It is used so list refreshes
     * requested from callbacks run on that thread.
     */
    public Handler handler = new Handler();

    /**
     * When true, getView makes each row's self-stock button invisible.
     */
    public boolean isFromCondition = false;// 标记是否查询是从条件选股界面进来的

    /**
     * Kept so isEditSelfCodeDialogShowing can report whether the most recently opened group dialog
     * is still visible.
     */
    public EditItsGroupDialog mEditItsGroupDialog;

    public Context context;

    /**
     * When set, getView gives each row a selectable background and a click handler that reports
     * the row's stock to this listener.
     */
    public HexinStockSearchView.HexinStockSearchListener mListener;

    public SearchLogListAdapter() {
    }

    public SearchLogListAdapter(Context context, Cursor searchLogCursor) {
        super();
        this.context = context;
        // The list is filled before the inflater exists, which is fine because only getView needs
        // the inflater.
        resetList(searchLogCursor);
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 设置回调对象
     */
    public void setHexinStockSearchListener(HexinStockSearchView.HexinStockSearchListener l) {
        mListener = l;
    }

    /**
     * 撤销回调对象
     */
    public void removeHexinStockSearchListener() {
        mListener = null;
    }

    /**
     * changeCursor
     * 
     * @param cursor
     */
    public void changeCursor(Cursor cursor) {
        // Rebuilds the list in place from the new cursor, then tells the list view to rebind every
        // row.
        resetList(cursor);
        notifyDataSetChanged();
    }

    /**
     * closeCursor
     */
    public void closeCursor() {
        // Only the copied list is dropped; the cursor is not closed here. A later changeCursor
        // works because resetList creates a new list when it is null.
        if (null != searchLoglist) {
            searchLoglist.clear();
            searchLoglist = null;
        }
    }

    /**
     * resetList
     * 
     * @param cursor
     */
    private void resetList(Cursor cursor) {
        try {
            // The same list object is reused across cursor changes, so earlier references to it
            // see the new rows.
            if (null == searchLoglist) {
                searchLoglist = new ArrayList<PositionItem>();

            } else {
                searchLoglist.clear();
            }
            if (cursor != null) {
                int count = cursor.getCount();

                // moveToFirst is false on an empty cursor, which leaves the list empty. Columns 1
                // to 3 are read as strings and column 4 as an int, so column 0 is never read.
                if (cursor.moveToFirst() && count > 0) {
                    for (int i = 0; i < count; i++) {
                        searchLoglist.add(new PositionItem(cursor.getString(1),
                                cursor.getString(2), cursor.getString(3),
                                cursor.getInt(4)));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // On any failure the error is logged, and the list keeps whatever rows were added
            // before it.
            Logger3.log("AM_DATAARCHIVING","SearchLogListAdapter_resetList:info=" + e);
        }
    }

    @Override
    public int getCount() {
        if (null != searchLoglist) {
            return searchLoglist.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the list size return null instead of throwing. The returned
        // StockInfo is new each call and carries the market code as a string.
        if (null != searchLoglist && searchLoglist.size() > position) {
            PositionItem item = searchLoglist.get(position);
            if(item == null){
                return null;
            }
            return new StockInfo(item.name, item.code, String.valueOf(item.marketCode));
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id of their own, so the position serves as the id.
        return position;
    }
    
    /**
     * 获得股票代码
     * 
     * @param position
     * @return
     */
    public String getStockCode(int position) {
        // The position must be within 0 to getCount()-1, or the list lookup throws. Null is
        // returned only when the list is null.
        String vaule = null;
        if (null != searchLoglist) {
            vaule = searchLoglist.get(position).code;
        }

        return vaule;
    }
    
    /**
     * 获得股票的名称
     * 
     * @param position
     * @return
     */
    public String getStockName(int position) {
        String vaule = null;
        if (null != searchLoglist) {
            vaule = searchLoglist.get(position).name;
        }
        return vaule;
    }
    
    /**
     * 获取股票的拼音
     * 
     * @param position
     * @return
     */
    public String getStockPinY(int position) {
        String vaule = "";
        if (null != searchLoglist) {
            vaule = searchLoglist.get(position).pinYin;
        }
        return vaule;
    }

    /**
     * 获取股票的市场代码
     * 
     * @param position
     * @return
     */
    public int getMarketCode(int position) {
        // Returns -1 only when the list is null; an out-of-range position still throws.
        int vaule = -1;
        if (null != searchLoglist) {
            vaule = searchLoglist.get(position).marketCode;
        }
        return vaule;
    }

    public boolean isFromCondition() {
        return isFromCondition;
    }

    public void setFromCondition(boolean isFromCondition) {
        this.isFromCondition = isFromCondition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; only a missing view is inflated, with no parent.
        if (convertView == null) {
            convertView = inflater.inflate(com.evtanix.plat.android.R.layout.view_stock_search_item,
                    null);
        }
        // The theme colour is applied on every bind. It is replaced by a selectable drawable below
        // when a listener is set.
        convertView.setBackgroundColor(
                ThemeUtils.getThemeColor(context, com.evtanix.lib.hxui.R.attr.hxui_color_item_bg));

        if (null != searchLoglist && searchLoglist.size() > position) {
            final PositionItem stockInfo = searchLoglist.get(position);
            
            // The market code becomes a string by concatenation; for example, 17 becomes "17".
            SearchStockInfo info = new SearchStockInfo(stockInfo.name,stockInfo.code,""+stockInfo.marketCode);
            info.setStockPingY(stockInfo.pinYin);
            if (mListener != null){
                convertView.setBackgroundResource(ThemeUtils.getSelectableBgResId(context, com.evtanix.lib.hxui.R.attr.hxui_drawable_selectable_bg));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null){
                            // The name and code are looked up by position when the click happens,
                            // and the third StockInfo argument is fixed at -1.
                            mListener.hexinStockSearchOnItemClick(new StockInfo(getStockName(position),getStockCode(position),-1));
                        }
                    }
                });
            }

            if (convertView instanceof StockSearchItemView) {
                StockSearchItemView stockView = (StockSearchItemView) convertView;
                stockView.setStockInfo(info,position,0);
                ImageView btn_self = stockView.getSelfStockButton();

                if (btn_self != null) {
                    // The add or delete action is chosen when the row is bound. It flips only
                    // after a rebind, which selfStockChange triggers through notifyDataSetChanged.
                    boolean flag = MiddlewareProxy.isSelfStock(stockInfo.code, ""+stockInfo.marketCode);
                    String stockname = stockInfo.code;
                    if (flag) {
                        btn_self.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The statistics tag uses a 1-based row number, so the third row
                                // sends "lishi.3.del".
                                CbasStatistics.sendBehaviorWithFlag("lishi." + (position + 1) + ".del", true);
                                requestDeleteSelfStock(new StockInfo(stockInfo.name, stockInfo.code,
                                        String.valueOf(stockInfo.marketCode)));
                            }
                        });
                    } else {
                        btn_self.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CbasStatistics.sendBehaviorWithFlag("lishi." + (position + 1) + ".add", true);
                                requestAddSelfStock(new StockInfo(stockInfo.name, stockInfo.code,
                                        String.valueOf(stockInfo.marketCode)));
                            }
                        });
                    }

                    if (isFromCondition) {
                        // INVISIBLE keeps the button's space in the layout, so rows line up with
                        // those that show it.
                        btn_self.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * 添加自选
     * 
     * @param stockInfo
     */
    public void requestAddSelfStock(StockInfo stockInfo) {
        if(stockInfo == null){
            return;
        }
        // When the current page is none of 2289, 2299 or 3305, the last argument is always true.
        // On those pages it is true only when stock groups are unsupported, and a successful send
        // also sets the group marker.
        if (isNotSearchView()) {
            MiddlewareProxy.addSelfcode(2299, -1, stockInfo, true);
        } else {
            boolean requestSuc = MiddlewareProxy.addSelfcode(2299, -1, stockInfo, !StockGroupManager.getInstance().isStockGroupSupported());
            if(requestSuc){
                setRequestId();
            }
        }
    }

    /**
     * 删除自选
     * 
     * @param stockInfo
     */
    public void requestDeleteSelfStock(StockInfo stockInfo) {
        if(stockInfo == null){
            return;
        }
        // Mirrors requestAddSelfStock, so a successful delete sent from those pages sets the same
        // marker that handleSelfStockChange checks.
        if (isNotSearchView()) {
            MiddlewareProxy.deleteSelfcode(2299, -1, stockInfo, true);
        } else {
            boolean requestSuc = MiddlewareProxy.deleteSelfcode(2299, -1, stockInfo, !StockGroupManager.getInstance().isStockGroupSupported());
            if(requestSuc){
                setRequestId();
            }
        }
    }

    private boolean isNotSearchView() {
        // Returns true when the current page id is none of 2289, 2299 or 3305. The id is fetched
        // again for each comparison.
        if (MiddlewareProxy.getCurrentPageId() != 2289
                && MiddlewareProxy.getCurrentPageId() != 2299 && MiddlewareProxy.getCurrentPageId() != 3305) {
            return true;
        }
        return false;
    }

    private void setRequestId() {
        StockGroupManager stockGroupManager = StockGroupManager.getInstance();
        // Marker 1 is written only when groups are supported; handleSelfStockChange reads it and
        // resets it.
        if (stockGroupManager.isStockGroupSupported()) {
            stockGroupManager.markLastSn(1);
        }
    }

    @Override
    public void selfStockChange(boolean isSuccess, String stockCode) {
        // The refresh is posted to the handler's thread, while handleSelfStockChange runs at once
        // on the calling thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
        handleSelfStockChange(isSuccess);
    }

    @Override
    public void syncSelfStockSuccess() {

    }

    private void handleSelfStockChange(boolean isSuccess) {
        StockGroupManager stockGroupManager = StockGroupManager.getInstance();
        boolean isAddSelfStock = (stockGroupManager.getLastSn() == 1 ? true
                : false);
        // Three conditions must all hold: group support, marker 1 and a search page. The marker is
        // reset to -1 before the outcome is checked, so each marked request produces at most one
        // dialog or toast.
        if (stockGroupManager.isStockGroupSupported() && isAddSelfStock
                && !isNotSearchView()) {
            stockGroupManager.markLastSn(-1);
            if (isSuccess) {// 添加自选股成功
                // The stock shown in the dialog comes from the runtime data manager's last synced
                // values, not from the row. Nothing is shown if the manager is null.
                RuntimeDataManager dataManager = MiddlewareProxy
                        .getmRuntimeDataManager();
                if (dataManager != null) {
                    String stockName = dataManager.getSyncSelfStockName();
                    String stockCode = dataManager.getSyncSelfStockCode();
                    String marketCode = dataManager.getSyncSelfMarketCode();
                    showEditSelfCodeDialog(new StockInfo(stockName, stockCode,
                            marketCode));
                }
            } else {// 添加自选股失败
                // The failure toast uses the current activity from MiddlewareProxy rather than the
                // adapter's context.
                StockGroupToastDialog stockGroupToastDialog = new StockGroupToastDialog(
                        MiddlewareProxy.getActivity(),
                        2);
                stockGroupToastDialog.show();
            }
        }
    }

    /**
     * 展示设置个股
     * 
     * @param stockInfo
     */
    private void showEditSelfCodeDialog(final StockInfo stockInfo) {
        StockGroupManager stockGroupManager = StockGroupManager.getInstance();
        List<BlockInfo> sourceModels = stockGroupManager.getSourceModels();
        // Toast type 1 appears when there are fewer than two groups or the user info is temporary.
        // Otherwise type 0 appears with a button that opens the group editor.
        if (sourceModels == null || sourceModels.size() <= 1 || MiddlewareProxy.isUserInfoTemp()) {
            StockGroupToastDialog stockGroupToastDialog = new StockGroupToastDialog(
                    context,
                    1);
            stockGroupToastDialog.show();
        } else {
            // 提示设置分组
            StockGroupToastDialog stockGroupToastDialog = new StockGroupToastDialog(
                    context,
                    0,
                    stockInfo,
                    new StockGroupToastDialog.OnEditItsGroupClickListener() {
                        @Override
                        public void onEditItsGroupClick(StockInfo si) {
                            // Hides the soft keyboard first, so it is not left up behind the group
                            // editor.
                            hideCurrentKeyboard();
                            // Each click creates a new dialog and overwrites the field, so
                            // isEditSelfCodeDialogShowing reflects only the latest one.
                            mEditItsGroupDialog = new EditItsGroupDialog(
                                    context,
                                    si,
                                    null,
                                    new EditItsGroupDialog.UpdateStockListener() {
                                        @Override
                                        public void onUpdateStock() {
                                            // Posted so the rebind runs on the handler's thread,
                                            // whichever thread reports the update.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    });
                            mEditItsGroupDialog.show();
                        }
                    });
            stockGroupToastDialog.show();
        }
    }

    /**
     * 隐藏当前键盘
     */
    private void hideCurrentKeyboard() {
        // The helper comes from the service locator and is used without a null check.
        InputMethodHelper inputMethodHelper = ServiceLocator2.getService(InputMethodHelper.class);
        inputMethodHelper.hideSoftKeyboard();
    }

    /**
     * 编辑所属分组对话框是否正在显示
     * 
     * @return
     */
    public boolean isEditSelfCodeDialogShowing() {
        return (mEditItsGroupDialog != null && mEditItsGroupDialog.isShowing());
    }
}

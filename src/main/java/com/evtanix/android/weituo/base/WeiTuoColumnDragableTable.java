/*
 * Base for table pages that turn middleware replies into a TableModel and show it in the
 * column-draggable list. receive sorts each reply by type. Table replies are parsed into a model
 * on the calling thread, and every kind is then posted to mMyHandler. On the main looper,
 * handleMessageSelf updates the adapter, headers, no-data view and dialogs, while subclasses hook
 * in through handlerTableDataMore, afterModelDataUpdate, handlerCtrlData, handlerResourceData and
 * onClickCallBack. Scroll callbacks skip the parent's onScroll while a finger drags and call
 * refreshTableItems once the list stops on a new first row, and onRemove drops pending messages
 * and the dialog.
 */
package com.evtanix.android.weituo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.ColorHelper;
import unnamed.StuffBaseStruct;
import unnamed.PageStateSaver;
import unnamed.TableModel;
import unnamed.ToastUtil;
import unnamed.TitleStruct;

public abstract class WeiTuoColumnDragableTable extends ColumnDragableTable implements ComponentContainer, PageStateSaver {
    /**
     * Passed as whichButton by the two-argument showTipsDialog, so onClickCallBack gets -1 when
     * the caller named no button.
     */
    public static final int DEFAULT_INT_VALUE = -1;
    /**
     * Message codes for mMyHandler: receive and handlerTableStruct post with them and
     * handleMessageSelf switches on them, so each needs a distinct value.
     */
    public static final int MYHANDLER_RECEIVE_DATA_SUCCESS = 1;
    public static final int HANDLER_CTRL_DATA = 2;
    public static final int HANDLER_TEXT_DATA = 3;
    public static final int HANDLER_LOGIN_FIRST = 4;
    public static final int HANDLER_RESOURCE_DATA = 5;
    /**
     * 一些提示用的 dialog
     */
    public Dialog mDialog;
    /**
     * 分页类型
     */
    public int mPageType = 8;
    /**
     * 没有数据提示视图
     */
    public TextView mNoDataTipsView;
    /**
     * 包含 #mNoDataTipsView 的无数据布局
     */
    public LinearLayout mLlNoData;

    /**
     * Column IDs read with getValueById: setValues passes the row's code cell to the list item,
     * and WeiTuoQueryBase builds a clicked StockInfo from all three.
     */
    public int STOCK_CODE_KEY = 2102;
    public int STOCK_NAME_KEY = 2103;
    public int MARKET_NAME_KEY = 2108;

    /**
     * Control ID given to each TableModel that parseTableModelData builds.
     */
    public int modeCtrlId = DEFAULT_INT_VALUE;

    /**
     * Set on a touch drag and cleared when the list goes idle or the page comes to the foreground;
     * while it is set together with isRefreshData, onScroll skips the parent.
     */
    public boolean isInScroll = false;
    /** True: no rows are asked for while a finger drags the list, only when it stops. */
    public boolean isRefreshData = true;
    /** The older tables' marks: more rows are being asked for; the list's end notice. */
    public boolean mBusy = false;
    public String toast;
    /**
     * 处理文本信息 handler
     */
    public Handler mMyHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {

            // Every mMyHandler message runs here on the main looper, so receive can be called from
            // another thread while the views are still touched only on the main thread.
            handleMessageSelf(msg);
        }

    };

    public WeiTuoColumnDragableTable(Context context) {
        super(context);
    }

    public WeiTuoColumnDragableTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the page's own layout attributes (the subclass says which); none here. */
    public void init(Context context, AttributeSet attrs) {
    }

    /** The list back at its first row (a new list comes). */
    public void reductionListPosition() {
        // Null before the list is inflated; then nothing moves.
        if (listview != null) {
            listview.setSelection(0);
        }
    }

    public void changePageType(int type){
        mPageType = type;
    }

    /**
     * Appends to filterIndex the position of every entry of stuffIds found in filterIds, in array
     * order; e.g. stuffIds {10, 20, 30} with filterIds {20} adds 1. A null stuffIds or filterIds
     * adds nothing, earlier entries of filterIndex are kept, and filterIndex must be non-null once
     * a match is found.
     */
    public void filterDataIds(int[] stuffIds, ArrayList<Integer> filterIds, ArrayList<Integer> filterIndex) {
        if (stuffIds != null) {
            int len = stuffIds.length;
            for (int i = 0; i < len; i++) {
                if (filterIds != null && filterIds.contains(stuffIds[i])) {
                    filterIndex.add(i);
                }
            }
        }
    }

    public String getNoDataTipStr() {
        return getResources().getString(R.string.no_data_return);
    }

    public TextView getmNoDataTipsView() {
        return mNoDataTipsView;
    }

    /**
     * 跳转到首次登录界面
     */
    public void gotoWeituoLoginFirst() {
        Message message = Message.obtain();
        message.what = HANDLER_LOGIN_FIRST;
        // The toast of HANDLER_LOGIN_FIRST is handled by mMyHandler (handleMessageSelf).
        mMyHandler.sendMessage(message);

        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
        eqGotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    /**
     * 处理消息
     */
    public void handleMessageSelf(Message msg) {
        switch (msg.what) {
            case MYHANDLER_RECEIVE_DATA_SUCCESS:
                // parseTableModelData returns null when the reply lacks header names or IDs; such
                // a message fails this check and is dropped.
                if (msg.obj instanceof TableModel) {
                    model = (TableModel) msg.obj;
                    // Without an adapter the headers and list state are left as they were, but the
                    // no-data view and afterModelDataUpdate still follow the new model.
                    if (getSimpleListAdapter() != null) {
                        getSimpleListAdapter().setItems(model);
                        setHeaderValues(model.getTableHeads(), model.getFilterIndex(), model.getColLen());
                        setListState();
                    }
                    // A model with zero rows swaps the list for the no-data tip; any rows bring
                    // the list back.
                    if(model.getRows() < 1){
                        setContentViewVisible(true,getNoDataTipStr());
                    } else {
                        setContentViewVisible(false,getNoDataTipStr());
                    }
                    afterModelDataUpdate();

                    // When the last visible row lies past the end of the loaded window, the list
                    // jumps to the window's start; e.g. scrollPos 40 with 20 rows and last visible
                    // row 75 selects row 40.
                    if (listview != null && listview.getLastVisiblePosition() > (model.getScrollPos() + model.getRows())) {
                        listview.setSelection(model.scrollPos);
                    }
                }
                break;
            case HANDLER_CTRL_DATA:
                if (msg.obj instanceof StuffCtrlStruct) {
                    StuffCtrlStruct stuffCtrlStruct = (StuffCtrlStruct) msg.obj;
                    handlerCtrlData(stuffCtrlStruct);
                }
                break;
            case HANDLER_TEXT_DATA:
                if (msg.obj instanceof StuffTextStruct) {
                    // Runs before the dialog is shown, so subclasses see a text reply arrive the
                    // same way as a new model.
                    afterModelDataUpdate();
                    StuffTextStruct stuffTextStruct = (StuffTextStruct) msg.obj;
                    handlerTextData(stuffTextStruct);
                }
                break;
            case HANDLER_LOGIN_FIRST:
                // Posted by gotoWeituoLoginFirst; this message carries no object.
                ToastUtil.makeText(getContext(),getContext().getResources()
                        .getString(R.string.login_first), 2000, 1).show();
                break;
            case HANDLER_RESOURCE_DATA:
                if (msg.obj instanceof StuffResourceStruct) {

                    handlerResourceData((StuffResourceStruct) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook run on the main looper after each new model is applied, and before a text reply's
     * dialog.
     */
    public void afterModelDataUpdate() {

    }

    /**
     * 子类可重写以处理表格数据，返回 true 时不再刷新表格
     * <pre>
     *     {@link StuffTableStruct}
     * </pre>
     */
    public boolean handlerTableDataMore(StuffTableStruct tableStruct) {

        // Returning true keeps the model just parsed from being posted, so the table keeps its old
        // rows; parsing has already run by then.
        return false;
    }

    /** A table reply in the form of the older tables: parsed and shown as handlerTableStruct does. */
    public void handleTableDataReply(StuffTableStruct tableStruct, TableModel current) {
        handlerTableStruct(tableStruct);
    }

    public void handlerTableStruct(StuffTableStruct tableStruct) {
        // Parsing runs on the thread that delivered the reply; only the posted model reaches the
        // views.
        TableModel newModel = parseTableModelData(tableStruct);
        boolean handlerMore = handlerTableDataMore(tableStruct);
        if (handlerMore) {
            return;
        } else {
            Message message = Message.obtain();
            message.what = MYHANDLER_RECEIVE_DATA_SUCCESS;
            message.obj = newModel;
            mMyHandler.sendMessage(message);
        }
    }

    public void handlerTextData(StuffTextStruct textStruct) {
        // A text reply always ends with the no-data view shown with the default tip, besides the
        // dialog.
        showTipsDialog(textStruct.getCaption(), textStruct.getContent());
        setContentViewVisible(true,getNoDataTipStr());
    }

    public void handlerCtrlData(StuffCtrlStruct ctrlStruct) {

    }

    public void handlerResourceData(StuffResourceStruct resourceStruct) {

    }

    @Override
    public void onFinishInflate() {
        // Assigned before super.onFinishInflate, so the value is already in place while the
        // parent's inflate code runs.
        mFontType = 2;
        super.onFinishInflate();
        setHeaderFixColumnVisisble(true);
        header.setClickable(false);
        header.setColumnGravity(Gravity.CENTER);
        // Either view may be missing from a layout; setContentViewVisible and onForeground check
        // both for null.
        mNoDataTipsView = (TextView) findViewById(R.id.nodata_tips);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        setFixCountLineType(1);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        if (mNoDataTipsView != null) {
            // getNoDataTipStr can be overridden and may return null; the old text then stays.
            if (getNoDataTipStr() != null) {
                mNoDataTipsView.setText(getNoDataTipStr());
            }
            mNoDataTipsView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_gray_color));
        }
        // Cleared so that a drag cut off by leaving the page does not keep blocking onScroll.
        isInScroll = false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        // Null here; WeiTuoQueryComponentBase returns a real request descriptor.
        return null;
    }

    @Override
    public String getExtrRequestStr(boolean fullReq) {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    public void onClickCallBack(int whichButton){

    }

    public void setBtnClickableState(boolean isEnable){

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /** Keeps the list's place when the page goes; the tables that come back to it say how. */
    @Override
    public void savePageState() {
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Dropping queued messages keeps replies that arrived before removal from touching the
        // views afterwards.
        if (mMyHandler != null) {
            mMyHandler.removeCallbacksAndMessages(null);
        }
        if(mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // While a finger drags with isRefreshData set, the parent's scroll handling is skipped;
        // the IDLE case in onScrollStateChanged makes up for it.
        if(isInScroll && isRefreshData){
            return;
        }
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // 手指拖动列表时不刷新数据，避免频繁请求，停止滑动后再请求
                isInScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isInScroll = false;
                // mWhenStopPosition remembers the first row at the last stop, so a scroll ending
                // where it started sends no request; e.g. stopping at row 12 twice does nothing
                // the second time, while stopping at 30 records 30 and calls refreshTableItems.
                if (listview != null && listview.getFirstVisiblePosition() != mWhenStopPosition) {
                    mWhenStopPosition = listview.getFirstVisiblePosition();
                    refreshTableItems();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据把tableStruct的数据转化成TableModel
     *
     * @param tableStruct 返回表格数据
     * @return TableModel TableModel
     * @see TableModel
     */
    public TableModel parseTableModelData(StuffTableStruct tableStruct) {
        int row = tableStruct.getRow();
        int col = tableStruct.getCol();
        String[] tableHeads = tableStruct.getTableHead();
        final int[] tableHeadsID = tableStruct.getTableHeadId();
        // Without header names and IDs there is nothing to index columns by, and null is returned.
        if (tableHeadsID != null && tableHeads != null) {
            ArrayList<Integer> tableFilterIndex = new ArrayList<>();
            // Positions of header IDs listed in mFilterIds become the model's filterIndex.
            filterDataIds(tableHeadsID, mFilterIds, tableFilterIndex);
            final int len = tableHeadsID.length;
            // Columns are sized by the header ID count, not by col. A column with missing data or
            // colors stays null and 0, and each copy stops at the shortest of row and the two
            // arrays.
            String[][] values = new String[row][len];
            int[][] colors = new int[row][len];
            int currentID = 0;
            int[] intDatas = null;
            String[] stringDatas = null;
            for (int i = 0; i < len; i++) {
                currentID = tableHeadsID[i];
                stringDatas = tableStruct.getData(currentID);
                intDatas = tableStruct.getDataColor(currentID);
                if (stringDatas != null && intDatas != null) {
                    for (int j = 0; j < row && j < stringDatas.length && j < intDatas.length; j++) {
                        values[j][i] = stringDatas[j];
                        colors[j][i] = intDatas[j];
                    }
                }
            }
            TableModel newModel = new TableModel(modeCtrlId);
            newModel.setIds(tableHeadsID);
            newModel.setRows(row);
            newModel.setCols(col);
            newModel.setValues(values);
            newModel.setColors(colors);
            newModel.setTableHeads(tableHeads);
            newModel.setFilterIndex(tableFilterIndex);
            newModel.setColLen(tableStruct.getColLens());

            // The total count is read only when the type bits under mask 0x7000 equal 8192, and
            // otherwise totalSize is set to the row count; a null value gives 0, and any other
            // value must be an Integer for the cast.
            if ((tableStruct.getDataType(34056) & 0x7000) == 8192) {
                Object obj = tableStruct.getExtData(34056);	//34056  返回结果集记录总数

                newModel.totalSize = (obj != null) ? ((Integer) obj).intValue() : 0;
            } else {
                newModel.totalSize = row;
            }

            // The start position takes the same check; without it the window starts at 0, and the
            // scroll and click code use this value to map list positions to model rows.
            if ((tableStruct.getDataType(34055) & 0x7000) == 8192) {
                Object obj = tableStruct.getExtData(34055);	//34055  返回记录在结果集中的起始位置

                newModel.scrollPos = (obj != null) ? ((Integer) obj).intValue() : 0;
            } else {
                newModel.scrollPos = 0;
            }
            return newModel;
        }
        return null;
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Table replies are parsed at once on this thread, while the other three kinds are posted
        // unparsed to handleMessageSelf; any other type is ignored.
        if (stuffBaseStruct instanceof StuffTableStruct) {
            handlerTableStruct((StuffTableStruct) stuffBaseStruct);
        } else if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffBaseStruct;
            Message message = Message.obtain();
            message.what = HANDLER_TEXT_DATA;
            message.obj = stuffTextStruct;
            mMyHandler.sendMessage(message);
        } else if (stuffBaseStruct instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffBaseStruct;
            Message message = Message.obtain();
            message.what = HANDLER_CTRL_DATA;
            message.obj = ctrlStruct;
            mMyHandler.sendMessage(message);
        } else if (stuffBaseStruct instanceof StuffResourceStruct) {
            StuffResourceStruct resourceStruct = (StuffResourceStruct) stuffBaseStruct;
            Message message = Message.obtain();
            message.what = HANDLER_RESOURCE_DATA;
            message.obj = resourceStruct;
            mMyHandler.sendMessage(message);
        }
    }

    public void request(int pageId){
    }

    public void setContentViewVisible(boolean visible,String tips) {
        // Showing the tip needs mNoDataTipsView, so without it the list stays visible; hiding
        // works on whichever views exist.
        if (visible) {
            if (mNoDataTipsView != null) {
                mNoDataTipsView.setText(tips);
                mNoDataTipsView.setVisibility(View.VISIBLE);
                if (mLlNoData != null) {
                    mLlNoData.setVisibility(View.VISIBLE);
                }
                if (getListView() != null) {
                    getListView().setVisibility(View.GONE);
                }
            }
        } else {
            if (mNoDataTipsView != null) {
                mNoDataTipsView.setVisibility(View.GONE);
            }
            if (getListView() != null) {
                getListView().setVisibility(View.VISIBLE);
            }
            if (mLlNoData != null) {
                mLlNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setDefaultValues(DragableListViewItem v, int position, TableModel model, String[] values, int[] colors) {
        // Placeholder row for a position not yet loaded: the first cell gets the loading text.
        values[0] = loading;
        String marketId = null;
        if(model != null){
            // Column ID 34338 gives the market ID handed to the row item.
            marketId = model.getValueById(position, 34338);
        }
        // Only line types 2 and 1 fill the row; any other type leaves v untouched.
        if(mFixCountLineType == 2){
            v.setValues(values, colors, null, model != null ? model.getColLen() : null,
                    mColumnWidth, mColumnFixWidth,model != null ? model.filterIndex : null,1, marketId);
        } else{
            if(mFixCountLineType == 1){
                v.setValuesWithOneLine(model, values, colors, model != null ? model.getColLen() : null,
                        mColumnWidth, mColumnFixWidth,"null", model != null ? model.filterIndex : null);
                v.setMarketId(marketId);
            }
        }
    }

    @Override
    public void setValues(DragableListViewItem v, int position, TableModel model) {
        if(model != null){
            v.setPosition(position);
            // position indexes the model's arrays directly, so it must lie within the loaded rows;
            // an empty stock code is passed as the string "null", as setDefaultValues does.
            v.setValuesWithOneLine(model, model.getValues()[position], ColorHelper.getColorArray(model.getColors()[position]), model.getColLen(),
                    mColumnWidth, mColumnFixWidth,TextUtils.isEmpty(model.getValueById(position,STOCK_CODE_KEY)) ? "null" : model.getValueById(position,STOCK_CODE_KEY),
                    model.filterIndex);
        }
    }

    /**
     * 显示提示框
     *
     * @param title 标题
     * @param msg   提示信息
     */
    public void showTipsDialog(String title, String msg) {
        showTipsDialog(title,msg,DEFAULT_INT_VALUE);
    }

    /**
     * 显示提示框
     *
     * @param title 标题
     * @param msg   提示信息
     */
    public void showTipsDialog( String title, String msg, final int whichButton) {
        // Only one dialog is kept: a showing one is dismissed before mDialog is replaced.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = DialogFactory.createDialog(getContext(),title,msg,
                getResources().getString(R.string.button_ok));
        // DialogFactory may return null; then nothing is shown and mDialog stays null.
        if(mDialog == null){
            return;
        }
        // The dialog's layout must contain ok_btn, or the listener call fails.
        View ok_btn = mDialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The button reports whichButton first, then re-enables buttons through the hook,
                // then closes the dialog.
                onClickCallBack(whichButton);
                setBtnClickableState(true);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

}

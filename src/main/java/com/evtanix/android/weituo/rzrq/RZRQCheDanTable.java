/*
 * Shows the margin-trading order table from which orders can be withdrawn, reorders the server
 * table into sections, and sends a withdrawal through CheDanNetworkClient when a withdrawable row
 * is tapped. Table replies arrive in receive and take one of two paths chosen by
 * mWithdrawalsScheduler. When it is null, as request() leaves it, the list is rebuilt through
 * filterCheDanDataFromWeituo. When it has been set by scanWithdrawalsStatus, only one contract's
 * revoke status is looked up and reported back to the scheduler. A rebuild writes mCheDanDataList,
 * mCanCheDanListSize and mCanNotCheDanValidListLastIndex, and the model's type array,
 * getCustomItemView and the click handler all depend on these. The network client and the
 * event-center registration are set up in onFinishInflate and released in onRemove.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.weituo.WeituoTitleBuilder;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.networkclient.CheDanNetworkClient;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheDanRowItem;
import unnamed.RevokeStatus;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StockEventCenter;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TableModel;
import unnamed.TitleStruct;
import unnamed.WeituoPageListener;
import unnamed.WithdrawalsScheduler;

/**
 * 融资融券  撤单
 */
public class RZRQCheDanTable extends WeiTuoColumnDragableTableXY implements ComponentContainer,
        CheDanNetworkClient.CheDanStatusListener, WeituoPageListener, StockEventCenter.WithdrawalsScannable {
    /**
     * 当前添加view的类型是默认数据类型
     */
    public static final int ADD_VIEW_TYPE_DEFAULT = 0;
    /**
     * 没有可撤单的数据
     */
    public static final int ADD_VIEW_TYPE_ONE = 1;
    /**
     * 今日有效委托的分隔标题
     */
    public static final int ADD_VIEW_TYPE_TWO = 2;
    /**
     * 今日无效委托的分隔标题
     */
    public static final int ADD_VIEW_TYPE_THREE = 3;
    /**
     * 无任何数据
     */
    public static final int ADD_VIEW_TYPE_FOUR = 4;
    /**
     * 当前页面的功能号
     */
    public int mFrameId = 2845;

    /**
     * Page id used by request() and getBaseDataCollect; request() overwrites it with 2012 when a
     * resource flag is set, and that change stays for all later requests.
     */
    public int mPageId = 2015;

    /**
     * Holds at most one message dialog: createDialog cancels the previous one before replacing it,
     * and onRemove cancels it if it is still showing.
     */
    public Dialog mHXDialog;

    /**
     * Created in onFinishInflate and set to null in onRemove; item clicks use it directly, so they
     * depend on falling between those two calls.
     */
    public CheDanNetworkClient mCheDanNetworkClient;

    /**
     * Filled from the tapped row in performOnItemClickUserDefined and handed to the buy/sell page
     * by goToTransactionPage.
     */
    public StockInfo mStockInfo;

    //可撤单数量
    public int mCanCheDanListSize = 0;

    /**
     * Working list reused by every rebuild: it is cleared, filled with raw rows, reordered in
     * place, then replaced by the final rows including marker rows.
     */
    public List<CheDanRowItem> mCheDanDataList = new ArrayList<CheDanRowItem>();

    /**
     * Count of withdrawable rows plus the non-withdrawable rows whose field 2128 is not "0"; in
     * the reordered list, rows from this index on form the invalid section.
     */
    public int mCanNotCheDanValidListLastIndex = 0;

    /**
     * Read from a boolean resource in onFinishInflate; getTitleStruct adds the refresh icon only
     * when it is true.
     */
    public boolean isShowNaviRefresh = false;

    /**
     * Contract number that hasRevoke compares with column 2135 while a scheduler scan is pending.
     */
    public String mContractNo;

    /**
     * Stock code for the same comparison; an empty value matches any row.
     */
    public String mStockCode;

    /**
     * Non-null only after scanWithdrawalsStatus; while it is set, every table reply goes to the
     * revoke-status path instead of rebuilding the list, until request() clears it.
     */
    public WithdrawalsScheduler mWithdrawalsScheduler;

    public WeituoTitleBuilder builder = new WeituoTitleBuilder();

    /**
     * Both constructors replace the superclass's filter ids with 4001 and 2930 only.
     */
    public RZRQCheDanTable(Context context) {
        super(context);
        mFilterIds.clear();
        //4001（eqid） 2930（orgid）
        mFilterIds.add(Integer.valueOf(4001));
        mFilterIds.add(Integer.valueOf(2930));
    }

    /**
     * Same filter setup as the single-argument constructor, for inflation from XML.
     */
    public RZRQCheDanTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFilterIds.clear();
        mFilterIds.add(Integer.valueOf(4001));
        mFilterIds.add(Integer.valueOf(2930));
    }

    /**
     * Undoes onFinishInflate: closes the dialog, detaches the network client and unregisters from
     * the event center before the superclass removal runs.
     */
    @Override
    public void onRemove() {
        if (mHXDialog != null && mHXDialog.isShowing())
            mHXDialog.cancel();
        if (null != mCheDanNetworkClient) {
            mCheDanNetworkClient.onRemove();
            mCheDanNetworkClient = null;
        }
        StockEventCenter.getInstance().unregisterWithdrawalsScannable(this);
        builder.release();
        super.onRemove();
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Makes the list and header transparent so the page background shows through, and clears the
     * transfer stock held by the runtime data manager when one exists.
     */
    @Override
    public void onForeground() {
        super.onForeground();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wt_chedan_background_color));
        this.getListView().setBackgroundColor(
                this.getResources().getColor(com.torvora.app.sjkh.R.color.transparent));
        header.setBackgroundColor(this.getResources().getColor(com.torvora.app.sjkh.R.color.transparent));
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            manager.setTransStock(null);
        }

    }

    /**
     * Wires the client to this view both as status listener and as scannable, then registers with
     * the event center; onRemove reverses both steps.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mCheDanNetworkClient = new CheDanNetworkClient(getContext());
        mCheDanNetworkClient.addCheDanStatusListener(this);
        mCheDanNetworkClient.setWithdrawalsScannable(this);
        setNeedCustomItemView(true);
        isShowNaviRefresh = getContext().getResources().getBoolean(R.bool.is_show_navi_refresh_btn);
        StockEventCenter.getInstance().registerWithdrawalsScannable(this);

    }

    /**
     * Only hides the client's dialog; the client itself is kept for the next foreground.
     */
    @Override
    public void onBackground() {
        super.onBackground();
        if (null != mCheDanNetworkClient) {
            mCheDanNetworkClient.hideDialog();
        }
    }

    /**
     * Login success and login failure both just hide the client's dialog; a cancelled login leaves
     * it as it is.
     */
    @Override
    public void handleLoginSuccssEvent(String userId, String userName) {
        if (null != mCheDanNetworkClient) {
            mCheDanNetworkClient.hideDialog();
        }
    }

    @Override
    public void handleLoginCancelEvent() {

    }

    @Override
    public void handleLoginFailEvent() {
        if (null != mCheDanNetworkClient) {
            mCheDanNetworkClient.hideDialog();
        }
    }

    /**
     * Does nothing when the struct is null or both caption and content are null; otherwise any
     * showing dialog is cancelled first, so only one dialog is ever on screen.
     */
    private void createDialog(StuffTextStruct stuffTextStruct) {
        if (stuffTextStruct == null) {
            return;
        }

        String info = stuffTextStruct.getCaption();  //标题
        String message = stuffTextStruct.getContent();

        if (info == null && message == null) {
            return;
        }

        if (mHXDialog != null && mHXDialog.isShowing()) {
            mHXDialog.cancel();
        }
        String okStr = getResources().getString(R.string.button_ok);
        mHXDialog = DialogFactory.createOneButtonDialog(getContext(), info, message, okStr);
        Button okBtn = (Button) mHXDialog.findViewById(R.id.ok_btn);


        okBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mHXDialog != null)
                    mHXDialog.dismiss();
            }
        });

        mHXDialog.show();
    }


    /**
     * Text replies become a dialog posted to the view's message queue; table replies are routed by
     * whether a withdrawal scan is pending.
     */
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        if (stuffBaseStruct instanceof StuffTextStruct) {
            final StuffTextStruct textStruct = (StuffTextStruct) stuffBaseStruct;
            post(new Runnable() {
                @Override
                public void run() {
                    createDialog(textStruct);
                }
            });
        } else if (stuffBaseStruct instanceof StuffTableStruct) {
            // Copied to a local so the null check and the call use the same reference.
            WithdrawalsScheduler withdrawalsScheduler = mWithdrawalsScheduler;
            if (null != withdrawalsScheduler) {
                withdrawalsScheduler.notifyWithdrawablsStatus(hasRevoke(stuffBaseStruct));
            } else {
                handleTableStruct(stuffBaseStruct);
            }

        }
    }


    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * Adds a right-side refresh icon only when the resource flag is set; a tap re-requests only
     * while the network is connected.
     */
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitle("撤单");
        if (isShowNaviRefresh) {
            ImageView refreshView = (ImageView) TitleBarViewBuilder.createImageView(getContext(),
                    R.drawable.hk_refresh_img);
            refreshView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HXNetworkManager.isNetworkConnected()) {
                        request();
                    }
                }
            });
            titleStruct.setRightView(refreshView);
        }
        return titleStruct;
    }

    /**
     * 获取可以撤单的表格数据
     *
     * @param structBase
     */
    private void handleTableStruct(StuffBaseStruct structBase) {
        TableModel tmpCanCheDanModel = parseTableModelData((StuffTableStruct) structBase);
        filterCheDanDataFromWeituo(tmpCanCheDanModel);
        if (null != tmpCanCheDanModel) {
            // Read after filtering, so it counts marker rows: an empty reply leaves a single
            // type-four row (rows 1), while a list with orders but none withdrawable has a
            // type-one row plus at least one order.
            final int rows = tmpCanCheDanModel.rows;
            /**
             * 只有一行占位数据且无可撤单数据时，listview的高设为wrap_content，否则为match_parent
             */
            post(new Runnable() {
                @Override
                public void run() {
                    final ListView listview = getListView();
                    if (listview != null) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listview.getLayoutParams();
                        if (rows == 1 && mCanCheDanListSize == 0) {
                            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        } else {
                            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        }
                        listview.setLayoutParams(lp);
                    }
                }
            });
            if (tmpCanCheDanModel.rows == mCheDanDataList.size()) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = tmpCanCheDanModel;
                mMyHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Parses the reply without reordering and fills the status from the first row whose 2135
     * equals mContractNo and whose 2102 matches mStockCode. orderNo comes from 2105, and revoked
     * is true only when 4001 is "4". With no model or no match, the new RevokeStatus is returned
     * unchanged.
     */
    private RevokeStatus hasRevoke(StuffBaseStruct stuffBaseStruct) {
        RevokeStatus revokeStatus = new RevokeStatus();
        TableModel model = parseTableModelData((StuffTableStruct) stuffBaseStruct);
        if (null != model) {
            for (int index = 0; index < model.rows; index++) {
                String orderNO = model.getValueById(index, 2135);
                String stockCode = model.getValueById(index, 2102);
                if (TextUtils.equals(mContractNo, orderNO) && isMatchWithdrawalsStockCode(mStockCode, stockCode)) {
                    revokeStatus.orderNo = model.getValueById(index, 2105);
                    revokeStatus.revoked = TextUtils.equals(model.getValueById(index, 4001), "4");
                    return revokeStatus;
                }
            }
        }
        return revokeStatus;
    }

    /**
     * An empty code on either side counts as a match, so a scan without a stock code matches on
     * the contract number alone.
     */
    private boolean isMatchWithdrawalsStockCode(String withdrawalsStockCode, String orderStockCode) {
        return TextUtils.isEmpty(withdrawalsStockCode) || TextUtils.isEmpty(orderStockCode) || TextUtils
                .equals(withdrawalsStockCode, orderStockCode);
    }

    /**
     * 过滤出可以撤单的数据集
     *
     * @param model
     */
    private void filterCheDanDataFromWeituo(TableModel model) {
        mCheDanDataList.clear();
        mCanCheDanListSize = 0;
        mCanNotCheDanValidListLastIndex = 0;
        if (null != model) {
            //撤单的原始数据，封装进撤单列表
            setChedanDataList(model);
            //将可撤单的数据和不可撤单的数据的位置互换，为添加"可撤单"‘不可撤单’等字样做准备。
            exchangeCheDanDataPosition(mCheDanDataList, model);
            //把数据集合组织成tableModle格式，传回刷新界面。
            remouldCheDanData(mCheDanDataList, model);
        }
    }


    /**
     * 把完整的撤单数据表格逐行放进撤单列表
     *
     * @param model
     */
    private void setChedanDataList(TableModel model) {
        for (int i = 0; i < model.rows; i++) {
            CheDanRowItem cheDanRowItem = new CheDanRowItem();
            cheDanRowItem.values = model.values[i];
            cheDanRowItem.colors = model.colors[i];
            mCheDanDataList.add(cheDanRowItem);
        }
    }

    /**
     * 将list中的数据根据是否可撤单调整位置
     *
     * @param mCheDanList
     */
    private void exchangeCheDanDataPosition(List<CheDanRowItem> mCheDanList, TableModel model) {
        List<CheDanRowItem> filterCannotCheDanList = new ArrayList<CheDanRowItem>(mCheDanList);
        List<CheDanRowItem> canNotCheDanList = new ArrayList<CheDanRowItem>();
        mCheDanList.clear();
        int canCheDanCount = 0;
        for (int i = 0; i < filterCannotCheDanList.size(); i++) {
            /*
            * 可撤和部撤，需要添加到首位
            * */
            CheDanRowItem cheDanRowItem = filterCannotCheDanList.get(i);
            // Index i refers to the copied list, and getValueById reads the value from that list
            // item rather than from model.values.
            String cheDanFlag = getValueById(model, filterCannotCheDanList, i, 4001);
            if (TextUtils.equals(cheDanFlag, "1") || TextUtils.equals(cheDanFlag, "3")) {
                mCheDanList.add(filterCannotCheDanList.get(i));
                //可撤单列表
                canCheDanCount++;
            } else {
                canNotCheDanList.add(cheDanRowItem);
            }
        }
        // Must be assigned before the next line, because exchangCheDanInvalidDataPosition starts
        // its count from this value.
        mCanCheDanListSize = canCheDanCount;
        mCanNotCheDanValidListLastIndex = exchangCheDanInvalidDataPosition(canNotCheDanList, model);
        mCheDanList.addAll(canNotCheDanList);
    }


    /**
     * list中不可撤单的数据类型变化
     *
     * @param mCheDanList
     */
    private int exchangCheDanInvalidDataPosition(List<CheDanRowItem> mCheDanList, TableModel model) {
        int canNotValidCheDanListIndex = mCanCheDanListSize;
        List<CheDanRowItem> filterCanCheDanList = new ArrayList<CheDanRowItem>(mCheDanList);
        List<CheDanRowItem> filterCannotCheDanList = new ArrayList<CheDanRowItem>();
        mCheDanList.clear();
        for (int i = 0; i < filterCanCheDanList.size(); i++) {
            String canCheDanSize = getValueById(model, filterCanCheDanList, i, 2128);
            if (!TextUtils.equals("0", canCheDanSize)) {
                mCheDanList.add(filterCanCheDanList.get(i));
                canNotValidCheDanListIndex++;
            } else {
                filterCannotCheDanList.add(filterCanCheDanList.get(i));
            }
        }
        mCheDanList.addAll(filterCannotCheDanList);
        return canNotValidCheDanListIndex;
    }

    /*
     * 创建表格模型
     * */
    private void remouldCheDanData(List<CheDanRowItem> mCheDanList, TableModel model) {
        int todayValidListSize = mCanNotCheDanValidListLastIndex - mCanCheDanListSize;
        int notTodayValidListSize = mCheDanList.size() - mCanNotCheDanValidListLastIndex;
        List<CheDanRowItem> filterCannotCheDanList = new ArrayList<CheDanRowItem>(mCheDanList);
        mCheDanList.clear();

        if (filterCannotCheDanList.size() == 0) {
            CheDanRowItem dataAddViewNoRev = new CheDanRowItem();
            dataAddViewNoRev.type = ADD_VIEW_TYPE_FOUR;
            mCheDanList.add(dataAddViewNoRev);
        } else {
            // Type one is the only marker that can come before the withdrawable rows, and it
            // appears only when there are none. So withdrawable rows always keep positions 0 to
            // mCanCheDanListSize-1 in the final model, which the click handler relies on.
            if (mCanCheDanListSize == 0) {
                CheDanRowItem dataAddViewNoRev = new CheDanRowItem();
                dataAddViewNoRev.type = ADD_VIEW_TYPE_ONE;
                mCheDanList.add(dataAddViewNoRev);
            }
            for (int i = 0; i < filterCannotCheDanList.size(); i++) {
                // Here i indexes the reordered list, not the output, so each marker lands at a
                // section boundary computed earlier; a marker is skipped when its section is
                // empty.
                if (i == mCanCheDanListSize && todayValidListSize > 0) {
                    CheDanRowItem dataAddViewValidReverse = new CheDanRowItem();
                    dataAddViewValidReverse.type = ADD_VIEW_TYPE_TWO;
                    mCheDanList.add(dataAddViewValidReverse);
                }
                if (i == mCanNotCheDanValidListLastIndex && notTodayValidListSize > 0) {

                    CheDanRowItem dataAddViewValid = new CheDanRowItem();
                    dataAddViewValid.type = ADD_VIEW_TYPE_THREE;
                    mCheDanList.add(dataAddViewValid);
                }
                CheDanRowItem dataDefault = new CheDanRowItem();
                dataDefault.values = filterCannotCheDanList.get(i).values;

                dataDefault.colors = filterCannotCheDanList.get(i).colors;

                dataDefault.type = ADD_VIEW_TYPE_DEFAULT;
                mCheDanList.add(dataDefault);
            }
        }
        // Marker rows carry only their type, with whatever values and colors a new CheDanRowItem
        // holds, so getCustomItemView branches on type before reading any row data.
        final String[][] values = new String[mCheDanList.size()][];
        final int[][] colors = new int[mCheDanList.size()][];
        final int[] type = new int[mCheDanList.size()];
        for (int i = 0; i < mCheDanList.size(); i++) {
            values[i] = mCheDanList.get(i).values;
            colors[i] = mCheDanList.get(i).colors;
            type[i] = mCheDanList.get(i).type;
        }
        model.values = values;
        model.colors = colors;
        model.rows = mCheDanList.size();
        model.type = type;
        model.totalSize = model.rows;
    }

    /**
     * Turns header sorting off and builds the request from the current mPageId and mFrameId.
     */
    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        setHeaderSortAble(false);  //当前表头不需要排序
        return new ColumnDragableTable.TableDataRequest(-1, mPageId, mFrameId, 8, null, null, null);
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.weituo_no_chedan_data);
    }

    /**
     * Finds the column of id in model.ids and reads that column from modelList at index, so it
     * works on reordered lists. Returns "" when the model has no rows or columns, when index is
     * outside 0 to rows-1, or when the id is absent.
     */
    public String getValueById(TableModel model, List<CheDanRowItem> modelList, int index, int id) {
        String value = "";
        if (model.rows > 0 && model.cols > 0) {
            if (index >= 0 && index < model.rows) {
                int idsIndex = -1;
                for (int i = 0; i < model.ids.length; i++) {
                    if (model.ids[i] == id) {
                        idsIndex = i; //id 所在列号
                        break;
                    }
                }
                if (idsIndex != -1) {
                    value = modelList.get(index).values[idsIndex];
                }
            }
        }
        return value;
    }

    /**
     * 路由至买入/卖出页面
     *
     * @param isBuy
     */
    @Override
    public void goToTransactionPage(boolean isBuy, String multipleID) {
        int frameId = isBuy ? 2843 : 2844;
        int resId = isBuy ? R.array.rzrq_buy_page_menu : R.array.rzrq_sell_page_menu;
        String[] items = getResources().getStringArray(resId);
        int[] entryValues = new int[items.length];
        for (int k = 0; k < items.length; k++) {
            String[] item = items[k].split(":");
            if (item.length == 3) {
                entryValues[k] = HexinUtils.parseIntegerDefault(item[2], 0);
            }
        }
        int dialogResult = 0;
        if (HexinUtils.isDigital(multipleID)) {
            int multiple = Integer.parseInt(multipleID);
            for (int i = 0; i < entryValues.length; i++) {
                if (multiple == entryValues[i]) {
                    dialogResult = i;
                    break;
                }
            }
        }
        // Navigates with the mStockInfo built from the last tapped row.
        EQAction eqGotoPageNaviAction = new EQGotoPageNaviAction(1, 8666, frameId);
        RuntimeParam param = new RuntimeParam(1, mStockInfo);
        param.putExtraKeyValue("rzrq_multiple_index", dialogResult);
        eqGotoPageNaviAction.setParam(param);
        MiddlewareProxy.executorAction(eqGotoPageNaviAction);

    }

    /**
     * Re-requests the list so it shows the server's current state.
     */
    @Override
    public void handleCheDanFail() {
        request();  //撤单失败，重新请求
    }

    /**
     * Operator type 2 opens the buy/sell page without re-requesting; every other type refreshes
     * the list.
     */
    @Override
    public void handleCheDanSuccess(int operatorType, boolean isBuy, String multipleID) {
        if (operatorType == 2) {
            goToTransactionPage(isBuy, multipleID);
            return;
        }
        request();  //撤单成功，重新请求
    }

    @Override
    public void initPopViewData() {

    }

    @Override
    public void performOnItemClickUserDefined(AdapterView<?> av, View v, int position, long id, StockInfo stockInfo) {
        if (position < mCanCheDanListSize) {
            String cheDanFlag = model.getValueById(position, 4001);
            if (TextUtils.equals(cheDanFlag, "1") || TextUtils.equals(cheDanFlag, "3")) {  //（可）全撤 或者部撤
                String contractNo = model.getValueById(position, 2135);
                String opcodeStr = model.getValueById(position, 2109);
                String opcode2 = model.getValueById(position, 3019);
                boolean isBuy = !(opcodeStr != null && opcodeStr.contains("卖")) &&
                        !(opcode2 != null && opcode2.contains("卖"));
                if (!TextUtils.isEmpty(contractNo)) {
                    String stockCode = model.getValueById(position, 2102);
                    String stockName = model.getValueById(position, 2103);
                    String orderNO = model.getValueById(position, 2126);
                    String orgId = model.getValueById(position, 2930);
                    mStockInfo = new StockInfo(stockName, stockCode);
                    // Order numbers that are not digits become 0.
                    mStockInfo.mWTOrderNum = HexinUtils.isDigital(orderNO) ? Integer.valueOf(orderNO) : 0;
                    mCheDanNetworkClient.request(mFrameId, 2012, 2849, 2013, contractNo,
                            stockCode, isBuy, 2, orgId);
                }
            }
        }
    }

    /**
     * Full-page empty-view height: window height minus the status bar, title bar, bottom
     * navigation, tab bar and weituo title bar dimensions. With sample values 1920 − 60 − 120 −
     * 100 − 150 − 90 the result is 1400 px.
     */
    private int getEmptyLayoutHeight() {
        int statusbarHeight = HexinUtils.getStatusBarHeight(HexinApplication.getHxApplication());
        int titleHeight = getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
        int bottomTabBarHeight = getResources().getDimensionPixelOffset(R.dimen.page_gg_zixun_pagenavi_height);
        int statusBarHeight = getResources().getDimensionPixelOffset(R.dimen.tabbar_height);
        int weituoTitleBarHeight = getResources().getDimensionPixelOffset(R.dimen.weituo_title_bar_height);
        int totalHeight = HexinUtils.getWindowHeight() - statusbarHeight;
        return totalHeight - titleHeight - bottomTabBarHeight - statusBarHeight - weituoTitleBarHeight;
    }

    @Override
    public void request() {
        if (getResources().getBoolean(R.bool.is_rzrq_chedan_query_cjd_xgsg_visiable)) {
            mPageId = 2012;
        }
        request(null, mPageId);
    }

    /**
     * The scheduler is stored before sending because receive reads it to decide how the reply is
     * handled. The control string sets control 2092 to 1.
     */
    private void request(WithdrawalsScheduler scheduler, int pageId) {
        mWithdrawalsScheduler = scheduler;
        MiddlewareProxy.request(mFrameId, pageId, getInstanceId(), "ctrlcount=1\r\nctrlid_0=2092\r\nctrlvalue_0=1");
    }

    /**
     * @param position 自定义类型的位置
     * @param myView   原始view
     * @param parent   父view
     * @param model    表格数据
     */
    @Override
    public View getCustomItemView(int position, View myView, ViewGroup parent,
                                  TableModel model, String[] columnNames, int[] weightId) {
        if (model.type[position] == ADD_VIEW_TYPE_DEFAULT) {  //普通情况（即没有特殊需求的情况下）row，直接返回父类的View
            View mView = null;
            if (!(myView instanceof DragableListViewItem)) {
                mView = inflater.inflate(R.layout.column_dragable_list_item, parent, false);
            } else {
                mView = myView;
            }
            View row = getListItemView(position, mView, parent, model, columnNames, weightId);
            /*
            * 自定义分割线
            * */
            DragableListViewItem listViewItme = (DragableListViewItem) row;
            listViewItme.setCustomDivider(ThemeManager.getColor(getContext(), R.color.hangqing_tableitem_divider), false);
            return row;
        } else if (model.type[position] == ADD_VIEW_TYPE_ONE) {  //当前没有可撤单的视图
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.weituo_empty_view_with_pic, parent, false);
            ImageView emptyIconView = (ImageView) emptyView.findViewById(R.id.empty_icon);
            RelativeLayout.LayoutParams icontParams = (RelativeLayout.LayoutParams) emptyIconView.getLayoutParams();
            icontParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
            emptyIconView.setLayoutParams(icontParams);
            ViewGroup.LayoutParams param = emptyView.getLayoutParams();
            param.height = (int) getResources().getDimension(R.dimen.dp_188);
            emptyView.setLayoutParams(param);
            TextView textView = (TextView) emptyView.findViewById(R.id.nodata_tips);
            textView.setText(getResources().getString(R.string.weituo_no_chedan_data));
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_chedan_dialog_default_color));
            emptyIconView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_no_data_imge));
            return emptyView;
        } else if (model.type[position] == ADD_VIEW_TYPE_TWO) {  //添加今日有效委托分隔标题
            return setCheDanListTitle(getResources().getString(R.string.today_valid_chedan_data), parent);
        } else if (model.type[position] == ADD_VIEW_TYPE_THREE) { //添加今日无效委托分隔标题
            return setCheDanListTitle(getResources().getString(R.string.today_invalid_chedan_data), parent);
        } else { //当前没有任务数据
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.weituo_empty_view_with_pic, parent, false);
            ViewGroup.LayoutParams param = emptyView.getLayoutParams();
            param.height = getEmptyLayoutHeight();
            emptyView.setLayoutParams(param);
            TextView textView = (TextView) emptyView.findViewById(R.id.nodata_tips);
            textView.setText(getResources().getString(R.string.weituo_no_chedan_data));
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_chedan_dialog_default_color));
            ImageView emptyIconView = (ImageView) emptyView.findViewById(R.id.empty_icon);
            emptyIconView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_no_data_imge));
            return emptyView;
        }
    }

    /**
     * Builds a 36dp section header; alpha 127 on the 0–255 scale makes its background about half
     * transparent.
     */
    private View setCheDanListTitle(String title, ViewGroup parent) {
        View mCheDanDIvisionView = LayoutInflater.from(getContext()).inflate(R.layout.chedan_division_view, parent, false);
        ViewGroup.LayoutParams paramss = mCheDanDIvisionView.getLayoutParams();
        Resources resources = getResources();
        int result = resources.getDimensionPixelSize(R.dimen.dp_36);
        paramss.height = result;
        mCheDanDIvisionView.setLayoutParams(paramss);
        mCheDanDIvisionView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.mgkh_page_bg));
        mCheDanDIvisionView.getBackground().setAlpha(127);
        TextView mCheDanTitleTV = (TextView) mCheDanDIvisionView.findViewById(R.id.cannot_chedan_title_text);
        mCheDanTitleTV.setText(title);
        mCheDanTitleTV.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
        return mCheDanDIvisionView;
    }

    @Override
    public void scanWithdrawalsStatus(WithdrawalsScheduler scheduler, String contractNo, String stockCode) {
        mContractNo = contractNo;
        mStockCode = stockCode;
        request(scheduler, 2015);
    }
}

/*
 * Shows the open orders as a column table and turns a row tap into a cancel request. request()
 * checks the login state and sends the list request with the frame and page ids. A tap reads that
 * row's cancel flag, contract number, side, code and branch columns and hands them to
 * CheDanNetworkClient. The client's success and failure callbacks both reload the list. The client
 * is created in onFinishInflate and released in onRemove, before the base class's removal.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.networkclient.CheDanNetworkClient;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.AppContext;
import unnamed.StockInfo;
import unnamed.TitleStruct;

/**
 * The cancel table (撤单) of an ordinary trade account: today's open orders. A tap on an order
 * that can still be cancelled asks to cancel it (CheDanNetworkClient: the server names the order,
 * the user confirms); after a cancel the table is asked for again.
 */
public class WithDrawalsNew extends WeiTuoColumnDragableTable implements CheDanNetworkClient.CheDanStatusListener {

    /** The cancel page's frame. */
    public static final int FRAME_ID = 2683;
    /** The open orders. */
    public static final int PAGE_ID = 1806;
    /** Cancel an order, then confirm the cancel. */
    public static final int CHEDAN_PAGE_ID = 1809;
    public static final int CHEDAN_CONFIRM_PAGE_ID = 1819;

    /** Columns the page reads: contract number, side, whether it can be cancelled. */
    public static final int ID_CONTRACT_NO = 2135;
    public static final int ID_OPERATION = 2109;
    public static final int ID_CHEDAN_FLAG = 4001;
    public static final int ID_ORG_ID = 2930;
    public static final int ID_MARKET = 34338;

    /**
     * The three-argument constructor sets another frame. The list request and the cancel request
     * both use this field.
     */
    public int mFrameId = FRAME_ID;
    public int mPageId = PAGE_ID;
    public CheDanNetworkClient mCheDanNetworkClient;

    public WithDrawalsNew(Context context, AttributeSet attrs, int framId) {
        super(context, attrs);
        mFrameId = framId;
        init();
    }

    public WithDrawalsNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WithDrawalsNew(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Carried by every row but not shown: whether it can be cancelled, its branch and market.
        mFilterIds.add(ID_CHEDAN_FLAG);
        mFilterIds.add(ID_ORG_ID);
        mFilterIds.add(ID_MARKET);
    }

    /** The table, and below it the view shown when there is no open order. */
    @Override
    public void initLayout() {
        super.initLayout();
        inflater.inflate(R.layout.merge_current_day_weituo_query, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mCheDanNetworkClient = new CheDanNetworkClient(getContext());
        mCheDanNetworkClient.addCheDanStatusListener(this);
    }

    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        // The rows stay in the server's order (latest first).
        setHeaderSortAble(false);
        // Page and frame ids come from the fields, so a frame set by the constructor is the one
        // asked for.
        return new ColumnDragableTable.TableDataRequest(-1, mPageId, mFrameId, mPageType, null, null, null);
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.weituo_no_chedan_data);
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        titleStruct.setTitle(getResources().getString(R.string.chedan_title));
        return titleStruct;
    }

    /** Asks for the open orders; logged out, the trade login opens instead. */
    @Override
    public void request() {
        // While logged out the list is never requested.
        if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
            return;
        }
        refreshRequest();
    }

    /**
     * Called after every cancel attempt, so the table is reloaded from the server.
     */
    public void refreshRequest() {
        MiddlewareProxy.request(mFrameId, mPageId, getInstanceId(), "");
    }

    /** A tap on an order that can be cancelled (flag 1 whole, 3 the rest of a part-filled one). */
    @Override
    public void performOnItemClickUserDefined(AdapterView<?> parent, View view, int position, long id,
                                              StockInfo stockInfo) {
        if (model == null || mCheDanNetworkClient == null) {
            return;
        }
        // The adapter position counts from the table's top, while the model holds only a window
        // that starts at scrollPos. For example, position 25 with scrollPos 20 is model row 5. A
        // position outside the window is ignored.
        int row = position - model.scrollPos;
        if (row < 0 || row >= model.rows) {
            return;
        }
        String flag = model.getValueById(row, ID_CHEDAN_FLAG);
        // Any other flag, null included, leaves the tap without effect.
        if (!TextUtils.equals(flag, "1") && !TextUtils.equals(flag, "3")) {
            return;
        }
        // Without a contract number there is nothing to name in the cancel, so the tap is dropped.
        String contractNo = model.getValueById(row, ID_CONTRACT_NO);
        if (TextUtils.isEmpty(contractNo)) {
            return;
        }
        String operation = model.getValueById(row, ID_OPERATION);
        // A side text containing 卖 (sell) is treated as a sell; any other text, or none, counts as
        // a buy.
        boolean isBuy = operation == null || !operation.contains("卖");
        // Both the cancel and its confirm step use this page's frame, with their own page ids.
        mCheDanNetworkClient.request(mFrameId, CHEDAN_PAGE_ID, mFrameId, CHEDAN_CONFIRM_PAGE_ID, contractNo,
                model.getValueById(row, STOCK_CODE_KEY), isBuy, 1, model.getValueById(row, ID_ORG_ID));
    }

    @Override
    public void handleCheDanFail() {
        refreshRequest();
    }

    @Override
    public void handleCheDanSuccess(int operatorType, boolean isBuy, String multipleID) {
        refreshRequest();
    }

    @Override
    public void initPopViewData() {
    }

    /**
     * Closes any open cancel dialog when the page leaves the foreground. The client itself is kept
     * for the next foreground.
     */
    @Override
    public void onBackground() {
        super.onBackground();
        if (mCheDanNetworkClient != null) {
            mCheDanNetworkClient.hideDialog();
        }
    }

    @Override
    public void onRemove() {
        // The client is released and nulled before the base removal, so a later tap sees null and
        // returns.
        if (mCheDanNetworkClient != null) {
            mCheDanNetworkClient.onRemove();
            mCheDanNetworkClient = null;
        }
        super.onRemove();
    }
}

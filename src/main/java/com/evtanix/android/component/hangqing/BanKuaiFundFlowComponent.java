/*
 * Shows a sector fund-flow panel whose title, request page and click target depend on mPageid. On
 * foreground it replaces its network clients with two new ones keyed "0" and "1". It buffers one
 * request for each, sorted by field 34391 in descending and ascending order. Each client turns a
 * table reply into a StockGroupData and posts it to the view's thread, where it is stored in
 * models under its key. Once both keys are present, the two are merged, with the descending rows
 * first and the ascending rows reversed, and given to the fund-flow view. A handler-driven timer
 * task refreshes the title, which has a "yesterday" form outside trading hours.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdjustTitleTask;
import unnamed.ComponentLifecycle;
import unnamed.CbasStatistics;
import unnamed.FundFlowDataModel;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.ServerInfoList;
import unnamed.StockGroupData;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.ThemeUtils;
import unnamed.TitleLabelListStruct;

/**
 * 板块的资金流向组件。框架id2313，根据不同的pageid显示不同的数据。
 */

public class BanKuaiFundFlowComponent extends LinearLayout implements Component {
    /**
     * Ascending sort order; it is both a client key in models and the sortorder value sent in the
     * request, and rows stored under it are reversed when merged.
     */
    public static final String SORT_ACS = "1";

    public static final String SORT_DES = "0";

    /** 固定字段 */
    public static final String[] KEYS = {
            // sort order by 0
            SORT_DES,
            // sort order by 1
            SORT_ACS
    };

    /** 在表格中展示出来的字段 */
    public static final int[] IDS = {
            34391,
            55,
            4,
            34338,
    };

    /**
     * Timer runnable created on each foreground and cancelled on background; the handler reuses
     * and rewrites its delayMillis to reschedule it.
     */
    public AdjustTitleTask mTask = null;

    public TextView mTitleTextView;

    /**
     * Receives the merged data model; its row order decides which reply a clicked index belongs
     * to.
     */
    public BanKuaiFundFlowView mFundFlowView;

    /**
     * Frame id passed with every data request.
     */
    public int mFrameId = 2313;

    /**
     * Selects the request page, the title string and the navigation target; 1348, 1349 and 1362
     * are the three recognised values, and any other keeps the title unchanged.
     */
    public int mPageid = 1348;

    /**
     * Filled with one sort order, e.g. "0" gives rowcount=3, startrow=0, sortid=34391,
     * sortorder=0, asking for three rows starting at row 0 ordered by field 34391.
     */
    public String mRequestText = "rowcount=3\r\nstartrow=0\r\nsortid=34391\r\n" + "sortorder=%s";

    /**
     * Live clients registered with RequestManager; null after onRemove until initClientAndrequest
     * rebuilds it through init.
     */
    public ArrayList<BankuaiFundFlowNetworkClient> clients = null;

    // key是sort order，value是对应的数据
    public HashMap<String, StockGroupData> models = null;

    /**
     * One client per sort order; clientKey tags its replies in models. request() does nothing, so
     * data is requested only through requestFlush.
     */
    public class BankuaiFundFlowNetworkClient implements ComponentLifecycle {
        public final String clientKey;

        public BankuaiFundFlowNetworkClient(String key) {
            this.clientKey = key;
        }

        @Override
        public void request() {
        }

        /**
         * 获取此客户端的instanceid，队列已满时返回-1
         */
        private int getInstanceid() {
            // When the queue is full this yields -1, and requestFlush still passes that -1 as the
            // instance id.
            try {
                return RequestManager.getInstanceId(this);
            }
            catch (QueueFullException e) {
                e.printStackTrace();
            }
            return -1;
        }

        /**
         * Replies that are not tables are ignored. Column i of the built tables holds field
         * IDS[i], and a field whose data or color array is null leaves that column as null text
         * and color 0.
         */
        @Override
        public void receive(StuffBaseStruct struct) {
            if (struct instanceof StuffTableStruct) {
                StuffTableStruct table = (StuffTableStruct) struct;
                int[][] colorTable = new int[table.getRow()][IDS.length];
                String[][] textTable = new String[table.getRow()][IDS.length];
                if (table.getRow() > 0) {
                    for (int i = 0; i < IDS.length; i++) {
                        String[] datas = table.getData(IDS[i]);
                        int[] tempColors = table.getDataColor(IDS[i]);
                        if (datas != null && tempColors != null) {
                            for (int j = 0; j < table.getRow(); j++) {
                                textTable[j][i] = datas[j];
                                colorTable[j][i] = tempColors[j];
                            }
                        }
                    }
                }
                StockGroupData model = new StockGroupData();
                model.ids = IDS;
                model.row = table.getRow();
                // col comes from the reply, while the values and colors tables are always
                // IDS.length wide.
                model.col = table.getCol();
                model.values = textTable;
                model.colors = colorTable;
                if (model.values != null) {
                    // dataCount equals the reply's row count, because values has one entry per
                    // row.
                    model.dataCount = model.values.length;
                }

                // An empty reply is dropped, so its key never reaches models and no merged model
                // is shown for that round.
                if (model.dataCount != 0) {
                    sendMsgToUpdate(clientKey, model);
                }
            }
        }

        // 发送网络请求
        public void requestFlush(int requestType, int frameId, int pageId, String reqcontext) {
            // Type 2 sends at once, type 1 only buffers the request, and any other type sends
            // nothing; this class uses type 1 only.
            if (requestType == 2) {
                MiddlewareProxy.request(frameId, pageId, getInstanceid(), reqcontext);
            }
            else if (requestType == 1) {
                MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceid(), reqcontext);
            }
        }
    }

    /**
     * Unlike the two-argument constructor, this one skips init; clients and models stay null until
     * initClientAndrequest calls init.
     */
    public BanKuaiFundFlowComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setmPageid(int pageid) {
        mPageid = pageid;
    }

    /**
     * Creates the client list and model map up front.
     */
    public BanKuaiFundFlowComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clients = new ArrayList<BanKuaiFundFlowComponent.BankuaiFundFlowNetworkClient>(2);
        models = new HashMap<String, StockGroupData>();
    }

    public BanKuaiFundFlowComponent(Context context) {
        super(context);
    }

    /**
     * Old clients are unregistered first, so only the two new clients remain in the list. models
     * is cleared so the merge waits for fresh replies under both keys; the order in which clients
     * are added does not affect the merge, which follows KEYS.
     */
    private void initClientAndrequest() {
        destoryClient();
        BankuaiFundFlowNetworkClient modelDes = new BankuaiFundFlowNetworkClient(SORT_DES);

        BankuaiFundFlowNetworkClient modelAcs = new BankuaiFundFlowNetworkClient(SORT_ACS);
        if (clients == null) {
            init();
        }
        clients.add(modelAcs);
        clients.add(modelDes);
        modelDes.requestFlush(1, mFrameId, mPageid,
                String.format(mRequestText, SORT_DES));
        modelAcs.requestFlush(1, mFrameId, mPageid,
                String.format(mRequestText, SORT_ACS));
        models.clear();// 清空数据
    }

    /**
     * Unregisters each non-null client from RequestManager, then empties the list; a null list
     * means there is nothing to release.
     */
    private void destoryClient() {
        if (clients == null) {
            return;
        }
        if (clients.size() > 0) {
            for (BankuaiFundFlowNetworkClient client : clients) {
                if (client != null) {
                    RequestManager.removeClient(client);
                }
            }
        }
        clients.clear();
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * initTheme and adjustFundFlowTitle use mTitleTextView, so onPageFinishInflate must have bound
     * the views before this runs.
     */
    @Override
    public void onForeground() {
        initClientAndrequest();
        initTheme();
        adjustFundFlowTitle();
        startTaskForAdjustTitle();
    }

    @Override
    public int OnNotifyProcess(String paramString) {
        return 0;
    }

    @Override
    public void onActivity() {
    }

    /**
     * With models null, any reply runnable already posted returns without touching the view.
     * Pending handler messages and callbacks are discarded.
     */
    @Override
    public void onRemove() {
        if (models != null) {
            models.clear();
            models = null;
        }
        clients = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    public Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case HANDLE_MSG_ADJUST_TITLE:
                if (mTitleTextView != null) {
                    adjustFundFlowTitle();
                }
                // Alternates between two delays that add up to one day. For example, if
                // delayMillis is 3,600,000, the task runs an hour later, the value becomes
                // 82,800,000 and is used for the next run, and then it becomes 3,600,000 again.
                if (mTask != null) {
                    postDelayed(mTask, mTask.delayMillis);
                    mTask.delayMillis = 86400000L - mTask.delayMillis;
                }
                break;
            }
        }
    };

    /**
     * Message code the handler reacts to; any other code is ignored.
     */
    private static final int HANDLE_MSG_ADJUST_TITLE = 0X01;

    /**
     * 是否需要显示昨日开头的标题
     */
    private boolean isShowYesterDay() {
        // True on a non-trading day or before 09:00:00 on a trading day. For example, 08:30 on a
        // trading day gives the yesterday title, and 10:00 gives today's.
        boolean isTradeDayToday = WeituoDateTimeManager.getInstance().isTradeDay(true);
        if (!isTradeDayToday) {
            return true;
        }
        boolean beforeNine = WeituoDateTimeManager.getInstance().isBeforeTime(true, 0, 0, 0, 9, 0, 0);
        if (beforeNine) {
            return true;
        }
        return false;
    }

    /**
     * 调整资金流向的标题
     */
    private void adjustFundFlowTitle() {
        // Picks one of six strings by time of day and mPageid; mTitleTextView must be non-null
        // here.
        if (isShowYesterDay()) {
            if (mPageid == 1348) {
                mTitleTextView.setText(getResources().getString(R.string.bankuai_yesterday_huangye_title_text));
            }
            else if (mPageid == 1349) {
                mTitleTextView.setText(getResources().getString(R.string.bankuai_yesterday_gainian_title_text));
            }
            else if (mPageid == 1362) {
                mTitleTextView.setText(getResources().getString(R.string.bankuai_yesterday_diyu_title_text));
            }
        }
        else {
            if (mPageid == 1348) {
                mTitleTextView.setText(getResources().getString(R.string.bankuai_huangye_title_text));
            }
            else if (mPageid == 1349) {
                mTitleTextView.setText(getResources().getString(R.string.bankuai_gainian_title_text));
            }
            else if (mPageid == 1362) {
                mTitleTextView.setText(getResources().getString(R.string.bankuai_diyu_title_text));
            }
        }
    }

    private void startTaskForAdjustTitle() {
        // The first run happens after the task's initialDelayMillis; later runs are driven by the
        // handler.
        mTask = new AdjustTitleTask(mHandler);
        postDelayed(mTask, mTask.initialDelayMillis);
    }

    /**
     * Removes the pending task from this view's queue and drops the reference so the handler stops
     * rescheduling it.
     */
    private void stopTaskForAdjustTitle() {
        if (mTask != null) {
            removeCallbacks(mTask);
            mTask = null;
        }
    }

    /**
     * Moves the reply onto the view's thread, where models and the view are touched. A later reply
     * with the same key overwrites the stored one before the next merge.
     */
    private void sendMsgToUpdate(final String key, final StockGroupData data) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (models == null) {
                    return;
                }
                models.put(key, data);
                if (isDataAllReceived()) {
                    StockGroupData mergedModel = mergeHqDataModel(models);
                    FundFlowDataModel fundFlowModel = new FundFlowDataModel(mergedModel);
                    mFundFlowView.setFundFlowDataModel(fundFlowModel);
                }
            }
        });
    }

    /**
     * True only when every key in KEYS, i.e. both "0" and "1", has a stored model.
     */
    private boolean isDataAllReceived() {
        boolean flag = false;
        for (String key : KEYS) {
            if (!models.containsKey(key)) {
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * Sums the row counts of all keys to size the tables, then copies each key's rows in KEYS
     * order at a running offset. For example, three descending rows and three ascending rows give
     * six rows. Rows 0 to 2 hold the descending reply as received, and rows 3 to 5 hold the
     * ascending reply reversed, so the whole table runs from largest to smallest.
     */
    private StockGroupData mergeHqDataModel(HashMap<String, StockGroupData> models2) {
        StockGroupData mergedModel = new StockGroupData();
        if (models2 == null || models2.size() <= 0) {
            return mergedModel;
        }
        int fieldsCount = IDS.length;
        // 计算大小
        int rowCount = 0;
        int count = 0;
        for (String key : KEYS) {
            StockGroupData model = models2.get(key);
            if (model != null) {
                rowCount += model.row;
                count += model.dataCount;
            }
        }
        mergedModel.row = rowCount;
        mergedModel.dataCount = count;
        // Same as allocating a rowCount by fieldsCount array directly.
        int[][] colorTable = (int[][]) Array.newInstance(int.class, rowCount, fieldsCount);
        String[][] textTable = (String[][]) Array.newInstance(String.class, rowCount, fieldsCount);

        int offset = 0;
        for (String key : KEYS) {
            StockGroupData model = models2.get(key);
            if (model != null) {
                String[][] subTextTable = model.values;
                if (subTextTable != null) {
                    int[][] subColorTable = model.colors;
                    if (subColorTable != null) {
                        descendSort(colorTable, textTable, offset, key, subTextTable, subColorTable);
                        // The offset advances only when both text and colors exist, and in that
                        // case the model's rows were already counted into rowCount.
                        offset += subTextTable.length;
                    }
                }
            }
        }
        mergedModel.colors = colorTable;
        mergedModel.values = textTable;
        mergedModel.ids = IDS;
        mergedModel.col = fieldsCount;
        return mergedModel;
    }

    /**
     * 降序排列
     */
    private void descendSort(int[][] colorTable, String[][] textTable, int offset, String key, String[][] subTextTable,
            int[][] subColorTable) {
        // Rows under "1" are copied in reverse. With length 3, source row 2 lands at offset+0, row
        // 1 at offset+1 and row 0 at offset+2, while rows under "0" keep their order.
        if (SORT_ACS.equals(key)) {// 倒序排
            int length = subTextTable.length;
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < subTextTable[length - 1 - i].length; j++) {
                    textTable[i + offset][j] = subTextTable[length - 1 - i][j];
                }
            }
            length = subColorTable.length;
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < subColorTable[length - 1 - i].length; j++) {
                    colorTable[i + offset][j] = subColorTable[length - 1 - i][j];
                }
            }
        }
        else {// 正序排（0）
            for (int i = 0; i < subTextTable.length; i++) {
                for (int j = 0; j < subTextTable[i].length; j++) {
                    textTable[i + offset][j] = subTextTable[i][j];
                }
            }
            for (int i = 0; i < subColorTable.length; i++) {
                for (int j = 0; j < subColorTable[i].length; j++) {
                    colorTable[i + offset][j] = subColorTable[i][j];
                }
            }
        }
    }

    /**
     * Records the tap, then opens frame 2309 on the page that matches mPageid, falling back to
     * 2247 for unknown ids.
     */
    private void gotoSelfStockKanZiJinPage() {
        CbasStatistics.sendBehaviorWithFlagAndTime(
                "hangqing_bankuai.kanzijin.0",
                2309,
                false);
        int pageId = 2247;
        if (mPageid == 1348) {
            pageId = 2247; // 行业板块
        }
        else if (mPageid == 1349) {
            pageId = 2245; // 概念板块
        }
        else if (mPageid == 1362) {
            pageId = 2266; // 地域板块
        }
        EQGotoPageNaviAction mAction =
                new EQGotoPageNaviAction(1,
                        2309, pageId);
        MiddlewareProxy.executorAction(mAction);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    /**
     * Unregisters the clients and cancels the timer. models keeps its last data until the next
     * foreground clears it.
     */
    @Override
    public void onBackground() {
        destoryClient();
        stopTaskForAdjustTitle();
    }

    /**
     * Binds the title, the header click area and the fund-flow view, and must run before
     * onForeground.
     */
    @Override
    public void onPageFinishInflate(HXUIController hxuiController) {
        // 以下是资金流向的逻辑
        mTitleTextView = (TextView) findViewById(R.id.text_bankuai_title);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rightCklick);
        mFundFlowView = (BanKuaiFundFlowView) findViewById(R.id.bankuai_fund_flow_view);
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelfStockKanZiJinPage();
            }
        });
        mFundFlowView.setOnFundFlowItemClickListener(new BanKuaiFundFlowView.OnFundFlowItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex, StockInfo stockInfo) {
                // 被点击的股票
                if (models != null) {
                    // This matches the merge layout: indices 0 to 2 come from the descending reply
                    // and later ones from the ascending reply. For example, index 4 maps to key
                    // "1".
                    String key = (selectedIndex < 3) ? SORT_DES : SORT_ACS;
                    StockGroupData model = models.get(key);
                    // A first cell of "--" marks a reply with no real data, so the click is
                    // ignored.
                    if (model != null && "--".equals(model.values[0][0])) {
                        // 没有数据，不响应此点击事件
                        return;
                    }
                }

                // The label uses a 1-based position, e.g. index 0 gives "kanzijin.1".
                CbasStatistics.sendStockBehaviorWithLabel("kanzijin." + (selectedIndex + 1),
                        2210,
                        null,
                        true,
                        stockInfo.mStockCode);
                EQAction action =
                        new EQGotoUnknownFrameAction(1,
                                2210,
                                (byte) 1, stockInfo.mMarket);
                EQGotoParam param = new EQGotoParam(1, stockInfo);
                // Saved before the action runs so the opened page can read the row labels.
                saveStockTitleLabelList(selectedIndex);
                param.setUsedForAll();
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }
        });
    }

    /**
     * For every row of the model held by the view, collects fields 55, 4 and 34338 into three
     * lists, along with the selected index. When there are no rows, null is saved instead.
     */
    private void saveStockTitleLabelList(int index) {
        StockGroupData stockGroupModel = null;
        if (mFundFlowView.getBanKuaiFundFlowModel() != null) {
            stockGroupModel = mFundFlowView.getBanKuaiFundFlowModel().getStockGroupData();
        }
        if (stockGroupModel != null && stockGroupModel.row > 0) {
            TitleLabelListStruct struct = new TitleLabelListStruct();
            ServerInfoList firstList = new ServerInfoList();
            ServerInfoList secondList = new ServerInfoList();
            ServerInfoList thirdList = new ServerInfoList();
            for (int i = 0; i < stockGroupModel.row; i++) {
                firstList.add(stockGroupModel.getValue(i, 55));
                secondList.add(stockGroupModel.getValue(i, 4));
                thirdList.add(stockGroupModel.getValue(i, 34338));
            }
            struct.setSelectedIndex(index);
            struct.setFirstList(firstList);
            struct.setSecondList(secondList);
            struct.setThirdList(thirdList);
            struct.setFlag(false);
            MiddlewareProxy.saveTitleLabelListStruct(struct);
        }
        else {
            MiddlewareProxy.saveTitleLabelListStruct(null);
        }
    }

    /**
     * The title and arrow views must exist, while the "more" text is optional and skipped when
     * absent.
     */
    private void initTheme() {
        this.setBackgroundColor(ThemeUtils.getColor(getContext(), com.evtanix.lib.hxui.R.attr.hxui_color_item_bg));
        mTitleTextView.setTextColor(ThemeUtils.getColor(getContext(), com.evtanix.lib.hxui.R.attr.hxui_color_text2));
        ImageView img = (ImageView) findViewById(R.id.imageview_bankuai_more);
        img.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hq_arrow_right));
        TextView rightmore = (TextView) findViewById(R.id.rightmore);
        if (rightmore != null) {
            rightmore.setTextColor(ThemeUtils.getColor(getContext(), com.evtanix.lib.hxui.R.attr.hxui_color_text4));
        }
    }

    /**
     * Reapplies the colors and redraws the fund-flow view so it picks up the new theme.
     */
    public void notifyThemeChanged() {
        initTheme();
        if (mFundFlowView != null) {
            mFundFlowView.invalidate();
        }
    }
}

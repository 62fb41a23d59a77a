/*
 * Shows the user's self-selected stocks as a column-draggable quote table that subscribes for live
 * data and falls back to cached rows when quotes are missing. Column ids and headings come from
 * the PC sync manager, except in portrait with the new UI, where resource arrays replace them.
 * Each data arrival rebuilds a code_market keyed cache of rows that getCustomItemView reads for
 * rows the live model lacks. The first-page struct is persisted on background and removal and
 * reloaded in onForeground. Long-pressing a row opens a popup that deletes the stock or sends a
 * reordered list to the server.
 */
package com.evtanix.android.component.hangqing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.stockgroup.StockGroupManager;
import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.service.SelfCodeSyncPCManager;
import com.evtanix.android.service.SelfListSyncManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.lib.hxui.widget.viewscroller.HXUIViewScroller;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.GuideManager;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CbasStatistics;
import unnamed.ExecutorHolder;
import unnamed.Logger;
import unnamed.MobileDataCache;
import unnamed.PrefsHelper;
import unnamed.ServerInfoList;
import unnamed.SelfStockChangeListener;
import unnamed.SelfStockInfo;
import unnamed.SortStateData;
import unnamed.StatisticsUtil;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TableModel;
import unnamed.ThreadHelper;
import unnamed.TitleLabelListStruct;
import unnamed.UmsConstants;

/**
 * Listens for self-stock changes so the local list snapshot and the subscription are refreshed. It
 * also decides, through HXUIViewScroller, when an enclosing scroller may steal touch gestures.
 */
public class HangQingSelfcodeTableLandscape extends ColumnDragableTable implements SelfStockChangeListener, HXUIViewScroller.InterceptTouchListener {
    public static final String CBAS_ZX_MENU = "g_zixuan.menu";
    public static final String CBAS_ZX_MENU_2BOTTOM = "g_zixuan_menu.toend";
    public static final String CBAS_ZX_MENU_2TOP = "g_zixuan_menu.totop";
    public static final String CBAS_ZX_MENU_DEL = "g_zixuan_menu.del";
    public static final int CTRL_ID = 4052;
    public static final String DEFAULT_REQUEST_MESSAGE = "sortorder=0\nsortid=-1";
    public static final int DISMISS_POP_UP_NOTICE = 2;
    public static final long DURATION_SHOW_GUIDE_POP = 4000;
    public static final String LOGIN_CBAS = ".login";
    public static final int MAX_COUNT_SHOW_GUIDE_VIEW = 1;
    public static final int MOVE_TO_BOTTOM = 2;
    public static final int MOVE_TO_TOP = 1;
    public static final int POPWINDOW_OFFSET = 10;
    public static final int SHOW_POP_UP_NOTICE = 1;
    public static final int STOCK_CODE_DATA_ID = 4;
    public static final int STOCK_NAME_DATA_ID = 55;
    public static final String TAG = "HangQingSelfcodeTableLandscape";
    public static final String TIP = "landscape_tip";
    public static final int ZHANGDIEFUINDEX = 3;
    public static final int mPageId = 1264;
    /**
     * Column data ids in request order, reloaded from the sync manager in onForeground; the values
     * arrays of model rows are compared against this length.
     */
    public int[] mIDs;
    public PopupWindow mEditCodePopupWindow;
    public int mFrameId;
    public PopupWindow mGuidePopupWindow;
    public ColumnDragableListView mListView;
    public Button mLoginBtn;
    public View mLoginLayout;
    public LayoutInflater inflater;
    public int mPageType;
    public PopDismissCallback mPopDismissCallback;
    public StuffTableStruct tableStruct;
    public HXUIViewScroller viewScroller;
    public String[] mTableHeads = null;
    /**
     * Reused buffer holding mIDs joined with a trailing bar, rebuilt by stuffSortId before each
     * request string is made.
     */
    public StringBuilder idsSendToServer = new StringBuilder();
    public int defaultSortId = -1;
    /**
     * Keyed by stock code plus "_" plus market id; rebuilt from the model on every data arrival
     * and used for rows the model cannot supply.
     */
    public Map<String, StockDataEntry> hqData = new HashMap();
    /**
     * Local snapshot of the shared self-stock list, copied under that list's lock so list
     * positions stay stable while rows are drawn.
     */
    public Vector<SelfStockInfo> selfStockInfoList = new Vector<>();
    /**
     * Lets the cached table be replayed from local storage only on the first foreground, unless
     * stock groups are supported, in which case it stays true.
     */
    public boolean isFirst = true;
    /**
     * Positions within mIDs whose ids are in mFilterIds, computed once per instance from the ids
     * loaded in the constructor.
     */
    public ArrayList<Integer> mFilterIndex = new ArrayList<>();
    /**
     * Column positions of ids 4, 55 and 34338 found in onForeground; -1 until then, which makes
     * name lookups return "--".
     */
    public int mStockCodeIndex = -1;
    public int mStockNameIndex = -1;
    public int mMarketIdIndex = -1;
    /**
     * Last touch x in this view, used to center the edit popup under the finger; -1 means no touch
     * yet, so the popup centers on the screen.
     */
    public float mCurrentFingerPointX = -1.0f;
    public boolean hasAttachToWindow = false;
    public boolean isOnBackground = false;
    public boolean isUseNewUI = true;
    public SelfCodeSyncPCManager selfCodeSyncPcManager = null;
    /**
     * Static, so any instance can request that the next foreground resets the horizontal column
     * scroll; onForeground clears it after use.
     */
    public static boolean isNeedRestore = false;
    /**
     * Static, so the guide popup is attempted at most once per process no matter how many tables
     * are created.
     */
    public static boolean hasShowGuidePop = false;

    public class PopDismissCallback implements Runnable {
        public PopDismissCallback() {
        }

        @Override
        public void run() {
            HangQingSelfcodeTableLandscape hangQingSelfcodeTableLandscape = HangQingSelfcodeTableLandscape.this;
            // Posted with a 4000 ms delay after the guide popup is shown; the popup's dismiss
            // listener removes it if the user closes the guide first.
            hangQingSelfcodeTableLandscape.dismissEditPopWindow(hangQingSelfcodeTableLandscape.mGuidePopupWindow);
        }
    }

    /** Cached quote row of one self-selected stock. */
    public class StockDataEntry {
        /**
         * Shares the arrays taken from the model row, so changes to those arrays show up here too.
         */
        public String[] values;
        public int[] colors;
        public int stockType;
        public String marketId;

        public StockDataEntry() {
        }
    }

    public HangQingSelfcodeTableLandscape(Context context, AttributeSet attributeSet) {
        // Registers with the middleware for self-stock events; onRemove unregisters, so an
        // instance that is never removed stays registered.
        super(context, attributeSet);
        MiddlewareProxy.addSelfStockChangeListener(this);
        this.selfCodeSyncPcManager = SelfCodeSyncPCManager.getInstance(context);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.mIDs = this.selfCodeSyncPcManager.getIds();
        this.mTableHeads = this.selfCodeSyncPcManager.getHeads();
        // Ids 4, 5, 34393 and 34338 are collected, and their positions in mIDs go to mFilterIndex.
        // For mIDs {55, 4, 10, 34338} the result is [1, 3].
        this.mFilterIds = new ArrayList<>();
        this.mFilterIds.add(4);
        this.mFilterIds.add(5);
        this.mFilterIds.add(34393);
        this.mFilterIds.add(34338);
        int[] iArr = this.mIDs;
        if (iArr != null) {
            for (int i2 = 0; i2 < iArr.length; i2++) {
                if (this.mFilterIds.contains(Integer.valueOf(iArr[i2]))) {
                    this.mFilterIndex.add(Integer.valueOf(i2));
                }
            }
        }
        this.isUseNewUI = getResources().getBoolean(R.bool.selfstock_use_new_ui);
        // The overlay flag is set in landscape or when the old UI is in use, which is every case
        // except portrait with the new UI.
        if (HexinUtils.isLandscape() || !this.isUseNewUI) {
            this.isShowOverlay = true;
        }
    }

    /**
     * Adds the stock to the list only when the middleware accepts it into its self-stock cache.
     */
    private void checkAndAddSelfStockToCache(StockInfo stockInfo, ArrayList<StockInfo> arrayList) {
        if (stockInfo != null && MiddlewareProxy.checkAndAddSelfStockToCache(stockInfo)) {
            arrayList.add(stockInfo);
        }
    }

    /**
     * Walks up the parent chain until it finds the nearest HXUIViewScroller; if none is found,
     * viewScroller keeps its old value.
     */
    private void findViewScroll(ViewParent viewParent) {
        if (viewParent != null) {
            if (viewParent instanceof HXUIViewScroller) {
                this.viewScroller = (HXUIViewScroller) viewParent;
            } else {
                findViewScroll(viewParent.getParent());
            }
        }
    }

    /**
     * Scans the model for the row whose code, and market when that market id is available,
     * matches, and returns that row's name. Only rows with one value per column in mIDs are
     * checked, and the first match wins. The result is "--" on any missing input or unset column
     * index.
     */
    private String getCurrentStockNameByCodeAndMarketId(TableModel tableModel, String str, String str2) {
        String str3 = "--";
        if (tableModel == null || tableModel.getValues() == null || tableModel.getValues().length == 0 || str == null || this.mStockCodeIndex == -1 || this.mStockNameIndex == -1 || this.mMarketIdIndex == -1) {
            return str3;
        }
        for (String[] strArr : tableModel.getValues()) {
            // With an unusable market id, two rows with the same code in different markets cannot
            // be told apart, so the first one is taken.
            if (!HexinUtils.isMarketIdAvailable(str2)) {
                if (strArr.length == this.mIDs.length && str.equals(strArr[this.mStockCodeIndex])) {
                    str3 = strArr[this.mStockNameIndex];
                    break;
                }
            } else if (strArr.length == this.mIDs.length && str.equals(strArr[this.mStockCodeIndex]) && str2.equals(strArr[this.mMarketIdIndex])) {
                str3 = strArr[this.mStockNameIndex];
                break;
            }
        }
        return str3;
    }

    /**
     * When the given array has content, the name is written into slot 0 of that same array and it
     * is returned. Otherwise a new array sized to mIDs is built, for example {name, "--", "--"}
     * for three columns.
     */
    private String[] getDefaultStrings(String[] strArr, String str) {
        int i2 = 0;
        if (strArr != null && strArr.length > 0) {
            strArr[0] = str;
        } else {
            strArr = new String[this.mIDs.length];
            while (true) {
                int[] iArr = this.mIDs;
                if (i2 >= iArr.length) {
                    break;
                }
                if (i2 == 0) {
                    strArr[i2] = str;
                } else {
                    strArr[i2] = "--";
                }
                i2++;
            }
        }
        return strArr;
    }

    /**
     * Page id 2201 gives page type 1 and 2238 gives type 3; other ids keep the previous type.
     * mFrameId always follows the focused page whenever one exists.
     */
    private void initPageId() {
        IHXUiManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null && uiManager.getCurFocusPage() != null) {
            int id = uiManager.getCurFocusPage().getId();
            if (id != 2201) {
                if (id == 2238) {
                    this.mPageType = 3;
                }
            } else {
                this.mPageType = 1;
            }
            this.mFrameId = id;
        }
    }

    /**
     * Registers a default sort state for control 4052, using sort id -1 to match defaultSortId, so
     * isSorting reads "not sorted" until the user picks a column.
     */
    private void initSortData() {
        if (ColumnDragableTable.getSortStateData(4052) == null) {
            ColumnDragableTable.addFrameSortData(4052, new SortStateData(0, this.defaultSortId, null, "sortid=-1\nsortorder=0"));
        }
    }

    /**
     * The row must lie in [0, rows), and the values and colors arrays must be present and of equal
     * length, before the row is indexed.
     */
    private boolean isDataAvaliable(TableModel tableModel, int i2) {
        return tableModel != null && i2 >= 0 && i2 < tableModel.getRows() && tableModel.getValues() != null && tableModel.getColors() != null && tableModel.getValues().length == tableModel.getColors().length;
    }

    public static boolean isNeedRestore() {
        return isNeedRestore;
    }

    /**
     * Checks whether the row's top on screen, plus 10 px, is at least the popup height; for
     * example, a top of 140 with a 150 px popup passes.
     */
    private boolean isSpaceEnough(View view) {
        int[] iArr = {0, 0};
        view.getLocationOnScreen(iArr);
        return iArr[1] + 10 >= this.mEditCodePopupWindow.getHeight();
    }

    private void saveSelfCodeToLocal() {
        if (MiddlewareProxy.getMobileDataCache() != null) {
            // The current struct is captured before the background task runs, so a later change to
            // tableStruct does not alter what gets saved.
            final StuffTableStruct stuffTableStruct = this.tableStruct;
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (stuffTableStruct != null) {
                        MiddlewareProxy.getMobileDataCache().saveCacheBuffer(stuffTableStruct.getCacheBuffer());
                    }
                }
            });
        }
    }

    /**
     * Cleared first, so stocks gone from the latest data fall back to default rows. Rows lacking a
     * code (id 4) or a 34338 value are skipped, and a repeated key keeps the later row.
     */
    private void saveSelfcodesInCache(TableModel tableModel) {
        this.hqData.clear();
        for (int i2 = 0; i2 < tableModel.getRows(); i2++) {
            String valueById = tableModel.getValueById(i2, 4);
            String valueById2 = tableModel.getValueById(i2, 34338);
            if (valueById != null && valueById2 != null) {
                StockDataEntry stockDataEntry = new StockDataEntry();
                stockDataEntry.values = tableModel.getValues()[i2];
                stockDataEntry.colors = tableModel.getColors()[i2];
                stockDataEntry.stockType = tableModel.getStockType(i2);
                stockDataEntry.marketId = valueById2;
                this.hqData.put(valueById + "_" + valueById2, stockDataEntry);
            }
        }
    }

    public static void setNeedRestore(boolean z) {
        isNeedRestore = z;
    }

    /**
     * Keeps the old snapshot if the middleware has no list.
     */
    private void stuffSelfcodeList() {
        Vector<SelfStockInfo> selfStockInfoList = MiddlewareProxy.getSelfStockInfoList();
        if (selfStockInfoList != null) {
            synchronized (selfStockInfoList) {
                this.selfStockInfoList.clear();
                this.selfStockInfoList.addAll(selfStockInfoList);
            }
        }
    }

    /**
     * Rebuilds idsSendToServer, so {55, 4, 10} becomes "55|4|10|"; a null or empty mIDs leaves the
     * previous contents in place.
     */
    private void stuffSortId() {
        int[] iArr = this.mIDs;
        if (iArr != null && iArr.length > 0) {
            StringBuilder sb = this.idsSendToServer;
            sb.delete(0, sb.length());
            int i2 = 0;
            while (true) {
                int[] iArr2 = this.mIDs;
                if (i2 < iArr2.length) {
                    this.idsSendToServer.append(iArr2[i2]).append("|");
                    i2++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Adds a sign to the change-percent column (index 3) only. "1.23%" becomes "+1.23%", any zero
     * value such as "0%" becomes "0.00%", and signed, non-numeric or empty-or-double-line values
     * are returned unchanged.
     */
    private String wrapData(String str, int i2) {
        if (HexinUtils.isEmptyOrDoubleline(str)) {
            return str;
        }
        if (i2 == 3) {
            String str2 = str;
            if (str2.endsWith("%")) {
                str2 = str.substring(0, str.length() - 1);
            }
            if (HexinUtils.isNumerical(str2) && !str2.startsWith("-") && !str2.startsWith("+")) {
                if (Double.parseDouble(str2) == 0.0d) {
                    str = "0.00%";
                } else {
                    str = "+" + str;
                }
            }
        }
        return str;
    }

    @Override
    public void dataSetChanged(int i2) {
        // Unsubscribes first so the old subscription stops before the base class reacts to the new
        // data set.
        MiddlewareProxy.unSubscribe(getInstanceId());
        super.dataSetChanged(i2);
    }

    @Override
    public void defaultRequest() {
        // Resets the horizontal column scroll and clears stale rows before subscribing again, so
        // old values do not show while new data loads.
        setListViewXRestore();
        ColumnDragableTable.SimpleListAdapter simpleListAdapter = this.simpleListAdapter;
        if (simpleListAdapter != null) {
            simpleListAdapter.clearData();
        }
        subscribeRequest();
    }

    public void dismissEditPopWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void doAfterReceiveData(final StuffBaseStruct stuffBaseStruct) {
        super.doAfterReceiveData(stuffBaseStruct);
        TableModel tableModel = this.model;
        if (tableModel != null) {
            // Only the struct for scroll position 0 is kept, so the struct persisted by
            // saveSelfCodeToLocal always starts at the list's first row.
            if (tableModel.getScrollPos() == 0) {
                this.tableStruct = (StuffTableStruct) stuffBaseStruct;
            }
            saveSelfcodesInCache(this.model);
            // The guide appears only when there is at least one row and the page is in front; with
            // stock groups, GuideManager handles it instead.
            if (this.model.getRows() > 0 && !this.isOnBackground) {
                if (StockGroupManager.getInstance().isStockGroupSupported()) {
                    GuideManager.getInstance().resume();
                } else {
                    handleGuidePopWindow();
                }
            }
        }
        // Posted to the UI thread because it touches the parent container's views.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HangQingSelfcodeTableLandscape.this.setNormalAddStockLayoutVisible(stuffBaseStruct);
            }
        });
    }

    @Override
    public ColumnDragableTable.TableDataRequest getBaseDataCollect() {
        // Sets the page id and default sort state before building the request, since the request
        // carries mFrameId and mPageType.
        setNeedHeaderrestoreButton(true);
        initPageId();
        initSortData();
        int[] iArr = this.mIDs;
        String[] strArr = this.mTableHeads;
        // Portrait with the new UI requests a reduced column set from resources instead of the
        // synced ids and headings.
        if (!HexinUtils.isLandscape() && this.isUseNewUI) {
            iArr = getContext().getResources().getIntArray(R.array.selfcode_vertical_screen_dataid_filter);
            strArr = getContext().getResources().getStringArray(R.array.selfcode_vertical_screen_tablenames_filter);
        }
        return new ColumnDragableTable.TableDataRequest(4052, 1264, this.mFrameId, this.mPageType, iArr, strArr, DEFAULT_REQUEST_MESSAGE);
    }

    @Override
    public View getCustomItemView(int i2, View view, ViewGroup viewGroup, TableModel tableModel, String[] strArr, int[] iArr) {
        int i3 = 0;
        if (tableModel != null) {
            // The model holds a window of rows starting at its scroll position, so the list
            // position is shifted into it. For example, scroll position 20 and list position 25
            // give model row 5.
            i3 = tableModel.getScrollPos() > 0 ? i2 - tableModel.getScrollPos() : i2;
        }
        DragableListViewItem dragableListViewItem;
        if (view == null) {
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(getContext());
            }
            dragableListViewItem = (DragableListViewItem) this.inflater.inflate(R.layout.column_dragable_list_item, (ViewGroup) null);
            // Portrait with the new UI swaps in custom fixed and scrolling cell views; column
            // index 3 is marked as the change-percent column.
            if (!HexinUtils.isLandscape() && this.isUseNewUI) {
                dragableListViewItem.setHangQingTableFixItem(new HangQingSelfCodeTableItem(getContext()));
                HangQingSelfCodeTableItem hangQingSelfCodeTableItem = new HangQingSelfCodeTableItem(getContext());
                hangQingSelfCodeTableItem.setZhangDieFuIndex(3);
                dragableListViewItem.setHangQingTableItem(hangQingSelfCodeTableItem);
            }
        } else {
            dragableListViewItem = (DragableListViewItem) view;
        }
        dragableListViewItem.setFontType(this.mFontType);
        if (isDataAvaliable(tableModel, i3)) {
            String valueById = tableModel.getValueById(i3, 4);
            String valueById2 = tableModel.getValueById(i3, 34338);
            // When the model row has no market id, the market comes from the self-stock list at
            // the same list position.
            if (TextUtils.isEmpty(valueById2) && this.selfStockInfoList.size() > i2) {
                SelfStockInfo selfStockInfo = this.selfStockInfoList.get(i2);
                if (selfStockInfo != null && !TextUtils.isEmpty(selfStockInfo.getMarketId())) {
                    valueById2 = selfStockInfo.getMarketId();
                }
            }
            Logger.debug("AM_REALDATA", "tit():stockcode=" + valueById);
            String[] strArr2 = tableModel.getValues()[i3];
            int[] iArr2 = tableModel.getColors()[i3];
            // Rewrites the model's own change-percent cell in place, so the sign stays in the
            // stored row.
            if (strArr2 != null && strArr2.length > 3) {
                strArr2[3] = wrapData(strArr2[3], 3);
            }
            dragableListViewItem.setValues(strArr2, iArr2, valueById, ColumnDragableTable.getColumnWidth(), ColumnDragableTable.getFixColumnWidth(), tableModel.getFilterIndex(), tableModel.getStockType(i3), valueById2);
        } else {
            // Fallback when the model cannot supply this row: cached quotes come first, then a
            // default row carrying only the stock name. A null list entry gets the given strings
            // with no code.
            Vector<SelfStockInfo> vector = this.selfStockInfoList;
            if (vector != null && vector.size() > i2) {
                SelfStockInfo selfStockInfo2 = this.selfStockInfoList.get(i2);
                if (selfStockInfo2 == null) {
                    dragableListViewItem.setValues(strArr, iArr, null, ColumnDragableTable.getColumnWidth(), ColumnDragableTable.getFixColumnWidth(), this.mFilterIndex, 1, null);
                } else {
                    String stockCode = selfStockInfo2.getStockCode();
                    String stockName = selfStockInfo2.getStockName();
                    String marketId = selfStockInfo2.getMarketId();
                    // Fills a missing name from the model and writes it back to the self-stock
                    // entry unless the lookup gave "--".
                    if (TextUtils.isEmpty(stockName)) {
                        stockName = getCurrentStockNameByCodeAndMarketId(this.model, stockCode, marketId);
                        if (!"--".equals(stockName)) {
                            selfStockInfo2.setStockName(stockName);
                        }
                    }
                    String[] defaultStrings = getDefaultStrings(strArr, stockName);
                    if (this.hqData.get(stockCode + "_" + marketId) != null) {
                        StockDataEntry stockDataEntry = this.hqData.get(stockCode + "_" + marketId);
                        String[] strArr3 = stockDataEntry.values;
                        int[] iArr3 = stockDataEntry.colors;
                        int i4 = stockDataEntry.stockType;
                        dragableListViewItem.setValues(strArr3, iArr3, stockCode, ColumnDragableTable.getColumnWidth(), ColumnDragableTable.getFixColumnWidth(), this.mFilterIndex, i4, marketId);
                    } else {
                        dragableListViewItem.setValues(defaultStrings, iArr, stockCode, ColumnDragableTable.getColumnWidth(), ColumnDragableTable.getFixColumnWidth(), this.mFilterIndex, 1, marketId);
                    }
                }
            }
        }
        return dragableListViewItem;
    }

    @Override
    public String getExtrRequestStr(boolean z) {
        // Produces, for example, "columnorder=55|4|10|\r\n", followed by the real-time parameter
        // only when not sorting. isSorting also changes whether custom item views are used.
        StringBuffer stringBuffer = new StringBuffer();
        stuffSortId();
        stringBuffer.append("columnorder=");
        stringBuffer.append(this.idsSendToServer);
        stringBuffer.append("\r\n");
        if (!isSorting()) {
            stringBuffer.append(getResources().getString(R.string.self_code_real_time_param));
        }
        return stringBuffer.toString();
    }

    @Override
    public View getFooterView() {
        // Builds the login footer hidden (8 is GONE); initView removes it from the list when the
        // user info is not temporary.
        this.mListView = getListView();
        this.mLoginLayout = LinearLayout.inflate(getContext(), R.layout.selfcode_login_view, null);
        this.mLoginBtn = (Button) this.mLoginLayout.findViewById(R.id.login_button);
        this.mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the frame id followed by ".login" as a behavior string before opening
                // the login activity.
                MiddlewareProxy.saveBehaviorStr(HangQingSelfcodeTableLandscape.this.mFrameId + HangQingSelfcodeTableLandscape.LOGIN_CBAS);
                MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            }
        });
        this.mListView.setFooterDividersEnabled(false);
        this.mLoginLayout.setVisibility(8);
        return this.mLoginLayout;
    }

    /**
     * Adds the title bar, tab, header and one cell height plus a configured offset, so the guide
     * image starts below the first data row.
     */
    public int getGuidePopWindowStartOffsetY() {
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.selfcode_guide_offsety);
        return getResources().getDimensionPixelSize(R.dimen.titlebar_height) + getResources().getDimensionPixelSize(R.dimen.selfstock_tab_height) + getResources().getDimensionPixelSize(R.dimen.dragablelist_header_height) + getResources().getDimensionPixelSize(R.dimen.dragablelist_cell_height) + dimensionPixelSize;
    }

    /**
     * Builds the sync string that moves the given stock to the top (mode 1) or bottom (mode 2). It
     * returns null when the stock is not found or is the only entry. Codes and markets are
     * bar-joined lists separated by a comma. For list A, B, C with markets m1, m2, m3, moving B
     * gives "B|A|C|,m2|m1|m3|" for top and "A|C|B|,m1|m3|m2" for bottom.
     */
    public String getSyncSelfcodeStrAfterToTopOrBottom(StockInfo stockInfo, int i2, int i3) {
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
            Vector<SelfStockInfo> selfStockInfoList = MiddlewareProxy.getSelfStockInfoList();
            if (selfStockInfoList != null && selfStockInfoList.size() > 0) {
                SelfStockInfo selfStockInfo = null;
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer stringBuffer2 = new StringBuffer();
                int size = selfStockInfoList.size();
                boolean z = false;
                for (int i4 = 0; i4 < size; i4++) {
                    selfStockInfo = selfStockInfoList.get(i4);
                    if (selfStockInfo != null) {
                        // A stock matches by code plus market when its stored market id is usable.
                        // Otherwise it matches by code plus list position, so duplicate codes
                        // without a market do not all match.
                        if (!TextUtils.isEmpty(stockInfo.mStockCode) && TextUtils.equals(stockInfo.mStockCode, selfStockInfo.getStockCode()) && ((HexinUtils.isMarketIdAvailable(selfStockInfo.getMarketId()) && TextUtils.equals(stockInfo.mMarket, selfStockInfo.getMarketId())) || (!HexinUtils.isMarketIdAvailable(selfStockInfo.getMarketId()) && i4 == i2))) {
                            z = true;
                        } else {
                            stringBuffer.append(selfStockInfo.getStockCode());
                            stringBuffer.append("|");
                            stringBuffer2.append(selfStockInfo.getMarketId() == null ? "" : selfStockInfo.getMarketId());
                            stringBuffer2.append("|");
                        }
                    }
                }
                if (stringBuffer.length() > 0 && z) {
                    if (i3 == 2) {
                        return stringBuffer.append(stockInfo.mStockCode).append("|").append(",").append(stringBuffer2).append(stockInfo.mMarket).toString();
                    }
                    return stockInfo.mStockCode + "|" + stringBuffer.append(",").append(stockInfo.mMarket).append("|").append(stringBuffer2).toString();
                }
            }
        }
        return null;
    }

    @SuppressLint({"NewApi"})
    public void handleGuidePopWindow() {
        // The static flag is set before the stored count is checked, so even a skipped attempt
        // uses up this process's single chance.
        if (!hasShowGuidePop && this.hasAttachToWindow && !this.isOnBackground && isParentAllow2Open()) {
            hasShowGuidePop = true;
            int defaultInt = PrefsHelper.getDefaultInt("_sp_selfstock_xw_tip", "sp_key_show_selfcode_guide", 0);
            // The stored count caps how many times the guide is ever shown, one time here.
            if (defaultInt >= 1) {
                return;
            }
            PopupWindow popupWindow = this.mGuidePopupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                return;
            }
            int i2 = defaultInt + 1;
            this.mGuidePopupWindow = new PopupWindow(getContext());
            this.mGuidePopupWindow.setHeight(-1);
            this.mGuidePopupWindow.setWidth(-1);
            this.mGuidePopupWindow.setFocusable(true);
            this.mGuidePopupWindow.setOutsideTouchable(true);
            this.mGuidePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            relativeLayout.setBackgroundResource(R.drawable.ggqq_yindao_bg);
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            ImageView imageView = new ImageView(getContext());
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.selfcode_guide_pop_height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, dimensionPixelSize);
            int guidePopWindowStartOffsetY = getGuidePopWindowStartOffsetY();
            // Before API 14, views lack setY, so the offset is applied as a top margin instead.
            if (Build.VERSION.SDK_INT < 14) {
                layoutParams.topMargin = guidePopWindowStartOffsetY;
            } else {
                imageView.setY(guidePopWindowStartOffsetY);
            }
            imageView.setBackgroundResource(R.drawable.selfcode_edit_guide_image);
            relativeLayout.addView(imageView, layoutParams);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HangQingSelfcodeTableLandscape.this.dismissEditPopWindow(HangQingSelfcodeTableLandscape.this.mGuidePopupWindow);
                }
            });
            this.mGuidePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    HangQingSelfcodeTableLandscape hangQingSelfcodeTableLandscape = HangQingSelfcodeTableLandscape.this;
                    hangQingSelfcodeTableLandscape.removeCallbacks(hangQingSelfcodeTableLandscape.mPopDismissCallback);
                }
            });
            this.mGuidePopupWindow.setContentView(relativeLayout);
            // Gravity 17 is CENTER; the full-screen popup covers the window, and a tap anywhere
            // dismisses it.
            this.mGuidePopupWindow.showAtLocation(this, 17, 0, 0);
            // The count is saved only after the popup is shown, then a 4000 ms auto-dismiss is
            // scheduled.
            PrefsHelper.saveDefaultInt("_sp_selfstock_xw_tip", "sp_key_show_selfcode_guide", i2);
            this.mPopDismissCallback = new PopDismissCallback();
            postDelayed(this.mPopDismissCallback, DURATION_SHOW_GUIDE_POP);
        }
    }

    /**
     * Needs getFooterView to have run first, since it uses the login layout and button.
     */
    public void initMyTheme() {
        this.mLoginLayout.findViewById(R.id.login_layout_divide).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        this.mLoginBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.stocksearch_background));
        this.mLoginBtn.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) this.mLoginLayout.findViewById(R.id.login_tips)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
    }

    public void initSelfCodeEditPopupWindow() {
        this.mEditCodePopupWindow = new PopupWindow(getContext());
        this.mEditCodePopupWindow.setFocusable(true);
        this.mEditCodePopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        this.mEditCodePopupWindow.setOutsideTouchable(true);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_selfcode_edit_pop_layout, (ViewGroup) null);
        // The WRAP_CONTENT width is replaced by the fixed dimension below; isSpaceEnough and the
        // placement math rely on these fixed sizes.
        this.mEditCodePopupWindow.setWidth(-2);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.selfcode_edit_pop_width);
        int dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.selfcode_edit_pop_height);
        this.mEditCodePopupWindow.setHeight(dimensionPixelSize2);
        this.mEditCodePopupWindow.setWidth(dimensionPixelSize);
        this.mEditCodePopupWindow.setContentView(inflate);
    }

    public void initView() {
        // Removes the login footer for users whose info is not temporary; for temporary users it
        // stays, still hidden from getFooterView.
        if (!MiddlewareProxy.isUserInfoTemp()) {
            this.mLoginLayout.setVisibility(8);
            this.mListView.removeFooterView(this.mLoginLayout);
            this.mListView.setFooterDividersEnabled(true);
        }
    }

    @Override
    public boolean isNeedInterceptTouchEvent(MotionEvent motionEvent) {
        // Reports whether the enclosing scroller may take this gesture: the touch must fall in
        // this view's hit rect, and during a move the list must not be able to scroll further in
        // the drag direction.
        boolean z;
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // While moving, let the list keep the gesture until its horizontal scroll reaches an edge
        if (motionEvent.getAction() == 2) {
            if (getListView().isDragToRight) {
                // Dragging right: the scroller takes over once the moved item's horizontal scroll
                // is 0; dragging left, once no scroll room is left.
                z = getListView().getMoveItemScrollX() != 0;
            } else if (getListView().isDragToLeft) {
                z = getListView().getAvailableToScroll() != 0;
            } else {
                z = true;
            }
        } else {
            z = true;
        }
        Rect rect = new Rect();
        getHitRect(rect);
        return rect.contains(x, y) && z;
    }

    /**
     * Blocks popups while the parent container's sliding drawer is open; any other parent allows
     * them.
     */
    public boolean isParentAllow2Open() {
        ViewParent parent = getParent();
        return !(parent instanceof HangQingSelfCodeTableContainer) || !((HangQingSelfCodeTableContainer) parent).isMultiDirectionSlidingDrawerOpen();
    }

    public boolean isSorting() {
        // Besides answering, this switches custom item views on, and off again in landscape when a
        // non-default column is sorted.
        setNeedCustomItemView(true);
        if (ColumnDragableTable.getSortStateData(4052) != null) {
            int sortId = ColumnDragableTable.getSortStateData(4052).getSortId();
            int i2 = this.defaultSortId;
            if (sortId != i2) {
                if (HexinUtils.isLandscape()) {
                    setNeedCustomItemView(false);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both values are needed before the guide can show or the scroller can be wired up in
        // onForeground.
        this.hasAttachToWindow = true;
        findViewScroll(getParent());
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // The flag is set first so data arriving during teardown cannot open the guide.
        this.isOnBackground = true;
        MiddlewareProxy.unSubscribe(getInstanceId());
        // Persists the first-page struct so the next foreground can show rows before live data
        // arrives.
        saveSelfCodeToLocal();
        ColumnDragableTable.SimpleListAdapter simpleListAdapter = getSimpleListAdapter();
        if (simpleListAdapter != null) {
            simpleListAdapter.resetOverlay();
        }
        dismissEditPopWindow(this.mEditCodePopupWindow);
        dismissEditPopWindow(this.mGuidePopupWindow);
        GuideManager.getInstance().reset();
        ColumnDragableListView columnDragableListView = this.mListView;
        if (columnDragableListView != null) {
            columnDragableListView.finishScroll();
        }
        HXUIViewScroller hXUIViewScroller = this.viewScroller;
        if (hXUIViewScroller != null) {
            // Undoes the intercept listener set in onForeground so the scroller stops consulting
            // this table.
            hXUIViewScroller.removeInterceptTouchListener();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.hasAttachToWindow = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColorId(com.evtanix.lib.hxui.R.color.hxui_color_28);
        setLongClickable(true);
        // Long-pressing a row opens the edit popup through performItemLongClick.
        setOnItemLongClickListener(new SelfcodeListItemLongClickListener());
        if (!HexinUtils.isLandscape()) {
            DragableListViewItem dragableListViewItem = this.header;
            if (dragableListViewItem != null) {
                dragableListViewItem.setDefaultColor(ThemeManager.getColor(getContext(), com.evtanix.lib.hxui.R.color.hxui_common_color_gray_a3a3a3));
            }
        }
    }

    @Override
    public void onForeground() {
        // Column widths and the login footer are settled before the columns are reloaded.
        super.initColumnWidth();
        initView();
        if (isNeedRestore) {
            setListViewXRestore();
            isNeedRestore = false;
        }
        // If the synced column set changed, cached rows and the saved struct follow the old
        // layout, so both are dropped.
        if (!Arrays.equals(this.selfCodeSyncPcManager.getIds(), this.mIDs)) {
            this.hqData.clear();
            this.tableStruct = null;
        }
        this.mIDs = this.selfCodeSyncPcManager.getIds();
        this.mTableHeads = this.selfCodeSyncPcManager.getHeads();
        // Finds the name (55), code (4) and market (34338) column positions; ids missing from the
        // new list keep their earlier positions.
        if (this.mIDs != null) {
            int i2 = 0;
            while (true) {
                int[] iArr = this.mIDs;
                if (i2 >= iArr.length) {
                    break;
                }
                if (iArr[i2] == 55) {
                    this.mStockNameIndex = i2;
                } else if (iArr[i2] == 4) {
                    this.mStockCodeIndex = i2;
                } else if (iArr[i2] == 34338) {
                    this.mMarketIdIndex = i2;
                }
                i2++;
            }
        }
        this.isOnBackground = false;
        super.onForeground();
        stuffSelfcodeList();
        // Replays the locally cached table through receive() so rows appear before the
        // subscription answers, but only when unsorted, since the cache follows the default order.
        if (!isSorting() && MiddlewareProxy.getMobileDataCache() != null && this.isFirst) {
            if (!StockGroupManager.getInstance().isStockGroupSupported()) {
                this.isFirst = false;
            }
            MobileDataCache mobileDataCache = MiddlewareProxy.getMobileDataCache();
            if (mobileDataCache != null) {
                StuffTableStruct stuffTableStruct = mobileDataCache.loadCache();
                if (stuffTableStruct != null) {
                    receive(stuffTableStruct);
                }
            }
        }
        LinearLayout linearLayout = this.header;
        if (linearLayout != null) {
            linearLayout.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.lib.hxui.R.color.hxui_color_28));
            if (!HexinUtils.isLandscape()) {
                View findViewById = this.header.findViewById(R.id.top_divider);
                View findViewById2 = this.header.findViewById(R.id.bottom_divider);
                if (findViewById != null) {
                    findViewById.setVisibility(8);
                }
                if (findViewById2 != null) {
                    findViewById2.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.lib.hxui.R.color.hxui_color_22));
                }
            }
        }
        ListView listView = this.listview;
        if (listView != null) {
            listView.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.lib.hxui.R.color.hxui_color_28));
            if (!HexinUtils.isLandscape()) {
                this.listview.setDividerHeight(0);
            }
        }
        // Hooks this table in as the scroller's intercept listener so horizontal column drags are
        // not stolen.
        HXUIViewScroller hXUIViewScroller = this.viewScroller;
        if (hXUIViewScroller != null) {
            hXUIViewScroller.visibleChanged(true);
            this.viewScroller.setInterceptTouchListener(this);
        }
        View findViewById3 = findViewById(R.id.top_sapce);
        if (findViewById3 != null) {
            findViewById3.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.lib.hxui.R.color.hxui_color_23));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i2, long j) {
        // Opens a detail page only for stocks that already have cached quote data. Page type 1
        // goes to frame 2205 with the market, and type 3 goes to 2215; the DB update and report
        // run for any cached stock.
        if (getModel() != null && getBaseBaseDataCollect() != null) {
            StockInfo stockInfo = ((DragableListViewItem) view).getStockInfo();
            if (stockInfo != null && this.hqData.get(stockInfo.mStockCode + "_" + stockInfo.mMarket) != null) {
                if (this.mPageType == 1) {
                    perforOnItemClick(i2, 2205, view, stockInfo, stockInfo.mMarket);
                } else if (this.mPageType == 3) {
                    performOnItemClickGG(i2, 2215, view, stockInfo);
                }
                MiddlewareProxy.updateStockInfoToDb(stockInfo);
                sendStockFenshiUms(stockInfo.mStockCode, "zixun");
            }
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        MiddlewareProxy.removeSelfStockChangeListener(this);
        saveSelfCodeToLocal();
        // Portrait drops cached rows on removal; landscape keeps them.
        if (!HexinUtils.isLandscape()) {
            this.hqData.clear();
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        super.onTouch(motionEvent);
        if (motionEvent != null) {
            // Keeps the touch x so the edit popup opened by a later long press can be centered
            // under the finger.
            this.mCurrentFingerPointX = motionEvent.getX();
        }
    }

    public void perforOnItemClick(int i2, int i3, View view, StockInfo stockInfo, String str) {
        if (stockInfo == null) {
            return;
        }
        // Saves the list order first so the detail page can move between stocks in this list.
        saveStockListStruct(i2, getModel());
        EQAction eQGotoUnknownFrameAction = new EQGotoUnknownFrameAction(1, i3, (byte) 1, str);
        EQGotoParam eQGotoParam = new EQGotoParam(1, stockInfo);
        eQGotoParam.setUsedForAll();
        eQGotoUnknownFrameAction.setParam(eQGotoParam);
        MiddlewareProxy.executorAction(eQGotoUnknownFrameAction);
    }

    public boolean performItemLongClick(View view, int i2) {
        StockInfo stockInfo;
        // Consumes the long press only when there is a model, a valid position and a row carrying
        // stock info.
        if (getModel() != null && i2 >= 0 && (view instanceof DragableListViewItem) && (stockInfo = ((DragableListViewItem) view).getStockInfo()) != null) {
            showSelfcodeEditPopWindow(view, stockInfo, i2);
            CbasStatistics.sendBehaviorWithFlag(CBAS_ZX_MENU, true);
            return true;
        }
        return false;
    }

    @Override
    public void request() {
        subscribeRequest();
    }

    @Override
    public void saveStockListStruct(int i2, TableModel tableModel) {
        // When unsorted, the navigation list follows the self-stock list order rather than the
        // model. When sorted, the base class builds it from the model order.
        if (!isSorting() && this.selfStockInfoList.size() > 0) {
            ServerInfoList serverInfoList = new ServerInfoList();
            ServerInfoList serverInfoList2 = new ServerInfoList();
            ServerInfoList serverInfoList3 = new ServerInfoList();
            new ArrayList();
            for (int i3 = 0; i3 < this.selfStockInfoList.size(); i3++) {
                SelfStockInfo selfStockInfo = this.selfStockInfoList.get(i3);
                if (selfStockInfo != null) {
                    String currentStockNameByCodeAndMarketId = getCurrentStockNameByCodeAndMarketId(tableModel, selfStockInfo.getStockCode(), selfStockInfo.getMarketId());
                    // A usable stored name is kept unless the model shows a different valid name.
                    // In that case the model name is used and set on the stock info returned from
                    // the database.
                    if (!"--".equals(selfStockInfo.getStockName()) && selfStockInfo.getStockName() != null && !"".equals(selfStockInfo.getStockName()) && !"null".equals(selfStockInfo.getStockName())) {
                        if (!TextUtils.equals(selfStockInfo.getStockName(), currentStockNameByCodeAndMarketId) && !TextUtils.isEmpty(currentStockNameByCodeAndMarketId) && !"null".equals(currentStockNameByCodeAndMarketId) && !"--".equals(currentStockNameByCodeAndMarketId)) {
                            StockInfo stockInfo = MiddlewareProxy.getStockInfoFromDB(new StockInfo(selfStockInfo.getStockName(), selfStockInfo.getStockCode(), selfStockInfo.getMarketId()));
                            if (stockInfo != null) {
                                stockInfo.mStockName = currentStockNameByCodeAndMarketId;
                            }
                            serverInfoList.add(currentStockNameByCodeAndMarketId);
                        } else {
                            serverInfoList.add(selfStockInfo.getStockName());
                        }
                    } else {
                        // A missing or placeholder stored name is replaced by the model name,
                        // which may be "--"; it is written back only when real.
                        serverInfoList.add(currentStockNameByCodeAndMarketId);
                        if (!"--".equals(currentStockNameByCodeAndMarketId)) {
                            selfStockInfo.setStockName(currentStockNameByCodeAndMarketId);
                        }
                    }
                    serverInfoList2.add(selfStockInfo.getStockCode());
                    // A missing market id is looked up by code, and "" is used if that also fails,
                    // so the three lists stay the same length.
                    if (TextUtils.isEmpty(selfStockInfo.getMarketId())) {
                        String stockMarket = MiddlewareProxy.getStockMarket(selfStockInfo.getStockCode());
                        if (stockMarket == null) {
                            stockMarket = "";
                        }
                        serverInfoList3.add(stockMarket);
                    } else {
                        serverInfoList3.add(selfStockInfo.getMarketId());
                    }
                }
            }
            TitleLabelListStruct titleLabelListStruct = new TitleLabelListStruct();
            titleLabelListStruct.setPosition(i2);
            titleLabelListStruct.setNameList(serverInfoList);
            titleLabelListStruct.setCodeList(serverInfoList2);
            titleLabelListStruct.setMarketList(serverInfoList3);
            // Flags whether every entry shares one market, computed from the market list just
            // built.
            titleLabelListStruct.setAllSameMarket(HexinUtils.isAllSameMarketIdInList(serverInfoList3));
            MiddlewareProxy.saveTitleLabelListStruct(titleLabelListStruct);
        } else {
            super.saveStockListStruct(i2, tableModel);
        }
    }

    @Override
    public void selfStockChange(boolean z, String str) {
        // Posted to the UI thread because it touches the list snapshot and the subscription; if no
        // handler exists the event is dropped.
        if (getUIHandler() != null) {
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    HangQingSelfcodeTableLandscape.this.stuffSelfcodeList();
                    HangQingSelfcodeTableLandscape.this.subscribeRequest();
                }
            });
        }
    }

    /**
     * Reports a detail-open event as JSON such as {"stock_code":"600000","page_from":"zixun"}; an
     * empty code sends nothing.
     */
    public void sendStockFenshiUms(String str, @UmsConstants.PageFromSource String str2) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("stock_code", str);
            jSONObject.put("page_from", str2);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        StatisticsUtil.reportEvent(getContext(), R.array.event_gg_stock_fenshi, jSONObject.toString());
    }

    public void setNormalAddStockLayoutVisible(StuffBaseStruct stuffBaseStruct) {
        // The add-stock layout shows when the data has no rows or is not a table struct.
        boolean z = false;
        boolean z2 = stuffBaseStruct instanceof StuffTableStruct;
        if (z2 && ((StuffTableStruct) stuffBaseStruct).getRow() > 0) {
            z = true;
        }
        ViewParent parent = getParent();
        if (parent instanceof HangQingSelfCodeTableContainer) {
            ((HangQingSelfCodeTableContainer) parent).setNormalAddStockLayoutVisible(!z);
        }
    }

    public void showSelfcodeEditPopWindow(View view, final StockInfo stockInfo, final int i2) {
        if (this.mEditCodePopupWindow == null) {
            initSelfCodeEditPopupWindow();
        }
        // The click listeners are bound again on each open so they act on the current stock and
        // list position.
        if (stockInfo != null && stockInfo.isStockCodeValiable()) {
            View contentView = this.mEditCodePopupWindow.getContentView();
            if (contentView == null) {
                Logger.error(TAG, "rootView is null when showSelfcodeEditPopWindow()");
                return;
            }
            contentView.setBackgroundResource(R.drawable.selfcode_edit_pop_bg);
            TextView textView = (TextView) contentView.findViewById(R.id.selfcode_edit_delete);
            TextView textView2 = (TextView) contentView.findViewById(R.id.selfcode_edit_totop);
            TextView textView3 = (TextView) contentView.findViewById(R.id.selfcode_edit_tobottom);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    HangQingSelfcodeTableLandscape hangQingSelfcodeTableLandscape = HangQingSelfcodeTableLandscape.this;
                    hangQingSelfcodeTableLandscape.dismissEditPopWindow(hangQingSelfcodeTableLandscape.mEditCodePopupWindow);
                    MiddlewareProxy.deleteSelfcode(2201, -1, stockInfo.mStockCode, stockInfo.mMarket);
                }
            });
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    HangQingSelfcodeTableLandscape hangQingSelfcodeTableLandscape = HangQingSelfcodeTableLandscape.this;
                    hangQingSelfcodeTableLandscape.dismissEditPopWindow(hangQingSelfcodeTableLandscape.mEditCodePopupWindow);
                    String syncSelfcodeStrAfterToTopOrBottom = HangQingSelfcodeTableLandscape.this.getSyncSelfcodeStrAfterToTopOrBottom(stockInfo, i2, 1);
                    if (!TextUtils.isEmpty(syncSelfcodeStrAfterToTopOrBottom)) {
                        SelfListSyncManager.getInstance().syncToServer(syncSelfcodeStrAfterToTopOrBottom);
                    }
                }
            });
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    HangQingSelfcodeTableLandscape hangQingSelfcodeTableLandscape = HangQingSelfcodeTableLandscape.this;
                    hangQingSelfcodeTableLandscape.dismissEditPopWindow(hangQingSelfcodeTableLandscape.mEditCodePopupWindow);
                    String syncSelfcodeStrAfterToTopOrBottom = HangQingSelfcodeTableLandscape.this.getSyncSelfcodeStrAfterToTopOrBottom(stockInfo, i2, 2);
                    if (!TextUtils.isEmpty(syncSelfcodeStrAfterToTopOrBottom)) {
                        SelfListSyncManager.getInstance().syncToServer(syncSelfcodeStrAfterToTopOrBottom);
                    }
                }
            });
            // Centers on the finger x when known, else on the screen, then clamps to [0, window
            // width minus popup width]. With a 1080 px window and a 300 px popup, finger x 100
            // gives 0, finger x 1000 gives 780, and no touch gives 540.
            int windowWidth = HexinUtils.getWindowWidth() / 2;
            int windowWidth2 = HexinUtils.getWindowWidth() - this.mEditCodePopupWindow.getWidth();
            if (this.mCurrentFingerPointX != -1.0f) {
                windowWidth = ((int) this.mCurrentFingerPointX) - (this.mEditCodePopupWindow.getWidth() / 2);
            }
            int max = Math.max(Math.min(windowWidth, windowWidth2), 0);
            // Shifts the popup up by the row height plus popup height minus 10. For a 120 px row
            // and a 150 px popup that is 260 px, or 250 px when isSpaceEnough fails.
            int height = view.getHeight() + this.mEditCodePopupWindow.getHeight() - 10;
            if (!isSpaceEnough(view)) {
                height -= 10;
            }
            this.mEditCodePopupWindow.showAsDropDown(view, max, -height);
            return;
        }
        Logger.error(TAG, "stockInfo is null or stockcode is invaliable when showSelfcodeEditPopWindow()");
    }

    public void subscribeRequest() {
        // Subscribes only while this page is current, so background refreshes do not start a
        // subscription.
        if (MiddlewareProxy.getCurrentPageId() == this.mFrameId) {
            MiddlewareProxy.subscribeRequest(this.mFrameId, 1264, getInstanceId(), getRequestText(false), true, false, this.mIDs, null, 1);
        }
    }

    @Override
    public void syncSelfStockSuccess() {
        // Same refresh as selfStockChange: take a fresh snapshot of the list, then subscribe again
        // on the UI thread.
        if (getUIHandler() != null) {
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    HangQingSelfcodeTableLandscape.this.stuffSelfcodeList();
                    HangQingSelfcodeTableLandscape.this.subscribeRequest();
                }
            });
        }
    }

    public class SelfcodeListItemLongClickListener implements ColumnDragableListView.OnHexinItemLongClickListener {
        public SelfcodeListItemLongClickListener() {
        }

        @Override
        public boolean onHexinItemLongClick(View view, int i2) {
            return HangQingSelfcodeTableLandscape.this.performItemLongClick(view, i2);
        }
    }
}

/*
 * A stock search view whose typed text is looked up as the user pauses, with recent searches shown
 * while the box is empty. afterTextChanged strips the text and posts a delayed message 1001
 * carrying it. mHandler runs the query only if that text is still current, then shows
 * stockListAdapter in place of the search-log adapter. A row tap or the custom keyboard's confirm
 * key builds a StockInfo and passes it to handleRequestEvent, which picks a goto action from
 * isFromCondition and the frameId/pageId pair. onFinishInflate must run init before anything else,
 * since every other method uses the views and adapters it creates; onForeground and
 * onBackground/onRemove add and remove the self-stock listeners as a pair.
 */
package com.evtanix.android.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.evtanix.android.inputmanager.IHXInputConnection;
import com.evtanix.android.inputmanager.IHXKeyboard;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.weituo.conditionorder.utils.ConditionChiCang;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.ui.style.keyboard.keyboard.impl.IStockSearchKeyboard;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ComponentLifecycle;
import unnamed.ConfigLoader;
import unnamed.HexinToast;
import unnamed.InputMethodHelper;
import unnamed.KeyboardConfirmBinder;
import unnamed.KeyboardSelectionHelper;
import unnamed.Logger3;
import unnamed.MarketSupport;
import unnamed.RequestManager;
import unnamed.RuntimeParam;
import unnamed.ServiceLocator2;
import unnamed.StatisticsUtil;
import unnamed.StockDatabaseService;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.ThemeUtils;
import unnamed.ToastUtil;
import unnamed.UmsConstants;

/**
 * Hosts both list sources in one ListView and swaps adapters on it, so which adapter is current
 * decides how a tapped row is read.
 */
public class StockSearch extends LinearLayout implements Component, ComponentLifecycle, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, StockListAdapter.EditItsDialogListener {
    public static final int CLICK_LISTVIEW_TYPE = 0;
    public static final int AUTO_SEARCH_TYPE = 1;
    public static final String TAG = "StockSearch";
    /**
     * 股票联想
     */
    public static final int STOCK_TYPE_ASSOCIATE = 1;
    /**
     * 输入法键盘的弹出时间
     */
    public static final int INPUT_METHOD_SHOWTIME = 300;
    public static final int MAX_REQUEST_STOCK_COUNT = 50;
    public static final int QUICK_INPUT_SPACE = 200;
    public String description = "StockSearch";
    public EditText editView;
    public ListView listView;
    public ViewGroup titleLayout;
    public ImageView clearIv;
    public TextView cancelTv;
    public ImageView ivLeft;
    public SearchLogListAdapter searchLogListAdapter;
    public StockListAdapter stockListAdapter;
    public boolean isFromCondition;
    public boolean mIsZhiYingZhiSun;
    public ArrayList<String> listSupposrtMarket;
    // 删除股票搜索历史
    public LinearLayout mDeleteStockQueryHistoryLayout;
    public Button mDeleteStockQueryHistoryBtn;
    //当前输入框中最新的字符串
    public String mCurrentEditString;
    public String textViewRecentText;
    /**
     * frameId and pageId stay at -1 until a caller or onForeground sets them, and
     * handleRequestEvent matches them as a pair to route a picked stock.
     */
    public int frameId = -1;
    public int pageId = -1;
    /**
     * Set while an adapter's edit dialog is open; the deferred focus request in onForeground skips
     * focusing the input while this is true.
     */
    public boolean hasDialogShowing = false;
    /**
     * Makes onForeground request input focus on its first call only, not on every return to the
     * foreground.
     */
    public boolean hasEtSearchRequestFocused = false;

    /**
     * 处理 个股搜索 并发检索
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each 1001 message carries the text it was posted for; a message whose text no longer
            // equals mCurrentEditString is dropped, so a slow or stale query never replaces newer
            // results.
            if (msg.what == 1001) {
                Logger3.debug("AM_SEARCHER", "StockSearch HANDLER_REQUEST_DATA");
                if (mCurrentEditString != null && mCurrentEditString.equals((String) msg.obj)) {
                    stockListAdapter.setFromCondition(isFromCondition);
                    listView.setAdapter(stockListAdapter);
                    // This handler is bound to the main looper, so the query runs on the UI thread
                    // right here, before the cursor is swapped in and the list refreshed.
                    Cursor stockListCursor = stockListAdapter.runQueryOnBackgroundThread(mCurrentEditString);
                    stockListAdapter.changeCursor(stockListCursor);
                    stockListAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    public StockSearch(Context context) {
        super(context);
    }

    public StockSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void receive(StuffBaseStruct stuff) {

    }

    public int getClassType() {
        return 0;
    }

    public void request() {
        ConfigLoader loader = ConfigLoader.getInstance();
        if (!loader.isLoaded()) {
            loader.load();
        }
    }

    public void lock() {
    }

    public void unlock() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String str) {
        description = str;
    }

    public String getReqStr() {
        return null;
    }

    public int OnNotifyProcess(String returnContent) {
        return 0;
    }

    //查询搜索记录数据集
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(20);
    }

    // Sql Lite
    private void closeSqlite() {
        // Closes the cursors of both adapters when the view is removed; the history adapter also
        // loses its cursor in delAllSearchLogData.
        stockListAdapter.closeCursor();
        stockListAdapter.notifyDataSetChanged();
        searchLogListAdapter.closeCursor();      //历史记录
        searchLogListAdapter.notifyDataSetChanged();
    }

    public boolean titleBarVisible() {
        return false;
    }

    public void onActivity() {
    }

    /**
     * View.post puts the action on the UI thread's queue, so it runs after the current callback
     * returns and not inside it.
     */
    private void executorActionBehind(final EQAction ac) {
        this.post(new Runnable() {
            public void run() {
                MiddlewareProxy.executorAction(ac);
            }
        });
    }

    /**
     * Posted to the UI thread so it can be called from the holdings-check callback; the toast is
     * centred and uses duration 4000.
     */
    public void showToast(final String a) {
        this.post(new Runnable() {
            @Override
            public void run() {
                HexinToast toast = ToastUtil.makeText(getContext(), a, 4000, 0);
                toast.setGravity(Gravity.CENTER);
                toast.show();
            }
        });
    }

    @Override
    public void onRemove() {
        // Undoes the RequestManager registration that requestAddSelfStock's getRequestId may
        // create, and the listener registration made in onForeground.
        RequestManager.unregister(StockSearch.this);
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
        closeSqlite();
    }

    /**
     * cmd 0 means a row from the association or history list was picked, and cmd 1 means a typed
     * code was confirmed without a usable row. stockInfo may be null only for cmd 1, where it
     * produces a toast and an early return.
     */
    private void handleRequestEvent(int cmd, StockInfo stockInfo, String scode) {
        if (cmd == 0) { //点击联想返回
            if (!HexinUtils.isStockInfoValidate(stockInfo)) {
                return;
            }
            saveSearchCode(stockInfo);
        } else if (cmd == 1) { //触发联想后，输入代码后按确定
            // A null stockInfo for cmd 1 comes from a failed row read or an unknown market in
            // onKeyboardConfirmClick.
            if (stockInfo == null) {
                ToastUtil.makeText(getContext(), getResources().getString(R.string.stock_search_nodata_tips), 4000, 0).show();
                return;
            }
            if (scode == null) {
                ToastUtil.makeText(getContext(), getResources().getString(R.string.gfbjzr_stockcode_input_error_text1), 4000, 0).show();
                return;
            } else {
                // For a typed code the code string is used as both name and code, because no name
                // lookup happens on this path.
                stockInfo.mStockName = scode;
                stockInfo.mStockCode = scode;
            }
        }

        // Clearing the text makes the TextWatcher fall into its empty-input branch, so the history
        // list comes back once a pick has been handled.
        hideSoftKeyboard();
        editView.setText("");
        String stockName = stockInfo.mStockName;
        String stockCode = scode;
        int marketId;
        // A missing or non-numeric market falls back to 0 here; only the frame-2299 branch uses
        // marketId.
        try {
            marketId = Integer.parseInt(stockInfo.mMarket);
        } catch (Exception e) {
            e.printStackTrace();
            marketId = 0;
        }
        // In condition mode every other frame branch is skipped, and both paths lead to frame 3785
        // with a copy of the stock.
        if (isFromCondition) {
            if (!HexinUtils.isStockInfoValidate(stockInfo)) {
                return;
            }
            // A market whose entry in supportedMarkets is 0 is refused with a toast before any
            // frame change.
            if (MarketSupport.supportedMarkets.get(Integer.valueOf(stockInfo.mMarket).intValue()) == 0) {
                String str = getResources().getString(R.string.new_order_setting_search_toast_notsupport);
                showToast(str);
                return;
            }
            // The boolean from parseRuntimeParam selects this branch. It checks whether the stock
            // is held before going on to the condition frame.
            if (mIsZhiYingZhiSun) {//盈损盈损中的个股搜索
                final ConditionChiCang chicang = new ConditionChiCang();
                // The listener is set before initWTDataCache is called. A null from
                // parseAbsWTDataItem for this stock shows the not-held toast, and any other result
                // leads to the goto action.
                chicang.setJudgeChiCangDataListener(new ConditionChiCang.JudgeChiCangDataListener() {
                    @Override
                    public void judgeChiCangData() {
                        if (chicang.parseAbsWTDataItem(stockInfo) == null) {
                            String str = getResources().getString(R.string.new_order_setting_stock_search_view_toast_notchicang_);
                            showToast(str);
                        } else {
                            StockInfo info = stockInfo.cloneStockInfo();
                            EQAction a = EQGotoUnknownFrameAction.createEQAction(3785, info.mMarket);
                            EQGotoParam eqgp = new EQGotoParam(1, info);
                            eqgp.setUsedForAll();
                            a.setParam(eqgp);
                            executorActionBehind(a);
                        }
                    }
                });
                chicang.initWTDataCache();
            } else { //不是盈损
                StockInfo info = stockInfo.cloneStockInfo();
                EQAction a = EQGotoUnknownFrameAction.createEQAction(3785, info.mMarket);
                EQGotoParam eqgp = new EQGotoParam(1, info);
                eqgp.setUsedForAll();
                a.setParam(eqgp);
                executorActionBehind(a);
            }
        } else if (frameId == 2289 && pageId == 1359) {  //股票查找增加自选
            // Both cmd values reach here, so a picked row and a confirmed code both try to add the
            // stock to the self-selected list.
            if (cmd == 1 || cmd == 0) {
                requestAddSelfStock(cmd, stockInfo);
            }
        } else if (frameId == 2299 && pageId == 1241) {
            // The frame-2205 action gets the display name, the confirmed code and the parsed
            // market. A statistics event with source "hangqing" follows.
            StockInfo dealStockInfo = new StockInfo(stockName, stockCode, Integer.toString(marketId));
            EQAction action = null;
            action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, Integer.toString(marketId));

            EQGotoParam eqgp = new EQGotoParam(1, dealStockInfo);
            eqgp.setUsedForAll();
            action.setParam(eqgp);
            MiddlewareProxy.executorAction(action);
            sendStockFenshiUms(stockCode, "hangqing");
        } else if (frameId == 2302 && pageId == 1241) {
            // The market is looked up from the code again here, and not taken from stockInfo.
            String stockMarket = MiddlewareProxy.getStockMarket(stockCode);
            // Only market codes accepted by isCanAddToChicangSet lead to frame 2253; any other
            // market, or a null one, shows the not-supported toast.
            if (isCanAddToChicangSet(stockMarket)) {
                EQAction action = new EQGotoFrameAction(1, 2253);
                StockInfo dealStockInfo = new StockInfo(stockName, stockCode);
                EQGotoParam eqgp = new EQGotoParam(1, dealStockInfo);
                eqgp.setUsedForAll();
                action.setParam(eqgp);
                MiddlewareProxy.executorAction(action);
            } else {
                showToast(getContext().getString(R.string.mytrade_add_stock_not_support));
            }
        } else if (frameId == 2820) {
            String stockMarket = MiddlewareProxy.getStockMarket(stockCode);
            // A null market skips this check and still goes to frame 2104; only a known market
            // that HexinUtils refuses stops with the price-warning toast.
            if (stockMarket != null && !HexinUtils.isCanAddToStockWarning(stockMarket)) {
                ToastUtil.makeText(getContext(), getResources().getString(R.string.price_warning_notice13), 4000, 0).show();
                return;
            }
            // A frameId that matches no branch, outside condition mode, does nothing beyond hiding
            // the keyboard and clearing the text.
            EQAction action = new EQGotoChargeFrameAction(1, 2104, (byte) 1, 0);

            EQTechStockInfo info = new EQTechStockInfo(stockName, stockCode);
            EQGotoParam eqParam = new EQGotoParam(21, info);
            action.setParam(eqParam);
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * 保存搜索历史记录
     */
    private void saveSearchCode(StockInfo stockInfo) {
        // After the log entry is recorded, the history cursor is queried again and swapped in so
        // the new entry appears the next time the box is empty.
        MiddlewareProxy.recordSearchLog(stockInfo);

        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(cursor);
    }

    public void sendStockFenshiUms(String scode, @UmsConstants.PageFromSource String from) {
        // An empty or null code sends no event at all.
        if (TextUtils.isEmpty(scode)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the event still goes out with whatever fields were added before the
        // failure.
        try {
            jsonObject.put("stock_code", scode);
            jsonObject.put("page_from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsUtil.onEvent(getContext(), R.array.event_gg_stock_fenshi, jsonObject.toString());
    }

    @Override
    public void onClick(View v) {
        // Only the delete-history button, the clear icon and the back controls act here; the input
        // box is also registered but matches no branch.
        if (v == mDeleteStockQueryHistoryBtn) { // 删除历史搜索记录
            delAllSearchLogData();
        } else if (v == clearIv) {
            editView.setText("");
        } else if (v == cancelTv || v == ivLeft) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    /**
     * The list is hidden and the adapter's cursor set to null right after the stored log is
     * deleted, so no deleted rows stay on screen.
     */
    private void delAllSearchLogData() {
        listView.setVisibility(View.GONE);
        MiddlewareProxy.delAllSearchLogData();
        searchLogListAdapter.changeCursor(null);
        searchLogListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void onEditItsDialogDismiss() {
        // Input focus returns to the search box when the adapter's edit dialog closes;
        // onEditItsDialogShow does the reverse.
        hasDialogShowing = false;
        if (editView != null) {
            editView.requestFocus();
        }
    }

    @Override
    public void onEditItsDialogShow() {
        // Focus is cleared and the keyboard hidden so the keyboard does not cover the dialog while
        // it is open.
        hasDialogShowing = true;
        if (editView != null) {
            editView.clearFocus();
        }
        hideSoftKeyboard();
    }

    /**
     * 初始化皮肤
     */
    private void init() {
        // stockListAdapter is created before any view lookup because setFrameIdAndPageId and the
        // TextWatcher both use it. It starts with no cursor until the first query.
        stockListAdapter = new StockListAdapter(getContext(), null, false);
        stockListAdapter.setEditItsDialogListener(this);
        titleLayout = (ViewGroup) findViewById(R.id.search_title_layout);
        titleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.titlebar_normal_bg_img));

        editView = (EditText) findViewById(R.id.search_input_et);
        if (editView != null) {
            editView.setOnClickListener(this);
            editView.setFocusable(true);
            editView.setFocusableInTouchMode(true);
            editView.setHintTextColor(ThemeUtils.getThemeColor(getContext(), com.evtanix.lib.hxui.R.attr.hxui_color_text3));
            editView.setTextColor(ThemeUtils.getThemeColor(getContext(), com.evtanix.lib.hxui.R.attr.hxui_color_text2));
            editView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Holds the text as it was before each edit; the TextWatcher itself does not
                    // read it.
                    textViewRecentText = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Repeated identical stripped text is ignored. A change that only adds or
                    // removes special characters therefore starts no new query.
                    String et_string = HexinUtils.stockSearchDeleteSPChars(s.toString());
                    if (et_string.equals(mCurrentEditString)) {
                        return;
                    }
                    mCurrentEditString = et_string;
                    // Each keystroke cancels the pending query. Typing "6", "60" and "600" 100 ms
                    // apart leaves one message, which runs for "600" 200 ms after the last key.
                    mHandler.removeMessages(1001);

                    // The length test uses the raw text, so input made only of characters that get
                    // stripped still takes the typing branch and queries the stripped string.
                    if (s.toString().length() > 0) { //当输入框有内容时
                        clearIv.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        listView.removeFooterView(mDeleteStockQueryHistoryLayout);

                        // 输入停顿后再检索联想结果
                        Message msg = Message.obtain();
                        msg.what = 1001;
                        msg.obj = mCurrentEditString;
                        // The history footer is removed first, so the ListView no longer wraps the
                        // adapter set later by mHandler.
                        mHandler.sendMessageDelayed(msg, QUICK_INPUT_SPACE);
                    } else { //当输入框内容被清空时
                        // The footer is added back only when history exists and no footer is
                        // present, so repeated clears never stack duplicate footers.
                        if (searchLogListAdapter.getCount() > 0 && listView.getFooterViewsCount() < 1) {
                            listView.addFooterView(mDeleteStockQueryHistoryLayout);
                            mDeleteStockQueryHistoryLayout.setVisibility(View.VISIBLE);
                        }
                        clearIv.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(searchLogListAdapter);
                    }
                }

            });
            HexinUtils.disableSoftKeyBoradByView(editView);
        }

        // The history cursor is fetched before the list is looked up and handed to the history
        // adapter, which is built a few lines below.
        Cursor cursor = getSearchLogCursor();
        listView = (ListView) findViewById(R.id.stock_search_history);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        ViewGroup vg = (ViewGroup) findViewById(R.id.search_edit_layout);
        vg.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.search_edit_bg));
        ImageView searchIconIv = (ImageView) findViewById(R.id.search_icon_iv);
        searchIconIv.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.search_icon));
        clearIv = (ImageView) findViewById(R.id.search_clear_iv);
        clearIv.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.search_clear_icon));
        clearIv.setOnClickListener(this);
        cancelTv = (TextView) findViewById(R.id.search_cancel_tv);

        cancelTv.setTextColor(ThemeManager.getColor(getContext(), R.color.titlebar_text_color));

        cancelTv.setOnClickListener(this);

        View divider = findViewById(R.id.divider);
        divider.setBackgroundColor(ThemeUtils.getThemeColor(getContext(), com.evtanix.lib.hxui.R.attr.hxui_color_divider));

        // 增加删除股票搜索历史
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The footer is inflated with listView as its parent for layout parameters but not
        // attached; addFooterView attaches it below.
        mDeleteStockQueryHistoryLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_delete_stock_history_layout, listView, false);
        mDeleteStockQueryHistoryBtn = (Button) mDeleteStockQueryHistoryLayout.findViewById(R.id.delete_stock_history_btn);
        mDeleteStockQueryHistoryBtn.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.lib.hxui.R.color.hxui_common_color_text4));
        mDeleteStockQueryHistoryBtn.setOnClickListener(this);
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        // The footer is added before setAdapter so that the ListView wraps the history adapter
        // with the footer from the start.
        listView.addFooterView(mDeleteStockQueryHistoryLayout);
        listView.setAdapter(searchLogListAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        listView.setDivider(null);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        try {
            // A null or empty history keeps the list hidden until the user types.
            if (cursor != null && cursor.moveToFirst()) {
                StockDatabaseService.closeCursor(cursor);
            } else {
                listView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger3.infoWithFlag("AM_DATAARCHIVING", "StockSearch_init:info=" + e.getMessage(), true);
        }
        FunctionManager fm = MiddlewareProxy.getFunctionManager();

        // Only the value 10000 for this function flag shows the back arrow in place of the cancel
        // text.
        if (fm != null && fm.getInt("is_search_new_style", 0) == 10000) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.titlebar_back_normal_img));
            cancelTv.setVisibility(View.GONE);
        } else {
            ivLeft.setVisibility(View.GONE);
            cancelTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the custom stock keyboard to the input box for the lifetime of the given owner. It
     * reopens whichever keyboard layout was last chosen and records each later switch, so the
     * choice persists across searches.
     */
    private void initSoftKeyBoard(LifecycleOwner lifecycleOwner) {
        IStockSearchKeyboard searchKeyboard = ServiceLocator2.get(InputMethodHelper.class)
                .bindKeyboard(lifecycleOwner, editView, IStockSearchKeyboard.class);
        searchKeyboard.setConfirmKeyBinder(new KeyboardConfirmBinder(this));
        searchKeyboard.setFirstSelectKeyboard(KeyboardSelectionHelper.getLastSelectedKeyboard());
        searchKeyboard.setOnKeyboardSwitchListener((from, to) -> KeyboardSelectionHelper.saveSelectedKeyboard(to));
    }

    /**
     * 键盘确认键回调
     */
    public void onKeyboardConfirm(View view, IHXKeyboard keyboard, IHXInputConnection connection) {
        // Called through the confirm-key binder registered in initSoftKeyBoard.
        onKeyboardConfirmClick();
    }

    private void onKeyboardConfirmClick() {
        // The count reflects the last query mHandler ran, which trails typing by up to
        // QUICK_INPUT_SPACE ms.
        int count = stockListAdapter.getCount();
        String etContentString = editView.getText().toString();
        // With results and non-empty text, the first row is taken as the user's pick.
        if (count > 0 && etContentString != null && !"".equals(etContentString)) {
            try {
                String result = stockListAdapter.getStockName(0);
                String scode = stockListAdapter.getStockCode(0);
                int mid = stockListAdapter.getMarketId(0);
                handleRequestEvent(0, new StockInfo(result, scode,
                        "" + mid), scode);
            } catch (Exception e) {
                // If reading the first row throws, a null StockInfo goes down the cmd 1 path,
                // which shows the no-data toast.
                handleRequestEvent(1, null, etContentString);
            }
        } else {
            String code = editView.getText().toString();
            // With no results, the raw text is used only if it passes both code checks; otherwise
            // the confirm key does nothing.
            if (HexinUtils.checkStockCode(code)) {
                if (HexinUtils.filterSelfEntry(code)) {
                    String market = MiddlewareProxy.getStockMarket(code);
                    // An unknown market gives a null StockInfo, which handleRequestEvent turns
                    // into the no-data toast.
                    handleRequestEvent(1, market == null ? null : new StockInfo(code, code, market), code);
                }
            }
        }
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
        initSoftKeyBoard(controller);
    }

    /**
     * 关闭键盘
     */
    public boolean hideSoftKeyboard() {
        return ServiceLocator2.get(InputMethodHelper.class).hide();
    }

    /**
     * Must be called after init because it uses stockListAdapter. Only frames 2299/1241 and 2820
     * turn on the adapter's toast display.
     */
    public void setFrameIdAndPageId(int frameId, int pageId) {
        this.frameId = frameId;
        this.pageId = pageId;
        if (frameId == 2299 && pageId == 1241) {
            stockListAdapter.setDisplayToast(true);
        } else if (frameId == 2820) {
            stockListAdapter.setDisplayToast(true);
        }
    }

    @Override
    public void onBackground() {
        // The listener removal pairs with the addition in onForeground, so the adapters get no
        // self-stock changes while the page is in the background.
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
        if (editView != null) {
            // Clearing focus is posted so it runs after the current UI event finishes.
            post(new Runnable() {
                @Override
                public void run() {
                    editView.clearFocus();
                }
            });
        }
        hideSoftKeyboard();
    }

    /**
     * 是否可以加入到持仓/虚拟持仓/目标仓位
     */
    private boolean isCanAddToChicangSet(String market) {
        // A null or empty market is always refused.
        if (market != null && !"".equals(market)) {
            // The list of seven accepted market strings is built on first use and kept. Matching
            // is by exact string, so "17" passes while "017" and "1" do not.
            if (listSupposrtMarket == null) {
                listSupposrtMarket = new ArrayList<String>(10);
                listSupposrtMarket.add("17");
                listSupposrtMarket.add("18");
                listSupposrtMarket.add("20");
                listSupposrtMarket.add("33");
                listSupposrtMarket.add("34");
                listSupposrtMarket.add("35");
                listSupposrtMarket.add("36");
            }
            return listSupposrtMarket.contains(market);
        } else {
            return false;
        }
    }

    @Override
    public void onForeground() {
        // The page's frame decides where a pick goes: 2289 adds to the self-selected list (page
        // 1359), the other search frames use page 1241.
        if (frameId == -1) {
            // Runs only when no caller has set the ids. The current page id is then used as the
            // frame id, and the page id follows from it as described above.
            int currentFrameId = MiddlewareProxy.getCurrentPageId();
            setFrameIdAndPageId(currentFrameId, currentFrameId == 2289 ? 1359 : 1241);
        }
        // These adapters listen for self-stock changes only while the page is in the foreground.
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        notifyByOnForeground();

        // The focus request is posted, so it runs after the current layout pass.
        if (editView != null && !hasEtSearchRequestFocused) {
            hasEtSearchRequestFocused = true;
            this.post(new Runnable() {
                @Override
                public void run() {
                    // Focus is skipped while any edit dialog is open, whether tracked through the
                    // dialog callbacks or reported by the adapters.
                    if (!hasDialogShowing && !isHideSoftKeyboard()) {
                        editView.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * 通知数据集状态改变
     */
    private void notifyByOnForeground() {
        // The history is read again on each return to the foreground, so entries recorded
        // elsewhere show up; the footer is then shown only if that cursor has rows.
        Cursor cursor = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(cursor);
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
            searchLogListAdapter.notifyDataSetChanged();
        }

        if (cursor != null && cursor.getCount() > 0) {
            mDeleteStockQueryHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            mDeleteStockQueryHistoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        String scode = null;
        String result = null;
        int mid = -1;
        // Once the footer has been removed, getAdapter returns stockListAdapter itself. While the
        // footer is attached, the ListView wraps the adapter, so the history branch reads the row.
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            if (adapter instanceof StockListAdapter) {
                scode = stockListAdapter.getStockCode(arg2);
                result = stockListAdapter.getStockName(arg2);
                mid = stockListAdapter.getMarketId(arg2);
                StockInfo info = stockListAdapter.getEQBasicStockInfo(arg2);
                if (info != null) {
                    Logger3.debug(TAG, "StockSearch mergeStockInfoToDB");
                    MiddlewareProxy.updateStockInfoToDb(info);
                }

            } else {
                scode = searchLogListAdapter.getStockCode(arg2);
                result = searchLogListAdapter.getStockName(arg2);
                mid = searchLogListAdapter.getMarketCode(arg2);
            }
        }
        // A row without a name is ignored. mid stays -1 if no adapter is set.
        if (result == null)
            return;

        StockInfo stockInfo = new StockInfo(result, scode, "" + mid);
        // Only a row that has a code is handled, as a cmd 0 pick.
        if (scode != null) {
            listView.setVisibility(VISIBLE);
            handleRequestEvent(0, stockInfo, scode);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        Logger3.info(TAG, "View.OnTouchListener() action=>" + action);
        // Dragging the list hides the keyboard, so more results can be seen.
        if (v == listView) {
            if (MotionEvent.ACTION_MOVE == action) {
                hideSoftKeyboard();
            }
        }
        // Returning false leaves scrolling and item clicks to the ListView.
        return false;
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Any Boolean value of type 78 switches on condition mode; the value itself only picks the
        // profit/loss path in handleRequestEvent.
        if (param.getValueType() == 78
                && param.getValue() instanceof Boolean) {
            isFromCondition = true;
            mIsZhiYingZhiSun = (Boolean) param.getValue();
            if (searchLogListAdapter != null) {
                searchLogListAdapter.setFromCondition(true);
            }
        }
    }

    private boolean isHideSoftKeyboard() {
        // Despite its name, this reports whether either adapter has its edit dialog open, and
        // onForeground uses it to hold back focus.
        boolean isScDialogShow = false;
        boolean isHsDialogShow = false;
        if (stockListAdapter != null) {
            isScDialogShow = stockListAdapter.isEditSelfCodeDialogShowing();
        }
        if (searchLogListAdapter != null) {
            isHsDialogShow = searchLogListAdapter.isEditSelfCodeDialogShowing();
        }
        return isScDialogShow || isHsDialogShow;
    }

    private void requestAddSelfStock(int cmd, StockInfo stockInfo) {
        // If the request queue is full, the add still goes ahead with transaction id 0.
        int transactionId = 0;
        try {
            transactionId = RequestManager.getRequestId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        if (stockInfo == null) {
            return;
        }
        String stockCode = stockInfo.mStockCode;
        // The name is always passed as null, so only the code, the market and frameId identify the
        // stock being added.
        String stockName = null;
        String stockMarket = stockInfo.mMarket;
        MiddlewareProxy.addSelfcode(frameId, transactionId, stockCode, stockName, stockMarket);
    }
}

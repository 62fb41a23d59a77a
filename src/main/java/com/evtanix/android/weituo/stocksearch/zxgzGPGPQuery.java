package com.evtanix.android.weituo.stocksearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.HexinUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppContext;
import unnamed.DateHelper;
import unnamed.ForegroundListener;
import unnamed.DeviceInfoUtil;
import unnamed.HangQingListState;
import unnamed.StockInfo;
import unnamed.TitleStruct;

/**
 * 报价行情查询表格，带股票代码搜索框与搜索历史列表，
 * 并可切换买卖方向。
 */

public class zxgzGPGPQuery extends WeiTuoColumnDragableTable implements View.OnClickListener, ForegroundListener, View.OnTouchListener, HexinSpinnerExpandView.OnSpinnerItemClickListener, PopupWindow.OnDismissListener {
    /**
     * With matches(), the whole string must be one or more digits.
     */
    public static final Pattern DIGITAL_PATTERN = Pattern.compile("[0-9]\\d*");
    public static final int HANDLER_AUTO_SEARCH = 1; // 选择自动搜索
    public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 2; // 从代码提示或浏览记录中或得到的编辑框输入的股票代码
    /**
     * Four fields in this order: code, start index, row count, buy or sell mode. Example: code
     * "123456", index 0, count 20, mode "B" fill ctrlvalue_0 to ctrlvalue_3 with 123456, 0, 20 and
     * B.
     */
    public static final String REQUEST_STRING = "ctrlcount=4\n" + "ctrlid_0=2102\n" + "ctrlvalue_0=%s\n" + "ctrlid_1=36694\n"
                    + "ctrlvalue_1=%s\n" + "ctrlid_2=36695\n" + "ctrlvalue_2=%s\n" + "ctrlid_3=36866\n" + "ctrlvalue_3=%s";
    public static final int FRAME_ID = 3305;
    public static final int PAGE_ID = 21802;
    // 软键盘
    public HexinCommonSoftKeyboard mSoftKeyboard;
    public RelativeLayout mStockList = null;
    public AutoCompleteTextView autoStockCode;
    public boolean enlager = false;
    public boolean hasReqFirst = false;
    public ListView mHistoryListView; // 搜索历史列表
    public SearchLogListAdapter searchLogListAdapter;
    public StockListAdapter stockListAdapter;
    public ImageView mClearButton = null; // 清空按钮
    public String textViewRecentText;

    public MyUIHandler handler = new MyUIHandler();
    public LinearLayout mDeleteStockQueryHistoryLayout;
    public Button mDeleteStockQueryHistoryBtn;
    public String content;

    // 买卖标志
    public static final String[] MODE_NAMES = { "买", "卖" };
    public Animation hiddenAnimation;

    // 买入卖出
    public RelativeLayout modeSpinner;
    public TextView currentModeName;
    public String modeValue = "";

    /** The stock code of the last request; the pages that follow carry it too. */
    private String requestCode = "";
    public PopupWindow popupWindow;
    public HexinSpinnerExpandView hexinSpinnerExpandView;

    public int lastPosition = 0;

    // 创建zxgzGPGPQuery实例
    public zxgzGPGPQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public zxgzGPGPQuery(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // Only the exact value 10000 turns off isRefreshData; a missing key reads as 0 and keeps
        // the default.
        if (functionManager != null && functionManager.getInt("list_refreshdata_when_scroll", 0) == 10000){
            isRefreshData = false;
        }
        init();
    }

    /**
     * 初始化变量
     * */
    public void init() {
        mClearButton = (ImageView) findViewById(R.id.btn_clear);
        mStockList = (RelativeLayout) findViewById(R.id.stock_list);

        autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        mHistoryListView = (ListView) findViewById(R.id.listView);
        mHistoryListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                        R.color.list_divide_color)));
        mHistoryListView.setDividerHeight(1);
        mHistoryListView.setSelector((ThemeManager
                        .getDrawableRes(getContext(), R.drawable.list_item_pressed_bg)));
        mClearButton.setOnClickListener(this);

        autoStockCode.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean processed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    processed = handleBackButtonClick();
                }
                return processed;
            }
        });

        autoStockCode.setOnItemClickListener(mOnitemClickListener);
        autoStockCode.setOnClickListener(this);
        autoStockCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String str = null;
                if (autoStockCode.getText() == null) {
                    str = "";
                } else {
                    str = autoStockCode.getText().toString();
                }
                if (str != null && str.length() > 0) {
                    if (isDigital(str)) {
                        if (str.length() < 6) {
                            enlager = true;
                        } else {
                            // enlager records that the field held fewer than 6 digits, so the
                            // automatic search fires only on the edit that takes a digit string
                            // from under 6 characters to 6 or more. A 6-digit string that appears
                            // without passing through a shorter one triggers nothing, and further
                            // digits after the search do not search again until the text drops
                            // below 6.
                            if (enlager) {
                                enlager = false;
                                handleCode(str, HANDLER_AUTO_SEARCH);
                            }
                        }
                    } else {
                        // Non-digit text is tolerated while shorter than 6 characters; at 6 or
                        // more it is wiped and a toast is shown.
                        if (str.length() >= 6) {
                            handleSearchInputError();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
                // Keeps the text as it was before each edit.
                textViewRecentText = s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                            int count) {
            }
        });

        mDeleteStockQueryHistoryLayout = (LinearLayout) LayoutInflater
                        .from(getContext()).inflate(
                                        R.layout.view_delete_stock_history_layout,
                                        mHistoryListView, false);
        mDeleteStockQueryHistoryBtn = (Button) mDeleteStockQueryHistoryLayout
                        .findViewById(R.id.delete_stock_history_btn);
        mDeleteStockQueryHistoryBtn
                        .setTextColor(ThemeManager.getColor(getContext(), com.evtanix.lib.hxui.R.color.hxui_common_color_text4));
        mDeleteStockQueryHistoryBtn.setOnClickListener(this);
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        stockListAdapter.setIsXinSB(true);
        autoStockCode.setAdapter(stockListAdapter);

        // The footer is added before setAdapter; on Android versions before 4.4, adding a footer
        // after the adapter is set throws.
        mHistoryListView.addFooterView(mDeleteStockQueryHistoryLayout);
        mHistoryListView.setOnItemClickListener(mOnitemClickListener);

        mHistoryListView.setOnTouchListener(this);
        Cursor cursor = getSearchLogCursor();

        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);

        mHistoryListView.setAdapter(searchLogListAdapter);
        // The history panel starts hidden when there is no history.
        if (searchLogListAdapter.getCount() <= 0) {
            LinearLayout searchlayout = (LinearLayout) findViewById(R.id.stock_search);
            searchlayout.setVisibility(View.GONE);
        }
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        modeSpinner = (RelativeLayout) findViewById(R.id.change_mode_row);
        modeSpinner
                        .setBackgroundResource(ThemeManager
                                        .getDrawableRes(getContext(),
                                                        R.drawable.jiaoyi_login_round_rectangle_normal));
        modeSpinner.setOnClickListener(this);
        currentModeName = (TextView) findViewById(R.id.mode_name);

        // For broker id "166" only, the buy or sell selector is shown and starts at "B". For other
        // brokers modeValue stays empty and an empty mode is sent.
        if ("166".equals(DeviceInfoUtil.getBrokerId())) {
            modeSpinner.setVisibility(View.VISIBLE);
            modeValue = "B";
            autoStockCode.setHint("");
        }

        initSoftKeyBoard();

    }

    private void initSoftKeyBoard() {

        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());

        HexinCommonSoftKeyboard.KeyboardEditData keyboardEditData = new HexinCommonSoftKeyboard.KeyboardEditData(autoStockCode, 0);
        mSoftKeyboard.registerEditData(keyboardEditData);
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener onFocusChangeListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            @Override
            public void onHexinSpecialKey(int code, View view, int[] allCode) {

            }

            @Override
            public void onHexinImeAction(int actionId, View view) {
                handleOnImeActionEvent(actionId, view);
            }

            @Override
            public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public void onHexinClick(View v) {

            }

            @Override
            public void onHexinFocusChange(View v, boolean hasFocus) {
                handleOnFocusChange(v, hasFocus);
            }
        };

        mSoftKeyboard.setEditAndSoftKeyboardListener(onFocusChangeListener);
        mSoftKeyboard.setKeyboardListener(mKeyBoardListener);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);

    }

    public void handleOnFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            if (v == autoStockCode) {
                Editable etable = autoStockCode.getText();
                if (etable != null) {
                    String str = etable.toString();
                    if (str != null) {
                        // Puts the caret at the end of the current text when the field gains
                        // focus.
                        Selection.setSelection(etable, str.length());
                    }
                }
                setSearchVisible(true, v);
            }

        }

    }

    public void handleOnImeActionEvent(int actionId, View v) {
        if (autoStockCode == null) {
            return;
        }
        // Only acts when the field's IME action id is 7. If suggestions exist and the field is not
        // empty, the first suggestion wins; any exception while reading it is swallowed, so
        // nothing is searched.
        if (autoStockCode.getImeActionId() == 7) {
            String code;
            int count = stockListAdapter.getCount();
            String editvalue = autoStockCode.getText().toString();
            if (count > 0 && editvalue != null && !"".equals(editvalue)) {
                try {
                    code = stockListAdapter.getStockCode(0);
                    stockListAdapter.getStockName(0);
                    stockListAdapter.getMarketId(0);
                    StockInfo stockInfo = stockListAdapter.getEQBasicStockInfo(0);
                    saveCodeToSeachLog(stockInfo);
                    MiddlewareProxy.updateStockInfoToDb(stockInfo);
                    handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
                }
                catch (Exception e) {
                }
            } else {
                String text = autoStockCode.getText().toString();
                // With no suggestion, the raw text is searched only if DateHelper accepts it as a
                // stock code.
                if (DateHelper.isStockCode(text)) {
                    handleCode(text, HANDLER_AUTO_SEARCH);
                }
            }

        }

    }

    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.queryXinSBSearchLog(10);
    }

    public boolean isDigital(String str) {
        Matcher m = DIGITAL_PATTERN.matcher(str);
        if (m.matches()) {
            return true;
        }
        return false;

    }

    /**
     * 表格请求
     */

    @Override
    public void request() {
        boolean isLogin = AppContext.getInstance().getRuntimeDataManager().isLoginState();
        if (!isLogin) {
            gotoWeituoLoginFirst();
            return;
        }
        
        // Only the first call after login sends the initial list request. Nothing in this class
        // sets hasReqFirst back to false, so later calls do nothing.
        if (hasReqFirst) {
            return;
        }
        sendOrderRequest("", 0, 20);
        hasReqFirst = true;
    }
    
    @Override
    public TitleStruct getTitleStruct() {
        // Other brokers get a null title.
        if ("166".equals(DeviceInfoUtil.getBrokerId())) {
            TitleStruct titleStruct = new TitleStruct();
            titleStruct.setTitle("报价行情查询");
            return titleStruct;
        }
        return null;
    }

    /**
     * 发送报价行情请求
     * 
     */
    private void sendOrderRequest(String code, int listIndex, int listRange) {
        // Only a negative count falls back to 20; zero is sent as is. A negative index becomes 0
        // and a null code becomes empty. The code is kept for the pages that follow.
        listRange = listRange < 0 ? 20 : listRange;
        requestCode = code == null ? "" : code;
        String tempreq = String.format(REQUEST_STRING, requestCode,
                        listIndex < 0 ? 0 : listIndex, listRange, modeValue);

        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), tempreq);

    }

    private boolean setSearchVisible(boolean visible, View v) {
        if (visible) {
            this.mSoftKeyboard.showKeyboard(v);
            mStockList.setVisibility(View.GONE);
            displayListView();
        }
        else {
            this.mSoftKeyboard.hideKeyboard();
            mStockList.setVisibility(View.VISIBLE);
            hiddenListView();
            clearFocus();
        }

        return false;
    }

    private boolean handleBackButtonClick() {
        boolean consumeEvent = true;

        // 股票列表可见时，隐藏键盘并返回上一页
        if (mStockList.getVisibility() == View.VISIBLE) {
            mSoftKeyboard.hideKeyboard();
            EQAction action = new EQBackAction(1);
            MiddlewareProxy.executorAction(action);
            consumeEvent = false;
        }
        else {
            setSearchVisible(false, null);

            if (autoStockCode != null && autoStockCode.getText() != null && (autoStockCode.getText().toString() == null || "".equals(autoStockCode.getText().toString()))) {
                sendOrderRequest("", 0, 20);
            }
        }

        return consumeEvent;
    }

    private void handleClearButtonClick() {
        autoStockCode.setText("");
        setSearchVisible(false, null);
        sendOrderRequest("", 0, 20);

    }

    private void delAllSearchLogData() {
        // The delete button footer goes away together with the history it clears.
        mHistoryListView.removeFooterView(mDeleteStockQueryHistoryLayout);
        MiddlewareProxy.delXinSBSearchLog();
        searchLogListAdapter.changeCursor(null);
        searchLogListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View widget) {
        int id = widget.getId();

        if (widget == mDeleteStockQueryHistoryBtn) {
            delAllSearchLogData();
        }
        else if (id == R.id.auto_stockcode) {
            handleAutoStockSearchClick(widget);
        }
        else if (id == R.id.btn_clear) {
            handleClearButtonClick();
        }
        else if (widget == modeSpinner) {
            showModePopup();
        }
    }

    /** The buy/sell list drops down below the selector; a pick comes back to onItemClick. */
    private void showModePopup() {
        hexinSpinnerExpandView = new HexinSpinnerExpandView(getContext());
        hexinSpinnerExpandView.setAdapter(getContext(), MODE_NAMES, 0, this);
        popupWindow = new PopupWindow(hexinSpinnerExpandView, modeSpinner.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.global_bg)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.showAsDropDown(modeSpinner);
    }

    private void handleAutoStockSearchClick(View v) {
        setSearchVisible(true, v);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
        mSoftKeyboard.hideKeyboard();
        // Rows are expected to be DragableListViewItem; a row without stock info is ignored.
        DragableListViewItem item = (DragableListViewItem) view;
        StockInfo stockInfo = item.getStockInfo();
        if (stockInfo == null)
            return;
        String stockName = stockInfo.mStockName;
        String stockCode = stockInfo.mStockCode;
        String stockMarket = stockInfo.mMarket;
        if (HexinUtils.isSdkUserForIceCream()) {
            EQAction action = new EQGotoPageNaviAction(1,
                            4182, 3301
                            );
            EQTechStockInfo stockinfo = new EQTechStockInfo(stockName, stockCode, stockMarket);
            EQGotoParam eqGotoParam = new EQGotoParam(21, stockinfo);
            action.setParam(eqGotoParam);
            MiddlewareProxy.executorAction(action);

        }
        else {
            EQAction action = new EQGotoPageNaviAction(1,
                    4182, 3301
                    );
            EQTechStockInfo stockinfo = new EQTechStockInfo(stockName, stockCode, stockMarket);
            EQGotoParam eqGotoParam = new EQGotoParam(21, stockinfo);
            action.setParam(eqGotoParam);
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void savePageState() {
        HangQingListState state = new HangQingListState();
        state.firstVisiblePosition = listview.getFirstVisiblePosition();
        // The state is stored only when the list has rows, so an empty list leaves the previous
        // saved position in place.
        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext())
                            .setMarketListState(state);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id, int from) {
        // Reselecting the current mode does nothing. Position 0 maps to "B" and 1 to "S"; any
        // other position keeps the old modeValue. The typed code is kept only when it is exactly 6
        // characters long, otherwise the whole list is requested.
        if(position != lastPosition){
            String text = autoStockCode.getText().toString();
            if(text == null || text.length() != 6){
                text = "";
            }
            if(position == 0){
                modeValue = "B";
            }else if(position == 1){
                modeValue = "S";
            }

            updateCurrentModeName(position);
            popupWindow.dismiss();
            sendOrderRequest(text, 0, 20);
            lastPosition = position;
        }
    }

    @Override
    public void onDismiss() {

        if (hexinSpinnerExpandView != null) {
            hexinSpinnerExpandView.clearData();
            hexinSpinnerExpandView = null;
        }
    }

    @SuppressLint("HandlerLeak")
    public class MyUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {// handle message
            switch (msg.what) {
                case HANDLER_AUTO_SEARCH:
                    setSearchVisible(false, null);
                    sendOrderRequest((String) msg.obj, 0, 20);
                    break;
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    setSearchVisible(false, null);
                    clearFocus();

                    if (autoStockCode != null) {
                        // Because enlager is set first, the setText below also passes the 6-digit
                        // check in afterTextChanged and posts a HANDLER_AUTO_SEARCH message for
                        // the same code.
                        enlager = true;
                        autoStockCode.setText((String) msg.obj);
                    }
                    sendOrderRequest((String) msg.obj, 0, 20);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {// hides the keyboard while the history list is scrolled
        if (v == mHistoryListView) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mSoftKeyboard.hideKeyboard();
                    break;
            }
            // Returns false so the list still scrolls; moving a finger over the history only hides
            // the keyboard.
            return false;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // BACK is consumed here after hiding the keyboard and is not passed to super, so children
        // of this view do not receive it through this dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.mSoftKeyboard.hideKeyboard();
            return true;
        }
        else {

            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean hideSoftKeyboard() {
        mSoftKeyboard.hideKeyboard();
        return false;
    }

    @Override
    public void refreshTableItems() {
        if (this.model == null)
            return;
        int firstpos = listview.getFirstVisiblePosition();
        int lastpos = listview.getLastVisiblePosition();
        // The visible rows count as already loaded when they fall inside the window [scrollPos,
        // scrollPos + rows); rows <= 0 is treated as covering everything. With scrollPos 10 and
        // rows 30, visible rows 12 to 35 need no request, while 8 to 20 trigger one.
        boolean isSaved = firstpos >= this.model.scrollPos && (lastpos < this.model.scrollPos + this.model.rows || this.model.rows <= 0);
        if (isSaved) {
            return;
        }
        else {
            String rv = getRequestText();
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), rv);
        }
    }

    private String getRequestText() {
        int indexStart = 0;
        int indexEnd = 0;
        // 取得列表开始位置
        if (model != null && model.rows > 0) {

            int firstVisiblePos = listview.getFirstVisiblePosition();
            int lastVisiblePos = listview.getLastVisiblePosition();
            // The window starts two rows above the first visible row and spans the visible count
            // plus 28, at least 20. Example: first 10, last 21 gives start 8 and count max(11 +
            // 28, 20) = 39.
            indexStart = Math.max(firstVisiblePos - 2, 0);
            indexEnd = Math.max((lastVisiblePos - firstVisiblePos) + 28, 20);
        }
        else {
            indexEnd = 20;
        }

        HangQingListState states = ((HexinApplication) getContext()
                        .getApplicationContext()).getMarketListState();
        int index = indexStart;
        if (states != null) {
            // A stored market list state overrides the computed start; -1 means no position was
            // saved, and the computed start is kept.
            index = states.firstVisiblePosition;
            if (index == -1) {
                index = indexStart;
            }
        }

        // 组织请求ID
        return String.format(REQUEST_STRING, requestCode, index, indexEnd,modeValue);
    }

    public SoftKeyboard.KeyboardListener mKeyBoardListener = new SoftKeyboard.KeyboardListener() {
        @Override
        public void onKeyBoardShow(int keyBoardType, View editView) {

        }

        @Override
        public void onKeyBoardDismiss(int keyBoardType, View editView) {
            // Dismissing the keyboard with an empty field behaves like the clear button: the panel
            // closes and the unfiltered list is requested.
            if (autoStockCode != null && TextUtils.isEmpty(autoStockCode.getText())) {
                handleClearButtonClick();
            }
        }
    };

    // 点击搜索历史或代码提示列表中的股票
    public AdapterView.OnItemClickListener mOnitemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String code;
            StockInfo stockInfo;
            // Shared by the history list and the suggestion list, told apart by parent. Only a
            // suggestion pick is written to the stock database; both are recorded in the search
            // log.
            if (parent == mHistoryListView) {
                if (searchLogListAdapter == null) {
                    return;
                }
                code = searchLogListAdapter.getStockCode(position);
                stockInfo = (StockInfo) searchLogListAdapter.getItem(position);
            } else {
                if (stockListAdapter == null) {
                    return;
                }
                code = stockListAdapter.getStockCode(position);
                stockInfo = stockListAdapter.getEQBasicStockInfo(position);
                MiddlewareProxy.updateStockInfoToDb(stockInfo);
            }
            saveCodeToSeachLog(stockInfo);
            handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
        }
    };

    // 页面进入前台
    @Override
    public void onForeground() {
        super.onForeground();
        // 将该组件登记到自选股数据变化事件的lisnter中
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
    }

    // 切换至后台
    @Override
    public void onBackground() {
        super.onBackground();
        mSoftKeyboard.onPageBackground();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // The adapter's fallback timer thread ends with the page.
        stockListAdapter.timerForQueryStock.cancel();
        // 将该组件从自选股数据变化事件的lisnter中删除
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);

        // The keyboard is released and dropped here; nothing in this class creates it again.
        mSoftKeyboard.release();
        mSoftKeyboard = null;
    }

    /**
     * 保存股票信息到搜索历史，直接记录不做判断
     * */

    private void saveCodeToSeachLog(StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        
        MiddlewareProxy.recordSearchLog(stockInfo);

        searchLogListAdapter.changeCursor(getSearchLogCursor());

        // Removing before adding keeps exactly one delete footer, at the end of the list, and
        // restores it after delAllSearchLogData removed it.
        mHistoryListView.removeFooterView(mDeleteStockQueryHistoryLayout);
        mHistoryListView.addFooterView(mDeleteStockQueryHistoryLayout);

    }

    // 显示股票代码输入提示列表
    private void displayListView() {
        notifyByCodeFocus();
    }

    private void hiddenListView() {
        final LinearLayout searchlayout = (LinearLayout) findViewById(R.id.stock_search);
        if (searchlayout.getVisibility() == View.VISIBLE) {

            hiddenAnimation
                            .setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The panel is set GONE only when the animation ends, so it
                                    // stays laid out while sliding out.
                                    searchlayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            });
            searchlayout.startAnimation(hiddenAnimation);
        }
    }

    private void notifyByCodeFocus() {
        Cursor cursor = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(cursor);

        }
        else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
            searchLogListAdapter.notifyDataSetChanged();

        }

        // This only ever shows the history panel; an empty history leaves its visibility
        // unchanged.
        if (searchLogListAdapter.getCount() > 0) {
            LinearLayout searchlayout = (LinearLayout) findViewById(R.id.stock_search);
            searchlayout.setVisibility(View.VISIBLE);
        }
    }

    private void handleCode(String code, int handlerId) {
        mSoftKeyboard.hideKeyboard();
        if (code != null) {
            // The search runs from a posted message, after the current callback returns. A null
            // code still hides the keyboard but posts nothing.
            Message msg = Message.obtain();
            msg.what = handlerId;
            msg.obj = code;
            handler.sendMessage(msg);
        }
    }

    private void handleSearchInputError() {
        autoStockCode.setText("");
        Toast.makeText(this.getContext(), R.string.gfbjzr_search_input_error_text,
                        Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initTheme() {
        super.initTheme();
        AutoCompleteTextView editText = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        editText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        editText.setHintTextColor(ThemeManager.getColor(getContext(),
                        R.color.text_light_color));
        editText.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.jiaoyi_login_round_rectangle_bg));
        View searchView = findViewById(R.id.stock_search);
        searchView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        TextView textViewTip = (TextView) findViewById(R.id.textview_tip);
        textViewTip.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        textViewTip.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.jiaoyi_fenlei_title_bar_bg));

    }

    private void updateCurrentModeName(int position) {
        // MODE_NAMES has two entries, so larger positions leave the label unchanged.
        if (position < 2) {
            currentModeName.setText(MODE_NAMES[position]);            
        }
    }

    public boolean isXinSBStockCode(String code) {
        if (code == null) {
            return false;
        }
        // Only 6-character codes are passed on to DateHelper; any other length is rejected.
        if (code.length() == 6) {
            return DateHelper.isXinSBCode(code);
        }
        return false;
    }

}

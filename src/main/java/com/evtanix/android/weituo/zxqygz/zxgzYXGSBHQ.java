/*
 * Runs a stock-code search page whose results appear in a column-draggable table, with a custom
 * soft keyboard and a search-history list above it. Picks from the suggestion list or history, a
 * sixth typed digit, or the keyboard's action key all go through handleCode, which posts a message
 * to MyUIHandler; the handler clears the table and calls sendRequest, which sends through
 * MiddlewareProxy. Replies come back to receive: tables are handed to MyUIHandler and shown by
 * handleTableDataReply, while text replies open a tips dialog. Tapping a result row whose
 * direction contains 买 or 卖 opens another frame with that row's order details. The static
 * requestParam and the enlager flag are shared state, and onFinishInflate must run init before
 * anything that touches the views or the keyboard list.
 */
package com.evtanix.android.weituo.zxqygz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQGZStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;

import java.util.ArrayList;
import java.util.regex.Pattern;

import unnamed.AppContext;
import unnamed.ComponentLifecycle;
import unnamed.DateHelper;
import unnamed.ForegroundListener;
import unnamed.HangQingListState;
import unnamed.LifecycleListener;
import unnamed.RequestManager;
import unnamed.RequestParams2;
import unnamed.RequestParamsFactory;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TableModel;
import unnamed.TitleStruct;
import unnamed.ToastUtil;

/**
 * 交易－查询股票－股票搜索
 */
public class zxgzYXGSBHQ extends WeiTuoColumnDragableTable implements View.OnClickListener,
    Component, ComponentLifecycle,
    LifecycleListener, View.OnFocusChangeListener, ForegroundListener, View.OnTouchListener,
    SoftKeyboard.OnImeActionListener, ComponentContainer {

    /**
     * FRAME_ID and PAGE_ID go together into every MiddlewareProxy.request call; FRAME_ID is also
     * passed as text in the goto info, and PAGE_ID builds every table model.
     */
    public static final int FRAME_ID = 3308;
    public static final int PAGE_ID = 21800;
    /**
     * A single static template filled by position with code, start and count; it is shared by
     * every instance, so put and parseString are always called back to back.
     */
    public static final RequestParams2 requestParam = RequestParamsFactory.create(new int[]{
            2102,// 股票代码
            36694,// 起始位置
            36695// 请求个数
    });
    /**
     * handleCode is called with the literal tags 1 and 2, which match HANDLER_AUTO_SEARCH and
     * HANDLER_SET_EDIT_CODE_FROM_LIST.
     */
    public static final int HANDLER_AUTO_SEARCH = 1;
    //  handle message 2, 点击历史列表内容时，设置editcode到editText中
    public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 2;
    /**
     * Tags a reply table that receive hands to the handler so the table is updated on the
     * handler's thread.
     */
    public static final int UPDATE_TABLE_DATA = 3;
    /**
     * Used with matches(), so the whole string must be one or more digits: "00123" matches, while
     * "" and "12a" do not.
     */
    public static final Pattern DIGITAL_PATTERN = Pattern
            .compile("[0-9]\\d*");

    /**
     * Holds the result table; it is visible when search mode is closed and GONE while searching,
     * and handleBackButtonClick tests it to decide which mode is active.
     */
    public LinearLayout mStockList = null;
    public AutoCompleteTextView autoStockCode;
    public ImageView mClearButton = null;
    /**
     * Arms the auto search: it is set while a digit code is shorter than six characters, and
     * cleared when the sixth digit fires a search, so one code length of six triggers one search.
     */
    public boolean enlager = false;
    //  动画
    public Animation hiddenAnimation;
    /**
     * Created during field initialisation, so it binds to the looper of the thread that builds the
     * view.
     */
    public MyUIHandler handler = new MyUIHandler();
    public StockListAdapter stockListAdapter;
    public SearchLogListAdapter searchLogListAdapter;
    /**
     * Filled by beforeTextChanged with the text as it was before each edit.
     */
    public String textViewRecentText;
    //  键盘部分
    public ArrayList<KeyboardEntry> editSoftKayBoardList;
    /**
     * Holds the current tips dialog so showTipsDialog can dismiss it before opening a new one.
     */
    public Dialog mDialog;
    //  标记本页面的第一条请求
    public boolean hasReqFirst = false;
    public ListView mHistoryListView;

    /**
     * handler 用于处理 点击历史列表后，收起键盘，并刷新数据显示
     */
    @SuppressLint("HandlerLeak")
    public class MyUIHandler extends Handler {
        /**
         * Each search message first empties the table and leaves search mode before sending the
         * request, so the old rows are gone while the new reply is pending.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Requests rows 0 to 19 for the code in msg.obj.
                case HANDLER_AUTO_SEARCH: {
                    clearListViewData();
                    setSearchVisible(false, null);
                    sendRequest((String) msg.obj, 0, 20);
                }
                break;
                // Same as the auto search, but it also drops focus and writes the picked code into
                // the box.
                case HANDLER_SET_EDIT_CODE_FROM_LIST: {
                    // 收起键盘
                    clearListViewData();
                    setSearchVisible(false, null);
                    clearFocus();
                    if (null != autoStockCode) {
                        // enlager is set before setText so the text watcher treats the written
                        // code as armed input.
                        enlager = true;
                        autoStockCode.setText((String) msg.obj);
                    }
                    sendRequest((String) msg.obj, 0, 20);
                }
                break;
                // Objects that are not StuffTableStruct are ignored here.
                case UPDATE_TABLE_DATA:
                    Object struct = msg.obj;
                    if (struct instanceof StuffTableStruct) {
                        handleTableDataReply((StuffTableStruct) struct, model);
                    }
                    break;
            }
        }
    }

    public zxgzYXGSBHQ(Context context) {
        super(context);
    }

    /**
     * Views are looked up later in onFinishInflate, not in either constructor.
     */
    public zxgzYXGSBHQ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <p>
     * 功能: 清空列表项的显示
     * </p>
     */
    private void clearListViewData() {

        // The adapter gets the empty model at once; the header refresh and notify are posted to
        // mHandler and run on a later pass of its loop. The header is given the current model
        // field, not the empty one.
        AndroidMarketOrderTableLandscapeModel nullModel = makeNoDataModel();
        simpleListAdapter.setItems(nullModel);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (simpleListAdapter != null) {
                    header.setModel(model);
                    listview.setHeaderItem(header);
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * <p>
     * 功能: 构造列表的显示模型为空，即在列表项显示为空数据
     * </p>
     *
     * @return 返回列表的显示模型为空
     */
    private AndroidMarketOrderTableLandscapeModel makeNoDataModel() {
        // Builds a model with zero rows, columns, total size and scroll position, and null values,
        // colors and titles, so the adapter has nothing to draw.
        AndroidMarketOrderTableLandscapeModel ret = new AndroidMarketOrderTableLandscapeModel();
        model.ids = null;
        ret.rows = 0;
        ret.cols = 0;
        ret.values = null;
        ret.colors = null;
        ret.totalSize = 0;
        ret.scrollPos = 0;
        ret.titles = null;

        return ret;
    }

    /**
     * <p>
     * 功能: 关闭所有键盘
     * </p>
     */
    private void closeSoftKeyBoards() {
        // Unlike handleSoftKeyBoard, this also calls onDestroy on each keyboard. It is used when
        // going back, going to the background and tapping a table row.
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {

            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                KeyboardEntry soft = editSoftKayBoardList.get(i);
                if (soft != null) {
                    SoftKeyboard keyboard = soft.keyboard;
                    if (keyboard != null) {
                        keyboard.hideWindow();
                        keyboard.onDestroy();
                    }
                }
            }
        }
    }

    /**
     * 显示列表
     */
    private void displayListView() {
        // Shows only the history panel; the result list itself is shown or hidden by
        // setSearchVisible.
        notifyByCodeFocus();
    }

    /** Shows the search history panel when there is a history (the history read again). */
    private void notifyByCodeFocus() {
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(cursor);
        // The panel is only ever made visible here, never hidden; hiding is left to hiddenListView
        // and to init.
        if (searchLogListAdapter.getCount() > 0) {
            findViewById(R.id.stock_search).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示键盘
     *
     * @param keyboard
     */
    private void displaySoftKeyBoard(SoftKeyboard keyboard) {
        // Skips showWindow when the keyboard view is already up, so a repeated focus or click does
        // not reopen it.
        if (!keyboard.isInputViewShown()) {
            keyboard.showWindow(true, getContext());
        }
    }

    /**
     * 获取请求列表首页数据
     *
     * @return
     */
    private String getRequestText() {

        // Without table data the window is rows 0 to 99. With data it is widened around the
        // visible rows: if rows 30 to 45 are visible, the count is 15, the start becomes max(10,
        // 0) = 10 and the count max(55, 100) = 100; if rows 5 to 90 are visible, the start is 0
        // and the count 125.
        int firstRow = 0;
        int firstRowCount = 100;
        if (model != null && model.rows > 0) {
            firstRow = listview.getFirstVisiblePosition();
            int lastRow = listview.getLastVisiblePosition();
            firstRowCount = lastRow - firstRow;
            firstRow = Math.max(firstRow - 20, 0);
            firstRowCount = Math.max(firstRowCount + 40, 100);
        }

        HangQingListState listState = ((HexinApplication) getContext()
                .getApplicationContext()).getMarketListState();
        // A saved list state from savePageState replaces the start row but leaves the count as
        // computed; -1 means no position was saved.
        if (listState != null && listState.firstVisiblePosition != -1) {
            firstRow = listState.firstVisiblePosition;
        }
        // The order must match the template: code from the box, start row, row count.
        requestParam.put(new String[]{
                autoStockCode.getText().toString(), firstRow
                + "", firstRowCount + ""
        });
        return requestParam.parseString();
    }

    /**
     * 跳转登录
     */
    public void gotoWeituoLoginFirst() {
        // The toast is posted to this view's queue, while the goto action runs at once with
        // setRuningInUIThread(false).
        post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
            }
        });
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * <p>
     * 功能: 执行自动搜索对应的响应动作
     * </p>
     *
     * @param v
     */
    private void handleAutoStockSearchClick(View v) {
        // Treats a click on the box like gaining focus: the keyboard for that view opens and the
        // history panel shows.
        setSearchVisible(true, v);
    }

    /**
     * <p>
     * 功能: 执行搜索界面的退出或返回对应的响应动作
     * </p>
     *
     * @return 返回搜索界面的状态
     */
    private boolean handleBackButtonClick() {
        // A visible result list means search mode is closed, so the keyboards are destroyed and a
        // back action runs. Returning false leaves the key unconsumed in the key listener.
        if (mStockList.getVisibility() == View.VISIBLE) {
            closeSoftKeyBoards();
            MiddlewareProxy.executorAction(new EQBackAction(1));
            return false;
        } else {
            // In search mode a back press only leaves that mode and returns true, which consumes
            // the key.
            setSearchVisible(false, null);
            // An empty box means the table was cleared when searching began, so the unfiltered
            // first 20 rows are fetched again.
            if (null != autoStockCode && null != autoStockCode.getText()
                    && (null == autoStockCode.getText().toString() || "".equals(autoStockCode
                    .getText().toString()))) {
                sendRequest("", 0, 20);
            }

            return true;
        }

    }

    /**
     * <p>
     * 功能: 执行"清除数据"对应的相应动作
     * </p>
     */
    private void handleClearButtonClick() {
        // Emptying the box also runs afterTextChanged, which does nothing for empty text, so the
        // request below is the only one this sends.
        clearListViewData();
        autoStockCode.setText("");
        setSearchVisible(false, null);
        sendRequest("", 0, 20);
    }

    /**
     * 处理editCode
     *
     * @param editCode
     */
    private void handleCode(String editCode, int tag) {
        // A null anchor matches no keyboard entry, so every custom keyboard is hidden. This
        // happens even when editCode is null, in which case no message is posted.
        handleSoftKeyBoard(null);
        if (editCode != null) {
            Message msg = Message.obtain();
            msg.what = tag;
            msg.obj = editCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * Called when non-digit text reaches six characters. The setText("") here runs
     * afterTextChanged again with empty text, which does nothing.
     */
    private void handleSearchInputError() {
        autoStockCode.setText("");
        Toast toast = Toast.makeText(getContext(), R.string.gfbjzr_search_input_error_text,
                Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * <p>
     * 功能: 关闭和显示键盘,当焦点改变时以及点击某一项的时需要关闭键盘
     * </p>
     *
     * @param selectedView
     */
    private int handleSoftKeyBoard(View selectedView) {
        // The entry whose anchor is selectedView has its keyboard shown and the system keyboard
        // hidden in a posted runnable that runs after the current event; every other entry is
        // hidden. The result is the keyboardIndex of the last entry that was showing and got
        // hidden, or -1.
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            int selectedIndex = -1;
            final View selectView = selectedView;
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                KeyboardEntry soft = editSoftKayBoardList.get(i);
                if (soft != null) {

                    SoftKeyboard keyboard = soft.keyboard;
                    if (keyboard != null) {

                        if (soft.anchorView == selectedView) {
                            post(new Runnable() {

                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    // 隐藏系统软键盘
                                    imm.hideSoftInputFromWindow(selectView.getWindowToken(), 2);
                                }
                            });
                            // 显示键盘
                            displaySoftKeyBoard(keyboard);
                            // On API levels below 14 the edit's raw input type is also reset to 0.
                            if (Build.VERSION.SDK_INT < 14) {
                                if (selectedView instanceof AutoCompleteTextView) {
                                    ((AutoCompleteTextView) selectedView).setRawInputType(0);
                                } else if (selectedView instanceof EditText) {
                                    ((EditText) selectedView).setRawInputType(0);
                                }
                            }
                        } else {
                            boolean isShowing = hideSoftKeyBoard(keyboard);
                            if (isShowing)
                                selectedIndex = soft.keyboardIndex;
                        }
                    }
                }
            }
            // With the single entry built by initSoftKeyBoard, this is UNSET_INDEX (0) if that
            // keyboard was up and got hidden, otherwise -1.
            return selectedIndex;
        }
        return -1;
    }

    /**
     * <p>
     * 功能: 执行收起动画
     * </p>
     */
    private void hiddenListView() {
        // If the history panel is already not visible, nothing happens. The listener replaces the
        // one on the shared animation each call, and the panel becomes GONE only when the
        // animation ends.
        LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == View.VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(View.GONE);

                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param keyboard
     */
    private boolean hideSoftKeyBoard(SoftKeyboard keyboard) {
        // Returns true only when the keyboard was up and this call hid it, which is how
        // handleSoftKeyBoard records the index.
        boolean isShowing = false;
        if (keyboard.isInputViewShown()) {
            // 隐藏键盘
            keyboard.hideWindow();
            isShowing = true;
        }
        return isShowing;
    }

    /**
     * 是否要显示键盘
     *
     * @param b true：显示键盘，false：不显示键盘
     * @param selectedView 绑定的控件
     */
    private boolean setSearchVisible(boolean b, final View selectedView) {
        // true enters search mode: keyboard for selectedView, result list GONE, history shown.
        // false leaves it: every keyboard hidden, results visible, history animated out and focus
        // cleared. The result is false either way.
        if (b) {
            handleSoftKeyBoard(selectedView);
            mStockList.setVisibility(View.GONE);
            displayListView();
        } else {
            handleSoftKeyBoard(null);
            mStockList.setVisibility(View.VISIBLE);
            hiddenListView();
            clearFocus();
        }

        return false;
    }

    /**
     * 软键盘的表现显示或者隐藏
     *
     * @return
     */
    public boolean checkForSoftKeyBoards() {
        // Hides only the first keyboard it finds showing and returns true at once. It expects init
        // to have built the list.
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            KeyboardEntry soft = editSoftKayBoardList.get(i);
            if (soft != null) {
                SoftKeyboard keyboard = soft.keyboard;
                if (keyboard != null) {
                    if (keyboard.isInputViewShown()) {
                        keyboard.hideWindow();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 发送数据
     */
    public void dataSetChanged() {
        // Requests the window from getRequestText, then redraws the current data right away
        // without waiting for the reply.
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
        if (simpleListAdapter != null) {
            simpleListAdapter.notifyDataSetChanged();
        }
    }

    /***
     * 处理键盘事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When a custom keyboard was up, back only hides it and the event is consumed; otherwise
        // normal dispatch goes on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            boolean isKeyboardShowing = checkForSoftKeyBoards();
            if (isKeyboardShowing) return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取当前实例id
     *
     * @return
     */
    public int getInstanceId() {
        // Registers this object with RequestManager on every call. If the queue is full, the trace
        // is printed and -1 goes out as the id; onRemove unregisters.
        int requestId = -1;
        try {
            requestId = RequestManager.register(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    /**
     * 获取查询记录游标
     *
     * @return
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.queryXinSBSearchLog(10);
    }

    @Override
    public boolean hideSoftKeyboard() {
        // 隐藏所有软键盘
        handleSoftKeyBoard(null);
        return false;
    }

    /**
     * 初始化缓存数据
     */
    public void init() {
        // The model is created first, because later calls read model. initSoftKeyBoard runs after
        // autoStockCode is found, since it binds the keyboard to that box.
        model = new AndroidMarketOrderTableLandscapeModel();
        mClearButton = (ImageView) findViewById(R.id.btn_clear);
        mStockList = (LinearLayout) findViewById(R.id.stock_list);
        autoStockCode = (AutoCompleteTextView) findViewById(R.id.auto_stockcode);
        mHistoryListView = (ListView) findViewById(R.id.listView);

        mHistoryListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                R.color.list_divide_color)));
        mHistoryListView.setDividerHeight(1);
        mHistoryListView.setSelector(ThemeManager.getDrawableRes(getContext(),
                R.drawable.list_item_pressed_bg));

        mClearButton.setOnClickListener(this);
        // Back on the box goes to handleBackButtonClick, and its result decides whether the key is
        // consumed.
        autoStockCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return handleBackButtonClick();
                }
                return false;
            }
        });

        autoStockCode.setOnFocusChangeListener(this);
        autoStockCode.setOnItemClickListener(mOnitemClickListener);
        autoStockCode.setOnClickListener(this);
        autoStockCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textViewRecentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trace for typing 600000 one digit at a time: each prefix shorter than six arms
                // enlager, and the sixth digit disarms it and posts an auto search. A seventh
                // digit finds enlager cleared and sends nothing. Non-digit text such as ABCDEF is
                // cleared with an error toast once it reaches six characters, and shorter text is
                // left alone.
                String code = null;
                if (autoStockCode.getText() == null) {
                    code = "";
                } else {
                    code = autoStockCode.getText().toString();
                }
                if (code != null && code.length() > 0) {
                    boolean result = isDigital(code);
                    if (result) {
                        if (code.length() < 6) {
                            enlager = true;

                        } else {
                            if (enlager) {
                                enlager = false;
                                handleCode(code, 1);
                            }
                        }
                    } else {
                        if (code.length() >= 6) {
                            handleSearchInputError();
                        }
                    }
                }
            }
        });

        // This adapter feeds the box's dropdown. It gets this page as its keyboard listener and is
        // switched to its XinSB mode, with its own toasts turned off.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        stockListAdapter.setIsXinSB(true);
        autoStockCode.setAdapter(stockListAdapter);

        // Both the history list and the box's dropdown share this listener, which tells them apart
        // by the parent view.
        mHistoryListView.setOnItemClickListener(mOnitemClickListener);
        mHistoryListView.setOnTouchListener(this);
        // 初始化查询cursor
        Cursor cursor = getSearchLogCursor();
        //  查询记录
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        mHistoryListView.setAdapter(searchLogListAdapter);

        // 当查询历史记录为空的时候不显示
        if (searchLogListAdapter.getCount() <= 0) {
            LinearLayout quranLayout = (LinearLayout) findViewById(R.id.stock_search);
            quranLayout.setVisibility(View.GONE);
        }

        // The table listens for its own row clicks and scrolls, and header sorting is off.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        // the table sees the list's touches itself (dispatchTouchEvent) and takes the header's taps
        header = (DragableListViewItem) findViewById(R.id.dragable_listview_header);
        setHeaderSortAble(false);

        toast = getResources().getString(R.string.list_notice);
        loading = getResources().getString(R.string.list_loading);
        // The hide animation is loaded once here and used again by each call to hiddenListView.
        initSoftKeyBoard();
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
    }

    /**
     * 主题修改
     */
    public void inittheme() {
        // Runs after init from onFinishInflate and applies theme colors to the page background,
        // the search box and the focus edit.
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        EditText edittext = (EditText) (findViewById(R.id.edittext_focus));
        AutoCompleteTextView searchView = (AutoCompleteTextView) (findViewById(R.id.auto_stockcode));
        searchView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_round_rectangle_bg));
        searchView.setTextColor(textColor);
        edittext.setTextColor(textColor);
    }

    /**
     * <p>
     * 功能: 判断传入的参数是否全为数字
     * </p>
     *
     * @param str
     * @return 返回true表示全为数字, 否则反之
     */
    public boolean isDigital(String str) {
        // Callers pass the box text only after checking it is not empty.
        if (zxgzYXGSBHQ.DIGITAL_PATTERN.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * 功能: 判断传入的参数是否为新三板的股票编码
     * </p>
     *
     * @param stockcode
     * @return 返回true表示是, 否则反之
     */
    public boolean isXinSBStockCode(String stockcode) {
        // True only for a six-character code that DateHelper.isXinSBCode accepts; null gives
        // false.
        boolean result = false;

        if (stockcode != null && stockcode.length() == 6 && DateHelper.isXinSBCode(stockcode)) {
            result = true;
        }

        return result;
    }

    /**
     * 不在前台显示时关闭键盘
     */
    @Override
    public void onBackground() {
        // Destroys the keyboards rather than just hiding them when the page leaves the foreground.
        closeSoftKeyBoards();
    }

    /**
     * 切换成应用
     */
    @Override
    public void onActivity() {
    }

    @Override
    public void onClick(View v) {
        // Sends each click to its handler by view id; ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.btnFh) {
            handleBackButtonClick();

        } else if (id == R.id.auto_stockcode) {
            handleAutoStockSearchClick(v);

        } else if (id == R.id.btn_clear) {
            handleClearButtonClick();
        }

    }

    @Override
    public void onFinishInflate() {
        // init must come before inittheme, and both rely on the views inflated by the super call.
        super.onFinishInflate();
        init();
        inittheme();
    }

    /**
     * 获取焦点实现
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus the caret moves to the end of the current text before search mode opens.
        if (hasFocus) {
            if (v == autoStockCode) {
                Editable etext = autoStockCode.getText();
                String stockCode = "";
                if (etext != null) {
                    stockCode = etext.toString();
                    if (stockCode != null) {
                        Selection.setSelection(etext, stockCode.length());
                    }
                }
                setSearchVisible(true, v);
            }
        }
    }

    @Override
    public void onImeAction(int actionId, View selectedView) {

        // The check reads the box's own IME action id rather than the actionId argument, and
        // nothing happens unless that id is 7.
        if (autoStockCode == null) {
            return;
        }
        int imeActId = autoStockCode.getImeActionId();
        if (imeActId == 7) {
            int len = stockListAdapter.getCount();
            String code = autoStockCode.getText().toString();
            // With suggestions and non-empty text, the first suggestion is taken, stored in the
            // history log and the database, then written into the box and searched with tag 2. Any
            // exception on this path is dropped silently.
            if (len > 0 && code != null && !"".equals(code)) {
                try {
                    String stockcode = stockListAdapter.getStockCode(0);
                    StockInfo info = stockListAdapter.getEQBasicStockInfo(0);
                    saveCodeToSeachLog(info);
                    MiddlewareProxy.updateStockInfoToDb(info);
                    handleCode(stockcode, 2);
                } catch (Exception e) {
                }
            } else {
                // With no suggestions, text that DateHelper.isStockCode accepts is searched as
                // typed with tag 1.
                String editcode = autoStockCode.getText().toString();
                if (DateHelper.isStockCode(editcode)) {
                    handleCode(editcode, 1);
                }

            }
        }

    }

    /**
     * Rebuilds the list from scratch with one entry linking the box to a new keyboard, whose index
     * is UNSET_INDEX.
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<KeyboardEntry>();
        }
        editSoftKayBoardList.clear();
        // 键盘和编辑框绑定
        SoftKeyboard keyboard = new SoftKeyboard(getContext(),
                KeyboardEntry.UNSET_INDEX);
        keyboard.setEdit(autoStockCode);
        keyboard.setOnImeActionListener(this);
        KeyboardEntry entry = new KeyboardEntry();
        entry.anchorView = autoStockCode;
        entry.keyboard = keyboard;
        entry.keyboardIndex = KeyboardEntry.UNSET_INDEX;
        editSoftKayBoardList.add(entry);
    }

    /**
     * History picks read the code and info from the log adapter; dropdown picks also write the
     * info to the database. A null info skips the log, but the code is still written into the box
     * and searched.
     */
    public AdapterView.OnItemClickListener mOnitemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String editCode = "";
            StockInfo info = null;
            if (parent == mHistoryListView) {
                if (searchLogListAdapter == null) {
                    return;
                }
                editCode = searchLogListAdapter.getStockCode(position);
                info = (StockInfo) searchLogListAdapter.getItem(position);

            } else {
                if (stockListAdapter == null) {
                    return;
                }
                editCode = stockListAdapter.getStockCode(position);
                info = stockListAdapter.getEQBasicStockInfo(position);
                // 当autoCompleteTextView列表事件中更新contentProvider
                MiddlewareProxy.updateStockInfoToDb(info);
            }
            saveCodeToSeachLog(info);
            handleCode(editCode, 2);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows inside the loaded window from scrollPos to scrollPos+rows are acted on, and
        // the position is moved into the model's range: with scrollPos 40 and rows 60, position 45
        // reads model row 5.
        closeSoftKeyBoards();
        if (model != null && position >= model.scrollPos
                && position < (model.scrollPos + model.rows)) {
            EQAction action = null;
            int scrollPos = model.getScrollPos();
            if (scrollPos > 0) {
                position -= scrollPos;
            }
            String stockCode = model.getValueById(position, 2102);
            String stockName = model.getValueById(position, 2103);
            String wtDigit = model.getValueById(position, 3813);
            String wtWei = model.getValueById(position, 3812);
            String mai_mai = model.getValueById(position, 2109);
            String wtNum = model.getValueById(position, 2126);
            String mPrice = model.getValueById(position, 2127);

            // The direction column is checked for 买 first, which opens frame 3302, then 卖, which
            // opens 3301. When it has neither, nothing opens.
            if (mai_mai != null && mai_mai.contains("买")) {
                action = new EQGotoFrameAction(1, 3302);
            } else if (mai_mai != null && mai_mai.contains("卖")) {
                action = new EQGotoFrameAction(1, 3301);// 3301
            }
            if (action != null) {
                // Copies the tapped row's code, name, price, amount and the two remaining order
                // fields into the goto parameter, tagged with this page's FRAME_ID.
                EQGZStockInfo gzinfo = new EQGZStockInfo(stockName, stockCode);
                gzinfo.mxiWei = wtWei;
                gzinfo.myueDingHao = wtDigit;
                gzinfo.mframeId = FRAME_ID + "";
                gzinfo.mWtAmount = wtNum;
                gzinfo.mPrice = mPrice;
                action.setParam(new EQGotoParam(0, gzinfo));
                MiddlewareProxy.executorAction(action);
            }
        }
    }

    /**
     * 显示在前台
     */
    @Override
    public void onForeground() {
    }

    @Override
    public void onRemove() {
        // Undoes the registrations made by getInstanceId.
        RequestManager.unregister(this);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // A drag on the history list hides the keyboards. Returning false lets the list scroll as
        // usual.
        if (arg0 == mHistoryListView) {
            int action = arg1.getAction();
            if (MotionEvent.ACTION_MOVE == action) {
                handleSoftKeyBoard(null);
            }
        }
        return false;
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Tables are passed to the handler rather than drawn here, and text replies are posted to
        // this view's queue to open a dialog; any other data type is ignored.
        if (data != null) {

            if (data instanceof StuffTableStruct) {
                StuffTableStruct tab = (StuffTableStruct) data;
                Message msg = Message.obtain();
                msg.what = UPDATE_TABLE_DATA;
                msg.obj = tab;
                handler.sendMessage(msg);
            } else if (data instanceof StuffTextStruct) {
                StuffTextStruct tab = (StuffTextStruct) data;
                final String content = tab.getContent();
                final String caption = tab.getCaption();
                //弹出提示对话框
                post(new Runnable() {
                    @Override
                    public void run() {
                        showTipsDialog(caption, content);
                    }
                });
            }
        }
    }

    @Override
    public void refreshTableItems() {
        // The super call runs first, and a new window is requested only when the visible rows
        // leave the loaded range. With scrollPos 20 and rows 50, a first visible row of 15 or a
        // last visible row of 70 triggers it; with 0 rows only the first test applies.
        if (null == model) {
            return;
        }
        super.refreshTableItems();
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int lastVisiblePosition = listview.getLastVisiblePosition();
        int firstRow = model.scrollPos;
        if (firstVisiblePosition < firstRow
                || (lastVisiblePosition >= (firstRow + model.rows) && model.rows > 0)) {
            mBusy = true;
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
        }
    }

    @Override
    public void request() {
        // When logged out, every call shows the login toast and jumps to login. When logged in,
        // only the first call sends the unfiltered request for 20 rows.
        if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            if (!hasReqFirst) {
                sendRequest("", 0, 20);
                hasReqFirst = true;
            }
        }

    }

    @Override
    public void savePageState() {
        // The first visible row is saved app-wide only when the list has items; getRequestText
        // reads it back as its start row.
        HangQingListState listState = new HangQingListState();
        listState.firstVisiblePosition = listview.getFirstVisiblePosition();
        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setMarketListState(listState);
        }
    }

    /**
     * 把stockInfo股票保存到查询数据库中
     *
     * @param stockInfo
     */
    private void saveCodeToSeachLog(StockInfo stockInfo) {
        // Null info is ignored. Otherwise the entry is recorded and the history cursor is reloaded
        // so the panel shows it.
        if (stockInfo == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(stockInfo);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
    }

    /**
     * 发送请求数据
     * @param stockcode
     * @param start
     * @param count
     */
    private void sendRequest(String stockcode, int start, int count) {
        // Each call fills the shared template and registers this object again through
        // getInstanceId.
        requestParam.put(new String[]{
                stockcode, start + "", count + ""
        });
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), requestParam.parseString());
    }

    public void showTipsDialog(String caption, String content) {
        // An open dialog is dismissed first, so at most one dialog from this page is showing. If
        // the factory returns null, nothing is shown.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = DialogFactory.createDialog(getContext(), caption, content, getResources().getString(
                R.string.button_ok));
        if (mDialog == null) {
            return;
        }
        View button = mDialog.findViewById(R.id.ok_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /***
     * 弹出窗的数据模型
     *
     */
    public class KeyboardEntry {
        /**
         * The one keyboard built here uses this value both as its constructor argument and as its
         * keyboardIndex.
         */
        public static final int UNSET_INDEX = 0;
        public SoftKeyboard keyboard; // 键盘
        public View anchorView; // 弹出键盘的操作绑定的View
        public int keyboardIndex;// 要显示的键盘的索引值
    }

    @Override
    public int OnNotifyProcess(String jsString) {
        return 0;
    }

    /**
     * 操作栏显示控制
     *
     * @return
     */
    @Override
    public boolean getBottomVisiable() {

        // Returns false, the value this page gives for showing the operation bar.
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Supplies no title struct.
        return null;
    }

    /**
     * ComponentContainer 的生命周期
     */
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
     * component容器解析运行时参数
     */
    @Override
    public void parseRuntimeParam(RuntimeParam arg0) {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * 菜单消息响应
     */
    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public void onPageFinishInflate(HXUIController arg0) {

    }

    /**
     * <p>
     * 类说明: 继承自ColumnDragableTableWeiTuo的列表模型
     * </p>
     *
     */
    public class AndroidMarketOrderTableLandscapeModel extends TableModel {

        /**
         * Every table model on this page is built for PAGE_ID. Being an inner class, it needs an
         * instance of the page to create it.
         */
        public AndroidMarketOrderTableLandscapeModel() {
            super(PAGE_ID);
        }

    }

}

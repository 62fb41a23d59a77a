/*
 * Shows a draggable-column table of securities for one of two page types, T0 or T1, with a search
 * box above it that offers stock suggestions and a recent-search history. A code picked from
 * either list, or typed to six characters, goes through handleCode, which hides the keyboard and
 * posts a message to MyHandler. The handler either puts the code into the box or sends a filtered
 * request for the current page type. The text watcher, enlager and hasSearch together make a full
 * code search once, and make clearing the box after a search reload the unfiltered list.
 * refreshTableItems sends another request only when the visible rows leave the window of rows
 * already loaded.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;

import unnamed.AppContext;
import unnamed.DateHelper;
import unnamed.ForegroundListener;
import unnamed.HangQingListState;
import unnamed.StockInfo;

public class RzrqZrtYyjeBookableSecurities extends WeiTuoColumnDragableTable implements ForegroundListener, AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener{

    /**
     * Created in init and used by handleCode, so codes can only be dispatched after inflation has
     * finished.
     */
    public MyHandler handler;
    public static final int HANDLER_CTRL_UPDATE = 1;
    public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    public static final int HANDLER_AUTO_SEARCH = 8;          // 输入完整代码后自动查询

    /**
     * getRequestText asks for at least this many rows. OFFSET is the margin kept above the first
     * visible row, and it is also the row count that requestT0 and requestT1 use.
     */
    public static final int MAX_REQUEST_COUNT = 40;
    public static final int OFFSET = 20;

    /**
     * pageType holds one of these values; it selects request id 20720 for T0 or 20721 for T1.
     */
    public static final int PAGE_TYPE_T0 = 0;
    public static final int PAGE_TYPE_T1 = 1;

    public AutoCompleteTextView queryAuto;

    public StockListAdapter stockListAdapter;

    public ListView historyListView;
    public SearchLogListAdapter searchLogListAdapter;
    public LinearLayout btnSearch;

    public LinearLayout focusView;

    public LinearLayout searchHistoryLayout;

    public Animation hiddenAnimation;

    public LayoutInflater inflater;

    public Button changeToT0Btn;
    public Button changeToT1Btn;
    public boolean mBusy;
    public HexinCommonSoftKeyboard mSoftKeyboard;
    public String textViewRecentText;
    /**
     * Stays -1 until init reads getInstanceId(); every request sends it.
     */
    public int instanceid = -1;
    public RelativeLayout normalLayout;

    /**
     * Armed when the box holds fewer than six characters and disarmed when a six-character search
     * fires, so each full code searches only once.
     */
    public boolean enlager = false;

    /**
     * Set by afterModelDataUpdate when data arrives while the box holds text; clearing the box
     * then brings back the unfiltered list.
     */
    public boolean hasSearch = false;

    public int pageType = PAGE_TYPE_T0;

    public static final int PAGE_ID = 2604;
    public static final int FRAME_ID = 2604;
    public static final int CTRL_ID = 4445;

    /**
     * The three %s take code, start row and row count in that order. For example, requestT0("")
     * fills them with an empty value, 0 and 20.
     */
    public static final String REQUEST_STOCK_CODE = "ctrlcount=3\n"
            // 证券代码
            + "ctrlid_0=2102\n"
            + "ctrlvalue_0=%s\n"
            // 起始行
            + "ctrlid_1=36694\n" + "ctrlvalue_1=%s\n"
            // 行数
            + "ctrlid_2=36695\n" + "ctrlvalue_2=%s";

    public RzrqZrtYyjeBookableSecurities(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RzrqZrtYyjeBookableSecurities(Context context) {
        super(context);
    }

    /**
     * 进入后台时候的操作
     */
    @Override
    public void onBackground() {
        // Hides the keyboard, then closes the cursors of both adapters through closeSqlite.
        mSoftKeyboard.onBackground();
        closeSqlite();
    }

    /**
     * 进入前台时候的操作
     */
    @Override
    public void onForeground() {
        super.onForeground();
        // Drops focus from any focused child, so the search box is not left active on return.
        clearFocus();

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate so that findViewById can reach the inflated children.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        searchHistoryLayout = ((LinearLayout) findViewById(R.id.stock_search));

        normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);
        focusView = (LinearLayout) findViewById(R.id.focus_view);
        changeToT0Btn = (Button) findViewById(R.id.change_to_t0_btn);
        // The T0 button starts highlighted to match the default pageType.
        changeToT0Btn.setBackgroundResource(R.drawable.button_middle_selected);
        changeToT0Btn.setOnClickListener(this);
        changeToT1Btn = (Button) findViewById(R.id.change_to_t1_btn);
        changeToT1Btn.setOnClickListener(this);

        btnSearch = (LinearLayout) findViewById(R.id.btn_Search);
        btnSearch.setOnClickListener(this);

        queryAuto = (AutoCompleteTextView) findViewById(R.id.auto_query);

        queryAuto.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //当输入字符时，输入框中的文字发生变化时会调用此方法
                textViewRecentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (queryAuto.getText() != null) {
                    String currentText = queryAuto.getText().toString();
                    // Any text shorter than six characters re-arms the auto search.
                    if (currentText.length() < 6) {
                        enlager = true;
                    }
                    // Text cleared after a search restores the normal layout and reloads the
                    // current page with an empty code; the keyboard is hidden 500 ms later.
                    if (hasSearch&&(currentText.length()==0) && enlager) {
                        hasSearch = false;
                        setCtrlVisibility(true);
                        if(pageType==PAGE_TYPE_T0){
                            requestT0("");
                        }else if(pageType==PAGE_TYPE_T1){
                            requestT1("");
                        }
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                hideSoftKeyboard();
                            }
                        }, 500);
                    } else if (currentText.length() == 6 && enlager) {
                        enlager = false;
                        handleCode(currentText, HANDLER_AUTO_SEARCH);
                    }
                }

            }
        });
        // Starts with a null cursor; the adapter supplies the suggestions for queryAuto and
        // receives this view as its keyboard listener.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        queryAuto.setAdapter(stockListAdapter);

        queryAuto.setOnClickListener(this);
        queryAuto.setOnItemClickListener(this);

        inflater = LayoutInflater.from(getContext());

        historyListView = (ListView) findViewById(R.id.history_listView);
        // The history list is filled from querySearchLog(10) and is refreshed through changeCursor
        // in saveCodeToSeachLog.
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        historyListView.setAdapter(searchLogListAdapter);
        historyListView.setOnItemClickListener(this);
        // The touch listener only hides the keyboard while the history is dragged, see onTouch.
        historyListView.setOnTouchListener(this);

        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

        handler = new MyHandler();
        instanceid = getInstanceId();

        initSoftKeyBoard();
    }

    private void initSoftKeyBoard() {
        // Builds a keyboard only when none exists or it is not initialized; otherwise it returns
        // early, so the edit item and listener are never added twice.
        if (null == mSoftKeyboard || !mSoftKeyboard.isInitialized()) {
            mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        } else {
            return;
        }
        HexinCommonSoftKeyboard.EditItem keyEditor = new HexinCommonSoftKeyboard.EditItem(queryAuto, 0);
        mSoftKeyboard.addEditItem(keyEditor);

        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener editListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            @Override
            public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
                return handleOnKeyEvent(v, keyCode, event);

            }

            @Override
            public void onHexinImeAction(int actionId, View view) {
                handleOnImeActionEvent(actionId, view);
            }

            @Override
            public void onHexinFocusChange(View view, boolean hasFocus) {
                handleOnFocusChangeEvent(view, hasFocus);

            }

            @Override
            public void onHexinClick(View view) {
                // Tapping the search box swaps the table layout for the search and history layout.
                if (view instanceof EditText && view == queryAuto) {
                    normalLayout.setVisibility(GONE);
                    searchHistoryLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onHexinSpecialKey(int specialKeyType, View view, int[] specialKeys) {
            }

        };
        mSoftKeyboard.setEditAndSoftKeyboardListener(editListener);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }


    public boolean handleOnKeyEvent(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // For BACK the result of super is replaced. It first becomes whether the keyboard was
            // hidden. If the search box is the current edit view, it becomes whether the search
            // layout was actually closed.
            boolean isClose = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mSoftKeyboard != null) {
                    isClose = mSoftKeyboard.hide();
                    if (mSoftKeyboard.getCurrentEditView() == queryAuto) {
                        isClose = setCtrlVisibility(false);
                    }
                }
            }

            return isClose;
        }
        return false;
    }

    public void handleOnImeActionEvent(int actionId, View view) {

        if (queryAuto == null) {
            return;
        }

        // Acts only when the box's IME action id equals 7. If suggestions exist, the first one is
        // taken; otherwise the typed text is searched only when DateHelper.isValidCode accepts it.
        if (queryAuto.getImeActionId() == 7) {
            // 如果有允许查询的code值
            if (stockListAdapter.getCount() > 0) {
                String clickCode0 = "";
                // Any exception from the adapter lookups is swallowed, which leaves the box and
                // the history unchanged.
                try {
                    clickCode0 = stockListAdapter.getStockCode(0);
                    stockListAdapter.getMarketId(0);
                    StockInfo eqBasicStockInfo = stockListAdapter.getEQBasicStockInfo(0);
                    saveCodeToSeachLog(eqBasicStockInfo);
                    MiddlewareProxy.updateStockInfoToDb(eqBasicStockInfo);
                    handleCode(clickCode0, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {
                }
            } else {// 没有匹配的code值时，直接按输入的代码查询
                String code = queryAuto.getText().toString();
                if (DateHelper.isValidCode(code)) {
                    handleCode(code, HANDLER_AUTO_SEARCH);
                }
            }
        }

    }

    public void handleOnFocusChangeEvent(View view, boolean hasFocus) {
        if (hasFocus && view instanceof EditText) {
            if (view instanceof EditText && view == queryAuto) {
                normalLayout.setVisibility(GONE);
                searchHistoryLayout.setVisibility(VISIBLE);
                Editable etext = queryAuto.getText();
                if (etext != null) {
                    String code = etext.toString();
                    if (code != null) {
                        // Puts the caret after the existing text, so typing continues at the end.
                        Selection.setSelection(etext, code.length());
                    }
                }
            }
        }
    }

    /**
     * 关闭数据库
     */
    private void closeSqlite() {
        if (stockListAdapter != null) {
            stockListAdapter.closeCursor();
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            // Refreshes the history list after its cursor has been closed.
            searchLogListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Uses the default Handler constructor, which binds to the creating thread's looper; init
     * creates it during inflation.
     */
    public class MyHandler extends Handler {

        private MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Clears the box first and then sets the code with enlager armed. A six-character
                // code therefore fires the watcher's auto search, which returns here as
                // HANDLER_AUTO_SEARCH. A shorter code is only displayed.
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    setCtrlVisibility(true);
                    queryAuto.setText(null);// 把查询框中的值清空
                    queryAuto.clearFocus();
                    if (queryAuto != null) { // 防止异常
                        enlager = true;
                        String code = (String) msg.obj;
                        queryAuto.setText(code);
                    }
                    break;

                // Restores the normal layout and then sends a request filtered by the code.
                case HANDLER_AUTO_SEARCH:
                    setCtrlVisibility(true);
                    requestByCode((String) msg.obj);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * A null code is dropped after the keyboard is hidden. Queuing the message means the work runs
     * after the current callback, such as afterTextChanged, has returned.
     */
    private void handleCode(String code, int type) {
        hideSoftKeyboard();
        if (code != null) {
            Message msg = Message.obtain();
            msg.what = type;
            msg.obj = code;
            handler.sendMessage(msg);
        }
    }


    /**
     * No data gives start 0 and count 40. With visible rows 45 to 55, start is max(45-20, 0)=25
     * and count is max(10+40, 40)=50. A stored market-list position other than -1 replaces the
     * start. The code field is always left empty.
     */
    private String getRequestText() {

        int firstVisibleItem = 0;
        int lastVisibleItem = MAX_REQUEST_COUNT;
        if (model == null || model.rows <= 0) {
        } else {
            int firstVisiblePosition = listview.getFirstVisiblePosition();
            int lastVisiblePosition = listview.getLastVisiblePosition();

            firstVisibleItem = Math.max(firstVisiblePosition - OFFSET, 0);
            lastVisibleItem = Math.max(lastVisiblePosition - firstVisiblePosition + MAX_REQUEST_COUNT, MAX_REQUEST_COUNT);
        }

        // 行情列表交互数据显示
        HangQingListState marketState = ((HexinApplication) getContext().getApplicationContext()).getMarketListState();

        if (marketState != null) {
            if (marketState.position != -1) {
                firstVisibleItem = marketState.position;
            }
        }

        // Integers fill the %s slots through their string form.
        return String.format(REQUEST_STOCK_CODE, "", firstVisibleItem, lastVisibleItem);
    }



    private void requestByCode(String code) {
        if (pageType == PAGE_TYPE_T0) {
            requestT0(code);
        } else if (pageType == PAGE_TYPE_T1) {
            requestT1(code);
        }
    }

    /**
     * Always asks for the first OFFSET rows, starting at row 0.
     */
    private void requestT0(String code) {
        String textStr = String.format(REQUEST_STOCK_CODE, code, 0, OFFSET);
        MiddlewareProxy.request(3131, 20720, instanceid, textStr);
    }

    private void requestT1(String code) {
        String textStr = String.format(REQUEST_STOCK_CODE, code, 0, OFFSET);
        MiddlewareProxy.request(3131, 20721, instanceid, textStr);
    }

    @Override
    public void request() {
        // Without a login it redirects to login; once logged in it always loads T0 with no code,
        // whatever pageType holds.
        if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            requestT0("");
        }
    }

    @Override
    public void refreshTableItems() {
        if (model == null) {
            return;
        }
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int lastVisiblePosition = listview.getLastVisiblePosition();

        int scrollPos = model.scrollPos;

        // 可见区域仍在已有数据范围内时不重新请求
        if (firstVisiblePosition >= scrollPos) {
            int rows = model.rows;
            if (lastVisiblePosition < scrollPos + rows || rows <= 0) {
                return;
            }
        }

        if (pageType == PAGE_TYPE_T0) {
            MiddlewareProxy.request(3131, 20720, instanceid, getRequestText());
        } else if (pageType == PAGE_TYPE_T1) {
            MiddlewareProxy.request(3131, 20721, instanceid, getRequestText());
        }
    }

    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    /**
     * Records the entry and then swaps in a new cursor, so the history list shows it at once.
     */
    private void saveCodeToSeachLog(StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(stockInfo);
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter.changeCursor(cursor);
    }

    /**
     * 搜索界面显示时将其隐藏并恢复正常界面
     *
     * @return true：执行了隐藏，false：搜索界面本来就未显示
     */
    private boolean setCtrlVisibility(boolean changeForce) {
        // Returns true only when the normal layout was hidden and has now been restored;
        // changeForce decides whether focusView takes focus after the animation.
        boolean show = false;

        if (normalLayout.getVisibility() == GONE) {
            hiddenListView(changeForce);
            show = true;
        }
        return show;
    }

    private void hiddenListView(boolean changeForce) {
        // The normal layout appears at once. The search layout is hidden only when the animation
        // ends, and the shared Animation gets a new listener on each call.
        normalLayout.setVisibility(VISIBLE);
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llayout.setVisibility(GONE);
                    if (changeForce)
                        focusView.requestFocus();
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == historyListView) {
            if (MotionEvent.ACTION_MOVE == event.getAction()) {
                hideSoftKeyboard();
            }
        }

        // Returns false so the list still handles the touch and scrolls.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (parent == listview) {
            int row = position;
            // Only rows inside the loaded window are used, and the position is shifted by
            // scrollPos. For example, with scrollPos 20 and 20 rows, position 25 reads model row
            // 5.
            if (model.scrollPos <= row && row < model.scrollPos + model.rows) {

                int scroll = model.getScrollPos();
                if (scroll > 0) {
                    row = row - scroll;
                }
                // Column 2102 is the same id the request uses for the code.
                String jumpCode = model.getValueById(row, 2102);

                String jumpMarketId = model.getValueById(row, 3836);

                EQAction eqGotoFrameAction = new EQGotoFrameAction(0, 3121);
                EQGotoParam eqGotoParam = null;
                if (pageType == PAGE_TYPE_T0) {
                    // Opens frame 3121 with a string param built from the prefix, the code and the
                    // value of column 3836, joined by "&".
                    eqGotoParam = new EQGotoParam(6, "T1&" + jumpCode + "&" + jumpMarketId);
                } else if (pageType == PAGE_TYPE_T1) {
                    eqGotoParam = new EQGotoParam(6, "T1&" + jumpCode + "&" + jumpMarketId);

                }
                eqGotoFrameAction.setParam(eqGotoParam);
                MiddlewareProxy.executorAction(eqGotoFrameAction);

            }
        } else if (parent == historyListView) {
            // A history pick moves the entry up through saveCodeToSeachLog and then goes into the
            // box the same way a suggestion does.
            String clickCode = "";
            StockInfo stockInfo = null;
            if (searchLogListAdapter == null)
                return;
            clickCode = searchLogListAdapter.getStockCode(position);
            stockInfo = (StockInfo) searchLogListAdapter.getItem(position);

            saveCodeToSeachLog(stockInfo);
            handleCode(clickCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
        } else {
            String clickCode = "";

            if (stockListAdapter == null)
                return;
            // The suggestion's StockInfo is logged and written to the stock database before the
            // code is dispatched.
            clickCode = stockListAdapter.getStockCode(position);
            // 读取市场编号
            stockListAdapter.getMarketId(position);
            StockInfo eqBasicStockInfo = stockListAdapter.getEQBasicStockInfo(position);
            // 保存股票搜索记录
            saveCodeToSeachLog(eqBasicStockInfo);
            MiddlewareProxy.updateStockInfoToDb(eqBasicStockInfo);
            handleCode(clickCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
        }

    }

    /**
     * 按钮被点击
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_Search) {
            hideSoftKeyboard();
            // Clearing the box lets the text watcher reload the unfiltered list if a search was
            // active.
            queryAuto.setText("");
        } else if (id == R.id.change_to_t0_btn) {
            // Switching page type only acts on an actual change. It swaps the button backgrounds
            // and reloads with an empty code, leaving any text in the box.
            if (pageType != PAGE_TYPE_T0) {
                pageType = PAGE_TYPE_T0;
                changeToT0Btn.setBackgroundResource(R.drawable.button_middle_selected);
                changeToT1Btn.setBackgroundResource(R.drawable.button_bar_right);
                requestT0("");
            }
        } else if (id == R.id.change_to_t1_btn) {
            if (pageType != PAGE_TYPE_T1) {
                pageType = PAGE_TYPE_T1;
                changeToT0Btn.setBackgroundResource(R.drawable.button_bar_left);
                changeToT1Btn.setBackgroundResource(R.drawable.button_right_selected);
                requestT1("");
            }
        }
    }


    @Override
    public void onRemove() {
        super.onRemove();
        // The keyboard is released and set to null; hideSoftKeyboard checks for null, but
        // onBackground does not.
        mSoftKeyboard.release();
        mSoftKeyboard = null;
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(this);
        }
    }


    @Override
    public void afterModelDataUpdate() {
        // Records whether the box held text when the new data arrived; the text watcher reads this
        // flag.
        if((queryAuto.getText().toString()==null) ||("".equals(queryAuto.getText().toString()))){
            hasSearch = false;
        }else{
            hasSearch = true;
        }
    }



    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.no_record_return);
    }

    /**
     * 键盘隐藏
     *
     * @return true ：键盘隐藏，false：键盘已经隐藏了。
     */
    @Override
    public boolean hideSoftKeyboard() {
        // With no keyboard, for example after onRemove, it reports false.
        if (mSoftKeyboard != null) {
            return mSoftKeyboard.hide();
        }

        return false;
    }

    /**
     * 显示提示对话框
     *
     * @param message 提示
     */
    public void showMsgDialog(final int title, final String message) {
        // Shows a one-button dialog with a fixed resource title and the given message; the button
        // only dismisses it.
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(com.evtanix.qrcodelib.R.string.revise_notice))
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                }).create().show();
        return;
    }
}

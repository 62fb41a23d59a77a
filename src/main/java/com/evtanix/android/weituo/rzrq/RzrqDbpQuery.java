/*
 * Shows a paged table of securities fetched through the middleware, with a search box that
 * suggests stock codes and keeps a search history. request() loads the first page of the full list
 * when logged in and the server config value is 0, and refreshTableItems() asks for a wider window
 * as the user scrolls past the loaded rows. Picking or typing a code posts a message to MyHandler,
 * which either refills the box or sends a code-only request. Two flags, enlager and hasSearch,
 * control when a six-character entry fires a search and when clearing the box reloads the full
 * list. Tapping a table row opens an order page that carries the chosen stock.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;

import unnamed.AppContext;
import unnamed.TableModel;
import unnamed.DateHelper;
import unnamed.ForegroundListener;
import unnamed.RuntimeParam;
import unnamed.StockInfo;
import unnamed.RequestManager;

public class RzrqDbpQuery extends WeiTuoColumnDragableTable implements ForegroundListener, AdapterView.OnItemClickListener,
        View.OnClickListener {

    //固定查询命令+查询条件代码=请求的查询条件
    public static final String DBP_CODEREQUEST_1 = "reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=";
    /**
     * The three prefixes are joined as prefix 1, code, prefix 2, start row, prefix 3, row count.
     * For example, request() produces an empty ctrlvalue_0, ctrlvalue_1=0 and ctrlvalue_2=20.
     */
    public static final String DBP_CODEREQUEST_2 = "\nctrlid_1=36694\nctrlvalue_1=";
    /**
     * Followed by the number of rows to return (OFFSET or the count from getRequestText).
     */
    public static final String DBP_CODEREQUEST_3 = "\nctrlid_2=36695\nctrlvalue_2=";
    // 向上拉一页的个数
    public static final int OFFSET = 20;
    // 到最后时 每页的请求数量
    public static final int MAX_REQUEST_COUNT = 40;

    /**
     * Passed as the first argument of every MiddlewareProxy.request call in this class, always
     * together with id 1991 and instanceid.
     */
    public static final int FRAME_ID = 2604;

    public LinearLayout btnSearch;
    public AutoCompleteTextView queryAuto;
    /**
     * Holds the box text as it was just before the latest edit, captured in beforeTextChanged.
     */
    public String textViewRecentText; // 文本框当前字符串
    public int[] columnColors;
    public ListView historyListView;
    public int mFirstVisibleItem = 0;
    /**
     * Set to true whenever refreshTableItems sends a page request.
     */
    public boolean mBusy;
    /**
     * Arms the six-character auto search. Any text shorter than 6 sets it, and firing the search
     * clears it, so a full code searches once until the text drops below 6 again.
     */
    public boolean enlager = false;
    public StockListAdapter stockListAdapter;
    public SearchLogListAdapter searchLogListAdapter;
    public RelativeLayout normalLayout;
    public LinearLayout searchHistoryLayout;
    /**
     * The message handler for HANDLER_SET_EDIT_CODE_FROM_LIST and HANDLER_AUTO_SEARCH. It is
     * separate from the inherited mHandler used for delayed keyboard hiding.
     */
    public MyHandler handler;
    public TextView tipTv;
    public Animation hiddenAnimation;
    public LinearLayout focusView;
    public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    public static final int HANDLER_AUTO_SEARCH = 8;
    public static final int HANDLER_TEXT_UPDATE = 2;
    public static final int HANDLER_TABLE_UPDATE = 7;
    /**
     * Stays -1 until init() assigns getInstanceId(). Every request sends it.
     */
    public int instanceid = -1;
    public HexinCommonSoftKeyboard mSoftKeyboard;
    /**
     * 是否进行了输入
     */
    public boolean hasSearch = false;
    /***
     *true：从dbp卖出而来
     * */
    public boolean isFromDBPSell = false;

    public RzrqDbpQuery(Context context) {
        super(context);
    }

    public RzrqDbpQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pairs a view with a soft keyboard and a mode number, which starts at DEFAULT_MODE (0).
     */
    public class KeyboardBinding {
        public View view;
        public int mode = DEFAULT_MODE;
        public SoftKeyboard keyboard;

        public static final int DEFAULT_MODE = 0;
    }

    /**
     * A plain holder for one stock's name, code, market, index, type and flags.
     */
    public class StockEntry {
        public String name;
        public int index;
        public int type;
        public String code;
        public int flags;
        public String market;
    }

    @Override
    public void initTheme() {
        // Relies on queryAuto and tipTv, which are only assigned in init(). Before onFinishInflate
        // they are null.
        super.initTheme();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        queryAuto.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_round_rectangle_bg));
        queryAuto.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        queryAuto.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        tipTv.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));
        tipTv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    /**
     * 断开Sqlite连接
     */
    private void closeSqlite() {
        // Closes the cursors of both adapters. The history adapter is then notified so its list
        // redraws from the closed cursor instead of keeping stale rows.
        if (stockListAdapter != null) {
            stockListAdapter.closeCursor();
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created in init() with the no-argument Handler constructor, so it is bound to the looper of
     * the thread that inflated the view. Messages come from handleCode.
     */
    public class MyHandler extends Handler {

        private MyHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fills the box from a picked code. setText(null) first runs afterTextChanged with
                // empty text, which arms enlager. setting the code then runs it again, so a
                // 6-character code such as "123456" triggers handleCode(..., HANDLER_AUTO_SEARCH)
                // and a code-only request.
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    setCtrlVisibility(true);
                    queryAuto.setText(null);
                    queryAuto.clearFocus();
                    if (queryAuto != null) {
                        enlager = true;
                        queryAuto.setText((String) msg.obj);
                    }
                    break;
                // Hides the history panel and asks for rows matching only this code.
                case HANDLER_AUTO_SEARCH:
                    setCtrlVisibility(true);
                    requestByCode((String) msg.obj);
                    break;
            }
        }
    }

    @Override
    public void request() {
        if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            if (MiddlewareProxy.getFunctionManager().getFunctionValue("rzrq_dbp_query_exactness", 0) == 0) {
                //从后台获取查询条件的配置信息 0 模糊 ： 1精准

                StringBuffer buffer = new StringBuffer(DBP_CODEREQUEST_1).append("").append(DBP_CODEREQUEST_2).append(0).append(
                        DBP_CODEREQUEST_3).append(OFFSET);
                // Sends an empty code, start row 0 and count OFFSET (20).
                MiddlewareProxy.request(FRAME_ID, 1991, instanceid, buffer.toString());
            }
        }
    }

    @Override
    public void onBackground() {
        super.onBackground();
        mSoftKeyboard.dismissKeyboard();//关闭键盘
        hiddenListView(false);
        closeSqlite();
        queryAuto.setText("");
        if (getSimpleListAdapter() != null)
            getSimpleListAdapter().clearData();
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * The order matters: queryAuto must exist before the keyboard binding wraps it, and handler
     * must exist before any handleCode call can post to it.
     */
    private void init() {
        searchHistoryLayout = (LinearLayout) findViewById(R.id.stock_search);
        tipTv = (TextView) findViewById(R.id.tip);
        normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);
        focusView = (LinearLayout) findViewById(R.id.focus_view);
        btnSearch = (LinearLayout) findViewById(R.id.btn_Search);
        btnSearch.setOnClickListener(this);
        queryAuto = (AutoCompleteTextView) findViewById(R.id.auto_dbp_query);
        queryAuto.addTextChangedListener(new TextWatcher() {
            //检测编辑框发生改变时，自动完成查询
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textViewRecentText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Decides between restoring the full list, when the box is emptied after a search,
                // and firing a code search, when exactly 6 characters are typed while enlager is
                // set.
                Editable edit = queryAuto.getText();
                if (edit != null) {
                    String searchText = queryAuto.getText().toString();
                    if (searchText.length() < 6) {
                        enlager = true;
                    }
                    // Runs only once per search, because hasSearch is cleared here and only set
                    // again by afterModelDataUpdate when rows arrive while text is present.
                    if (hasSearch && (searchText.length() == 0) && enlager) {
                        hasSearch = false;
                        reductionListPosition();
                        setCtrlVisibility(true);
                        if (MiddlewareProxy.getFunctionManager().getFunctionValue("rzrq_dbp_query_exactness", 0) == 0) {
                            //从后台获取查询条件的配置信息 0 模糊 ： 1精准

                            StringBuffer buffer = new StringBuffer(DBP_CODEREQUEST_1).append("").append(DBP_CODEREQUEST_2).append(
                                    0).append(DBP_CODEREQUEST_3).append(OFFSET);
                            MiddlewareProxy.request(FRAME_ID, 1991, instanceid, buffer.toString());
                            // Hides the keyboard 500 ms later on the inherited mHandler rather
                            // than immediately.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideSoftKeyboard();
                                }
                            }, 500);
                        } else {
                            // With a config value other than 0 there is no full list to return to,
                            // so an emptied box just empties the table.
                            if (getSimpleListAdapter() != null) {
                                getSimpleListAdapter().clearData();
                            }
                        }

                    } else if (searchText.length() == 6 && enlager) {
                        enlager = false;
                        handleCode(searchText, HANDLER_AUTO_SEARCH);
                    }
                }


            }
        });
        // Starts with no cursor. The adapter fills the autocomplete dropdown itself as text is
        // typed.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        queryAuto.setAdapter(stockListAdapter);
        queryAuto.setOnClickListener(this);
        queryAuto.setOnItemClickListener(this);
        historyListView = (ListView) findViewById(R.id.history_listView);
        // The history list starts from the search-log query with argument 10. It is re-queried on
        // focus and after each saved pick.
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        historyListView.setAdapter(searchLogListAdapter);
        historyListView.setOnItemClickListener(this);
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        handler = new MyHandler();
        instanceid = getInstanceId();
        //初始化输入键盘
        initSoftKeyBoard();
        // Both adapters are registered as self-stock change listeners so their rows can react to
        // self-stock changes.
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
    }

    /**
     * 初始化软键盘组件
     */
    private void initSoftKeyBoard() {
        // Binds queryAuto to the custom keyboard with mode 0 and routes IME actions, key presses
        // and focus changes to the handle* methods. The keyboard is then registered with the
        // current page.
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.EditBinding sixNumBinding = new HexinCommonSoftKeyboard.EditBinding(queryAuto, 0);
        mSoftKeyboard.registerEditBinding(sixNumBinding);
        mSoftKeyboard.setOnHexinKeyboardListener(new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            @Override
            public void onHexinSpecialKey(int hexinEdittextId, View view, int[] resultAry) {
            }

            @Override
            public void onHexinImeAction(int actionId, View view) {
                handleOnImeActionEvent(actionId, view);
            }

            @Override
            public boolean onHexinKey(View v, int keyCode, KeyEvent event) {
                return handleOnKeyEvent(v, keyCode, event);
            }

            @Override
            public void onHexinFocusChange(View v, boolean hasFocus) {
                handleOnFocusChangeEvent(v, hasFocus);

            }

            @Override
            public void onHexinClick(View v) {
                // Tapping the search box hides the keyboard and swaps the normal layout for the
                // history panel.
                if (v instanceof EditText) {
                    if (v == queryAuto) {
                        mSoftKeyboard.hideKeyboard();
                        normalLayout.setVisibility(View.GONE);
                        searchHistoryLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    /**
     * 处理软键盘的imeaction事件
     */
    public void handleOnImeActionEvent(int actionId, View view) {
        if (queryAuto == null) {
            return;
        }
        // Reads the action id configured on queryAuto, not the actionId argument. Only id 7 is
        // handled.
        int type = queryAuto.getImeActionId();
        if (type == 7) {
            // If suggestions exist, the first one is taken as if tapped: it is saved to history
            // and the stock database, then the box is filled. Any exception on this path ends the
            // action with no change.
            if (stockListAdapter.getCount() > 0) {
                try {
                    String stockcode = stockListAdapter.getStockCode(0);
                    StockInfo info = stockListAdapter.getEQBasicStockInfo(0);
                    saveCodeToSeachLog(info);
                    MiddlewareProxy.updateStockInfoToDb(info);
                    // 通知更新列表
                    handleCode(stockcode, HANDLER_SET_EDIT_CODE_FROM_LIST);
                } catch (Exception e) {
                }
            } else {
                // With no suggestions, the raw text is searched directly, but only if DateHelper
                // accepts it as a stock code.
                String value = queryAuto.getText().toString();
                if (DateHelper.isValidStockCode(value)) {
                    handleCode(value, HANDLER_AUTO_SEARCH);
                }
            }
        }
    }

    /**
     * 处理软键盘的focuschange事件
     */
    public void handleOnFocusChangeEvent(View v, boolean hasFocus) {
        // Gaining focus shows the history panel, puts the caret after the last character and
        // reloads the history cursor. Losing focus does nothing.
        if (hasFocus) {
            if (v == queryAuto) {
                normalLayout.setVisibility(View.GONE);
                searchHistoryLayout.setVisibility(View.VISIBLE);
                Editable ea = queryAuto.getText();
                if (ea != null) {
                    String text = ea.toString();
                    if (text != null) {
                        Selection.setSelection(ea, text.length());
                    }
                }
                notifyByCodeFocus();
            }
        }
    }

    private boolean handleOnKeyEvent(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled. The result starts as super.onKeyDown. On BACK it is
        // replaced by hideKeyboard's result, and then, when the search box is the current edit, by
        // setCtrlVisibility(false). That means BACK is reported as handled only if the history
        // panel was open.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean flag = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mSoftKeyboard != null) {
                    flag = mSoftKeyboard.hideKeyboard();
                    if (mSoftKeyboard.getCurrentEditView() == queryAuto) {
                        flag = setCtrlVisibility(false);
                    }
                }
            }
            return flag;
        }
        return false;
    }

    @Override
    public boolean hideSoftKeyboard() {
        // Always reports false, whatever hideKeyboard did.
        mSoftKeyboard.hideKeyboard();
        return false;
    }

    /**
     * A single control holding only the code, so the reply has no start row or count and is not
     * paged.
     */
    private void requestByCode(String code) {
        StringBuffer buffer = new StringBuffer("reqctrl=5100\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=").append(code);
        MiddlewareProxy.request(FRAME_ID, 1991, instanceid, buffer.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_Search:
                hideSoftKeyboard();
                queryAuto.setText("");
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listview) {
            hideSoftKeyboard();
            TableModel model = this.model;
            // Only rows inside the loaded window [scrollPos, scrollPos + rows) are acted on. For
            // example, with scrollPos 20, a tap at 25 reads model row 5.
            if (position >= model.scrollPos && position < (model.scrollPos + model.rows)) {
                int scrollPos = model.getScrollPos();
                if (scrollPos > 0) {
                    position = position - scrollPos;
                }
                String code = this.model.getValueById(position, 2102);
                String name = this.model.getValueById(position, 2103);
                StockInfo obj = null;
                // An empty or null code leaves obj null, so the target page gets no stock.
                if (code != null && !"".equals(code)) {
                    obj = new StockInfo(name, code);
                }
                EQAction action;
                // isFromDBPSell, set in parseRuntimeParam, picks the target page: 2844 in that
                // case, 2843 otherwise.
                if (isFromDBPSell) {
                    action = new EQGotoPageNaviAction(1, 8666, 2844);
                } else {
                    action = new EQGotoPageNaviAction(1, 8666, 2843);
                }
                RuntimeParam param = new EQGotoParam(0, obj);
                param.putExtraKeyValue("rzrq_multiple_index", 0);
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }
        } else if (parent == historyListView) {
            if (searchLogListAdapter == null) {
                return;
            }
            // A history pick is saved again, which refreshes the history cursor, then fills the
            // box through MyHandler.
            String code = searchLogListAdapter.getStockCode(position);
            //记录到搜索历史
            saveCodeToSeachLog((StockInfo) searchLogListAdapter.getItem(position));
            handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
        } else {
            // A dropdown pick is saved to history and to the stock database before the box is
            // filled, so both lists see it.
            if (stockListAdapter == null)
                return;
            String stockCode = stockListAdapter.getStockCode(position);
            // 获得输入框联想的股票信息
            StockInfo stockinfo = stockListAdapter.getEQBasicStockInfo(position);
            //记录到搜索历史
            saveCodeToSeachLog(stockinfo);
            // 保存输入框联想的股票信息
            MiddlewareProxy.updateStockInfoToDb(stockinfo);
            // 通知更新列表
            handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
        }
    }

    /**
     * Restores the normal layout only if it is hidden, and returns true only in that case.
     */
    private boolean setCtrlVisibility(boolean changeForce) {
        boolean ret = false;
        if (normalLayout.getVisibility() == View.GONE) {
            hiddenListView(changeForce);
            ret = true;
        }
        return ret;
    }

    /**
     * @param changeForce 动画结束后是否让focusView获取焦点
     */
    private void hiddenListView(final boolean changeForce) {
        // The normal layout appears at once. The history panel is hidden only when its slide-out
        // animation ends.
        normalLayout.setVisibility(View.VISIBLE);
        // The same view as searchHistoryLayout, looked up again by id.
        final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
        if (llayout.getVisibility() == View.VISIBLE) {
            // The shared animation gets a fresh listener on each call, so only the latest
            // changeForce value applies when it ends.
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
                    if (changeForce) {
                        focusView.requestFocus();
                    }
                }
            });
            llayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * Null codes are dropped. The work is posted to MyHandler rather than run inline, so it
     * happens after the current event returns.
     */
    private void handleCode(String searchText, int type) {
        hideSoftKeyboard();
        if (searchText != null) {
            Message msg = Message.obtain();
            msg.what = type;
            msg.obj = searchText;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void refreshTableItems() {
        if (null == model)
            return;
        final int firstPos = listview.getFirstVisiblePosition();
        final int lastPos = listview.getLastVisiblePosition();
        if (firstPos < model.scrollPos || (lastPos >= (model.scrollPos + model.rows) && model.rows > 0)) {
            mBusy = true;
            MiddlewareProxy.request(FRAME_ID, 1991, instanceid, getRequestText());
        }
    }

    /**
     * With no rows, asks for rows 0 to 40. Otherwise it starts 20 rows before the first visible
     * row (not below 0) and asks for the visible span plus 40. For example, first 50 and last 60
     * give start 30 and count 50. The code control is left empty.
     */
    private String getRequestText() {
        int position = 0;
        int requestCount = MAX_REQUEST_COUNT;

        if (null != model && model.rows > 0) {
            int myfirstPos = listview.getFirstVisiblePosition();
            int mylastPos = listview.getLastVisiblePosition();
            position = Math.max((myfirstPos - OFFSET), 0);
            requestCount = Math.max(mylastPos - myfirstPos + MAX_REQUEST_COUNT, MAX_REQUEST_COUNT);

        }

        StringBuffer buffer = new StringBuffer(DBP_CODEREQUEST_1).append("").append(DBP_CODEREQUEST_2).append(position).append(
                DBP_CODEREQUEST_3).append(requestCount);
        return buffer.toString();
    }

    @Override
    public void afterModelDataUpdate() {
        // Data that arrives while the box holds text marks a search as made. This is what lets a
        // later clearing reload the full list.
        if (queryAuto.getText().toString() != null && !"".equals(queryAuto.getText().toString())) {
            hasSearch = true;
        } else {
            hasSearch = false;
        }
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.no_security_return);
    }

    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    /**
     * Null info is ignored. After recording, the adapter switches to a freshly queried cursor so
     * the new entry shows.
     */
    private void saveCodeToSeachLog(StockInfo stockinfo) {
        if (stockinfo == null) {
            return;
        }
        // 添加记录到searchlog表
        MiddlewareProxy.recordSearchLog(stockinfo);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
    }

    // 搜索框获得焦点后刷新搜索历史
    private void notifyByCodeFocus() {
        Cursor cursor = getSearchLogCursor();
        if (searchLogListAdapter != null) {
            searchLogListAdapter.changeCursor(cursor);
        }
    }

    @Override
    public void onRemove() {
        // Besides the base removal, unregisters this view from RequestManager.
        super.onRemove();
        RequestManager.unregister(this);
        if (stockListAdapter != null) {
            stockListAdapter.setKeyboardListener(this);
        }
    }

    @Override
    public void onActivity() {
    }

    /**
     * 解析跳转参数，2660 表示从dbp卖出而来
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only integer parameters (value type 0) are read. Any other type leaves isFromDBPSell
        // unchanged.
        if (param != null && param.getValueType() == 0) {
            int type = ((Integer) param.getValue()).intValue();
            if (type == 2660) {
                isFromDBPSell = true;
            }
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * 弹出提示框
     *
     * @param dialogid
     * @param msg
     */
    public void showMsgDialog(int dialogid, String msg) {
        // The title comes from a string resource. The single confirm button only dismisses the
        // dialog.
        AlertDialog dlgShow = new AlertDialog.Builder(getContext()).setTitle(
                getResources().getString(com.evtanix.qrcodelib.R.string.revise_notice)).setMessage(
                msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dlgShow.show();
    }
}

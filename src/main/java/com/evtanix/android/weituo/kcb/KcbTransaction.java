/*
 * Runs an abstract buy or sell order form. A subclass picks the page index, the side and the
 * default session, and those values choose the frame ids, page ids and button texts. Typing in the
 * code field starts a debounced cloud search, or a local database search, that fills a result
 * list. Choosing a stock restarts the five-level quote and sends an edit request. The
 * StuffCtrlStruct reply fills the name, price, limits and available counts. Server replies, search
 * results and UI actions all become messages for MyUIHandler, which applies them on the thread
 * that built it. Submitting runs the input checks and sends an order request that locks the submit
 * buttons. A text reply with id 3016 or 3020 then opens a dialog whose OK sends the confirm
 * request and resets the form. Price edits schedule a delayed request through
 * PriceChangeRequestClient, whose reply refreshes the available-count label.
 */
package com.evtanix.android.weituo.kcb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.MultipleButton;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.WeituoTitleBuilder;
import com.evtanix.android.weituo.component.AppropriateManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.component.TransactionScrollView;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.http.GetRequest;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.NewStockListAdapter;
import com.evtanix.plat.android.database.StockListAdapter;
import java.text.DecimalFormat;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.StockBoardChecker;
import unnamed.HexinToast;
import unnamed.PageIdProvider;
import unnamed.StuffBaseStruct;
import unnamed.PriceLimitHelper;
import unnamed.HttpRequestBuilder;
import unnamed.ForegroundListener;
import unnamed.RuntimeDataManager;
import unnamed.EditFieldHelper;
import unnamed.ExecutorHolder;
import unnamed.RuntimeParam;
import unnamed.ComponentLifecycle;
import unnamed.StockInfo;
import unnamed.RequestParamsFactory;
import unnamed.RequestManager;
import unnamed.RequestParams2;
import unnamed.ToastUtil;
import unnamed.AppLogger;
import unnamed.PositionItem;
import unnamed.PageNavigator2;
import unnamed.TitleStruct;
import unnamed.MainThreadHelper;
import unnamed.HttpResponse2;

/**
 * 交易界面
 */
public abstract class KcbTransaction extends WeiTuoActionbarFrame implements Component, ComponentContainer,
        ComponentLifecycle, View.OnClickListener, AdapterView.OnItemClickListener,
        StockWDMMView.StockWDMMSelectChangeListener, WeiTuoChicangStockListNew.ItemClickStockSelectListener,
        ForegroundListener, ShijiaManager.ShijiaDataListener, MultipleButton.OnMultipleButtonClickListener,
        MultipleButton.OnMultipleButtonChangeListener, AppropriateManager.AppropriateListener,
        StockWDMMView.StockWDMMDataChangeListener {
    /**
     * Bundle key for the keyword that a search message carries with its results, so the handler
     * can give the adapter both the rows and the text they were found for.
     */
    public static final String BUNDLE_EDIT_KEY = "bundle_key";
    public static final String STOCK_NAME_DEFAULT = "股票名称";
    /**
     * Placeholder label of mMarketOrderBtn. While the market layout is shown and the button still
     * reads this text, submitting is refused and the decision dialog is not opened.
     */
    public static final String Text = "不支持市价委托";
    /**
     * Longest price text the +/- step buttons may write. A stepped result longer than 9 characters
     * is dropped, and the field keeps its old value.
     */
    public static final int STOCK_PRICE_EDITVIEW_MAXLENTH = 9;
    public static final String TAG = "KcbTransactionNew";
    public static final String CANKAO_PRICE_DOWM_TEXT = "参考下限";// 参考跌停文字
    public static final String CANKAO_PRICE_TOP_TEXT = "参考上限 ";// 参考涨停文字
    public static final String CURRENT_PRICE_TEXT = "现价";// 现价文字
    public static final String ZHANGTING_PRICE_TEXT = "涨停 ";// 涨停文字
    public static final String DIETING_PRICE_TEXT = "跌停 ";// 跌停文字
    public static final String QUANJIA_PRICE_TEXT = "全价";// 全价文字
    public static final String LIXI_PRICE_TEXT = "利息";// 利息文字
    /**
     * Debounce delay in milliseconds for cloud search. Each keystroke removes the pending
     * HANDLER_REQUEST_DATA and posts a new one 200 ms later, so only a pause in typing reaches the
     * network.
     */
    public static final int QUICK_INPUT_SPACE = 200;
    /**
     * Shared listener for the single-choice dialog built in showShiJiaDialog; it is created in
     * initView before the dialog can be opened.
     */
    public ButtonOnClick buttonOnClick;

    /**
     * Handles both item taps and the negative button of the decision dialog. Android passes the
     * item position (0 or more) for a list tap and DialogInterface.BUTTON_NEGATIVE (-2) for the
     * cancel button, so non-negative values mean a new selection.
     */
    public class ButtonOnClick implements DialogInterface.OnClickListener {
        public int index;

        public ButtonOnClick(int i) {
            index = i;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // An item tap stores the index in fundNameIndex and updates decisionName, decisionCode
            // and the button label. It then resends the price-change request, because the decision
            // code is part of that request text, and closes the dialog.
            if (whichButton >= 0) {
                index = whichButton;
                fundNameIndex = index;
                setShijiaSelection(index);
                sendPriceChangeRequest();
                dialog.dismiss();
                return;
            }
            switch (whichButton) {
                case -1:
                    break;
                case -2:
                    // Cancel: fundNameIndex still holds the last committed choice, so applying it
                    // again keeps the label and decisionCode in step with it.
                    index = fundNameIndex;
                    setShijiaSelection(index);
                    break;
            }
        }
    }

    public static final int MUTILBTN_BUTTON_DEFAULT_INDEX = 0; // 交易、盘后tab默认选中索引
    /**
     * Timeouts in milliseconds for the cloud search. Only CONNECT_TIMEOUT is passed to the GET
     * request. RESPONSE_CODE is the only HTTP status whose body is parsed; any other status marks
     * the connection as failed.
     */
    public static final int CONNECT_TIMEOUT = 3000;
    public static final int READ_TIMEOUT = 3000;
    public static final int RESPONSE_CODE = 200;
    /**
     * Read from FunctionManager in init. A value of 10000 sends every keystroke to the local
     * database; any other value uses the debounced cloud search with a database fallback.
     */
    public int stockQueryType;

    /**
     * Message codes understood by MyUIHandler. receive, the search workers and the form's own
     * actions post these, so the view work runs on the handler's thread.
     */
    public static final int HANDLER_CTRL_UPDATE = 1;
    public static final int HANDLER_TEXT_UPDATE = 2;
    public static final int HANDLER_SET_EDIT_CODE = 3;
    public static final int HANDLER_EDIT_ERRO = 4;
    public static final int HANDLER_LOGIN_FIRST = 5;
    public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    public static final int HANDLER_AUTO_SEARCH = 7;
    public static final int HANDLER_REQUEST_DATA = 8;
    public static final int HANDLER_SHOW_CURSOR_DATA = 9;
    public static final int HANDLER_SHOW_SERVICE_DATA = 10;
    public static final int HANDLER_CLEAR_DATA = 12;
    public static final int HANDLER_TABLE_UPDATE = 13;
    public static final int HANDLER_INFO_NOTICE = 14;
    /**
     * Index from getPageIndex into FRAMEID, PAGEID, REQUEST_BUTTON_TEXT and CONFIRM_DIALOG_TITLE,
     * so it must lie in 0..5.
     */
    public int mPageIndex;
    public int mDefualtPageID;
    public int mFrameID;
    /**
     * Side of the form, fixed at construction. It picks the history or positions list, the request
     * keys, the confirm request and the theme colours.
     */
    public boolean mIsBuyState;
    /**
     * Starts as isAfterTrading() but is rewritten by onMultipleButtonSelected. It therefore
     * reflects the tab currently chosen, not just the subclass default.
     */
    public boolean mIsAftertrding;
    /**
     * True when the FunctionManager flag equals 10000. Then, in Kcb market mode, setCtrlStruct
     * fills the price field with getProtectPrice; otherwise it blanks the field.
     */
    public boolean mIsKcbProtectPrice;
    /**
     * Default after-trading decision codes for each board. notifyShijiaData fills them and
     * getAfterTradingDecisionCode chooses between them.
     */
    public String kcbAfterTradingDecisionCode;
    public String cybAfterTradingDecisionCode;
    public StockWDMMView mStockWDMMView;// 第一档页面
    public MyUIHandler mMyUIHander;// 消息处理handler
    /**
     * Tab index to restore on the multiple button in onForeground. -1 means nothing is pending,
     * and the field goes back to -1 once the index is applied.
     */
    public int mMultipleBtnSelectedIndex = -1;
    /**
     * Stock currently in the form. It is set by sendRequest, parseRuntimeParam or setCtrlStruct,
     * and nulled by HANDLER_CLEAR_DATA and after a confirmed order. Most request builders return
     * early while it is null.
     */
    public StockInfo mStockInfo = null;
    /**
     * Set by onBackground and cleared by onForeground. While it is true, receive drops
     * StuffCtrlStruct replies so a late reply cannot refill a hidden form.
     */
    public boolean mIsInBackground = false;
    /**
     * Index of the chosen market decision. It is the checked item of the decision dialog and the
     * index setShijiaSelection reads from ShijiaManager's lists.
     */
    public int fundNameIndex = 0; // 选择的市价委托索引
    public TextView mStockNameTextView; // 股票名称
    public TextView mStockMaxPriceTextView; // 涨停价格
    public TextView mStockMinPriceTextView; // 跌停价格
    public TextView mOneThirdChicang; // 三分之一仓
    public TextView mOneFourChicang; // 四分之一仓
    public TextView mHalfChicang; // 二分之一仓
    public TextView mAllChiCang; // 全仓
    public RelativeLayout mRelativeContentPriceLayout; // 限价布局
    public RelativeLayout mRelativeMarketOrderLayout; // 市价布局
    public Button mMarketOrderBtn; // 限市价按钮
    public Button mXianjiaWeitBtn; // 限价委托按钮
    public Button mShijiaWeitBtn; // 市价委托按钮
    public RelativeLayout mViewContentPrice; // 涨跌停价布局
    public String mTextViewRecentText; // 获取编辑框变化前的文本内容
    /**
     * True between stretchAET and shrinkAET. The code-field watcher ignores changes while it is
     * false, so programmatic setText calls on the code field do not start searches.
     */
    public boolean mIsSearchViewVisisble = false;
    public EditText mStockCodeEditView;// 股票代码
    public StockListAdapter mStockListAdapter;
    public ListView mStockListView;
    public SearchLogListAdapter searchLogListAdapter;// 搜索历史列表的ADAPTER
    /**
     * Set once a cloud search answers with a status other than 200. From then on,
     * doAfterTextChanged goes straight to the local database for the life of this view.
     */
    public boolean mIsConnectFalse = false;
    public LinearLayout mStockSearchLinearLayout;
    /**
     * Right margins of the code row: mBigDipWidth in normal mode (shrinkAET) and mSmallDipWidth in
     * search mode (stretchAET).
     */
    public int mBigDipWidth;
    public int mSmallDipWidth;
    public EditText mStockPriceEdit;

    public EditText mStockVolumeEdit;

    public Button mDelHistoryBtn;
    public Button mStockVolumeSub;
    public Button mStockVolumeAdd;
    public TextView mTotalBuyPrice;
    public ListView mListView;
    public LinearLayout mFooterLayout;
    /**
     * Latest text of the code field. Debounced and cloud results are used only while their keyword
     * still equals it, which drops answers for text the user has since changed.
     */
    public String mCurrentEditString; // 当前编辑框的文本内容
    public TextView mCouldbuyTextView; // 可买内容
    public Button mBuyOrSaleButton; // 买入/卖出按钮
    public MultipleButton mBuyOrSaleMutipleButton;
    public PositionsAdapter positionsAdapter;
    public KcbWeiTuoChicangStockListNew weiTuoChicangStockList;
    public RelativeLayout mStockPriceAndstockVolumeLayout;
    /**
     * Formats the displayed order total with two decimals, e.g. 2100 becomes "2100.00" and 10.125
     * is rounded to two places.
     */
    public DecimalFormat mDoubleFormat = new DecimalFormat("#0.00");
    public Button mContentPriceSubBtn;
    public Button mContentPriceAddBtn;
    /**
     * Step of the price +/- buttons. setAddAndSubButtonText derives it from the decimals of the
     * last server price; until then it is 0.01.
     */
    public double subValue = 0.01;
    /**
     * Accepts digits with an optional fraction of at least one digit: "0", "12" and "12.50" match,
     * while ".5", "5." and "1.2.3" do not.
     */
    public static final Pattern PRICE_PATTERN = Pattern
            .compile("[0-9]\\d*(\\.\\d+)?");
    /**
     * When displayPrice is given this value it returns its input unchanged, and every call in this
     * class passes it.
     */
    public static final int DEFAULT_PRICE_DECIMALS = 3;
    /**
     * Positive integer without a leading zero: "100" matches, while "0" and "0100" do not, so a
     * zero volume fails isDigital.
     */
    public static final Pattern DIGITAL_PATTERN = Pattern
            .compile("[1-9]\\d*");

    public static final String BUY_CONFIRM_TYPE = "确认买入";
    public static final String SALE_CONFIRM_TYPE = "确认卖出";
    /**
     * Confirm dialog titles indexed by mPageIndex; even indexes are buy titles and odd indexes
     * sell titles.
     */
    public static final String[] CONFIRM_DIALOG_TITLE = {
            "买入确认", "卖出确认", "买入确认",
            "卖出确认", "买入确认", "卖出确认"};

    /**
     * Frame ids indexed by mPageIndex. Order requests and buy-side edit requests go to
     * FRAMEID[mPageIndex] with PAGEID[mPageIndex]. Indexes 4 and 5 have the page id -1.
     */
    public static final int[] FRAMEID = new int[]{3235, 3236, 3237,
            3238, 3237, 3238};
    public static final int[] PAGEID = new int[]{1804, 1805, 1804,
            1805, -1, -1};

    /**
     * Label of the single submit button, indexed by mPageIndex. That button is shown only in
     * after-trading mode (see setBuyOrSaleBtnStaus).
     */
    public static final String[] REQUEST_BUTTON_TEXT = new String[]{
            "买入", "卖出", "盘后固定价格买入", "盘后固定价格卖出", "盘后固定价格买入",
            "盘后固定价格卖出"};

    /**
     * Titles of the two tabs of the multiple button. onMultipleButtonSelected reads tab 0 as the
     * normal session and any other tab as after-trading.
     */
    public static final String[] MUTILBTN_BUY_BUTTON_TEXT = new String[]{
            "买入", "盘后固定价格买入"};
    public static final String[] MUTILBTN_SALE_BUTTON_TEXT = new String[]{
            "卖出", "盘后固定价格卖出"};
    /**
     * Icon next to the limit labels; a tap shows the PriceLimitHelper tips. setCtrlStruct shows it
     * only when isPriceLimitNeedShow holds, a stock name came back, and neither the interest nor
     * the full-price field was present.
     */
    public View mPriceTipsView;
    public WeituoTitleBuilder builder = new WeituoTitleBuilder();

    /**
     * Every constructor ends in init(), which calls the abstract getPageIndex, isBuyState and
     * isAfterTrading. Those calls happen before the subclass's own field initializers have run, so
     * their results must not depend on subclass instance fields.
     */
    public KcbTransaction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public KcbTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KcbTransaction(Context context) {
        super(context);
        init();
    }

    // 获取PageId缓存的Index
    public abstract int getPageIndex();

    // 设置页面 是买还是卖
    public abstract boolean isBuyState();

    // 是否盘后
    public abstract boolean isAfterTrading();

    /**
     * Caches the side, session and ids, reads the feature flags, and registers this view with
     * ShijiaManager. Registration comes before initShijiaMap so this view is already a listener
     * while the map is built.
     */
    public void init() {

        mPageIndex = getPageIndex();

        mIsBuyState = isBuyState();
        mIsAftertrding = isAfterTrading();

        // An index outside 0..5 throws ArrayIndexOutOfBoundsException here, during construction.
        mDefualtPageID = PAGEID[mPageIndex];
        mFrameID = FRAMEID[mPageIndex];
        stockQueryType = MiddlewareProxy.getFunctionManager().getInt(
                "transaction_stock_query_use_cloud_search", 0);
        mIsKcbProtectPrice = MiddlewareProxy.getFunctionManager()
                .getInt("is_show_kcb_protect_price_default", 0) == 10000;
        // Resource switches that, combined with the board check in isPriceLimitNeedShow, decide
        // whether reference limits replace the plain limit prices on the labels.
        isKcbSupportShowPriceLimit = getResources().getBoolean(R.bool.is_kcb_show_cankao_pricelimit);
        isCybSupportShowPriceLimit = getResources().getBoolean(R.bool.is_cyb_show_cankao_pricelimit);
        ShijiaManager.getInstance().registerListener(this);
        ShijiaManager.getInstance().initShijiaMap();
    }

    /**
     * Called from onFinishInflate. It looks up the child views, wires the listeners and installs
     * the three TextWatchers. The handler is created here on the inflating thread, so every
     * message posted to it later runs on that thread.
     */
    public void initView() {

        Context context = getContext();
        Resources res = context.getResources();
        mSmallDipWidth = (int) res.getDimension(R.dimen.weituo_transaction_input_margin_left);
        mBigDipWidth = (int) res.getDimension(R.dimen.weituo_transaction_input_margin_right);
        mMyUIHander = new MyUIHandler();

        mStockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        mStockWDMMView.addStockWDMMSelectChangeListner(this);
        mStockWDMMView.setStockWDMMDataChangeListener(this, new int[0]);
        mStockSearchLinearLayout = (LinearLayout) findViewById(R.id.stock_search);
        mStockCodeEditView = (EditText) findViewById(R.id.auto_stockcode);
        mStockCodeEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Only react while search mode is on; other setText calls on the code field
                // (clear, HANDLER_SET_EDIT_CODE) must not start a search.
                if (!mIsSearchViewVisisble) {
                    return;
                }

                mCurrentEditString = s.toString();
                // Drop any pending debounced search, so only the newest text is searched.
                mMyUIHander.removeMessages(HANDLER_REQUEST_DATA);
                if (mCurrentEditString.length() > 0) {
                    // With a value of 10000, the local database is queried at once on the shared
                    // executor. Otherwise a HANDLER_REQUEST_DATA message carrying the text is
                    // delayed by 200 ms.
                    if (stockQueryType == 10000) { // 本地数据库搜索查询
                        ExecutorHolder.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                searchHexinDB(mCurrentEditString);
                            }
                        });
                    } else {// 云搜索查询
                        Message uiMsg = mMyUIHander.obtainMessage();
                        uiMsg.what = HANDLER_REQUEST_DATA;
                        uiMsg.obj = mCurrentEditString;
                        mMyUIHander.sendMessageDelayed(uiMsg, QUICK_INPUT_SPACE);
                    }
                    mStockSearchLinearLayout.setVisibility(View.INVISIBLE);
                    mStockListView.setVisibility(View.VISIBLE);

                } else {
                    // Empty text hides the results and shows the history panel again. On the buy
                    // side, the delete footer is shown only if the history has rows.
                    mStockListView.setVisibility(View.GONE);
                    if (mIsBuyState && searchLogListAdapter != null && searchLogListAdapter.getCount() > 0) {
                        mFooterLayout.setVisibility(View.VISIBLE);
                    } else if (mIsBuyState) {
                        mFooterLayout.setVisibility(View.GONE);
                    }
                    mStockSearchLinearLayout.setVisibility(View.VISIBLE);
                    notifyByCodeFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Text before the change; nothing in this class reads it.
                mTextViewRecentText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Two result adapters: StockListAdapter for database cursors and NewStockListAdapter for
        // cloud results. The show methods switch mStockListView between them, and onItemClick
        // checks which one is set.
        mStockListAdapter = new StockListAdapter(getContext(), null, true);
        mNewStockListAdapter = new NewStockListAdapter(getContext());
        mStockListAdapter.setShowTost(false);
        mStockListAdapter.setKeyboardListener(this);
        mStockListView = (ListView) findViewById(R.id.stock_search_list);
        mStockListView.setOnItemClickListener(this);
        mStockListView.setDividerHeight(1);

        // Holdings list under the form; a tap on one of its rows arrives in notifySelectStock.
        weiTuoChicangStockList = (KcbWeiTuoChicangStockListNew) findViewById(R.id.chicang_stock_list);
        weiTuoChicangStockList.setInTransaction(true);
        weiTuoChicangStockList.addItemClickStockSelectListner(this);

        mStockPriceAndstockVolumeLayout = (RelativeLayout) findViewById(R.id.content_buy_stock);

        mStockNameTextView = (TextView) findViewById(R.id.stockname);
        mMarketOrderBtn = (Button) findViewById(R.id.spinner_shijia_weituo);
        mMarketOrderBtn.setOnClickListener(this);
        mShijiaWeitBtn = (Button) findViewById(R.id.b_shijia_weituo);
        mShijiaWeitBtn.setOnClickListener(this);
        mXianjiaWeitBtn = (Button) findViewById(R.id.b_xianjia_weituo);
        mXianjiaWeitBtn.setOnClickListener(this);
        // Only needs mXianjiaWeitBtn, found on the line above, so it can run before the layout
        // fields below are looked up.
        setShijiaBtnStatus();
        mRelativeContentPriceLayout = (RelativeLayout) findViewById(R.id.layout_xianjia);
        mRelativeMarketOrderLayout = (RelativeLayout) findViewById(R.id.layout_shijia);
        mViewContentPrice = (RelativeLayout) findViewById(R.id.content_price);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        // Scrolling the history or positions list hides the custom keyboard; returning false lets
        // the list still handle the scroll.
        mListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                int action = ev.getAction();
                if (v == mListView && MotionEvent.ACTION_MOVE == action && mSoftKeyboard != null) {
                    mSoftKeyboard.hideKeyboard();

                }
                return false;
            }
        });
        // The history cursor is bound first, so its row count can decide whether the search panel
        // starts hidden.
        Cursor c = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), c);
        mListView.setAdapter(searchLogListAdapter);
        if (searchLogListAdapter.getCount() <= 0) {
            mStockSearchLinearLayout.setVisibility(View.GONE);
        }

        // Footer holding the delete-history button. It is attached only on the buy side, where
        // mListView shows search history; on the sell side the list shows positions from
        // positionsAdapter instead.
        mFooterLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_delete_stock_history_layout, mListView, false);
        mDelHistoryBtn = (Button) mFooterLayout.findViewById(R.id.delete_stock_history_btn);
        mDelHistoryBtn.setOnClickListener(this);
        if (mIsBuyState) {
            if (searchLogListAdapter.getCount() <= 0) {
                mStockSearchLinearLayout.setVisibility(View.GONE);
                mFooterLayout.setVisibility(View.GONE);
            } else {
                mFooterLayout.setVisibility(View.VISIBLE);
            }
            // The adapter is set again after addFooterView, so the list wraps it together with the
            // new footer.
            mListView.addFooterView(mFooterLayout);
            mListView.setAdapter(searchLogListAdapter);
        } else {
            positionsAdapter = new PositionsAdapter(getContext());
            mListView.setAdapter(positionsAdapter);
        }
        mHiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        mContentPriceSubBtn = (Button) findViewById(R.id.content_price_sub);
        mContentPriceAddBtn = (Button) findViewById(R.id.content_price_add);
        // Both step buttons show 0.01 until a server price sets subValue.
        mContentPriceAddBtn.setText(String.valueOf(subValue));
        mContentPriceSubBtn.setText(String.valueOf(subValue));

        mStockVolumeSub = (Button) findViewById(R.id.content_num_sub);
        mStockVolumeAdd = (Button) findViewById(R.id.content_num_add);

        mCouldbuyTextView = (TextView) findViewById(R.id.couldbuy);
        mTotalBuyPrice = (TextView) findViewById(R.id.couldbuy_volumn);
        mStockMinPriceTextView = (TextView) findViewById(R.id.dietingprice);
        mStockMinPriceTextView.setOnClickListener(this);
        mStockMaxPriceTextView = (TextView) findViewById(R.id.zhangtingprice);
        mStockMaxPriceTextView.setOnClickListener(this);
        mStockVolumeEdit = (EditText) findViewById(R.id.stockvolume);
        mBuyOrSaleButton = (Button) findViewById(R.id.btn_buy);
        // Submit label, frame id and page id all come from the same mPageIndex.
        mBuyOrSaleButton.setText(REQUEST_BUTTON_TEXT[mPageIndex]);
        mPriceTipsView = findViewById(R.id.iv_pricelimit_tips);
        mPriceTipsView.setOnClickListener(this);
        mBuyOrSaleButton.setOnClickListener(this);
        mContentPriceSubBtn.setOnClickListener(this);
        mContentPriceAddBtn.setOnClickListener(this);
        // The volume step buttons may be absent from the layout, hence the null checks here and in
        // initTheme.
        if (mStockVolumeSub != null) {
            mStockVolumeSub.setOnClickListener(this);
        }
        if (mStockVolumeAdd != null) {
            mStockVolumeAdd.setOnClickListener(this);
        }

        mBuyOrSaleMutipleButton = (MultipleButton) findViewById(R.id.mb_buy_or_sell);
        mBuyOrSaleMutipleButton.setMultipleButtonTitles(getButtonTitles());
        mBuyOrSaleMutipleButton.setOnMultipleButtonClickListener(this);
        mBuyOrSaleMutipleButton.setOnMultipleButtonChangeListener(this);

        // Shows either the single submit button or the two-tab multiple button, depending on the
        // session.
        setBuyOrSaleBtnStaus();

        // Each tag is parsed as a key code and passed to handleOnHexinSpecialKeyClickedEvent:
        // -60000 is the whole amount, -60001 half, -60002 a third and -60003 a quarter.
        mAllChiCang = (TextView) findViewById(R.id.all_chicang);
        mAllChiCang.setTag("-60000");
        mHalfChicang = (TextView) findViewById(R.id.half_chicang);
        mHalfChicang.setTag("-60001");
        mOneThirdChicang = (TextView) findViewById(R.id.one_third_chicang);
        mOneThirdChicang.setTag("-60002");
        mOneFourChicang = (TextView) findViewById(R.id.one_four_chicang);
        mOneFourChicang.setTag("-60003");
        mAllChiCang.setOnClickListener(this);
        mHalfChicang.setOnClickListener(this);
        mOneFourChicang.setOnClickListener(this);
        mOneThirdChicang.setOnClickListener(this);

        mTransactionScrollView = (TransactionScrollView) findViewById(R.id.main_scroller);
        // Header row of the holdings list; showTopView and hideTopView toggle it, and
        // initSrollerTitleTheme colours it.
        mScrollTitleLayout = findViewById(R.id.scroller_title_layout);

        // Recomputes the order total in mTotalBuyPrice and remembers the volume for onForeground.
        // mStockPriceEdit is assigned further down, which works because this callback runs only on
        // later text changes.
        mStockVolumeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Any change to the volume clears these two flags, including the change made by a
                // ratio click or a step button.
                isFromClickCangwei = false;
                isFromVolumeChangeBtn = false;
                String strPrice = mStockPriceEdit.getText()
                        .toString();

                if (editable != null && !"".equals(editable) && strPrice != null
                        && !"".equals(strPrice)) {
                    double total;
                    try {
                        double price = Double.parseDouble(strPrice);
                        long volumn = Long.parseLong(editable);
                        total = price * volumn;
                        double couldbuy = 0;
                        // For codes that HexinUtils.isGuoZhai accepts, the total is the volume
                        // times 100 whatever the price; otherwise it is price times volume. E.g.
                        // price 10.5 and volume 200 show ¥2100.00, and a GuoZhai volume of 10
                        // shows ¥1000.00.
                        if (HexinUtils.isGuoZhai(mStockCodeEditView.getText().toString())) {
                            couldbuy = volumn * 100L;
                        } else {
                            couldbuy = total;
                        }

                        mTotalBuyPrice.setText("￥"
                                + mDoubleFormat.format(couldbuy));
                        // The total stays hidden while mIsCheckMarketWeiTuo is set.
                        if (mTotalBuyPrice.getVisibility() == View.INVISIBLE && !mIsCheckMarketWeiTuo) {
                            mTotalBuyPrice.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Either field empty: hide the total.
                    mTotalBuyPrice.setVisibility(View.INVISIBLE);
                }

                // Kept so onForeground can refill the volume for the same stock; text that is not
                // digits stores 0.
                if (HexinUtils.isDigital(editable)) {
                    mStockvolumeTemp = Long.valueOf(editable);
                } else {
                    mStockvolumeTemp = 0;
                }

                // Asks the keyboard to refresh its keys; the style provider set in
                // initSoftKeyBoard colours key 100001 according to canBuyOrSale.
                notifyStockInfoChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records whether the volume field was empty before this change.
                isCheckInputZero = TextUtils.isEmpty(s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Starts at 1; the dialog uses fundNameIndex as its checked item, and each tap overwrites
        // index anyway.
        buttonOnClick = new ButtonOnClick(1);
        mStockPriceEdit = (EditText) findViewById(R.id.stockprice);
        // Validates typed prices, reverts edits that add a leading or second decimal point,
        // updates the total, and asks for a fresh available count.
        mStockPriceEdit.addTextChangedListener(new TextWatcher() {

            // tmp is the text last restored after a rejected edit. cursorIndex and beforeString
            // are captured before each change, so a restore can put both the text and the cursor
            // back.
            private String tmp = null;
            private int cursorIndex;
            private String beforeString = null;

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                int count = editable.length();

                StringBuffer msg = new StringBuffer();
                boolean showDialog = false;
                // Prices that EditFieldHelper.isInvalidPrice accepts are handled here; the else
                // branch further down covers rejected text.
                if (!EditFieldHelper.isInvalidPrice(editable)) {
                    // Restoring the text with setText re-enters this watcher; matching tmp stops
                    // that restored text from being processed again.
                    if (editable.equals(tmp)) {
                        return;
                    }
                    // Scans for a leading "." or a second "."; either one stops the loop with a
                    // notice message.
                    for (int i = 0, point = 0, len = s.length(); i < len; i++) {
                        if (s.charAt(i) == '.') {
                            point++;
                            if (i == 0) {
                                msg.append(getResources().getString(R.string.weituo_price_notice1));
                                showDialog = true;
                                break;
                            }
                        }
                        if (point > 1) {
                            msg.append(getResources().getString(R.string.weituo_price_notice2));
                            showDialog = true;
                            break;
                        }
                    }
                    // Revert: restore the pre-edit text and move the cursor back by the number of
                    // removed characters, capped at the new length. E.g. "12.5" with the cursor at
                    // 4, typing "." gives "12.5.": count is 5 and length 4, so the cursor goes to
                    // 4-(5-4)=3.
                    if (showDialog) {
                        tmp = beforeString;
                        int length = tmp.length();
                        mStockPriceEdit.setText(tmp);
                        Editable etable = mStockPriceEdit.getText();
                        if (etable != null) {
                            Selection.setSelection(etable, Math.min(cursorIndex - (count - length), etable.toString().length()));
                            mStockPriceEdit.invalidate();
                            ToastUtil.makeText(getContext(), msg.toString(), 4000, 0).show();
                        }
                    } else {
                        // Same total as the volume watcher, computed only when
                        // HexinUtils.isNumerical accepts both fields.
                        String totalString = mStockVolumeEdit
                                .getText().toString();
                        if (HexinUtils.isNumerical(editable)
                                && HexinUtils.isNumerical(totalString)) {
                            try {
                                double price = Double.parseDouble(editable);
                                int volumn = Integer.parseInt(totalString);
                                double total = price * volumn;
                                double couldbuy = 0;
                                if (HexinUtils.isGuoZhai(mStockCodeEditView.getText()
                                        .toString())) {
                                    couldbuy = volumn * 100;
                                } else {
                                    couldbuy = total;
                                }

                                mTotalBuyPrice.setText("￥"
                                        + mDoubleFormat.format(couldbuy));
                                if (mTotalBuyPrice.getVisibility() == View.INVISIBLE && !mIsCheckMarketWeiTuo) {
                                    mTotalBuyPrice.setVisibility(View.VISIBLE);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Otherwise hide the total. An emptied price on the buy side, outside
                            // Kcb market mode, also resets the count label to its placeholder.
                            mTotalBuyPrice.setVisibility(View.INVISIBLE);
                            if (TextUtils.isEmpty(editable) && mIsBuyState && !isKcbShijia()) {
                                resetCouldBuyTextView();
                            }
                        }
                        // A non-empty price shows the count label once a code and a real name are
                        // present, then requests a fresh available count. The exception is when
                        // setCtrlStruct has just written this text: its needNotSendWtslRequest
                        // flag swallows that one request and clears itself.
                        if (!TextUtils.isEmpty(editable)) {
                            if (!TextUtils.isEmpty(mStockCodeEditView.getText())
                                    && !STOCK_NAME_DEFAULT.equals(mStockNameTextView.getText().toString())) {
                                mCouldbuyTextView.setVisibility(View.VISIBLE);
                            }
                            if (!needNotSendWtslRequest) {
                                sendPriceChangeRequest();
                            } else {
                                needNotSendWtslRequest = false;
                            }
                        }
                    }
                } else {
                    // An invalid price hides the total. On the buy side it also resets a visible
                    // count label, except just after switching to market mode, while
                    // isFirst2ShijiaWithourProtectPriceChange is still set.
                    if (mTotalBuyPrice.getVisibility() == View.VISIBLE) {
                        mTotalBuyPrice.setVisibility(View.INVISIBLE);
                    }
                    if (mIsBuyState && mCouldbuyTextView.getVisibility() == View.VISIBLE && !isFirst2ShijiaWithourProtectPriceChange) {
                        resetCouldBuyTextView();
                    }
                }
                notifyStockInfoChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cursorIndex = mStockPriceEdit.getSelectionStart();
                beforeString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Placeholder texts for the count label; handleOnHexinSpecialKeyClickedEvent compares against
     * these exact strings and then treats the available amount as 0.
     */
    private void resetCouldBuyTextView() {
        if (mCouldbuyTextView != null) {
            if (mIsBuyState) {
                mCouldbuyTextView.setText("可买--股");
            } else {
                mCouldbuyTextView.setText("可卖--股");
            }
        }
    }

    /**
     * Set by setCtrlStruct before it writes the server price; the price watcher then skips one
     * sendPriceChangeRequest and clears the flag.
     */
    public boolean needNotSendWtslRequest = false;
    /**
     * Whether the volume field was empty just before its latest change; set by the volume watcher.
     */
    public boolean isCheckInputZero = false;
    /**
     * Set to true by ratio clicks and the step buttons, and cleared by the volume watcher on every
     * change of the field.
     */
    public boolean isFromClickCangwei = false;
    public boolean isFromVolumeChangeBtn = false;

    /**
     * True when either label text equals any entry of the zdt_not_background string array;
     * initZhangDieTingTheme then uses the plain background and colours.
     */
    private boolean isEquals(String textviewText, String contentText) {
        String[] dataStrings = getResources().getStringArray(R.array.zdt_not_background);
        for (String data : dataStrings) {
            if (data.equals(textviewText) || data.equals(contentText)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves search mode only if it is active, which it detects by the quote view being GONE
     * (stretchAET hides it). Returns whether it did, so onHexinKey can report the back key as
     * consumed.
     */
    private boolean setCtrlVisibility(boolean isCtrlView) {
        boolean result = false;
        if (mStockWDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView(isCtrlView);
            result = true;
        }
        return result;
    }

    /**
     * Parses mWtAmount, the last available quantity reported by the server. Null, empty or
     * unparsable values give 0, e.g. "1500" gives 1500 and "1,500" gives 0.
     */
    private int getBuyOrSaleAviliableCounts() {
        try {
            return Integer.parseInt(mStockInfo != null && mStockInfo.mWtAmount != null
                    && !"".equals(mStockInfo.mWtAmount) ? mStockInfo.mWtAmount : "0");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Prefix for the behaviour keys saved by ratio clicks; the ratio name is appended to it.
     */
    private String getCbasPerfixString() {
        return mIsBuyState ? "jybuy." : "jysell.";
    }

    /**
     * Second line of ctrl 36646 from the last StuffCtrlStruct. showShiJiaDialog and
     * setShijiaSelection do nothing while it is null.
     */
    public String marketId;
    /**
     * Code and label of the chosen market decision. In market mode decisionCode is added as ctrl
     * 36647 to order, edit and price requests, and decisionName replaces the price line of the
     * confirm text.
     */
    public String decisionCode;
    public String decisionName;

    /**
     * Fills the volume field with a share of the available quantity when a ratio key or ratio
     * label is used. The amount is forced to 0 when the count label is missing, hidden or showing
     * a placeholder, so an old mWtAmount is not reused.
     */
    private void handleOnHexinSpecialKeyClickedEvent(int keyCode, View current, int[] dialogAttrs) {
        if (current instanceof EditText) {
            EditText editview = (EditText) current;
            String valuePrifx = getCbasPerfixString(); // 点击比例cbas统计值前缀
            int stockCounts = 0;
            int aviliableCounts = getBuyOrSaleAviliableCounts();
            aviliableCounts = mCouldbuyTextView == null ||
                    mCouldbuyTextView.getVisibility() == View.INVISIBLE ||
                    "可买--股".equals(mCouldbuyTextView.getText().toString()) ||
                    "可卖--股".equals(mCouldbuyTextView.getText().toString()) ? 0
                    : aviliableCounts;
            // For stocks that StockBoardChecker.isKcb accepts, a fraction below 200 becomes 0 and
            // is otherwise not rounded. E.g. 1000 available gives 500 for half, 333 for a third
            // and 250 for a quarter; with 700 available, a quarter (175) becomes 0. The whole
            // amount is never cut.
            if (StockBoardChecker.isKcb(mStockInfo)) {
                // 科创板按比例计算不足200股时填0
                switch (keyCode) {
                    case -60004:
                        valuePrifx += "cang60";
                        stockCounts = aviliableCounts * 2 / 3;
                        if (stockCounts < 200) {
                            stockCounts = 0;
                        }
                        break;
                    case -60001:
                        valuePrifx += "jp.bancang";
                        stockCounts = aviliableCounts / 2;
                        if (stockCounts < 200) {
                            stockCounts = 0;
                        }
                        break;
                    case -60002:
                        valuePrifx += "jp.1/3cang";
                        stockCounts = aviliableCounts / 3;
                        if (stockCounts < 200) {
                            stockCounts = 0;
                        }
                        break;
                    case -60003:
                        valuePrifx += "jp.1/4cang";
                        stockCounts = aviliableCounts / 4;
                        if (stockCounts < 200) {
                            stockCounts = 0;
                        }
                        break;
                    case -60000:
                        valuePrifx += "jp.quancang";
                        stockCounts = aviliableCounts;
                        break;
                    default:
                        break;
                }
            } else {
                // 按100股取整
                switch (keyCode) {
                    // Other boards round each fraction down to a multiple of 100, e.g. 1050
                    // available gives 500 for half, 300 for a third and 700 for two thirds. The
                    // whole amount is rounded too on the buy side but passed unchanged on the sell
                    // side.
                    case -60004:
                        valuePrifx += "cang60";
                        stockCounts = aviliableCounts * 2 / 3 / 100 * 100;
                        break;
                    case -60001:
                        valuePrifx += "jp.bancang";
                        stockCounts = aviliableCounts / 2 / 100 * 100;
                        break;
                    case -60002:
                        valuePrifx += "jp.1/3cang";
                        stockCounts = aviliableCounts / 3 / 100 * 100;
                        break;
                    case -60003:
                        valuePrifx += "jp.1/4cang";
                        stockCounts = aviliableCounts / 4 / 100 * 100;
                        break;
                    case -60000:
                        valuePrifx += "jp.quancang";
                        if (mIsBuyState) {
                            stockCounts = aviliableCounts / 100 * 100;
                        } else {
                            stockCounts = aviliableCounts;
                        }
                        break;
                    default:
                        break;
                }
            }
            // A positive amount is written and the cursor moved to the end. With a stock but
            // nothing to fill, the field gets "0"; with no stock it is emptied. The behaviour key
            // is saved in every case.
            isFromClickCangwei = true;
            if (stockCounts > 0 && mStockInfo != null) {
                editview.setText(String.valueOf(stockCounts));
                setSelection(editview);
            } else if (mStockInfo != null) {
                editview.setText("0");
            } else {
                editview.setText("");
            }
            if (valuePrifx != null) {
                MiddlewareProxy.saveBehaviorStr(valuePrifx);
            }
        }
    }

    /**
     * Moves the cursor to the end of the field's text.
     */
    private void setSelection(EditText editview) {
        if (editview != null) {
            Editable etable = editview.getText();
            if (etable != null) {
                String text = etable.toString();
                if (text != null) {
                    Selection.setSelection(etable, text.length());
                }
            }
        }
    }

    public HexinCommonSoftKeyboard mSoftKeyboard;

    // 发送query请求
    @Override
    public void request() {
        // Refreshes the page. Without a logged-in account it switches to login and stops. With a
        // stock it restarts the quote and posts HANDLER_SET_EDIT_CODE, so the form is cleared and
        // the edit request resent; without a stock it clears the form. In both of these cases the
        // holdings list is requested too.
        if (WeituoAccountManager.getInstance().getLastLoginAccount() == null) { // 若无账号则登陆
            gotoWeituoLoginFirst();
            return;
        }
        if (mStockInfo != null) {
            mStockWDMMView.setStockInfo(mStockInfo);
            mStockWDMMView.request();
            Message uiMsg = Message.obtain();
            uiMsg.what = HANDLER_SET_EDIT_CODE;
            uiMsg.obj = mStockInfo;
            mMyUIHander.sendMessage(uiMsg);
        } else {
            clearWDMMView();
            clear(true);
        }
        requestChiCang();
    }

    private void clearWDMMView() {
        mStockWDMMView.clearData();
    }

    // 清除除股票代码以外的数据
    public void clear(boolean needClearCode) {
        // Resets the name, the limit labels, the total, the count label, the tips icon and the
        // price, and drops the stored limits. The code text is cleared only when needClearCode is
        // true; HANDLER_AUTO_SEARCH passes false to keep the typed code. The transaction stock in
        // RuntimeDataManager is reset as well.
        mStockNameTextView.setText(R.string.stock_name);
        mStockMinPriceTextView.setText(com.evtanix.biometric.R.string.default_value);
        mTotalBuyPrice.setVisibility(View.INVISIBLE);
        resetCouldBuyTextView();
        mMarketOrderBtn.setText(Text);

        mStockMaxPriceTextView.setText(com.evtanix.biometric.R.string.default_value);
        mStockMinPrice = null;
        mStockMaxPrice = null;
        if (needClearCode) {
            mStockCodeEditView.setText(null);
        }
        if (mPriceTipsView != null) {
            mPriceTipsView.setVisibility(View.GONE);
        }
        mStockPriceEdit.setText("");
        clearFocus();
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setTransStock(null);
        }
        initZhangDieTingTheme();
    }

    /**
     * Posts HANDLER_CLEAR_DATA instead of clearing inline, so the reset runs on the handler's
     * thread.
     */
    @Override
    public void clearStock() {
        Handler handler = mMyUIHander;
        if (handler != null) {
            handler.sendEmptyMessage(HANDLER_CLEAR_DATA);
        }
    }

    /**
     * On the buy side, reloads the search-history cursor into the list and shows the delete footer
     * only if it has rows. On the sell side, the history adapter is replaced by one with no cursor
     * that is not attached to the list.
     */
    private void notifyByCodeFocus() {

        if (mIsBuyState) {
            Cursor c = getSearchLogCursor();
            if (searchLogListAdapter != null) {
                searchLogListAdapter.changeCursor(c);
            } else {
                searchLogListAdapter = new SearchLogListAdapter(getContext(), c);
                MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
                mListView.setAdapter(searchLogListAdapter);
                searchLogListAdapter.notifyDataSetChanged();
            }
            if (searchLogListAdapter != null && searchLogListAdapter.getCount() > 0) {
                mFooterLayout.setVisibility(View.VISIBLE);
            } else {
                mFooterLayout.setVisibility(View.GONE);
            }
        } else {
            searchLogListAdapter = new SearchLogListAdapter(getContext(), null);
        }

    }

    public abstract boolean hasShowMarketOrder();

    /**
     * 输入价格格式化,不足位数补0
     *
     * @param price
     * @param decimals
     * @return
     */
    private String displayPrice(String price, int decimals) {
        // Pads or cuts price to the given number of decimals when decimals differs from
        // DEFAULT_PRICE_DECIMALS; with the default, the text comes back unchanged. E.g.
        // ("12.3456", 2) gives "12.34" and ("12", 2) gives "12.00".
        if (price != null && decimals != DEFAULT_PRICE_DECIMALS) {
            int index = price.indexOf(".");
            StringBuffer buffer = new StringBuffer();
            if (index > 0) {
                //截取小数点后decimals位
                buffer.append(price.substring(0, index + decimals + 1));
            } else {
                if (index < 0) {
                    buffer.append(price);
                    //加小数点
                    buffer.append(".");
                    //小数点位数不足补0
                    for (int i = 0; i < decimals; i++) {
                        buffer.append("0");
                    }
                } else {
                    buffer.append("0");
                    buffer.append(".");
                    for (int i = 0; i < decimals; i++) {
                        buffer.append("0");
                    }
                }
            }
            price = buffer.toString();
        }
        return price;
    }

    /**
     * 五档数据变化时刷新参考涨跌停价
     */
    @Override
    public void onStockWDMMDataChange(String stockCode, int[] drawableIds,
                                      String[] prices) {
        // Each quote update redraws both limit labels on the UI thread; the code, drawables and
        // prices passed in are not used here.
        handleCankaoPriceChange();
    }

    private void handleCankaoPriceChange() {
        MainThreadHelper.runOnUiThread(this, () -> {
            handleZhangtingText();
            handleDietingText();
        });
    }

    /**
     * 处理控件数据
     */
    private void setCtrlStruct(StuffCtrlStruct ctrlStruct) {
        // Applies a StuffCtrlStruct reply on the handler's thread. Each field is a
        // newline-separated string whose value is element 1, so each block splits on "\n" and
        // keeps index 1; for the available counts, element 2, when present, is the unit. marketId
        // is read first so the price layout and decision lists follow the market, and the stock
        // before the price so the price can be saved under its code.
        if (ctrlStruct == null)
            return;
        String marketIdTemp = ctrlStruct.getCtrlContent(36646);
        if (marketIdTemp != null) {
            String[] thred = marketIdTemp.split("\n");
            if (thred != null && thred.length > 1) {
                marketId = thred[1];
            }
            handlerKcbPriceLayoutStatus();
        }
        String stockCode = ctrlStruct.getCtrlContent(2102);
        if (stockCode != null) {
            String[] thred = stockCode.split("\n");
            if (thred != null && thred.length > 1) {
                // A reply carrying a code resets the market decision to
                // ShijiaManager.DEFAULT_INDEX.
                stockCode = thred[1];
                setShijiaSelection(ShijiaManager.DEFAULT_INDEX);
            }
        }
        String stockName = ctrlStruct.getCtrlContent(2103);
        if (stockName != null) {
            String[] thred = stockName.split("\n");
            if (thred.length > 1) {
                stockName = thred[1];
            }
            if (mStockNameTextView != null) {
                mStockNameTextView.setText(stockName);
            }
        }
        // mStockInfo is replaced only when there is none yet or the code differs from the current
        // one, so a reply for the same stock keeps the existing StockInfo with its market.
        if (mStockInfo == null || mStockInfo.mStockCode != null
                && !mStockInfo.mStockCode.equals(stockCode) && stockCode != null) {
            mStockInfo = new StockInfo(stockName, stockCode);
        }
        // The price written below triggers the price watcher; this flag makes that one change skip
        // sendPriceChangeRequest.
        needNotSendWtslRequest = true;
        String stockPrice = ctrlStruct.getCtrlContent(2127);
        if (stockPrice != null) {
            String[] thred = stockPrice.split("\n");
            if (thred.length > 1) {
                stockPrice = thred[1];// 若有更新，则设置查询股票价格
                stockPrice = displayPrice(stockPrice, DEFAULT_PRICE_DECIMALS);

                double price = Double.parseDouble(stockPrice);

            }
            if (mStockPriceEdit != null
                    && !"".equals(stockPrice.trim())) {
                // The server price goes into the field and is saved under the stock code in
                // PriceLimitHelper; it also sets the +/- step to its own decimal precision.
                mStockPriceEdit.setText(stockPrice);
                // 存储当前价格
                if (mStockInfo != null) {
                    PriceLimitHelper.instance.savePrice(mStockInfo.mStockCode,
                            stockPrice);
                }
            }
            setAddAndSubButtonText(stockPrice);
        }
        // Lower limit from ctrl 36617; handleDietingText may show a reference limit in its place.
        mStockMinPrice = ctrlStruct.getCtrlContent(36617);
        if (mStockMinPrice != null) {
            String[] thred = mStockMinPrice.split("\n");
            if (thred.length > 1) {
                mStockMinPrice = thred[1];
                mStockMinPrice = displayPrice(mStockMinPrice, DEFAULT_PRICE_DECIMALS);
            }
            handleDietingText();
        }

        boolean flag = false;  // 全价flage
        // Ctrl 36657 overrides the lower label with the interest text in red, and flag then keeps
        // the price-limit tips hidden.
        String lixi = ctrlStruct.getCtrlContent(36657);
        if (lixi != null) {
            String[] thred = lixi.split("\n");
            if (thred.length > 1) {
                lixi = thred[1];
            }
            if (mStockMinPriceTextView != null) {
                mStockMinPriceTextView.setTextColor(ThemeManager
                        .getColor(getContext(), R.color.new_red));
                mStockMinPriceTextView.setText(
                        LIXI_PRICE_TEXT + lixi);
            }
            flag = true;
        }
        mStockMaxPrice = ctrlStruct.getCtrlContent(36616);
        if (mStockMaxPrice != null) {
            String[] thred = mStockMaxPrice.split("\n");
            if (thred.length > 1) {
                mStockMaxPrice = thred[1];
                mStockMaxPrice = displayPrice(mStockMaxPrice, DEFAULT_PRICE_DECIMALS);
            }
            handleZhangtingText();
        }

        // Ctrl 36656 replaces mStockMaxPrice itself, so a tap on the upper label and the range
        // check in isPriceLegal then use the full-price value.
        lixi = ctrlStruct.getCtrlContent(36656);
        if (lixi != null) {
            String[] thred = lixi.split("\n");
            if (thred.length > 1) {
                lixi = thred[1];
            }
            mStockMaxPrice = lixi;
            if (mStockMaxPriceTextView != null) {
                mStockMaxPriceTextView.setText(
                        QUANJIA_PRICE_TEXT + lixi);
            }
            flag = true;
        }
        // In Kcb market mode the price field gets the protect price when mIsKcbProtectPrice is on,
        // and is emptied otherwise.
        if (isKcbShijia() && mStockCodeEditView != null) {
            mStockPriceEdit.setText(mIsKcbProtectPrice ? getProtectPrice() : "");
        }
        // 最大可卖股数
        mStockMaxAvailableSellValue = ctrlStruct.getCtrlContent(36620);

        // The available sell count from ctrl 36620 is shown as e.g. "可卖1500股", using the unit from
        // element 2 or "股" by default, and stored as mWtAmount for the ratio keys. The buy count
        // from ctrl 36614 is handled the same way afterwards, so when both are present the buy
        // count wins.
        String sText = "股";
        if (mStockMaxAvailableSellValue != null) {
            String[] thred = mStockMaxAvailableSellValue.split("\n");
            if (thred.length > 1
                    && thred[1] != null
                    && !"".equals(thred[1])) {
                mStockMaxAvailableSellValue = thred[1].trim();
                if (thred.length > 2) {
                    sText = thred[2];
                }
                if (mStockMaxAvailableSellValue != null
                        && !"".equals(mStockMaxAvailableSellValue)) {
                    if (mCouldbuyTextView != null) {
                        mCouldbuyTextView.setText("可卖"
                                + mStockMaxAvailableSellValue + sText);
                        mCouldbuyTextView.setVisibility(View.VISIBLE);
                        mStockInfo.mWtAmount = mStockMaxAvailableSellValue;
                    }
                }
            }
        }
        // Recolour the limit labels now that their texts may have changed.
        initZhangDieTingTheme();
        // 最大可买股数
        mStockMaxAvailableBuyValue = ctrlStruct.getCtrlContent(36614);
        if (mStockMaxAvailableBuyValue != null) {
            String[] thred = mStockMaxAvailableBuyValue.split("\n");
            if (thred.length > 1
                    && !"".equals(thred[1])
                    && thred[1] != null) {
                mStockMaxAvailableBuyValue = thred[1].trim();
                if (thred.length > 2) {
                    sText = thred[2];
                }
                if (mStockMaxAvailableBuyValue != null
                        && !"".equals(mStockMaxAvailableBuyValue)) {
                    if (mCouldbuyTextView != null) {
                        mCouldbuyTextView.setText("可买"
                                + mStockMaxAvailableBuyValue + sText);
                        mCouldbuyTextView.setVisibility(View.VISIBLE);
                        mStockInfo.mWtAmount = mStockMaxAvailableBuyValue;
                    }
                }
            }
        }

        // The default quantity (36615) and then 36621 are written to the volume field; the literal
        // text "null" is ignored, and 36621 wins when both arrive.
        String defaultNumber = ctrlStruct.getCtrlContent(36615);
        if (defaultNumber != null) {
            String[] thred = defaultNumber.split("\n");
            if (thred.length > 1 && mStockVolumeEdit != null && !"null".equals(thred[1])) {
                mStockVolumeEdit.setText(thred[1]);
            }
        }
        String totalName = ctrlStruct.getCtrlContent(36621);
        if (totalName != null) {
            String[] thred = totalName.split("\n");
            if (thred.length > 1 && mStockVolumeEdit != null && !"null".equals(thred[1])) {
                mStockVolumeEdit.setText(thred[1]);
            }
        }
        // Ctrl 36622 uses element 0, not element 1, and replaces the upper label with a
        // current-price text.
        String caipanprice = ctrlStruct.getCtrlContent(36622);
        if (caipanprice != null) {
            String[] thred = caipanprice.split("\n");
            if (thred.length > 0 && !"null".equals(thred[0])) {
                mStockMaxPriceTextView.setText(
                        CURRENT_PRICE_TEXT + thred[0]);
            }
        }
        // Passes the whole reply and the side on to AppropriateManager.
        AppropriateManager.getInstance(getContext()).handleCtrlStruct(ctrlStruct, mIsBuyState);
        if (isPriceLimitNeedShow() && stockName != null && !flag) {
            mPriceTipsView.setVisibility(View.VISIBLE);
        } else {
            mPriceTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * With reference limits enabled, the sell side shows PriceLimitHelper's reference lower price
     * under the reference prefix, while the buy side keeps the server value under that prefix.
     * HexinUtils.isMaxMinPriceLegal decides between the value and "--".
     */
    private void handleDietingText() {
        if (mStockMinPriceTextView != null) {
            String price = mStockMinPrice;
            String preFix = DIETING_PRICE_TEXT;
            if (isPriceLimitNeedShow()) {
                if (!mIsBuyState) {
                    price = PriceLimitHelper.instance.getCankaoMinPrice(mStockInfo.mStockCode,
                            mStockMinPrice);
                }
                preFix = CANKAO_PRICE_DOWM_TEXT;
            }
            if (HexinUtils.isMaxMinPriceLegal(price)) {
                mStockMinPriceTextView.setText(preFix + price);
            } else {
                mStockMinPriceTextView.setText(preFix + "--");
            }
        }
    }

    /**
     * Mirror of handleDietingText for the upper label: here the buy side takes PriceLimitHelper's
     * reference upper price and the sell side keeps the server value.
     */
    private void handleZhangtingText() {
        if (mStockMaxPriceTextView != null) {
            String price = mStockMaxPrice;
            String preText = ZHANGTING_PRICE_TEXT;
            if (isPriceLimitNeedShow()) {
                if (mIsBuyState) {
                    price = PriceLimitHelper.instance.getCankaoMaxPrice(mStockInfo.mStockCode,
                            mStockMaxPrice);
                }
                preText = CANKAO_PRICE_TOP_TEXT;
            }
            if (HexinUtils.isMaxMinPriceLegal(price)) {
                mStockMaxPriceTextView.setText(preText + price);
            } else {
                mStockMaxPriceTextView.setText(preText + "--");
            }
        }
    }

    /**
     * Sets the price step to one unit of the last decimal of stockPrice by dividing 1.0 by ten
     * once per digit after the dot, e.g. "10.12" gives 0.01. With no dot, the whole string length
     * counts as the number of decimals.
     */
    private void setAddAndSubButtonText(String stockPrice) {
        int index = stockPrice.indexOf(".");
        stockPrice = stockPrice.substring(index + 1);
        int length = stockPrice.length();
        double one = 1.0D;
        for (int i = 0; i < length; i++) {
            one /= 10;
        }

        subValue = one;
        mContentPriceAddBtn.setText(String.valueOf(subValue));
        mContentPriceSubBtn.setText(String.valueOf(subValue));
    }

    @Override
    public boolean hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hideKeyboard();
        }
        return false;
    }

    /**
     * Runs each queued UI update on the thread that created it in initView. Messages come from
     * receive, the search workers, the dialogs and the form's own actions.
     */
    public class MyUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE:
                    setCtrlStruct((StuffCtrlStruct) msg.obj);
                    break;
                case HANDLER_TEXT_UPDATE: {
                    StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
                    //判断权限权，弹出权限开通引导dialog
                    if (judgePermissionsOpen(textStruct)) {
                        return;
                    }
                    createDialog(textStruct);
                    break;
                }
                case HANDLER_EDIT_ERRO:
                    NoticeInfo errInfo = (NoticeInfo) msg.obj;
                    createErroDialog(errInfo);
                    break;

                // Clears the whole form, then writes the current code back and sends the edit
                // request. requestEditStockCode returns early on an empty code field, so the text
                // must be set first.
                case HANDLER_SET_EDIT_CODE:
                    clear(true);

                    if (mStockInfo == null) {
                        return;
                    }
                    if (mStockCodeEditView != null) {
                        mStockCodeEditView.setText(mStockInfo.mStockCode);
                    }
                    mStockListView.setVisibility(View.GONE);
                    requestEditStockCode(mStockInfo);
                    break;
                // A stock picked from a list: leave search mode, clear the form, switch to the
                // limit layout and empty the volume, then set the code and ask for the stock's
                // details.
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    setCtrlVisibility(true);

                    clear(true);
                    // 设置输入股票代码
                    clearFocus();
                    toXianjia();
                    mStockVolumeEdit.setText(null);
                    if (mStockInfo == null) {
                        return;
                    }
                    if (mStockCodeEditView != null) {
                        mStockCodeEditView.setText(mStockInfo.mStockCode);
                    }
                    requestEditStockCode(mStockInfo);
                    mStockListView.setVisibility(View.GONE);
                    break;
                // A code typed and confirmed: like the list case, but clear(false) keeps the typed
                // code in the field.
                case HANDLER_AUTO_SEARCH:
                    setCtrlVisibility(false);
                    clear(false);
                    toXianjia();
                    mStockVolumeEdit.setText(null);
                    if (mStockInfo == null) {
                        return;
                    }
                    mStockListView.setVisibility(View.GONE);
                    requestEditStockCode(mStockInfo);
                    break;
                case HANDLER_LOGIN_FIRST:
                    ToastUtil.makeText(
                            getContext(),
                            getContext().getResources().getString(
                                    R.string.login_first), 4000, 1).show();
                    break;
                case HANDLER_REQUEST_DATA:
                    AppLogger.info("AM_SEARCHER", "KcbTransactionNew HANDLER_REQUEST_DATA");
                    // Debounced search: it runs only if the code text still equals the keyword
                    // that was queued 200 ms earlier.
                    if (mCurrentEditString != null
                            && mCurrentEditString.equals((String) msg.obj)) {
                        doAfterTextChanged(mCurrentEditString);
                    }
                    break;
                // Database results; the keyword travels in the bundle so the adapter can use it
                // with the cursor.
                case HANDLER_SHOW_CURSOR_DATA: {
                    AppLogger.info("AM_SEARCHER", "KcbTransactionNew HANDLER_SHOW_CURSOR_DATA");
                    Cursor cursor = (Cursor) msg.obj;
                    String key = msg.getData().getString(BUNDLE_EDIT_KEY);
                    showHexinDBData(cursor, key);
                    break;
                }
                case HANDLER_SHOW_SERVICE_DATA: {
                    AppLogger.info("AM_SEARCHER", "KcbTransactionNew HANDLER_SHOW_SERVICE_DATA");
                    ArrayList<StockInfo> stockList = (ArrayList<StockInfo>) msg.obj;
                    String key2 = msg.getData().getString(BUNDLE_EDIT_KEY);
                    showServiceData(stockList, key2);
                    break;
                }
                // Full reset: forget the stock and the remembered code and volume, empty both
                // fields, leave search mode, clear labels and code, return to the limit layout,
                // and stop the real-time quote.
                case HANDLER_CLEAR_DATA:
                    if (mSoftKeyboard != null) {
                        mSoftKeyboard.hideKeyboard();
                    }
                    mStockInfo = null;
                    mStockCodeTemp = null;
                    mStockvolumeTemp = 0L;
                    mStockPriceEdit.setText("");
                    mStockVolumeEdit.setText("");
                    setCtrlVisibility(true);
                    clear(true);
                    handleShiJiaWeiTuoClickEvent(true);
                    clearFocus();
                    mStockWDMMView.requestStopRealTimeData();
                    break;
                // Table replies fill the positions list. If the positions adapter is missing or
                // empty, the search panel and results are hidden; otherwise the panel is shown
                // again while the code field is empty.
                case HANDLER_TABLE_UPDATE: {
                    Object obj = msg.obj;
                    if (obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) obj);
                    }
                    if (positionsAdapter == null || positionsAdapter.getCount() <= 0) {
                        mStockSearchLinearLayout.setVisibility(View.GONE);
                        mStockListView.setVisibility(View.GONE);
                    } else {
                        if (mStockCodeEditView.getText().toString().length() < 1) {
                            mStockSearchLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                }
                case HANDLER_INFO_NOTICE:
                    NoticeInfo noticeInfo = (NoticeInfo) msg.obj;
                    createNoticeDialog(noticeInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies columns 2103 and 2102 of each row into a PositionItem keyed by those ids; a missing
     * column stores null and a null cell stores "". The old list is kept when the table has no
     * rows.
     */
    private void handleTableData(StuffTableStruct tableStruct) {
        if (positionsAdapter == null
                || tableStruct == null) {
            return;
        }
        int[] ids = new int[]{2103, 2102};
        ArrayList<PositionItem> positions = positionsAdapter.getPositionsList();

        if (positions == null) {
            return;
        }
        int number = tableStruct.getRow();
        if (number > 0) {
            positions.clear();
        }
        for (int i = 0; i < number; i++) {
            PositionItem item = new PositionItem();
            for (int j = 0; j < ids.length; j++) {
                String[] content = tableStruct.getData(ids[j]);
                String str = null;
                if (content != null && content.length > 0) {
                    str = content[i];
                    if (str == null) {
                        str = "";
                    }
                }
                item.put(ids[j], str);
            }
            positions.add(item);
        }
        positionsAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes all search history only while the footer is visible, then empties the cursor and
     * hides the footer.
     */
    private void performDeleteBtn() {
        if (mFooterLayout.getVisibility() == View.VISIBLE) {
            MiddlewareProxy.delAllSearchLogData();
            if (searchLogListAdapter != null) {
                searchLogListAdapter.changeCursor(null);
                searchLogListAdapter.notifyDataSetChanged();
                mFooterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two-button dialog for HANDLER_INFO_NOTICE. With editId 0, OK submits the order for the
     * current side, so a price that isPriceLegal rejected can still be confirmed and sent.
     */
    private void createNoticeDialog(NoticeInfo info) {
        if (info == null) {
            return;
        }
        int editId = NoticeInfo.getEditId(info);
        String message = NoticeInfo.getMessage(info);
        String title = getResources().getString(R.string.system_info);
        String okText = getResources().getString(R.string.button_ok);
        String cancelText = getResources().getString(R.string.button_cancel);
        final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, (CharSequence) message, cancelText, okText);
        Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
        Button cancelbtn = (Button) dialog.findViewById(R.id.cancel_btn);
        okbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editId == 0) {
                    if (mIsBuyState) {
                        requestBuyStock();
                    } else {
                        requestSaleStock();
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        cancelbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Single-button error dialog that replaces any open one. OK moves focus by editId: 1 to the
     * price field, 2 to the volume field, and 0 or any other value leaves focus alone.
     */
    private void createErroDialog(NoticeInfo info) {
        if (info == null) {
            return;
        }
        int editId = NoticeInfo.getEditId(info);
        String msg = NoticeInfo.getMessage(info);
        String title = getResources().getString(R.string.system_info);
        String okText = getResources().getString(R.string.button_ok);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = DialogFactory.createSingleButtonDialog(getContext(), title,
                msg != null ? msg.toString() : "", okText);
        Button okbtn = (Button) mDialog.findViewById(R.id.ok_btn);
        okbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (editId) {
                    case 0:
                        break;
                    case 1:
                        clearFocus();
                        mStockPriceEdit.requestFocus();
                        break;
                    case 2:
                        clearFocus();
                        mStockVolumeEdit.requestFocus();
                        break;

                    default:
                        break;
                }
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 填充dialog的内容
     *
     * @param textStruct
     */
    private void createDialog(StuffTextStruct textStruct) {
        // Turns a server text reply into a dialog. Ids 3016 and 3020 open the two-button dialog
        // titled by CONFIRM_DIALOG_TITLE, 3047 goes to showTuiShiTipDialog, and any other id with
        // a caption gets a one-button dialog whose dismissal refreshes holdings for 3006 and 3004
        // and stops the real-time quote otherwise.
        if (textStruct == null) {
            return;
        }
        final int textId = textStruct.getId();
        final String content = textStruct.getContent();

        if (content == null) {
            return;
        }
        if (textId == 3016 || textId == 3020) {
            String title = "";
            if (mIsBuyState) {
                title = BUY_CONFIRM_TYPE;
            } else {
                title = SALE_CONFIRM_TYPE;
            }
            String button = getResources().getString(R.string.button_cancel);
            String dialogTitle = CONFIRM_DIALOG_TITLE[mPageIndex];
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            String dialogContent = content;
            // In market mode the price line of the text is replaced by the chosen decision name.
            if (mIsCheckMarketWeiTuo) {
                dialogContent = replaceShijiaContent(content);
            }
            mDialog = DialogFactory.createTwoButtonDialog(getContext(), dialogTitle, (CharSequence) dialogContent, button, title);
            Button okbtn = (Button) mDialog.findViewById(R.id.ok_btn);

            okbtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 根据买卖状态不同，分别连接交易服务器
                    setBuyOrSaleBtnClickable(true);
                    // OK unlocks the submit buttons, sends the confirm request for the current
                    // side, then resets the quote, the form, the market mode and mStockInfo, so
                    // the next order starts empty.
                    if (mIsBuyState) {
                        sendBuyConfirmRequest();
                    } else {

                        sendSaleConfirmRequest();
                    }
                    // 发送交易请求后，清楚价和数据
                    clearWDMMView();
                    clear(true);
                    handleShiJiaWeiTuoClickEvent(true);
                    mStockInfo = null;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }

                    mStockVolumeEdit.setText(null);
                    mStockPriceEdit.setText(null);
                }
            });

            Button cancelbtn = (Button) mDialog.findViewById(R.id.cancel_btn);
            cancelbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    NoticeInfo noticeInfo = new NoticeInfo();
                    Message msg = Message.obtain();

                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    setBuyOrSaleBtnClickable(true);

                    String strCode = mStockCodeEditView.getText().toString();
                    if (strCode.length() < 6) {
                        NoticeInfo.setEditId(noticeInfo, 0);
                        NoticeInfo.setMessage(noticeInfo, getResources()
                                .getString(R.string.stock_not_exist));
                        msg.obj = noticeInfo;
                        mMyUIHander.sendMessage(msg);
                    } else {
                        // A code of six or more characters reposts HANDLER_SET_EDIT_CODE, so the
                        // form is cleared and the stock's details are requested again.
                        msg.what = HANDLER_SET_EDIT_CODE;
                        mMyUIHander.sendMessage(msg);
                    }
                }
            });

            // Any dismissal unlocks the submit buttons that getRequestStock locked.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setBuyOrSaleBtnClickable(true);
                }
            });
            mDialog.show();
        } else if (3047 == textId) {
            showTuiShiTipDialog(content);
        } else {
            // Replies without a caption are dropped.
            String caption = textStruct.getCaption();
            if (caption == null)
                return;
            mStockWDMMView.requestStopRealTimeData();
            String btnOkMsg = getResources().getString(R.string.button_ok);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = DialogFactory.createSingleButtonDialog(getContext(), caption == null ? "" : caption
                    .toString(), content != null ? content.toString() : "", btnOkMsg);
            Button okbtn = (Button) mDialog.findViewById(R.id.ok_btn);
            okbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (textId == 3006 || textId == 3004) {
                        mStockWDMMView.removeRequestToRealdataBuff();
                        requestChiCangByRefresh();
                    } else {
                        mStockWDMMView.requestStopRealTimeData();
                    }
                    setBuyOrSaleBtnClickable(true);
                }
            });

            mDialog.show();
        }
    }

    /**
     * 提示用户该股票不支持交易
     *
     * @param info
     * @param reqtype
     */
    private void createGuideDialog(final StockInfo info, int reqtype) {
        // Shown when handleCode meets a stock this page does not accept. Because && binds tighter
        // than ||, the one-button dialog is used when the jump resource is off and the current
        // page is neither 3235 nor 3236, or whenever isRzrqAftertrading holds. Otherwise OK opens
        // navigation page 2682 (buy) or 2604 (sell) with the stock as its parameter.
        if (info == null) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (!getResources().getBoolean(R.bool.is_after_trading_guide_dialog_with_jump)
                && MiddlewareProxy.getCurrentPageId() != 3235
                && MiddlewareProxy.getCurrentPageId() != 3236
                || isRzrqAftertrading()) {

            setCtrlVisibility(true);

            mDialog = DialogFactory.createSingleButtonDialog(getContext(),
                    getResources().getString(R.string.kcb_dialog_title),
                    getGuideDialogContent(),
                    getResources().getString(R.string.button_ok));
            mDialog.findViewById(R.id.ok_btn).setOnClickListener(view -> {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });
        } else {
            mDialog = DialogFactory.createTwoButtonDialog(getContext(),
                    getResources().getString(R.string.kcb_dialog_title),
                    (CharSequence) getGuideDialogContent(),
                    getResources().getString(R.string.button_cancel),
                    getResources().getString(R.string.button_ok));
            Button okbtn = (Button) mDialog.findViewById(R.id.ok_btn);
            Button cancelbtn = (Button) mDialog.findViewById(R.id.cancel_btn);
            okbtn.setOnClickListener(view -> {
                EQGotoPageNaviAction eq = new EQGotoPageNaviAction(0, PageIdProvider.getNaviFrameId(),
                        mIsBuyState ? 2682 : 2604);
                eq.setParam(new EQGotoParam(1, info));
                MiddlewareProxy.executorAction(eq);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });
            cancelbtn.setOnClickListener(view -> {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });
        }
        // A touch outside does not close the dialog, so the user has to press a button.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public String getGuideDialogContent() {
        return getResources().getString(R.string.kcb_guide_dialog_tips);
    }

    /**
     * Latest 10 search-log rows from the middleware, used by the history list.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    /**
     * 请求五档数据并发送界面更新消息
     *
     * @param info
     * @param key
     */
    private void sendRequest(StockInfo info, int key) {
        // Makes info the current stock and restarts the quote for it, then posts key
        // (HANDLER_SET_EDIT_CODE_FROM_LIST or HANDLER_AUTO_SEARCH). The form reset and the edit
        // request therefore run on the handler's thread after this call returns. A null info still
        // clears the quote view but posts nothing.
        mStockInfo = info;
        clearWDMMView();
        mStockWDMMView.setStockInfo(mStockInfo);
        mStockWDMMView.request();

        if (info != null) {
            Message uiMsg = Message.obtain();
            uiMsg.what = key;
            uiMsg.obj = info;
            mMyUIHander.sendMessage(uiMsg);
        }
    }

    /**
     * Parses the cloud answer: one stock per line as code|name|pingy|market. Lines without exactly
     * four cells are skipped, e.g. "A|B|C|D" yields one StockInfo and "A|B" none. Returns true
     * only when at least one stock was posted to the UI, which stops the database fallback.
     */
    private boolean parseStockSearchData(String content, String key) {
        AppLogger.info("AM_SEARCHER", "KcbTransactionNew parseStockSearchData");
        if (content == null || "".equals(content)) {
            return false;
        }
        String[] rowDatas = content.split("\n");
        ArrayList<StockInfo> stockList = new ArrayList<StockInfo>();
        if (rowDatas != null && rowDatas.length > 0) {
            for (String rowData : rowDatas) {
                String[] cells = rowData.split("\\|");
                if (cells == null || cells.length != 4) {
                    continue;
                }
                StockInfo stockInfo = new StockInfo();
                stockInfo.mStockCode = cells[0];
                stockInfo.mStockName = cells[1];
                stockInfo.mStockPingY = cells[2];
                stockInfo.mMarket = cells[3];
                stockList.add(stockInfo);
            }
            if (stockList.size() > 0) {
                dispatchShowServiceData(stockList, key);
                return true;
            }
        }
        return false;
    }


    /**
     * Posts cloud results with their keyword; callable from the worker thread because only the
     * handler touches the list.
     */
    public void dispatchShowServiceData(ArrayList<StockInfo> stockList, String key) {
        AppLogger.info("AM_SEARCHER", "KcbTransactionNew dispatchShowServiceData");
        Message msg = Message.obtain();
        msg.what = HANDLER_SHOW_SERVICE_DATA;
        msg.obj = stockList;
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EDIT_KEY, key);
        msg.setData(bundle);
        mMyUIHander.sendMessage(msg);
    }

    // 有网络时先走云搜索，失败再查本地数据库
    private void doAfterTextChanged(String keyword) {
        // Runs on the shared executor because the HTTP call blocks. The database is used when the
        // network is down, when the connection was marked failed, or when the cloud search
        // produced nothing.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!mIsConnectFalse && HXNetworkManager.isNetworkConnected()) {
                    if (!requestStockSearchString(keyword)) {
                        searchHexinDB(keyword);
                    }
                } else {
                    searchHexinDB(keyword);
                }
            }
        });
    }

    /**
     * Formats the resource URL with the keyword and performs a blocking GET with a 3000 ms
     * timeout. A status other than 200 marks the connection failed for later searches. A 200 body
     * is parsed only if the keyword is still the current text; every other outcome returns false.
     */
    private boolean requestStockSearchString(String keyword) {
        String searchUrl = getResources().getString(R.string.stock_search_url);
        String format = String.format(searchUrl, keyword);
        AppLogger.info("AM_SEARCHER", "KcbTransactionNew requestStockSearchString url=" + format);

        HttpResponse2 response = ((GetRequest) HttpRequestBuilder.get(format.trim())
                .timeOut(CONNECT_TIMEOUT))
                .executeResponse();

        if (response.isSucceed()) {
            AppLogger.info("AM_SEARCHER", "KcbTransactionNew requestStockSearchString response.code=" + response.responseCode());
            if (response.responseCode() != RESPONSE_CODE) {
                mIsConnectFalse = true;
            } else {
                String content = (String) response.get();
                if (!TextUtils.isEmpty(content)) {
                    if (keyword.equals(mCurrentEditString)) { // 若内容一致则展示列表
                        return parseStockSearchData(content, keyword);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called off the UI thread. The adapter swap is posted to the view, the query runs here, and a
     * non-null cursor goes to the handler together with its keyword.
     */
    private void searchHexinDB(String keyword) {
        AppLogger.info("AM_SEARCHER", "KcbTransactionNew searchHexinDB");
        post(new Runnable() {
            @Override
            public void run() {
                mStockListView.setAdapter(mStockListAdapter);
            }
        });
        Cursor cursor = mStockListAdapter.runQueryOnBackgroundThread(keyword);
        if (cursor != null) {
            Message msg = Message.obtain();
            msg.what = HANDLER_SHOW_CURSOR_DATA;
            msg.obj = cursor;
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_EDIT_KEY, keyword);
            msg.setData(bundle);
            mMyUIHander.sendMessage(msg);
        }
    }

    /**
     * An empty cursor only shows a centred notice toast and leaves the list as it was; a null or
     * non-empty cursor is passed to the adapter with the keyword.
     */
    private void showHexinDBData(Cursor cursor, String key) {
        if (cursor != null && cursor.getCount() < 1) {
            HexinToast toast = ToastUtil.makeText(getContext(), getResources().getString(R.string.transaction_search_notice), 4000, 0);
            toast.setGravity(Gravity.CENTER);
            toast.show();
        } else {
            mStockListView.setAdapter(mStockListAdapter);
            mStockListAdapter.setCursorData(cursor, key);
            mStockListAdapter.setKeyboardListener(this);
        }
    }

    private void showServiceData(ArrayList<StockInfo> stockList, String key) {
        AppLogger.info("AM_SEARCHER", "KcbTransactionNew showServiceData");
        mStockListView.setAdapter(mNewStockListAdapter);
        mNewStockListAdapter.setArrayListData(stockList, key);
        mNewStockListAdapter.setKeyboardListener(this);
    }

    /**
     * Rounds a quantity string down to whole hundreds; unparsable text counts as 0. E.g. "250"
     * gives 200 and "99" gives 0.
     */
    private int transFormate(String num) {
        int buyNumber = 0;
        try {
            buyNumber = Integer.parseInt(num);

        } catch (Exception e) {

        }
        buyNumber = buyNumber - buyNumber % 100;
        return buyNumber;
    }

    /**
     * 保存搜索记录
     *
     * @param stockInfo
     */
    private void saveCodeToSeachLog(StockInfo stockInfo) {
        // Records the stock in the search log and rebinds the history cursor, so the newest entry
        // appears in the list.
        if (stockInfo == null)
            return;
        MiddlewareProxy.recordSearchLog(stockInfo);
        // 换一下cursor，将最新的搜索记录显示在列表中
        searchLogListAdapter.changeCursor(getSearchLogCursor());
    }

    /**
     * Finds the tapped stock. In mListView it is a history row on the buy side or a position on
     * the sell side; in mStockListView it comes from whichever adapter is set. History taps and
     * search results are saved to the log, and search results are also written to the stock
     * database, before handleCode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        StockInfo stock = null;
        if (parent == mListView) {
            if (mIsBuyState) {
                if (searchLogListAdapter == null)
                    return;
                stock = (StockInfo) searchLogListAdapter.getItem(position);
                saveCodeToSeachLog(stock);
            } else {
                if (positionsAdapter == null)
                    return;
                stock = new StockInfo(positionsAdapter
                        .getStockName(position), positionsAdapter.getStockCode(position));
            }

        } else if (parent == mStockListView) {
            ListAdapter adapter = mStockListView.getAdapter();
            if (adapter instanceof NewStockListAdapter) {
                NewStockListAdapter newStockAdapter = (NewStockListAdapter) adapter;
                stock = (StockInfo) newStockAdapter.getItem(position);
            } else {
                stock = ((StockListAdapter) adapter).getEQBasicStockInfo(position);
            }
            saveCodeToSeachLog(stock);
            MiddlewareProxy.updateStockInfoToDb(stock);
        }
        handleCode(stock, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    /**
     * Whole-string match of DIGITAL_PATTERN, so "100" passes and "0", "" or "1.5" fail.
     */
    public boolean isDigital(String str) {
        Matcher matcher = DIGITAL_PATTERN.matcher(str);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for null or empty text, 2 when PRICE_PATTERN fails, 1 when the text parses to zero
     * or less, and 3 otherwise. E.g. "" gives 0, "1.2.3" gives 2, "0.00" gives 1 and "12.5" gives
     * 3.
     */
    private int isPriceRight(String originalPrice) {
        // 对原文本进行有效性检验
        String price = originalPrice;
        if (price != null && price.length() > 0) {
            Matcher matcher = PRICE_PATTERN.matcher(price);
            if (matcher.matches()) {
                // 确保输入值为正数（零不合法）
                try {
                    if (Float.parseFloat(price) <= 0) {
                        return 1;
                    }
                } catch (Exception e) {
                }
            } else {
                return 2;
            }
        } else {
            return 0;
        }
        return 3;
    }

    /**
     * 是否融资融券盘后
     *
     * @return true表示是，false表示不是
     */
    private boolean isRzrqAftertrading() {
        // True in after-trading mode on page index 3 or 4; it picks the one-button guide dialog
        // and skips the risk prompt.
        return isAfterTrading()
                && (getPageIndex() == 4 || getPageIndex() == 3);
    }

    /**
     * 判断当前页面是否可交易该股票
     *
     * @return true 表示可以交易，false表示不可交易
     */
    public boolean isSupportTradingStock(StockInfo info) {
        // Public and overridable. Here it accepts only stocks that StockBoardChecker.isKcb
        // accepts; handleCode sends every other stock to the guide dialog.
        return StockBoardChecker.isKcb(info);
    }

    /**
     * Hides the keyboard. An unsupported stock clears the form and opens the guide dialog; a
     * supported one is loaded through sendRequest with requestType as the follow-up message.
     */
    private void handleCode(StockInfo info, int requestType) {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hideKeyboard();
        }
        if (!isSupportTradingStock(info)) {
            mMyUIHander.sendEmptyMessage(HANDLER_CLEAR_DATA);
            createGuideDialog(info, requestType);
            return;
        }
        sendRequest(info, requestType);
    }

    @Override
    public int OnNotifyProcess(String key) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void handleButtonStatus(boolean enable) {
    }

    @Override
    public void handleConfirmRequest() {
    }

    /**
     * 点击买卖按钮事件,并校验信息填写是否完整
     */
    private void handleBuyOrSellBtnEvent() {
        // Checks run in order, and the first failure posts a dialog message: no code or stock, the
        // market layout still on its placeholder, a zero price, the field checks of isInputIllegal
        // (which post their own message), and then the range check of isPriceLegal when the
        // is_price_legal flag is 10000 or there is no FunctionManager. If all pass, the code is
        // stored in RuntimeDataManager and the order is sent.
        NoticeInfo noticeInfo = new NoticeInfo();
        Message msg = Message.obtain();
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hideKeyboard();
        }
        String code = mStockCodeEditView.getText().toString();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (!TextUtils.isEmpty(code) && mStockInfo != null) {
            if (mRelativeMarketOrderLayout.getVisibility() != View.GONE
                    &&
                    mMarketOrderBtn.getText().toString().equals(Text)) {
                NoticeInfo.setEditId(noticeInfo, 0);
                NoticeInfo.setMessage(noticeInfo, getResources().getString(
                        R.string.shijia_input_first));
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = noticeInfo;
                mMyUIHander.sendMessage(msg);
            } else if (isPriceRight(mStockPriceEdit.getText().toString()) == 1) {// 价格为零
                NoticeInfo.setEditId(noticeInfo, 0);
                NoticeInfo.setMessage(noticeInfo, getResources().getString(
                        R.string.transaction_price_notice1));
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = noticeInfo;
                mMyUIHander.sendMessage(msg);
            } else if (isInputIllegal(mIsBuyState)) {// 价格不能为空完整性校验
                AppLogger.debug(TAG, "param inputIllegal,please check input");
            } else if ((functionManager == null || functionManager.getInt("is_price_legal") == 10000) && !isPriceLegal()) {
                NoticeInfo.setEditId(noticeInfo, 0);
                NoticeInfo.setMessage(noticeInfo, getResources().getString(
                        R.string.price_is_illegal));
                msg.what = HANDLER_INFO_NOTICE;
                msg.obj = noticeInfo;
                mMyUIHander.sendMessage(msg);
            } else {
                if (mIsBuyState) {
                    RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                    if (runtimeDataManager != null) {
                        runtimeDataManager.setBuyStockCode(code);
                    }
                    requestBuyStock();
                } else {
                    RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                    if (runtimeDataManager != null) {
                        runtimeDataManager.setSaleStockCode(code);
                    }
                    requestSaleStock();
                }
            }
        } else {
            NoticeInfo.setEditId(noticeInfo, 0);
            NoticeInfo.setMessage(noticeInfo, getResources().getString(
                    R.string.stock_input_first));
            msg.what = HANDLER_EDIT_ERRO;
            msg.obj = noticeInfo;
            mMyUIHander.sendMessage(msg);
        }
    }

    //判断输入的股票价格是否在跌停价与涨停价之间
    public Boolean isPriceLegal() {
        // Checks mStockMinPrice <= price <= mStockMaxPrice with BigDecimal. A missing or
        // non-positive limit, an empty price or a parse failure counts as legal. E.g. limits 9.00
        // and 11.00 reject 11.01 and accept 11.00.
        try {
            if (mStockMinPrice != null && mStockMaxPrice != null) {
                BigDecimal priceBD = null;
                String priceStr = mStockPriceEdit.getText()
                        .toString();
                if (TextUtils.isEmpty(priceStr)) {
                    return true;
                }
                priceBD = new BigDecimal(priceStr);
                BigDecimal buyMaxPrice = new BigDecimal(mStockMinPrice);
                BigDecimal sellMinPrice = new BigDecimal(mStockMaxPrice);
                BigDecimal decimal = new BigDecimal(0);
                if (buyMaxPrice.compareTo(decimal) > 0 && sellMinPrice.compareTo(decimal) > 0) {
                    if (priceBD.compareTo(buyMaxPrice) >= 0 && priceBD.compareTo(sellMinPrice) <= 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns true and posts HANDLER_EDIT_ERRO for the first bad field: a code that is not six
     * characters, a bad price, an empty volume, or a volume that fails DIGITAL_PATTERN.
     */
    public boolean isInputIllegal(boolean isBuy) {
        String code = mStockCodeEditView.getText().toString();
        String stockprice = mStockPriceEdit.getText().toString();
        String stockvolume = mStockVolumeEdit.getText().toString();

        NoticeInfo noticeInfo = new NoticeInfo();
        Message msg = Message.obtain();
        msg.what = HANDLER_EDIT_ERRO;
        if (!isStockcodeRight(code)) {
            NoticeInfo.setEditId(noticeInfo, 0);
            NoticeInfo.setMessage(noticeInfo, getResources().getString(
                    R.string.stock_not_exist));
            msg.obj = noticeInfo;
            mMyUIHander.sendMessage(msg);
            return true;
        }

        // editId 1 makes the error dialog focus the price field. An empty price in Kcb market mode
        // asks for a protection price.
        int editId = isPriceRight(stockprice);
        if (editId != 3) {
            NoticeInfo.setEditId(noticeInfo, 1);
            if (editId == 0) {
                if (isKcbShijia()) {
                    NoticeInfo.setMessage(noticeInfo, getResources().getString(R.string.kcb_transaction_protection_price_tips));
                } else if (isBuy) {
                    NoticeInfo.setMessage(noticeInfo, getResources().getString(R.string.buy_price_notice));
                } else {
                    NoticeInfo.setMessage(noticeInfo, getResources().getString(R.string.sale_price_notice));
                }
            } else if (editId == 1) {
                NoticeInfo.setMessage(noticeInfo, getResources().getString(R.string.transaction_price_notice1));
            } else if (editId == 2) {
                NoticeInfo.setMessage(noticeInfo, getResources().getString(R.string.block_trading_error_tip3));
            }
            msg.obj = noticeInfo;
            mMyUIHander.sendMessage(msg);
            return true;
        }

        if (TextUtils.isEmpty(stockvolume)) {
            // editId 2 makes the error dialog focus the volume field.
            NoticeInfo.setEditId(noticeInfo, 2);
            if (mIsBuyState) {
                NoticeInfo.setMessage(noticeInfo, getResources().getString(
                        R.string.buy_volume_notice));
            } else {
                NoticeInfo.setMessage(noticeInfo, getResources().getString(
                        R.string.sale_volume_notice));
            }
            msg.obj = noticeInfo;
            mMyUIHander.sendMessage(msg);
            return true;
        }
        // A volume such as "0" or "0100" fails DIGITAL_PATTERN; editId keeps its default of 0.
        if (!isDigital(stockvolume)) {
            NoticeInfo.setMessage(noticeInfo, getResources().getString(
                    R.string.transaction_volume_format_error_notice));
            msg.obj = noticeInfo;
            mMyUIHander.sendMessage(msg);
            return true;
        }
        return false;
    }

    /**
     * Only the length is checked: exactly six characters, e.g. "600000" passes and "60000" fails.
     */
    private boolean isStockcodeRight(String text) {
        if (text == null || text.length() != 6) {
            return false;
        }
        return true;
    }

    /**
     * Market mode on a stock that StockBoardChecker.isKcb accepts; in this mode the price field
     * holds a protection price and is sent again as ctrl 2219.
     */
    private boolean isKcbShijia() {
        return mIsCheckMarketWeiTuo && StockBoardChecker.isKcb(mStockInfo);
    }

    /**
     * Leaves the list view: shows the price and volume block (and the market row in market mode)
     * and the holdings list, and slides the search panel out, setting it GONE when the animation
     * ends.
     */
    private void hiddenListView(boolean isCtrlView) {
        if (mStockPriceAndstockVolumeLayout.getVisibility() == View.GONE) {
            mStockPriceAndstockVolumeLayout.setVisibility(View.VISIBLE);
            if (mIsCheckMarketWeiTuo) {
                mRelativeMarketOrderLayout.setVisibility(View.VISIBLE);
            }
        }
        weiTuoChicangStockList.setVisibility(View.VISIBLE);
        if (mStockSearchLinearLayout.getVisibility() == View.VISIBLE) {
            mHiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mStockSearchLinearLayout.setVisibility(View.GONE);
                }
            });
            mStockSearchLinearLayout.startAnimation(mHiddenAnimation);
        }
    }

    /**
     * Enters search mode: hides the quote and the name, shows the history panel unless results are
     * already visible, and narrows the code row.
     */
    private void stretchAET() {
        AppLogger.info("AM_WEITUO", "KcbTransactionNew stretchAET");
        mIsSearchViewVisisble = true;
        mStockWDMMView.setVisibility(View.GONE);
        mStockNameTextView.setVisibility(View.GONE);
        if (mStockListView.getVisibility() != View.VISIBLE) {
            mStockSearchLinearLayout.setVisibility(View.VISIBLE);
        }
        mListView.setVisibility(View.VISIBLE);
        RelativeLayout contentStockRL = (RelativeLayout) findViewById(R.id.content_stock);
        android.widget.RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) contentStockRL
                .getLayoutParams();
        pa.rightMargin = mSmallDipWidth;
        contentStockRL.setLayoutParams(pa);

    }

    /**
     * 收起搜索状态，恢复输入框宽度
     */
    private void shrinkAET() {
        // Leaves search mode. Clearing mIsSearchViewVisisble first stops the code watcher from
        // reacting to later setText calls.
        AppLogger.info("AM_WEITUO", "KcbTransactionNew shrinkAET");
        mIsSearchViewVisisble = false;
        mStockListView.setVisibility(View.GONE);
        mStockWDMMView.setVisibility(View.VISIBLE);
        mStockNameTextView.setVisibility(View.VISIBLE);
        RelativeLayout contentStockRL = (RelativeLayout) findViewById(R.id.content_stock);
        android.widget.RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) contentStockRL
                .getLayoutParams();
        pa.rightMargin = mBigDipWidth;
        contentStockRL.setLayoutParams(pa);
    }

    /**
     * Switches to the limit layout. setShijiaBtnStatus runs after the flag is cleared and shows
     * the limit button only outside after-trading mode.
     */
    private void toXianjia() {
        mIsCheckMarketWeiTuo = false;
        setShijiaBtnStatus();
        mRelativeContentPriceLayout.setVisibility(View.VISIBLE);
        mStockPriceEdit.setHint(getResources().getString(R.string.price));
        mRelativeMarketOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the login toast through the handler and opens frame 2602; the action is marked not to
     * run on the UI thread.
     */
    private void gotoWeituoLoginFirst() {
        Message msg = Message.obtain();
        msg.what = HANDLER_LOGIN_FIRST;
        mMyUIHander.sendMessage(msg);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * True in the market layout, set by handleShiJiaWeiTuoClickEvent(false) and cleared by
     * toXianjia. It adds the decision code to requests and changes the price hints and checks.
     */
    public boolean mIsCheckMarketWeiTuo = false; // 是否市价委托
    /**
     * Set on entering market mode and cleared by the next price-change request in Kcb market mode.
     * While it is set, the price watcher does not reset the count label.
     */
    public boolean isFirst2ShijiaWithourProtectPriceChange;

    /**
     * true switches to the limit layout. false switches to the market layout, but only when the
     * code field has text; it hides the keyboard and applies the default decision once a real name
     * is loaded. In both cases the edit request is resent, so it carries the new decision code or
     * none.
     */
    private void handleShiJiaWeiTuoClickEvent(boolean isXiangjia) {
        if (isXiangjia) {
            toXianjia();
        } else {
            if (mStockCodeEditView != null
                    && TextUtils.isEmpty(mStockCodeEditView.getText().toString())) {
                return;
            }
            isFirst2ShijiaWithourProtectPriceChange = true;
            hideSoftKeyboard();
            mIsCheckMarketWeiTuo = true;
            if (!mStockNameTextView.getText().toString().equals(getContext().getString(R.string.stock_name))) {
                setShijiaSelection(ShijiaManager.DEFAULT_INDEX);
            }
            mRelativeContentPriceLayout.setVisibility(View.GONE);
            mRelativeMarketOrderLayout.setVisibility(View.VISIBLE);
        }
        requestEditStockCode(mStockInfo);
    }

    public Dialog mDialog;
    public Animation mHiddenAnimation;
    public String mStockMaxAvailableSellValue;
    public String mStockMaxAvailableBuyValue;
    public NewStockListAdapter mNewStockListAdapter;

    public String mStockMaxPrice; // 涨停价
    public String mStockMinPrice; // 跌停价
    public TransactionScrollView mTransactionScrollView;

    /**
     * Carries a message and an editId to the handler. In createErroDialog, editId 1 or 2 focuses
     * the price or volume field; in createNoticeDialog, 0 lets OK submit.
     */
    public static class NoticeInfo {
        public int editId;
        public String message;

        public static int getEditId(NoticeInfo info) {
            return info.editId;
        }

        public static String getMessage(NoticeInfo info) {
            return info.message;
        }

        public static int setEditId(NoticeInfo info, int editId) {
            info.editId = editId;
            return editId;
        }

        public static String setMessage(NoticeInfo info, String message) {
            info.message = message;
            return message;
        }

    }

    public View mScrollTitleLayout;
    /**
     * Volume remembered by the volume watcher and code saved in onBackground; onForeground
     * restores the volume only when both match the current stock.
     */
    public long mStockvolumeTemp;
    public String mStockCodeTemp;

    @Override
    public void backFromProtocolpage() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * Registers this view with RequestManager on each call and returns the id, or -1 when
     * QueueFullException is thrown.
     */
    public int getInstanceId() {
        int instanceID = -1;
        try {
            instanceID = RequestManager.register(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceID;
    }

    /**
     * Takes a StockInfo passed in a runtime parameter of value type 1 or 21; other parameters are
     * ignored.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null
                && (param.getValueType() == 1 || param
                .getValueType() == 21)) {
            if (param.getValue() instanceof StockInfo) {
                mStockInfo = (StockInfo) param.getValue();

            }
        }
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
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate(HXUIController hxuiController) {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Views exist only after inflation, so initView is called here rather than in init.
        initView();
    }

    /**
     * Both price and volume use the Done action, labelled with the side's buy or sell text.
     */
    private void initImeInfo() {
        mStockPriceEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mStockVolumeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        //根据买卖显示回车按钮文字
        if (mIsBuyState) {
            mStockPriceEdit.setImeActionLabel(getResources().getString(R.string.wt_menu_mairu), EditorInfo.IME_ACTION_DONE);
            mStockVolumeEdit.setImeActionLabel(getResources().getString(R.string.wt_menu_mairu), EditorInfo.IME_ACTION_DONE);

        } else {
            mStockPriceEdit.setImeActionLabel(getResources().getString(R.string.wt_menu_maichu), EditorInfo.IME_ACTION_DONE);
            mStockVolumeEdit.setImeActionLabel(getResources().getString(R.string.wt_menu_maichu), EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * 初始化软键盘
     */
    private void initSoftKeyBoard() {
        // Builds the custom keyboard once; while the existing one is still attached, nothing is
        // rebuilt. The code, price and volume fields are bound with types 0, 13 and 12. The
        // listener routes ratio keys, action keys, focus changes and clicks back into this view.
        if (mSoftKeyboard != null
                && mSoftKeyboard.isAttached()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.EditBinding code = new HexinCommonSoftKeyboard.EditBinding(mStockCodeEditView, 0);
        mSoftKeyboard.addEditBinding(code);

        HexinCommonSoftKeyboard.EditBinding stockprice = new HexinCommonSoftKeyboard.EditBinding(mStockPriceEdit, 13);
        mSoftKeyboard.addEditBinding(stockprice);

        HexinCommonSoftKeyboard.EditBinding stockvolumn = new HexinCommonSoftKeyboard.EditBinding(mStockVolumeEdit, 12);
        mSoftKeyboard.addEditBinding(stockvolumn);

        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            @Override
            public void onHexinSpecialKey(int keyCode, View current, int[] dialogAttrs) {
                handleOnHexinSpecialKeyClickedEvent(keyCode, current, dialogAttrs);
            }

            @Override
            public void onHexinImeAction(int actionCode, View mView) {
                handleOnImeActionEvent(actionCode, mView);
            }

            @Override
            public void onHexinFocusChange(View view, boolean hasFocus) {
                handleOnFocusChangeEvent(view, hasFocus);
            }

            @Override
            public void onHexinClick(View view) {
                // A tap on the code field enters search mode and shows the history or positions
                // list.
                if (view instanceof EditText && view == mStockCodeEditView) {
                    stretchAET();
                    displayListView();
                }
            }

            @Override
            public boolean onHexinKey(View view, int keyCode, KeyEvent event) {
                // Back on the code field restores the current stock's code (or empties the field)
                // and leaves search mode; the key counts as consumed only if search mode was
                // active.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (view == mStockCodeEditView) {
                        mStockCodeEditView.setText(mStockInfo != null ? mStockInfo.mStockCode : "");
                        return setCtrlVisibility(false);
                    }
                }
                return false;
            }

        };
        HexinCommonSoftKeyboard.KeyStyleProvider drawableProvider = new HexinCommonSoftKeyboard.KeyStyleProvider() {

            @Override
            public int getViewTextColor(int keyCode) {
                // Key 100001 takes the side's submit colours while canBuyOrSale holds, and the
                // normal key style otherwise; -1 leaves every other key to the default style.
                if (keyCode == 100001) {
                    if (canBuyOrSale()) {
                        return ThemeManager.getColor(getContext(), R.color.lingzhanggu_select_textcolor);
                    }
                    return ThemeManager.getColor(getContext(), R.color.key_label_textcolor);
                }
                return -1;
            }

            @Override
            public int getViewBackgoundDrawableRes(int keyCode) {
                if (keyCode == 100001) {
                    if (canBuyOrSale()) {
                        return mIsBuyState ? ThemeManager.getDrawableRes(getContext(),
                                R.drawable.jiaoyi_btn_buy_bg) : ThemeManager.getDrawableRes(getContext(),
                                R.drawable.jiaoyi_btn_sale_bg);
                    }
                    return ThemeManager.getDrawableRes(getContext(),
                            R.drawable.key_drawable_bg);
                }

                return -1;
            }

            @Override
            public int getViewBackgoundColor(int keyCode) {
                return -1;
            }
        };

        mSoftKeyboard.setOnHexinKeyboardListener(listener);
        mSoftKeyboard.setKeyStyleProvider(drawableProvider);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }


    /**
     * For the code field, action -101 with ime action id 7 confirms the search. A visible result
     * list with rows loads its first row; an empty or hidden list loads a valid typed code through
     * HANDLER_AUTO_SEARCH. A hidden list with an invalid code clears the form. For price or
     * volume, the action submits when canBuyOrSale holds.
     */
    private void handleOnImeActionEvent(int actionCode, View mView) {
        if (mView == mStockCodeEditView) {
            if (actionCode == -101
                    && mStockCodeEditView.getImeActionId() == 7) {
                if (mStockListView.getVisibility() == View.VISIBLE) {
                    int count = 0;
                    StockInfo info = null;
                    if (mStockListView.getAdapter() instanceof StockListAdapter) {
                        count = mStockListAdapter.getCount();
                        info = mStockListAdapter.getEQBasicStockInfo(0);
                    } else {
                        if (mNewStockListAdapter != null) {
                            count = mNewStockListAdapter.getCount();
                            info = new StockInfo(mNewStockListAdapter.getStockName(0),
                                    mNewStockListAdapter.getStockCode(0),
                                    "" + mNewStockListAdapter.getMarketId(0));
                        }
                    }
                    if (count > 0) {
                        try {
                            saveCodeToSeachLog(info);
                            handleCode(info, HANDLER_SET_EDIT_CODE_FROM_LIST);
                        } catch (Exception e) {

                        }
                    } else {
                        String stockCode = mStockCodeEditView.getText().toString();
                        if (HexinUtils.checkStockCode(stockCode)) {
                            info = new StockInfo("", stockCode);
                            handleCode(info, HANDLER_AUTO_SEARCH);
                        }
                    }
                } else {
                    String stockCode = mStockCodeEditView.getText().toString();
                    if (HexinUtils.checkStockCode(stockCode)) {
                        StockInfo mStockInfo = new StockInfo("", stockCode);
                        handleCode(mStockInfo, HANDLER_AUTO_SEARCH);
                    } else {
                        mMyUIHander.sendEmptyMessage(HANDLER_CLEAR_DATA);
                    }
                }
            }
        } else if (mView == mStockPriceEdit || mView == mStockVolumeEdit) {
            if (!canBuyOrSale()) {
                return;
            }
            handleBuyOrSellBtnEvent();
        }
    }

    /**
     * True when code, price and volume are all filled, price is numerical, volume is digits, and
     * both exceed zero, e.g. price "10.5" with volume "100".
     */
    private boolean canBuyOrSale() {
        String code = mStockCodeEditView.getText().toString();
        String price = mStockPriceEdit.getText().toString();
        String total = mStockVolumeEdit.getText().toString();

        if (!TextUtils.isEmpty(code)
                && !TextUtils.isEmpty(price)
                && !TextUtils.isEmpty(total)) {
            if (HexinUtils.isNumerical(price) && HexinUtils.isDigital(total)) {
                float stockPrice = Float.valueOf(price);
                double stockCount = Double.valueOf(total);
                if (stockPrice > 0 && stockCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gaining focus on the code field puts the cursor at the end and enters search mode.
     */
    private void handleOnFocusChangeEvent(View view, boolean hasFocus) {
        if (hasFocus) {
            if (view == mStockCodeEditView) {
                Editable etable = mStockCodeEditView.getText();
                if (etable != null) {
                    String text = etable.toString();
                    if (text != null) {
                        Selection.setSelection(etable, text.length());
                    }
                }
                stretchAET();
                displayListView();
            }
        }
    }

    /**
     * Moves the cursor to the end only when the field already has focus.
     */
    private void handleFocusToEnd(EditText editText) {
        if (editText == null) {
            return;
        }
        if (!editText.hasFocus()) {
            return;
        }
        Editable etable = editText.getText();
        if (etable != null) {
            String text = etable.toString();
            if (text != null) {
                Selection.setSelection(etable, text.length());
            }
        }
    }

    /**
     * Hides the form blocks so the history or positions list takes their place. On the sell side
     * it also requests the position search used by that list.
     */
    private void displayListView() {
        mStockPriceAndstockVolumeLayout.setVisibility(View.GONE);
        if (mIsCheckMarketWeiTuo) {
            mRelativeMarketOrderLayout.setVisibility(View.INVISIBLE);
        }
        weiTuoChicangStockList.setVisibility(View.GONE);
        requestSearchChiCangInSale();
        notifyByCodeFocus();
    }

    @Override
    public void onClick(View view) {
        if (view == mBuyOrSaleButton) {
            handleBuyOrSellBtnEvent();
        } else if (view == mContentPriceSubBtn) {
            // Subtracts one step, keeping the old price if the result would not be positive, and
            // formats with subValue's decimals: 10.00 with step 0.01 gives 9.99, while 0.01 stays
            // 0.01.
            String price = mStockPriceEdit.getText().toString();
            if (price != null && !"".equals(price.trim()) && HexinUtils.isNumerical(price)) {
                mStockPriceEdit.requestFocus();
                double oldPrice = Double.parseDouble(price);
                double newPrice = oldPrice - subValue;
                double result = newPrice > 0.0 ? newPrice : oldPrice;
                String text = HexinUtils.getDecimalFormat("" + subValue).format(result);
                if (text.length() > STOCK_PRICE_EDITVIEW_MAXLENTH) {
                    return;
                }
                mStockPriceEdit.setText(text);
                setSelection(mStockPriceEdit);
            }
        } else if (view == mContentPriceAddBtn) {
            // Adds one step with the same formatting, e.g. 10.00 gives 10.01. A result longer than
            // 9 characters is dropped.
            String price = mStockPriceEdit.getText().toString();
            if (price != null && !"".equals(price.trim()) && HexinUtils.isNumerical(price)) {
                mStockPriceEdit.requestFocus();
                double newPrice = Double.parseDouble(price) + subValue;
                String text = HexinUtils.getDecimalFormat("" + subValue).format(newPrice);
                if (text.length() > STOCK_PRICE_EDITVIEW_MAXLENTH) {
                    return;
                }
                mStockPriceEdit.setText(text);
                setSelection(mStockPriceEdit);
            }
        } else if (view == mDelHistoryBtn) {
            performDeleteBtn();
        } else if (view == mStockMinPriceTextView) {
            // A tap on a limit label copies the stored limit into the price field, unless the
            // label shows "--".
            if (!TextUtils.isEmpty(mStockMinPrice) && !mStockMinPriceTextView.getText().toString().contains("--")) {
                if (mStockPriceEdit != null) {
                    mStockPriceEdit.setText(mStockMinPrice);
                    handleFocusToEnd(mStockPriceEdit);
                }
            }
        } else if (view == mStockMaxPriceTextView) {
            if (!TextUtils.isEmpty(mStockMaxPrice) && !mStockMaxPriceTextView.getText().toString().contains("--")) {
                if (mStockPriceEdit != null) {
                    mStockPriceEdit.setText(mStockMaxPrice);
                    handleFocusToEnd(mStockPriceEdit);
                }
            }
        } else if (view == mAllChiCang || view == mOneFourChicang || view == mOneThirdChicang || view == mHalfChicang) {
            // The ratio labels reuse the keyboard path, with the key code stored in their tag.
            handleOnHexinSpecialKeyClickedEvent(Integer.valueOf((String) view.getTag()), mStockVolumeEdit, null);
        } else if (view == mMarketOrderBtn) {
            // The decision dialog needs a loaded stock, and is not opened while the market row
            // still shows its placeholder.
            if (mStockNameTextView.getText().equals(STOCK_NAME_DEFAULT)) {
                return;
            }
            if (mRelativeMarketOrderLayout.getVisibility() != View.GONE
                    && mMarketOrderBtn.getText().toString().equals(Text)) {
                return;
            }
            showShiJiaDialog();
        } else if (view == mShijiaWeitBtn || view == mXianjiaWeitBtn) {
            // Passing the current mode toggles it: market goes to limit, and limit goes to market.
            handleShiJiaWeiTuoClickEvent(mIsCheckMarketWeiTuo);
        } else if (view == mStockVolumeAdd || view == mStockVolumeSub) {
            if (mStockInfo != null) {
                setStockVolume(view == mStockVolumeAdd);
            }
        } else if (view == mPriceTipsView) {
            PriceLimitHelper.instance.showTips(getContext());
        }
    }

    /**
     * Needs a code in the field; the step and limits come from EditFieldHelper.changeVolume with
     * the current stock.
     */
    private void setStockVolume(boolean isAdd) {
        if (TextUtils.isEmpty(mStockCodeEditView.getText().toString())) {
            return;
        }
        isFromVolumeChangeBtn = true;
        EditFieldHelper.changeVolume(mStockVolumeEdit, isAdd, mStockInfo);
    }

    @Override
    public void onMultipleButtonClick(View view, int buttonIndex) {
        // Both tabs submit; choosing a tab is handled in onMultipleButtonSelected.
        handleBuyOrSellBtnEvent();
    }

    //委托买卖按钮、隐藏 调取此方法
    private void setBuyOrSaleBtnStaus() {

        // After-trading mode shows only the single submit button, and the normal session shows
        // only the two-tab multiple button.
        if (mBuyOrSaleMutipleButton == null || mBuyOrSaleButton == null) {
            return;
        }
        if (mIsAftertrding) {
            mBuyOrSaleMutipleButton.setVisibility(View.GONE);
            mBuyOrSaleButton.setVisibility(View.VISIBLE);
        } else {
            mBuyOrSaleMutipleButton.setVisibility(View.VISIBLE);
            mBuyOrSaleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onMultipleButtonSelected(int index, boolean callBack) {
        // Tab 0 is the normal session, any other tab after-trading. The form goes back to the
        // limit layout and the page is reloaded for the new session.
        if (index == 0) {
            mIsAftertrding = false;
        } else {
            mIsAftertrding = true;
        }
        handleShiJiaWeiTuoClickEvent(true);
        request();
    }

    /**
     * Tab titles for the current side.
     */
    private String[] getButtonTitles() {
        if (mIsBuyState) {
            return MUTILBTN_BUY_BUTTON_TEXT;
        }
        return MUTILBTN_SALE_BUTTON_TEXT;
    }

    /**
     * 退市风险提示
     *
     * @param msg
     */
    private void showTuiShiTipDialog(String msg) {
        // Risk prompt for text id 3047; empty text or after-trading on page index 3 or 4 shows
        // nothing. The positive button sends a request to frame 2617, page 1835.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isRzrqAftertrading()) {
            return;
        }
        DialogHelper.showConfirmDialog(getContext(), getResources().getString(R.string.danger_prompt),
                msg,
                getResources().getString(R.string.continue_buy),
                getResources().getString(R.string.button_cancel),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == Dialog.BUTTON_POSITIVE) {
                            MiddlewareProxy.request(2617, 1835, getInstanceId(), "");
                        }
                        dialog.dismiss();
                    }
                });
    }

    private boolean judgePermissionsOpen(StuffTextStruct textStruct) {
        // Only when the feature flag equals 10000 and the text contains the marker string from
        // resources.
        if (MiddlewareProxy.getFunctionManager().getInt("kcb_guide_to_open_permission", 0) == 10000
                && !TextUtils.isEmpty(textStruct.getContent())
                && textStruct.getContent().contains(getContext().getString(R.string.kcb_guide_to_open_permission_flag_tips))) {
            showOpenPermissionDialog(textStruct.getContent(), "kcb");
            return true;
        }
        return false;
    }

    private void showOpenPermissionDialog(String content, String type) {
        // Opens page 104 for type "kcb" and 102 otherwise.
        int pageId = "kcb".equals(type) ? 104 : 102;
        HexinDialog hexinDialog = DialogFactory.createTwoButtonDialog(getContext(), "提示信息", (CharSequence) content,
                "取消", "去开通");
        final Dialog dialog = hexinDialog;
        Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
        Button cancelbtn = (Button) dialog.findViewById(R.id.cancel_btn);
        final int finalPageid = pageId;
        okbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PageNavigator2.gotoPage(getContext(), finalPageid);
            }
        });
        cancelbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        hexinDialog.show();
    }

    /**
     * 发送委托请求
     */
    public void sendBuyConfirmRequest() {
        // Sent from the confirm dialog's OK on the buy side; the request text is fixed.
        MiddlewareProxy.request(2617, 1820, getInstanceId(), "reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1");
    }

    /**
     * 发送买入委托请求
     */
    public void requestBuyStock() {
        // Buy order with the volume under ctrl 36615 and reqctrl 4507.
        String request = getRequestStock("36615", "4507");
        MiddlewareProxy.request(mFrameID, mDefualtPageID, getInstanceId(),
                request);
    }

    /**
     * 获取买卖委托请求内容
     *
     * @param keyid 数量字段id
     * @param key   reqctrl
     * @return
     */
    private String getRequestStock(String keyid, String key) {
        // Builds the order request: the code as ctrl 2102, the price as 2127 and the volume under
        // keyid, plus decision ctrl 36647 in after-trading or market mode; Kcb market mode repeats
        // the price as ctrl 2219. The submit buttons are locked here, and the confirm dialog or
        // onForeground unlocks them.
        String stockCode = mStockCodeEditView.getText().toString();
        String stockPrice = mStockPriceEdit.getText().toString();
        String stockNum = mStockVolumeEdit.getText()
                .toString();
        RequestParams2 params = RequestParamsFactory.create(ParamEnum.Reqctrl, key);
        params.put(2102, stockCode);
        params.put(2127, stockPrice);
        params.put(Integer.valueOf(keyid).intValue(), stockNum);
        if (mIsAftertrding) {
            params.put(36647, getAfterTradingDecisionCode());
        } else if (mIsCheckMarketWeiTuo && !TextUtils.isEmpty(decisionCode)) {
            params.put(36647, decisionCode);
            if (isKcbShijia()) {
                params.put(2219, stockPrice);
            }
        }
        setBuyOrSaleBtnClickable(false);
        return params.parseString();
    }

    /**
     * Does nothing while the code field is empty. Otherwise it sends the side's edit request,
     * whose StuffCtrlStruct reply is applied by setCtrlStruct.
     */
    public void requestEditStockCode(StockInfo info) {
        if (mStockCodeEditView == null || TextUtils.isEmpty(mStockCodeEditView.getText())) {
            return;
        }
        if (mIsBuyState) {
            requestBuyEdit(info);
        } else {
            requestSaleEdit(info);
        }
    }

    /**
     * 买入 编辑股票代码
     */
    public void requestBuyEdit(StockInfo info) {
        // Buy edit with reqctrl 4491, sent to FRAMEID/PAGEID of the page.
        if (info == null) {
            return;
        }
        String request = getRequestEdit("4491");
        if (request == null) {
            return;
        }
        MiddlewareProxy.request(mFrameID,
                mDefualtPageID, getInstanceId(), request);
    }

    /**
     * 卖出 编辑股票代码
     */
    public void requestSaleEdit(StockInfo info) {
        // The sell edit uses reqctrl 4514 and goes to the fixed frame 2604, page 1805, rather than
        // FRAMEID/PAGEID.
        if (info == null) {
            return;
        }
        String request = getRequestEdit("4514");
        if (request == null) {
            return;
        }
        MiddlewareProxy
                .request(
                        2604,
                        1805,
                        getInstanceId(), request);
    }

    /**
     * Newline-separated key=value text: the stock code as ctrl 2102, ctrl 36665 set to 1, the
     * reqctrl key, the market as hex in mkcode, and the decision as ctrl 36647 in after-trading or
     * market mode. Returns null with no stock.
     */
    private String getRequestEdit(String key) {
        if (mStockInfo == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("reqtype=262144").append("\n");
        sb.append("ctrlcount=3").append("\n");
        sb.append("ctrlid_0=2102").append("\n").append("ctrlvalue_0=")
                .append(mStockInfo.mStockCode).append("\n");
        sb.append("ctrlid_1=36665").append("\n").append("ctrlvalue_1=")
                .append("1").append("\n");
        sb.append("reqctrl=").append(key).append("\n").append("mkcode=")
                .append(toHexString(mStockInfo.mMarket));
        if (mIsAftertrding) {
            sb.append("\nctrlid_2=36647").append("\nctrlvalue_2=").append(getAfterTradingDecisionCode());
        } else if (mIsCheckMarketWeiTuo && !TextUtils.isEmpty(decisionCode)) {
            sb.append("\nctrlid_2=36647").append("\nctrlvalue_2=").append(decisionCode);
        }
        return sb.toString();
    }

    /**
     * Board takes precedence in this order: Cyb first, then Kcb; any other stock gets "".
     */
    private String getAfterTradingDecisionCode() {
        if (StockBoardChecker.isCyb((Object) mStockInfo)) {
            return cybAfterTradingDecisionCode;
        } else if (StockBoardChecker.isKcb(mStockInfo)) {
            return kcbAfterTradingDecisionCode;
        }
        return "";
    }

    /**
     * Sell order with the volume under ctrl 36621 and reqctrl 4530.
     */
    public void requestSaleStock() {
        String request = getRequestStock("36621", "4530");
        MiddlewareProxy.request(mFrameID, mDefualtPageID, getInstanceId(),
                request);
    }

    /**
     * Turns a decimal market id into lowercase hex for mkcode, e.g. "17" gives "11" and "255"
     * gives "ff". Empty or non-numeric ids give "".
     */
    private String toHexString(String marketId) {
        if (!TextUtils.isEmpty(marketId)) {
            try {
                int code = Integer.parseInt(marketId);
                return Integer.toHexString(code);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Current price text, or null before the view is looked up.
     */
    private String getInputPrice() {
        if (mStockPriceEdit == null) {
            return null;
        }
        return mStockPriceEdit.getText().toString();
    }

    // 按价格的小数位数得到最小价格单位
    private double getMinPriceUnit(String price) {
        // One unit of the price's last decimal: "10.125" gives 0.001, "10.5" gives 0.1, text
        // without a dot gives 1.0, and null or empty gives 0.0.
        if (price != null && !"".equals(price)) {
            if (price.contains(".")) {
                int length = price.substring(price.indexOf('.') + 1, price.length()).length();
                StringBuilder unit = new StringBuilder("0.");
                for (int i = 0; i < length - 1; i++) {
                    unit.append("0");
                }
                unit.append("1");
                try {
                    return Double.valueOf(Double.parseDouble(unit.toString()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0.01;
                }
            }
            return 1.0;
        }
        return 0.0;
    }

    /**
     * Colours characters start to end with a theme colour; flag 34 is
     * Spanned.SPAN_INCLUSIVE_INCLUSIVE.
     */
    private SpannableStringBuilder getSpannbleString(String text, int start, int end, int colorId) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new ForegroundColorSpan(ThemeManager.getColor(getContext(), colorId)), start, end, 34);
        return spannable;
    }

    /**
     * Locks or unlocks both submit controls together; does nothing until both are looked up.
     */
    private void setBuyOrSaleBtnClickable(boolean flag) {
        if (mBuyOrSaleButton == null || mBuyOrSaleMutipleButton == null) {
            return;
        }
        if (flag) {
            mBuyOrSaleButton.setClickable(true);
            mBuyOrSaleMutipleButton.unlock();
        } else {
            mBuyOrSaleButton.setClickable(false);
            mBuyOrSaleMutipleButton.lock();
        }
    }

    /**
     * The limit-mode button is hidden in after-trading mode.
     */
    private void setShijiaBtnStatus() {
        if (mXianjiaWeitBtn == null) {
            return;
        }
        if (mIsAftertrding) {
            mXianjiaWeitBtn.setVisibility(View.GONE);
        } else {
            mXianjiaWeitBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the text from "价格" up to the next newline with the decision name, e.g.
     * "价格:10.00\n数量:100" becomes "委托策略:<decisionName>\n数量:100". If either marker is missing, the
     * replace throws and the text is returned unchanged.
     */
    private String replaceShijiaContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        try {
            String tmpContent = content;
            int start = tmpContent.indexOf("价格");
            int end = tmpContent.indexOf("\n", start);
            StringBuffer sb = new StringBuffer(tmpContent);
            sb.replace(start, end, "委托策略:" + decisionName);
            content = sb.toString();
        } catch (Exception e) {
        }

        return content;
    }

    /**
     * Posted to the view's queue. It needs marketId, and lists the after-trading names for Kcb or
     * Cyb, or the market names from ShijiaManager, with fundNameIndex checked.
     */
    public void showShiJiaDialog() {

        post(new Runnable() {

            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("市价委托方式");
                if (marketId != null) {
                    String[] mktypes = null;
                    if (mIsAftertrding) {
                        mktypes = ShijiaManager.getInstance().getKCBphDecisionName();
                        if (StockBoardChecker.isCyb((Object) mStockInfo)) {
                            mktypes = ShijiaManager.getInstance().getCYBphDecisionName();
                        }
                    } else {
                        mktypes = ShijiaManager.getInstance().getShijiaDecisionName(marketId, mStockInfo);
                    }
                    if (mktypes != null) {
                        builder.setSingleChoiceItems(mktypes, fundNameIndex, buttonOnClick);
                    }
                    builder.setNegativeButton("取消", buttonOnClick);
                    builder.show();
                }
            }
        });
    }

    /**
     * Updates fundNameIndex even when the lists are too short, but changes decisionName,
     * decisionCode and the button label only when both lists have an entry at location.
     */
    private void setShijiaSelection(int location) {
        if (marketId != null) {
            String[] mktypes = null;
            Vector<String> fundcodevect = null;
            fundNameIndex = location;
            if (mIsAftertrding) {
                mktypes = ShijiaManager.getInstance().getKCBphDecisionName();
                fundcodevect = ShijiaManager.getInstance().getKcbphDecisionCode();
                if (StockBoardChecker.isCyb((Object) mStockInfo)) {
                    mktypes = ShijiaManager.getInstance().getCYBphDecisionName();
                    fundcodevect = ShijiaManager.getInstance().getCYBphDecisionCode();
                }
            } else {
                mktypes = ShijiaManager.getInstance().getShijiaDecisionName(marketId, mStockInfo);
                fundcodevect = ShijiaManager.getInstance().getShijiaDecisionCode(marketId, mStockInfo);
            }
            if (mktypes != null && mktypes.length > location
                    && fundcodevect != null && fundcodevect.size() > location) {
                decisionName = mktypes[location];
                mMarketOrderBtn.setText(decisionName);
                decisionCode = fundcodevect.elementAt(location);
            }
        }
    }

    /**
     * Caches the default after-trading decision codes for both boards whenever ShijiaManager
     * reports new data.
     */
    @Override
    public void notifyShijiaData(HashMap<String, String> maps) {
        String[] mktypes = ShijiaManager.getInstance().getKCBphDecisionName();
        Vector<String> fundcodevect = ShijiaManager.getInstance().getKcbphDecisionCode();
        if (mktypes != null && mktypes.length > 0 && fundcodevect != null && fundcodevect.size() > 0) {
            kcbAfterTradingDecisionCode = fundcodevect.elementAt(ShijiaManager.DEFAULT_INDEX);
        }
        mktypes = ShijiaManager.getInstance().getCYBphDecisionName();
        fundcodevect = ShijiaManager.getInstance().getCYBphDecisionCode();
        if (mktypes != null && mktypes.length > 0 && fundcodevect != null && fundcodevect.size() > 0) {
            cybAfterTradingDecisionCode = fundcodevect.elementAt(ShijiaManager.DEFAULT_INDEX);
        }
    }

    /**
     * Sends the price-dependent edit request on its own RequestManager id and shows the available
     * count from the reply. Each request replaces the previous scheduled one, so fast price typing
     * sends only the last value.
     */
    public class PriceChangeRequestClient implements ComponentLifecycle {
        public ScheduledExecutorService service = null;
        public long delay = 20L;
        public TimeUnit unit = TimeUnit.MILLISECONDS;
        public int clientInstanceid = -1;

        public PriceChangeRequestClient() {
            try {
                clientInstanceid = RequestManager.register(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        /**
         * Unregisters and stops any pending send; the outer onRemove calls it.
         */
        public void onRemove() {
            RequestManager.unregister(this);
            if (service != null) {
                service.shutdownNow();
                service = null;
            }
        }

        /**
         * View updates from this reply are posted to the view. The buy count is used when present;
         * the sell count only when the reply has no buy count.
         */
        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuff;
                mStockMaxAvailableBuyValue = ctrlStruct
                        .getCtrlContent(36614);
                mStockMaxAvailableSellValue = ctrlStruct
                        .getCtrlContent(36620);

                String sText = "股";
                if (mStockMaxAvailableBuyValue != null) {
                    String[] thred = mStockMaxAvailableBuyValue.split("\n");
                    if (thred.length > 1
                            && !"".equals(thred[1])
                            && thred[1] != null) {
                        mStockMaxAvailableBuyValue = thred[1].trim();
                        if (thred.length > 2) {
                            sText = thred[2];
                        }
                        if (mCouldbuyTextView != null) {
                            // With an empty price the buy count is not shown.
                            if (TextUtils.isEmpty(mStockPriceEdit.getText().toString())) {
                                return;
                            }
                            final String stext = sText;
                            post(() -> {
                                mCouldbuyTextView.setText("可买"
                                        + mStockMaxAvailableBuyValue + stext);
                                if (mCouldbuyTextView.getVisibility() == View.INVISIBLE) {
                                    mCouldbuyTextView.setVisibility(View.VISIBLE);
                                }
                                mStockInfo.mWtAmount = mStockMaxAvailableBuyValue;

                            });
                        }
                    }
                } else if (mStockMaxAvailableSellValue != null) {
                    String[] thred = mStockMaxAvailableSellValue.split("\n");
                    if (thred.length > 1
                            && !"".equals(thred[1])
                            && thred[1] != null) {
                        mStockMaxAvailableSellValue = thred[1].trim();
                        if (thred.length > 2) {
                            sText = thred[2];
                        }
                        if (mCouldbuyTextView != null) {
                            final String stext = sText;
                            post(() -> {
                                mCouldbuyTextView.setText("可卖"
                                        + mStockMaxAvailableSellValue + stext);
                                if (mCouldbuyTextView.getVisibility() == View.INVISIBLE) {
                                    mCouldbuyTextView.setVisibility(View.VISIBLE);
                                }
                                mStockInfo.mWtAmount = mStockMaxAvailableSellValue;

                            });
                        }
                    }
                }
            }
        }

        @Override
        public void request() {
            // Only the buy side builds a request; on the sell side edit stays null and nothing is
            // sent.
            String edit = null;
            if (mIsBuyState) {
                edit = getRequestEdit("4492");
            }
            request(mFrameID, mDefualtPageID, edit);
        }

        public void request(final int frameId, final int pageId,
                            final String edit) {
            if (edit == null || mStockInfo == null) {
                return;
            }
            // An invalid price in the field means no request.
            if (EditFieldHelper.isInvalidPrice(getInputPrice())) {
                return;
            }
            // The first price request after entering Kcb market mode ends the period in which the
            // price watcher keeps the count label.
            if (isKcbShijia()) {
                isFirst2ShijiaWithourProtectPriceChange = false;
            }
            // Cancels the previous send and schedules this one 20 ms later on a new single-thread
            // executor, so several calls within 20 ms send only the last.
            if (service != null) {
                try {
                    service.shutdownNow();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            service = Executors.newSingleThreadScheduledExecutor();
            service.schedule(new Runnable() {

                @Override
                public void run() {
                    MiddlewareProxy.request(frameId, pageId,
                            clientInstanceid, edit, true, false);
                }
            }, delay, unit);
        }

        /**
         * Like the outer builder, but the typed price is ctrl 2127 and the decision, when added,
         * is ctrl 36647 under ctrlid_1.
         */
        private String getRequestEdit(String key) {
            StringBuilder sb = new StringBuilder();
            sb.append("reqtype=262144").append("\n");
            sb.append("ctrlcount=2").append("\n");
            sb.append("ctrlid_0=2127")
                    .append("\n")
                    .append("ctrlvalue_0=")
                    .append(mStockPriceEdit.getText().toString())
                    .append("\n");

            sb.append("reqctrl=").append(key).append("\n").append("mkcode=");
            String market = mStockInfo != null ? mStockInfo.mMarket : "";
            sb.append(toHexString(market));
            if (mIsAftertrding) {
                sb.append("\nctrlid_1=36647").append("\nctrlvalue_1=").append(getAfterTradingDecisionCode());
            } else if (mIsCheckMarketWeiTuo && !TextUtils.isEmpty(decisionCode)) {
                sb.append("\nctrlid_1=36647").append("\nctrlvalue_1=").append(decisionCode);
            }
            return sb.toString();
        }
    }

    public PriceChangeRequestClient mPriceChangeRequestClient;

    /**
     * Creates the client on first use; later calls reuse it until onRemove.
     */
    public void sendPriceChangeRequest() {
        if (mPriceChangeRequestClient == null) {
            mPriceChangeRequestClient = new PriceChangeRequestClient();
        }
        mPriceChangeRequestClient.request();
    }

    /**
     * Sent from the confirm dialog's OK on the sell side; the request text is fixed.
     */
    public void sendSaleConfirmRequest() {
        MiddlewareProxy.request(2618,
                1821, getInstanceId(), "reqctrl=4626");
    }

    /**
     * Re-applies the theme, adds the stock-change listeners, leaves search mode, and sets up the
     * IME labels and the custom keyboard. It then restores the volume and tab, unlocks the submit
     * buttons, restarts the quote, and resends the edit request when the code field still shows
     * the current stock.
     */
    @Override
    public void onForeground() {
        initTheme();
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(mStockListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(mNewStockListAdapter);
        mIsInBackground = false;
        hiddenListView(false);
        clearFocus();
        initImeInfo();
        initSoftKeyBoard();
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.onForeground();
        }
        // The volume is restored only if the stock is the one saved on going to the background and
        // a non-zero volume was typed; otherwise the field is emptied.
        boolean isStockInfoChange = mStockInfo != null
                && !TextUtils.isEmpty(mStockCodeTemp)
                && mStockCodeTemp.equals(mStockInfo.mStockCode);
        if (isStockInfoChange && mStockvolumeTemp != 0) {
            mStockVolumeEdit.setText(String.valueOf(mStockvolumeTemp));
        } else {
            mStockVolumeEdit.setText(null);
        }
        if (mMultipleBtnSelectedIndex != -1) {
            mBuyOrSaleMutipleButton.setCurrentIndex(mMultipleBtnSelectedIndex);
            mMultipleBtnSelectedIndex = -1;
        }
        setBuyOrSaleBtnClickable(true);

        AppropriateManager.getInstance(getContext()).setListener(this, true);
        if (mStockWDMMView != null) {
            mStockWDMMView.request();
        }
        if (mStockInfo != null && !TextUtils.isEmpty(mStockInfo.mStockCode)
                && mStockInfo.mStockCode.equals(mStockCodeEditView.getText().toString())) {
            requestEditStockCode(mStockInfo);
        }
    }

    /**
     * Applies theme colours and the side's backgrounds to the form, the lists and the ratio
     * labels.
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int hintColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int couldbuyColor = ThemeManager.getColor(getContext(), R.color.new_yellow);
        int paddingLeft = mStockCodeEditView.getPaddingLeft();
        mStockCodeEditView.setHintTextColor(hintColor);
        mStockCodeEditView.setTextColor(textColor);
        mStockNameTextView.setTextColor(textColor);
        if (mIsBuyState) {
            findViewById(R.id.buy_btn_layout)
                    .setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
            mContentPriceAddBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_plus_bg_adapter));
            mStockCodeEditView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_buy_bg));
            mMarketOrderBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_buy_bg));
            mContentPriceSubBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_minus_bg_adapter));
            mStockVolumeEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_buy_bg));
            mBuyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_btn_buy_bg));
            mStockPriceEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_buy_bg));
            mShijiaWeitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_btn_red_corner));
            mXianjiaWeitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.wt_btn_red_corner));
            mBuyOrSaleMutipleButton.setBackgroundResId(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_btn_buy_bg));
            mBuyOrSaleMutipleButton.setDialogBackgroundResId(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_buy_bg));
            mBuyOrSaleMutipleButton.setMulipleSplitColor(ThemeManager.getColor(getContext(),
                    R.color.wt_muliple_split_color));
            if (mStockVolumeAdd != null) {
                mStockVolumeAdd.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.add));
            }
            if (mStockVolumeSub != null) {
                mStockVolumeSub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.sub));
            }
        } else {
            findViewById(R.id.buy_btn_layout)
                    .setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
            mContentPriceAddBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_sale_plus_bg_adapter));
            mStockCodeEditView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_sale_bg));
            mMarketOrderBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_sale_bg));
            mContentPriceSubBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_sale_minus_bg_adapter));
            mStockVolumeEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_sale_bg));
            mBuyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_btn_sale_bg));
            mStockPriceEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_sale_bg));
            mShijiaWeitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.wt_btn_blue_corner));
            mXianjiaWeitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.wt_btn_blue_corner));
            mBuyOrSaleMutipleButton.setBackgroundResId(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_btn_sale_bg));
            mBuyOrSaleMutipleButton.setDialogBackgroundResId(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_input_sale_bg));
            mBuyOrSaleMutipleButton.setMulipleSplitColor(ThemeManager.getColor(getContext(),
                    R.color.wt_muliple_split_sale_color));
            if (mStockVolumeAdd != null) {
                mStockVolumeAdd.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.sale_add));
            }
            if (mStockVolumeSub != null) {
                mStockVolumeSub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.sale_sub));
            }
        }
        // Replacing backgrounds can reset padding, so the left padding read before is applied
        // again.
        mStockCodeEditView.setPadding(paddingLeft, 0, 0, 0);
        mStockVolumeEdit.setPadding(paddingLeft, 0, 0, 0);
        mCouldbuyTextView.setTextColor(couldbuyColor);
        mStockVolumeEdit.setHintTextColor(hintColor);
        mStockVolumeEdit.setTextColor(textColor);
        mStockPriceEdit.setHintTextColor(hintColor);
        mStockPriceEdit.setTextColor(textColor);
        mStockSearchLinearLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        TextView tipView = (TextView) findViewById(R.id.tip);
        tipView.setTextColor(textColor);
        tipView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_fenlei_title_bar_bg));
        if (!mIsBuyState) {
            tipView.setText(getResources().getString(R.string.my_chicang_name));
        }
        mListView.setDividerHeight(0);
        mDelHistoryBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.stocksearch_background));
        mDelHistoryBtn.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        mStockListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        mStockListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        mMarketOrderBtn.setTextColor(textColor);
        mAllChiCang.setTextColor(textColor);
        mHalfChicang.setTextColor(textColor);
        mOneFourChicang.setTextColor(textColor);
        mOneThirdChicang.setTextColor(textColor);
        mAllChiCang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mHalfChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mOneFourChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.flash_trade_chicang_bg));
        mOneThirdChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.flash_trade_chicang_bg));
        initSrollerTitleTheme();
        initZhangDieTingTheme();
    }

    private void initSrollerTitleTheme() {
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        mScrollTitleLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_item_bg));
        ((TextView) mScrollTitleLayout.findViewById(R.id.shizhi)).setTextColor(textColor);
        ((TextView) mScrollTitleLayout.findViewById(R.id.yingkui)).setTextColor(textColor);
        ((TextView) mScrollTitleLayout.findViewById(R.id.chicangandcanuse)).setTextColor(textColor);
        ((TextView) mScrollTitleLayout.findViewById(R.id.chengbenandnewprice)).setTextColor(textColor);
        mScrollTitleLayout.findViewById(com.evtanix.R.id.line1).setBackgroundColor(lineColor);
        mScrollTitleLayout.findViewById(R.id.line2).setBackgroundColor(lineColor);
        mScrollTitleLayout.findViewById(R.id.middle_line).setBackgroundColor(lineColor);
        mScrollTitleLayout.findViewById(R.id.line_title).setBackgroundColor(lineColor);
    }

    /**
     * Uses the coloured limit theme (green lower, red upper) only when both labels have text and
     * neither matches an entry of zdt_not_background; otherwise it uses plain background and black
     * text.
     */
    private void initZhangDieTingTheme() {
        if (!TextUtils.isEmpty(mStockMinPriceTextView.getText()) && !TextUtils.isEmpty(mStockMaxPriceTextView.getText())
                && !isEquals(mStockMaxPriceTextView.getText().toString(), mStockMinPriceTextView.getText().toString())) {
            mStockMinPriceTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.flash_trade_zhangting_bg));
            mStockMaxPriceTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.flash_trade_zhangting_bg));
            int redColor = ThemeManager.getColor(getContext(), R.color.new_red);
            int greenColor = ThemeManager.getColor(getContext(), R.color.new_green);
            mStockMinPriceTextView.setTextColor(greenColor);
            mStockMaxPriceTextView.setTextColor(redColor);
        } else {
            mStockMinPriceTextView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
            mStockMaxPriceTextView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
            int blackColor = ThemeManager.getColor(getContext(), R.color.new_black);
            mStockMinPriceTextView.setTextColor(blackColor);
            mStockMaxPriceTextView.setTextColor(blackColor);
        }
    }

    /**
     * Marks the view hidden so receive ignores control replies, leaves search mode, closes the
     * cursors, stops real-time data, remembers the stock code for onForeground, and closes any
     * open dialog.
     */
    @Override
    public void onBackground() {
        mIsInBackground = true;
        setCtrlVisibility(false);
        closeSqlite();
        if (mStockWDMMView != null) {
            MiddlewareProxy.requestStopRealTimeData();
        }
        if (mStockInfo != null && mStockInfo.mStockCode != null) {

            mStockCodeTemp = mStockInfo.mStockCode;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Releases listeners, the RequestManager registration, the keyboard reference, the holdings
     * list, ShijiaManager, the price client, the quote view, any dialog and all queued messages.
     */
    @Override
    public void onRemove() {
        if (mStockListAdapter != null) {
            mStockListAdapter.setKeyboardListener(null);
            mStockListAdapter = null;
        }
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(mStockListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(mNewStockListAdapter);

        RequestManager.unregister(this);
        // 这里清空mSoftKeyboard的引用，这样可以释放KcbTransaction的对象空间
        mSoftKeyboard = null;
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.onRemove();
        }
        ShijiaManager.getInstance().removeListener();
        if (mPriceChangeRequestClient != null) {
            mPriceChangeRequestClient.onRemove();
            mPriceChangeRequestClient = null;
        }
        if (mStockWDMMView != null) {
            mStockWDMMView.onRemove();
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mMyUIHander != null) {
            mMyUIHander.removeCallbacksAndMessages(null);
        }
        mStockvolumeTemp = 0;
        AppropriateManager.getInstance(getContext()).release();
    }

    /**
     * Closes the search and history cursors; onBackground calls it before the page is hidden.
     */
    private void closeSqlite() {
        if (mStockListAdapter != null) {
            mStockListAdapter.closeCursor();
        }
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes replies by type into handler messages: control replies are skipped while in the
     * background, text replies go to the dialogs, and table replies to the positions list.
     */
    @Override
    public void receive(StuffBaseStruct stuff) {
        if (stuff instanceof StuffCtrlStruct) {
            if (mIsInBackground) {
                return;
            }
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuff;
            Message msg = Message.obtain();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStruct;
            mMyUIHander.sendMessage(msg);
        } else if (stuff instanceof StuffTextStruct) {
            if (mMyUIHander != null) {
                StuffTextStruct textStruct = (StuffTextStruct) stuff;
                Message msg = mMyUIHander.obtainMessage();
                msg.what = HANDLER_TEXT_UPDATE;
                msg.obj = textStruct;
                mMyUIHander.sendMessage(msg);
            }
        } else if (stuff instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) stuff;
            Message msg = Message.obtain();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = tableStruct;
            if (mMyUIHander != null) {
                mMyUIHander.sendMessage(msg);
            }
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        // A non-zero flag builds the title with the WeituoTitleBuilder refresh button; otherwise
        // the title gets a refresh image on its right. Both refresh holdings.
        if (MiddlewareProxy.getFunctionManager().getInt("is_support_kcb_in_transaction", 0)
                != 0) {
            builder.setShowRefresh(true);
            builder.setRefreshClickListener(new WeituoTitleBuilder.RefreshClickListener() {
                @Override
                public void refreshOnClick(View v) {
                    refreshChiCangList();
                }
            });
            builder.setTitleText((String) null);
            return builder.build(getContext(), null);
        }
        TitleStruct title = new TitleStruct();
        View customedView = TitleBarViewBuilder.createImageView(getContext(),
                R.drawable.hk_refresh_img);
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshChiCangList();
            }
        };
        customedView.setOnClickListener(onClickListener);
        title.setRightView(customedView);
        return title;
    }

    public long mLastRequestTime;
    public boolean isCybSupportShowPriceLimit;
    public boolean isKcbSupportShowPriceLimit;

    /**
     * Throttled by WtFlagManager.canRequest against mLastRequestTime. The holdings refresh in any
     * case, and with a stock the quote and edit request are refreshed too; only that branch
     * updates mLastRequestTime.
     */
    public void refreshChiCangList() {
        if (WeituoAccountManager.getInstance().getWtFlagManager().canRequest(System.currentTimeMillis(),
                mLastRequestTime)) {
            if (weiTuoChicangStockList != null) {
                weiTuoChicangStockList.requestByRefresh();
            }

            if (mStockInfo != null) {
                if (mStockWDMMView != null) { // 实时更新第一档信息
                    mStockWDMMView.addRequestToRealdataBuff();
                }
                mLastRequestTime = System.currentTimeMillis();
                requestEditStockCode(mStockInfo);
            }
        }
    }

    /**
     * Asks the custom keyboard, if built, to refresh its keys.
     */
    private void notifyStockInfoChange() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.refreshKeys();
        }
    }

    @Override
    public void showTopView() {
        if (mScrollTitleLayout != null) {
            mScrollTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTopView() {
        if (mScrollTitleLayout != null) {
            mScrollTitleLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void requestChiCang() {
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.request();
        }
    }

    public void requestChiCangByRefresh() {
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.requestByRefresh();
        }
    }

    /**
     * A holdings row was tapped: load the stock like a list pick, empty both fields, and scroll
     * back to the top.
     */
    @Override
    public void notifySelectStock(StockInfo info) {
        AppLogger.info("AM_WEITUO", "KcbTransactionNew onChiCangItemClick");
        hideSoftKeyboard();
        clearFocus();
        if (info != null) {
            handleCode(info, HANDLER_SET_EDIT_CODE_FROM_LIST);
        }
        mStockVolumeEdit.setText(null);
        mStockPriceEdit.setText(null);
        mTransactionScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Sell side only: asks frame 2605, page 1808 for positions, with the type filter put in ctrl
     * 2218.
     */
    public void requestSearchChiCangInSale() {
        if (!mIsBuyState) {
            MiddlewareProxy.request(2605, 1808,
                    getInstanceId(), RequestParamsFactory.createEmpty().put(2218, "type*kcbwt|").parseString());
        }
    }

    /**
     * Buy uses the upper limit and sell the lower limit, each only if it parses to a positive
     * number; otherwise "".
     */
    private String getProtectPrice() {
        if (mIsBuyState && HexinUtils.parseDoubleDefault(mStockMaxPrice, 0.0) > 0.0) {
            return mStockMaxPrice;
        } else if (!mIsBuyState && HexinUtils.parseDoubleDefault(mStockMinPrice, 0.0) > 0.0) {
            return mStockMinPrice;
        }
        return "";
    }

    /**
     * Never in after-trading or market mode. Otherwise true for Cyb stocks when the Cyb switch is
     * on, or for Kcb stocks when the Kcb switch is on.
     */
    private boolean isPriceLimitNeedShow() {
        if (mIsAftertrding) {
            return false;
        }
        if (mIsCheckMarketWeiTuo) {
            return false;
        }
        if (isCybSupportShowPriceLimit && StockBoardChecker.isCyb((Object) mStockInfo)) {
            return true;
        }
        return isKcbSupportShowPriceLimit && StockBoardChecker.isKcb(mStockInfo);
    }

    /**
     * Acts only in market mode with a stock. A Kcb stock keeps the price row visible as a
     * protection-price input and hides the limit button; any other stock hides the price row.
     */
    private void handlerKcbPriceLayoutStatus() {
        if (mStockInfo != null && mIsCheckMarketWeiTuo) {
            if (isKcbShijia()) {
                mRelativeContentPriceLayout.setVisibility(View.VISIBLE);
                mXianjiaWeitBtn.setVisibility(View.GONE);
                mViewContentPrice.setVisibility(View.VISIBLE);
                mStockPriceEdit.setHint(getResources().getString(R.string.kcb_transaction_protection_price_tips));
            } else {
                mRelativeContentPriceLayout.setVisibility(View.GONE);
                mStockPriceEdit.setHint(getResources().getString(R.string.price));
            }
        }
    }

    /**
     * Price chosen in the five-level view; empty text and "--" are ignored, and any other price is
     * written with the cursor at its end.
     */
    @Override
    public void notifySelectPrice(String price) {
        if (price == null || "".equals(price)) {
            return;
        }
        if ("--".equals(price)) {
            return;
        }
        mStockPriceEdit.setText(price);
        Editable etable = mStockPriceEdit.getText();
        if (etable != null) {
            String text = etable.toString();
            if (text != null) {
                Selection.setSelection(etable, text.length());
            }
        }
    }

}

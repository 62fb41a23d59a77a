/*
 * Drives a buy-or-sell order form for Hong Kong or US shares. A stock picked from typed search,
 * search history or holdings triggers a server query, and the reply fills in the name, lot size,
 * order styles, price and allowed quantity. The entered price and volume are then validated and
 * sent through a confirm dialog. Server replies reach receive() and are posted to handler for UI
 * work, while search results, debounce ticks and the order-button reset go through mHandler. init
 * fixes buy or sell mode from a styled attribute. onFinishInflate must run initView before
 * initAttribute, which wires listeners onto the views initView finds.
 */
package com.evtanix.android.weituo.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.hkustrade.view.StockPriceTransationView;
import com.evtanix.android.weituo.hkustrade.view.StockYDMMView;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.StockInfoHttpClient;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffInteractStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.http.GetRequest;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.NewStockListAdapter;
import com.evtanix.plat.android.database.StockListAdapter;
import java.text.DecimalFormat;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StockBoardChecker;
import unnamed.HexinToast;
import unnamed.StuffBaseStruct;
import unnamed.WeituoAccount;
import unnamed.HttpRequestBuilder;
import unnamed.ForegroundListener;
import unnamed.RuntimeDataManager;
import unnamed.CbasStatistics;
import unnamed.ExecutorHolder;
import unnamed.UserKeyUtil;
import unnamed.RuntimeParam;
import unnamed.ComponentLifecycle;
import unnamed.StockInfo;
import unnamed.RequestManager;
import unnamed.ToastUtil;
import unnamed.AppLogger;
import unnamed.PositionItem;
import unnamed.TitleStruct;
import unnamed.TitleStructBuilder;
import unnamed.HttpResponse2;

/**
 * Acts as the page component and also as the listener for its own clicks, list taps, holdings
 * picks and HTTP stock-info callbacks, so every handler below reads and writes the same shared
 * fields.
 */
public class HkUsTransaction extends WeiTuoActionbarFrame implements Component, ComponentLifecycle,
        View.OnClickListener, AdapterView.OnItemClickListener, ForegroundListener,
        WeiTuoChicangStockList.ItemClickStockSelectListener, StockInfoHttpClient.StockInfoCallback {
    /**
     * Set by init to 2912 in buy mode and 2913 in sell mode, and sent with the error dialog's
     * dismiss statistic; it stays 0 when the one-argument constructor, which skips init, builds
     * the view.
     */
    public int FRAMEID;

    public static final String BUNDLE_EDIT_KEY = "bundle_key";

    /**
     * Order-style ids as they arrive in the server's style list: setVisibleForStyle hides the
     * price box for SHIJIA, shows it for XIANJIA and the GGXIANJIA letters, and shows it plus a
     * tip for ZHISHUN.
     */
    public static final String SHIJIA = "1"; // 实价

    public static final String XIANJIA = "2"; // 限价

    public static final String ZHISHUN = "4"; // 指顺价

    /**
     * receive routes interact structs with this id to the special dialog and ignores interact
     * structs with any other id.
     */
    public static final int INTERACT_DIALOG_TEXT_ID = 3049;// interact 协议中id为3049时表示弹框信息

    public static final int INTERACT_CONFRIM_PAGEID = 1837; // 协议中弹框确认页面对应的pagedid

    public static final int TUISHI_CONFRIM_PAGEID = 1835; // 协议中确认页面对应的pagedid

    /**
     * receive sends text structs with this id to the continue-or-cancel alert instead of
     * createDialog.
     */
    public static final int TUISHI_BACK_TEXT_ID = 3047;// 协议中id为3047时表示弹框信息

    public static final String strUnit = "股";

    /**
     * Index 0 labels the volume box's done key in buy mode, index 1 in sell mode.
     */
    public static final String[] TipInformations = new String[] { "买入", "卖出" };

    /**
     * Used in updateViewData for US prices of 1 or more: at most two decimals with trailing zeros
     * dropped, so 3.14159 shows as 3.14 and 12.50 as 12.5.
     */
    public static final DecimalFormat retain_two = new DecimalFormat("########.##");

    /**
     * Fallback format from getDecimalFormat when the price step has fewer than three decimals; it
     * always prints two, so 10.5 becomes 10.50.
     */
    public static final DecimalFormat doubleFormat = new DecimalFormat("#0.00");

    public static final String HKMARKET = "&app=hongkong";

    public static final String USMARKET = "&app=usa";

    public static final String HKTYPE = "HKEX";

    public static final String USTYPE = "US";

    /**
     * Maximum decimals the price watcher allows: US prices of 1 or more keep 2, US prices below 1
     * keep 3, HK prices keep 3; typing more makes modifyPriceManual restore the previous text.
     */
    public static final int Us_RetainOfDeciamlNotLessthanOne = 2;

    public static final int Us_RetainOfDeciamlLessthanOne = 3;

    public static final int Hk_RetainOfDeciaml = 3;// 港股价格保留3位小数

    /**
     * Whole-string match in isDigital: a positive integer without a leading zero, so 100 passes
     * while 0, 012 and an empty string fail.
     */
    public static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");

    /**
     * Matches digits only, including the empty string; isPriceRight rejects empty input before
     * this is used.
     */
    public static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");

    /**
     * isPriceRight replaces this with a pattern allowing any number of decimals before it matches,
     * so the one-to-four-decimal form here holds only until the first price check.
     */
    public static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,4}");

    /**
     * Further style ids treated like XIANJIA by setVisibleForStyle: each shows the editable price
     * box and its step buttons.
     */
    public static final String[] GGXIANJIA = new String[] { "L", "E", "S", "I", "A" };

    /**
     * Prefix of the quantity label, index 0 in buy mode and 1 in sell mode, chosen by
     * getBuyOrSalePrefix.
     */
    public static final String[] BUY_OR_SALE_PREFIX = new String[] { "可买", "可卖" };

    public static final int NORMAL = 0;

    public static final int DIALOGID_0 = 0;

    public static final int DIALOGID_1 = 1;

    public static final int DIALOGID_2 = 2;

    public static final int WEBVIEW = 1;

    /**
     * Created in initAttribute; it takes server-driven UI work (control data, dialogs, table rows,
     * error prompts) so views are changed on the looper it was created on.
     */
    public MyUIHandler handler;

    public static final String UTF = "utf-8";

    public static final String GBK = "gbk";

    /**
     * Used by requestStockSearchString: CONNECT_TIMEOUT is passed as the request timeout, and any
     * reply code other than RESPONSE_CODE marks the connection as failed.
     */
    public static final int CONNECT_TIMEOUT = 3000;

    public static final int READ_TIMEOUT = 3000;

    public static final int RESPONSE_CODE = 200;

    public static final String BUY_CONFIRM_TYPE = "确认买入"; // 买入:

    public static final String SALE_CONFIRM_TYPE = "确认卖出"; // 卖出

    /**
     * Decimal counts returned by decimals(); getRequestStock picks a different bad-price notice
     * when the count equals THREE_PRICE_DECIMALS.
     */
    public static final int FOUR_PRICE_DECIMALS = 4;

    public static final int THREE_PRICE_DECIMALS = 3;

    public static final int TWO_PRICE_DECIMALS = 2;

    /**
     * What codes for mHandler. They reuse numbers that the codes for handler also use, which works
     * because each Handler switches only on messages sent to it.
     */
    public static final int HANDLER_REQUEST_DATA = 1; // 延时后请求搜索数据

    public static final int HANDLER_SHOW_CURSOR_DATA = 2; // 显示本地搜索结果

    public static final int HANDLER_SHOW_SERVICE_DATA = 3; // 显示网络搜索结果

    /**
     * What codes for handler; HANDLER_EDIT_ERRO shares the value 4 with HANDLER_RESET_BUYORSALE,
     * which is only sent to and removed from mHandler.
     */
    public static final int HANDLER_CTRL_UPDATE = 1; // 更新主界面控件数据

    public static final int HANDLER_TEXT_UPDATE = 2;// 主界面弹出框

    public static final int HANDLER_EDIT_ERRO = 4;// edit数据错误提示

    public static final int HANDLER_SET_EDIT_CODE = 3; // 设置edit框内容为股票代码

    public static final int HANDLER_LOGIN_FIRST = 5; // 提示先登录

    public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;// 从列表里选中后设置edit框股票代码

    public static final int HANDLER_TABLE_UPDATE = 7;// 更新table数据

    public static final int HANDLER_AUTO_SEARCH = 8;// 设置edit框内容为股票代码

    public static final int HANDLER_SHOW_ALERTDIALOG = 9;// 弹出框

    public static final int HANDLER_SHOW_SPECIALDIALOG = 10;// 交互弹出框

    /**
     * Debounce delay in milliseconds: a typed search runs only if the code box text is still the
     * same 500 ms after the last edit.
     */
    public static final int QUICK_INPUT_SPACE = 500;

    /**
     * 删除搜索记录
     */
    public LinearLayout mFooterLayout;

    public Button mDelHistoryBtn;

    public RelativeLayout mRefreshContainer;// 刷新按钮

    public ImageView mRefreshBtn;// 刷新按钮

    public RotateAnimation mRefreshAnimation;// 刷新按钮的动画

    /**
     * Runs the typed-search pipeline and the button reset: a delayed HANDLER_REQUEST_DATA searches
     * only if its text still equals mCurrentEditString, cursor and server results produced on the
     * executor are shown here, and HANDLER_RESET_BUYORSALE re-enables the order button.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REQUEST_DATA:
                    AppLogger.log("AM_SEARCHER", "HkUsTransaction HANDLER_REQUEST_DATA");
                    String str = (String) msg.obj;
                    // Stale ticks are dropped: typing 0, 07, 070 quickly leaves only the message
                    // carrying 070, because afterTextChanged already removed the earlier ones and
                    // this check rejects any text that no longer matches.
                    if (mCurrentEditString != null && mCurrentEditString.equals(str)) {
                        doAfterTextChanged(mCurrentEditString);
                    }
                    break;

                case HANDLER_SHOW_CURSOR_DATA:
                    AppLogger.log("AM_SEARCHER", "HkUsTransaction HANDLER_SHOW_CURSOR_DATA");
                    Cursor cursor = (Cursor) msg.obj;
                    Bundle bdl = msg.getData();
                    String key = bdl.getString(BUNDLE_EDIT_KEY);
                    showHexinDBData(cursor, key);
                    break;

                case HANDLER_SHOW_SERVICE_DATA:
                    AppLogger.log("AM_SEARCHER", "HkUsTransaction HANDLER_SHOW_SERVICE_DATA");
                    ArrayList<StockInfo> arr = (ArrayList<StockInfo>) msg.obj;
                    Bundle byl = msg.getData();
                    String keyw = byl.getString(BUNDLE_EDIT_KEY);
                    showServiceData(arr, keyw);
                    break;

                // Posted 5 seconds after an order request so the button comes back even if no
                // confirm dialog appears; createDialog removes this message while its dialog is
                // open.
                case HANDLER_RESET_BUYORSALE:
                    buyOrSaleButton.setClickable(true);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 股票名称
     */
    public TextView stockName;

    /**
     * 股票市场图标
     */
    public ImageView marketView;

    /**
     * 价格增加按钮
     */
    public TextView content_price_add;

    public TextView content_realdata_label;

    /**
     * 质顺价提示
     */
    public TextView content_zhishun_tip;

    /**
     * 数量输入框
     */
    public EditText content_stockvolumn_content;

    /**
     * 价格减按钮
     */
    public TextView content_price_sub;

    /**
     * 限价或者实价显示
     */
    public TextView content_price_label;

    /**
     * 交易方式左边箭头
     */
    public TextView content_style_left;

    /**
     * 交易方式
     */
    public TextView content_style_content;

    /**
     * 交易方式右边箭头
     */
    public TextView content_style_right;

    public View mTradeManner;

    /**
     * 交易股票
     */
    public LinearLayout mStockSearchLinearLayout; // ListView的父容器，目的是实现动画效果

    public HkUsTradeChicangStockList mChicangStockList;

    public StockPriceTransationView mStockPriceTransationView;

    public View jiaoyistocklayout;

    /**
     * 数量标签
     */
    public TextView content_stockvolumn_label;

    /**
     * 可买或可卖数量
     */
    public TextView content_stockvolumn_oneHand;

    public View xiajialayout;

    /**
     * 价格输入框
     */
    public EditText content_price_content;

    /**
     * 交易股票代码
     */
    public TextView content_code_label;

    /**
     * 使用的自定义的键盘组件
     */
    public HexinCommonSoftKeyboard mSoftKeyboard;

    /**
     * 数量与委托价格的布局
     */
    public View jiaolilayout;

    /**
     * 委托买入卖出按钮
     */
    public Button buyOrSaleButton;

    /**
     * 数量输入框的父布局
     */
    public View mVolumeContainer;

    /**
     * 股票价格框
     */
    public StockYDMMView stockYDMMView;

    /**
     * 股票代码输入框
     */
    public EditText autoStockCode;

    /**
     * 搜索记录或持仓列表
     */
    public ListView listView;

    /**
     * 快速输入股票代码的outListview
     */
    public ListView mStockListView;

    /**
     * 股票搜索Adapter
     */
    public StockListAdapter stockListAdapter;

    public NewStockListAdapter mNewStockListAdapter;

    public PositionsAdapter positionsAdapter;

    /**
     * 搜索记录Adapter
     */
    public SearchLogListAdapter searchLogListAdapter;

    /**
     * 买入标识
     */
    public boolean isBuyState;

    /**
     * Search sequence number, bumped by each doAfterTextChanged; a network reply is used only if
     * the number it captured still equals this, so only the newest search's reply is shown.
     */
    public int mReqPackageId = 1;

    public StockInfo stockInfo = null;

    public String strStockName;

    public String strStockCode;

    public String strStockType = "";

    /**
     * Latest code box text while search mode is on; both the debounce check and the network reply
     * check compare against it.
     */
    public String mCurrentEditString;

    /**
     * Raw figure from the server's control data: in sell mode the sellable share count, shown as
     * is; in buy mode a figure that updateStockCountsByPrice divides by the price to get shares.
     */
    public String strMaxVol;

    public String strOneHandValue; // 一手有多少股

    public String textViewRecentText;

    /**
     * Last price step used by the plus and minus buttons; its decimals also set the display format
     * of the new price.
     */
    public double subValue;

    public Animation hiddenAnimation;

    /**
     * Set by onBackground and cleared by onForeground; while true, receive drops control data so a
     * reply arriving off screen does not refill the form.
     */
    public boolean isInBackground = false;

    public Dialog mWTBuyOrSaleDialog; // 委托交易委托买入或者卖出确认对话框

    // 交易账户类型，4为港股，3为美股
    public int mTradeAccountType = -1;

    // 当前交易方式的下标
    public int mCurrentStyleIndex;

    /**
     * 是否连接失败
     */
    public boolean mIsConnectFalse = false;

    /**
     * True between stretchAET and shrinkAET; the code box watcher ignores edits while it is false,
     * so a code written by the program after a pick does not start a new search.
     */
    public boolean mIsSearchViewVisisble = false;

    // 最大可交易数量，-1表示不限制
    public long limitCount = -1L;

    public static final String TAG = "HkUsTransaction";

    public HkUsTransaction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);

    }

    public HkUsTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Skips init, so isBuyState stays false (sell mode) and FRAMEID stays 0.
     */
    public HkUsTransaction(Context context) {
        super(context);
    }

    /**
     * Payload of HANDLER_EDIT_ERRO: editId picks which box gets focus after the error dialog's OK
     * (0 code, 1 price, 2 volume), and message is the dialog text.
     */
    public class ErrorInfo {
        private int editId;

        private String message;

    }

    /**
     * Applies server replies and selection changes on the UI side; each case maps one what code to
     * the methods that redraw the form or send a request.
     */
    public class MyUIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE:
                    // Parsing must finish before updateViewData, which reads strStockName,
                    // mJypbZone, strOneHandValue and strMaxVol as doDataPrase left them.
                    doDataPrase((StuffCtrlStruct) msg.obj);
                    updateViewData();
                    break;

                case HANDLER_TEXT_UPDATE:
                    createDialog((StuffTextStruct) msg.obj);
                    break;

                case HANDLER_SET_EDIT_CODE:
                    // clear(true) wipes the old stock's name, price, volume and code first; then
                    // the new code is written and its trading data requested.
                    clear(true);
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                        autoStockCode.setGravity(Gravity.CENTER);
                    }
                    mStockListView.setVisibility(View.GONE);
                    requestEditStockCode((String) msg.obj);
                    break;

                case HANDLER_AUTO_SEARCH:
                    // Keeps the typed text (clear(false)) but leaves search mode before requesting
                    // the code's data.
                    setCtrlVisibility(false);
                    clear(false);
                    mStockListView.setVisibility(View.GONE);
                    requestEditStockCode((String) msg.obj);
                    break;

                case HANDLER_EDIT_ERRO:
                    createErroDialog((ErrorInfo) msg.obj);
                    break;

                case HANDLER_LOGIN_FIRST:
                    ToastUtil.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000,
                            1).show();
                    break;

                case HANDLER_SET_EDIT_CODE_FROM_LIST:

                    // Leaves search mode first so mIsSearchViewVisisble is false and writing the
                    // code below does not start another search.
                    setCtrlVisibility(true);
                    clear(true);
                    clearFocus();// 下面数据更换后，不需要焦点
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                    }
                    clearFocus();// 下面数据更换后，不需要焦点
                    requestEditStockCode((String) msg.obj);
                    mStockListView.setVisibility(View.GONE);
                    break;

                case HANDLER_TABLE_UPDATE:
                    if (msg.obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) msg.obj);
                    }
                    // The history or holdings panel is shown only when holdings exist and the code
                    // box is empty; with no holdings both lists are hidden.
                    if (positionsAdapter != null && positionsAdapter.getCount() > 0) {
                        if (autoStockCode.getText().toString().length() < 1) {
                            mStockSearchLinearLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mStockSearchLinearLayout.setVisibility(View.GONE);
                        mStockListView.setVisibility(View.GONE);
                    }
                    break;

                case HANDLER_SHOW_ALERTDIALOG:
                    StuffTextStruct struct = (StuffTextStruct) msg.obj;
                    showAlertDialog(struct);
                    break;

                case HANDLER_SHOW_SPECIALDIALOG:
                    StuffInteractStruct stuffInteractStruct = (StuffInteractStruct) msg.obj;
                    showAlertDialog(stuffInteractStruct);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Reads attribute index 0 of the Transaction styleable, defaulting to true, as buy mode; every
     * later branch on isBuyState depends on this one read. The TypedArray is recycled once read.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        isBuyState = typedArray.getBoolean(0, true);
        if (isBuyState) {
            FRAMEID = 2912;
        } else {
            FRAMEID = 2913;
        }
        typedArray.recycle();
    }

    /**
     * Looks up every view by id and must run before initAttribute. The history footer is inflated
     * against listView without being attached; initAttribute adds it only in buy mode. The
     * holdings list is marked as inside a trade screen, has swiping disabled, and reports picks to
     * notifySelectStock.
     */
    private void initView() {
        mNewStockListAdapter = new NewStockListAdapter(getContext());

        content_code_label = (TextView) findViewById(R.id.label_jygp);
        autoStockCode = (EditText) findViewById(R.id.auto_stockcode);// 股票代码输入框
        mStockSearchLinearLayout = (LinearLayout) findViewById(R.id.stock_search);
        mStockListView = (ListView) findViewById(R.id.stock_search_list);
        listView = (ListView) findViewById(R.id.listView);
        mFooterLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.view_delete_stock_history_layout, listView, false);
        mDelHistoryBtn = (Button) mFooterLayout.findViewById(R.id.delete_stock_history_btn);
        stockName = (TextView) findViewById(R.id.stockname);
        marketView = (ImageView) findViewById(R.id.marketview);
        stockYDMMView = (StockYDMMView) findViewById(R.id.one_buy_sale);

        // 交易方式文字框
        content_style_left = (TextView) findViewById(R.id.content_style_left);// 交易方式的左箭头
        content_style_right = (TextView) findViewById(R.id.content_style_right);// 交易方式的右箭头
        content_style_content = (TextView) findViewById(R.id.contentstyle);// 交易方式内容
        // 价格相关控件
        content_price_label = (TextView) findViewById(R.id.label_xjjg);
        content_price_sub = (TextView) findViewById(R.id.content_price_sub);
        content_price_add = (TextView) findViewById(R.id.content_price_add);
        content_price_content = (EditText) findViewById(R.id.stockprice);
        content_realdata_label = (TextView) findViewById(R.id.label_realdata);// 实时行情

        // 质顺价的提示
        content_zhishun_tip = (TextView) findViewById(R.id.label_zstip);
        // 数量
        content_stockvolumn_label = (TextView) findViewById(R.id.label_jysl);
        content_stockvolumn_oneHand = (TextView) findViewById(R.id.couldbuy);
        content_stockvolumn_content = (EditText) findViewById(R.id.stockvolume);
        mVolumeContainer = findViewById(R.id.content_stockvolumet);

        buyOrSaleButton = (Button) findViewById(R.id.btn_transaction);
        jiaolilayout = findViewById(R.id.jiaoyicountlayout); // 数量 价格的一层布局
        xiajialayout = findViewById(R.id.xiajialayout);
        jiaoyistocklayout = (View) findViewById(R.id.content_stock); // 交易代码
        mTradeManner = findViewById(R.id.content_style);

        mChicangStockList = (HkUsTradeChicangStockList) findViewById(R.id.chicang_stock_list);
        mChicangStockList.addItemClickStockSelectListner(this);
        mChicangStockList.setIsInTransation(true);
        mChicangStockList.setIsDisableSwipeListView(true);
        mStockPriceTransationView = (StockPriceTransationView) findViewById(R.id.stock_price);
    }

    /**
     * Asks StockInfoHttpClient for the stock's market; the answer comes back through
     * dispathStockInfo on this view.
     */
    private void getStockInfoByHttp(StockInfo stockinfo) {
        StockInfoHttpClient client = new StockInfoHttpClient();
        client.setCallback(this);
        client.getStockInfo2(stockInfo);
    }

    @Override
    public void dispathStockInfo(StockInfo stockinfo) {
        // Accepts only answers that carry a market, so an answer without one does not trigger
        // another updateMarketImg and HTTP lookup.
        if (stockinfo != null && !TextUtils.isEmpty(stockinfo.mMarket)) {
            stockInfo = stockinfo;
            updateMarketImg();
        }
    }

    /**
     * Shows the HK or US badge from stockInfo.mMarket and clears it for other markets. When the
     * market is empty it fetches it over HTTP, and dispathStockInfo calls this again with the
     * market filled in.
     */
    private void updateMarketImg() {
        if (stockInfo != null) {
            if (!TextUtils.isEmpty(stockInfo.mMarket)) {
                if (HexinUtils.isHKStockByMarket(stockInfo.mMarket)) {
                    marketView.setBackgroundResource(R.drawable.hk);
                }
                // 美股
                else if (StockBoardChecker.isUsMarket(stockInfo.mMarket)) {
                    marketView.setBackgroundResource(R.drawable.us);
                } else {
                    marketView.setBackgroundResource(0);
                }
            } else {
                getStockInfoByHttp(stockInfo);
            }
        }
    }

    /**
     * Wires listeners and adapters after initView: the code box watcher for debounced search, list
     * click and touch handlers, the history adapter in buy mode or holdings adapter in sell mode,
     * the price watcher and the button clicks. It also creates handler; receive drops messages
     * while handler is still null.
     */
    private void initAttribute() {
        handler = new MyUIHandler();
        autoStockCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Edits made while search mode is off, such as codes written by the program or
                // clears, are ignored.
                if (!mIsSearchViewVisisble) {
                    return;
                }
                mCurrentEditString = s.toString();
                // Each keystroke cancels the pending search tick and schedules a fresh one
                // QUICK_INPUT_SPACE ms later, so only a pause in typing triggers a search.
                mHandler.removeMessages(HANDLER_REQUEST_DATA);// 清除掉单词输入时所有的消息
                if (mCurrentEditString.length() > 0) {
                    mStockSearchLinearLayout.setVisibility(View.INVISIBLE);// 灰色背景影藏

                    mStockListView.setVisibility(View.VISIBLE);// 列表显示
                    Message msg = Message.obtain();
                    msg.what = HANDLER_REQUEST_DATA;
                    msg.obj = mCurrentEditString;
                    mHandler.sendMessageDelayed(msg, QUICK_INPUT_SPACE);
                } else {
                    mStockListView.setVisibility(View.GONE);
                    // 查看是否是买入状态
                    if (isBuyState) {
                        // 判断历史记录数据是否存在
                        if (searchLogListAdapter != null && searchLogListAdapter.getCount() > 0) {
                            mFooterLayout.setVisibility(View.VISIBLE);
                        } else if (isBuyState) {
                            mFooterLayout.setVisibility(View.GONE);
                        }
                    }
                    mStockSearchLinearLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textViewRecentText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);

        mStockListView.setOnItemClickListener(this);
        mStockListView.setDividerHeight(1);

        content_stockvolumn_content.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        // Returning false lets the list still scroll and take clicks; a drag only hides the custom
        // keyboard.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();

                // 当滑动列表时，收起键盘
                if (view == listView && MotionEvent.ACTION_MOVE == action && mSoftKeyboard != null) {
                    mSoftKeyboard.hide();
                }
                return false;
            }

        });
        listView.setDividerHeight(1);
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);

        // 删除历史搜索记录响应事件
        mDelHistoryBtn.setOnClickListener(this);

        // Buy mode lists the search history with a clear-history footer that is hidden when the
        // log is empty; sell mode lists holdings, filled later by handleTableData.
        if (isBuyState) {
            // 判断cursor是否为空
            if (searchLogListAdapter.getCount() <= 0) {
                mStockSearchLinearLayout.setVisibility(View.GONE);
                mFooterLayout.setVisibility(View.GONE);
            } else {
                mFooterLayout.setVisibility(View.VISIBLE);
            }
            listView.addFooterView(mFooterLayout);
            listView.setAdapter(searchLogListAdapter);
        } else {
            positionsAdapter = new PositionsAdapter(getContext());
            listView.setAdapter(positionsAdapter);
        }

        content_price_content.addTextChangedListener(mPriceWatch);
        int resIDstyle = R.anim.push_left_out;// 交易动画
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), resIDstyle);

        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);
        buyOrSaleButton.setOnClickListener(this);

    }

    /**
     * Builds the risk dialog for an interact struct; a missing caption, confirm or cancel text
     * falls back to a string resource. Type 1 renders the content as HTML in a Browser that closes
     * the dialog when its back stack clears, type 0 shows plain text, and any other type shows
     * nothing. Both shown kinds confirm through setOnDialogClickListener.
     */
    private void showAlertDialog(StuffInteractStruct struct) {
        if (struct == null) {
            return;
        }
        String content = struct.getContent();
        if (content == null) {
            return;
        }
        int subType = struct.getType();

        String caption = null;
        String okText = null;
        String cancelText = null;

        if (struct.getCaption() != null) {
            caption = struct.getCaption();
        } else {
            caption = getResources().getString(R.string.danger_tip);
        }

        if (struct.getConfirmText() != null) {
            okText = struct.getConfirmText();
        } else {
            okText = getResources().getString(R.string.continue_buy);
        }

        if (struct.getCancelText() != null) {
            cancelText = struct.getCancelText();
        } else {
            cancelText = getResources().getString(R.string.button_cancel);
        }
        if (subType == 1) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_webview_notice, null);
            Dialog dialog = DialogFactory.createViewDialog(getContext(), caption, contentView, cancelText, okText,
                    false);
            Browser infoBrowser = (Browser) contentView.findViewById(R.id.webviewnotice);
            infoBrowser.setBackStackClearListener(new Browser.BackStackClearListener() {

                @Override
                public void onBackStackClear() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            infoBrowser.loadData(content, "text/html;charset=UTF-8", null);

            setOnDialogClickListener(dialog);
            dialog.show();
        } else if (subType == 0) {
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), caption, (CharSequence) content,
                    cancelText, okText);
            setOnDialogClickListener(dialog);
            dialog.show();
        }

    }

    /**
     * Continue-or-cancel dialog for text structs with id TUISHI_BACK_TEXT_ID. Confirming sends
     * request 2617 with page id 1835, the value of TUISHI_CONFRIM_PAGEID; cancelling only closes.
     * A null struct or content shows nothing.
     */
    private void showAlertDialog(StuffTextStruct struct) {

        if (struct == null) {
            return;
        }
        String content = struct.getContent();
        if (content == null) {
            return;
        }

        String caption = getResources().getString(R.string.danger_prompt);
        String confirm = getResources().getString(R.string.continue_buy); // 继续买入
        String cancel = getResources().getString(R.string.button_cancel); // 取消
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), caption, (CharSequence) content, cancel,
                confirm);
        Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MiddlewareProxy.request(2617, 1835, getInstanceId(), "");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Confirm sends request 2633 with page id 1837, the value of INTERACT_CONFRIM_PAGEID, then
     * closes; cancel only closes. Each button is wired only if the dialog layout has it.
     */
    private void setOnDialogClickListener(final Dialog dialog) {
        Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MiddlewareProxy.request(2633, 1837, getInstanceId(), "");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Registers this view with RequestManager for one request; when the queue is full the
     * exception is printed and -1 is returned and still passed to the request.
     */
    private int getInstanceId() {
        int instance = -1;
        try {
            instance = RequestManager.createInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instance;
    }

    // 单选
    private void initSingleChoiceButton() {
        // Used when the server gives one style or when the form is cleared: hides the style
        // arrows, drops their clicks and applies the XIANJIA layout so the price box is editable.
        content_style_left.setVisibility(View.INVISIBLE);
        content_style_left.setOnClickListener(null);
        content_style_right.setVisibility(View.INVISIBLE);
        content_style_right.setOnClickListener(null);
        setVisibleForStyle("2");// 使价格编辑框能够显示
    }

    /**
     * Builds the custom keyboard, returning early while one is already showing. The code box uses
     * keyboard type 0, price and volume type 8. The volume box's done key is labeled buy or sell
     * and, through handleOnImeActionEvent, presses the order button.
     */
    private void initSoftKeyBoard() {
        // 判断（软键盘是否已经显示，如果显示，则不再重复注册键盘）
        if (mSoftKeyboard != null && mSoftKeyboard.isShowing()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());

        HexinCommonSoftKeyboard.EditBinding auto_stockcode = new HexinCommonSoftKeyboard.EditBinding(autoStockCode,
                0);
        mSoftKeyboard.addEditBinding(auto_stockcode);

        HexinCommonSoftKeyboard.EditBinding price = new HexinCommonSoftKeyboard.EditBinding(content_price_content, 8);
        mSoftKeyboard.addEditBinding(price);

        HexinCommonSoftKeyboard.EditBinding stockvolume = new HexinCommonSoftKeyboard.EditBinding(
                content_stockvolumn_content, 8);
        content_stockvolumn_content.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (isBuyState) {
            content_stockvolumn_content.setImeActionLabel(TipInformations[0], EditorInfo.IME_ACTION_DONE);
        } else {
            content_stockvolumn_content.setImeActionLabel(TipInformations[1], EditorInfo.IME_ACTION_DONE);
        }
        mSoftKeyboard.addEditBinding(stockvolume);

        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            @Override
            public boolean onHexinKey(View view, int key_index, KeyEvent key_event) {
                return handleOnKeyEvent(view, key_index, key_event);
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
            public void onHexinClick(View focused_view) {
                // Tapping the code box enters search mode the same way gaining focus does in
                // handleOnFocusChangeEvent.
                if (focused_view instanceof EditText) {
                    filteKeyboardByEditText(focused_view);
                    if (focused_view == autoStockCode) {
                        stretchAET();
                        displayListView();
                    }
                }

            }

            @Override
            public void onHexinSpecialKey(int key_valid_len, View current_textview, int[] editTextKeyAttribute) {
            }
        };
        mSoftKeyboard.setOnHexinKeyboardListener(listener);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    /**
     * When the code box gains focus, the cursor moves to the end of its text, the form collapses
     * into search mode and the history or holdings panel is shown.
     */
    private void handleOnFocusChangeEvent(View view, boolean hasFocus) {
        if (hasFocus && view instanceof EditText) {
            filteKeyboardByEditText(view);
            if (view == autoStockCode) {
                Editable etext = autoStockCode.getText();
                if (etext != null) {
                    String string = etext.toString();
                    if (string != null) {
                        Selection.setSelection(etext, string.length());
                    }
                }
                stretchAET();
                displayListView();
            }
        }
    }

    /**
     * Enter-key chain: on price it moves focus to volume, and on volume it presses the order
     * button. On the code box, an action id of 7 picks the first entry of whichever search adapter
     * mStockListView holds. With no entries or no text it clears the form and leaves search mode.
     */
    private void handleOnImeActionEvent(int actionId, View view) {
        if (autoStockCode == null) {
            return;
        }
        if (view == content_price_content) {
            content_stockvolumn_content.requestFocus();
            return;
        }
        if (view == content_stockvolumn_content) {
            onClick(buyOrSaleButton);
            return;
        }

        int actionid = autoStockCode.getImeActionId();
        String text = autoStockCode.getText().toString();
        if (actionid == 7) {
            if (!TextUtils.isEmpty(text)) {
                // 如果搜索列表中存在相关的，选定第一个，
                // 判断搜索列表是本地还是网络连接

                int count = 0;
                String stockCode = "";
                int stockMarket = -1;
                // mStockListView holds mNewStockListAdapter after a server search and
                // stockListAdapter after a local one, so the first row is read from the adapter
                // actually shown.
                if (!(mStockListView.getAdapter() instanceof StockListAdapter)) {
                    count = mNewStockListAdapter.getCount();
                    stockCode = mNewStockListAdapter.getStockCode(0);
                    stockMarket = mNewStockListAdapter.getMarketId(0);
                } else {
                    count = stockListAdapter.getCount();
                    stockCode = stockListAdapter.getStockCode(0);
                    stockMarket = stockListAdapter.getMarketId(0);
                }
                if (count > 0) {
                    // Exceptions while saving or handling the pick are swallowed, leaving the form
                    // as it was.
                    try {
                        // 保存到搜索记录
                        saveCodeToSeachLog(new StockInfo("", stockCode, "" + stockMarket));
                        handleCode(stockCode, null, HANDLER_SET_EDIT_CODE_FROM_LIST);
                    } catch (Exception e) {
                    }

                } else {
                    // 清空输入源并影藏输入框
                    clearDataAndHideSearch();

                }

            } else {
                // 清空输入源并影藏输入框
                clearDataAndHideSearch();
            }

        }
    }

    /**
     * Only key-down events count. Back hides the keyboard. If the code box had focus, the form
     * leaves search mode and the result says whether it did; otherwise the result is whether the
     * keyboard was hidden. Other keys return the frame's own onKeyDown result.
     */
    private boolean handleOnKeyEvent(View view, int key_index, KeyEvent key_event) {
        if (key_event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean ret = super.onKeyDown(key_index, key_event);

            if (key_index == KeyEvent.KEYCODE_BACK && mSoftKeyboard != null) {
                boolean h = mSoftKeyboard.hide();
                if (mSoftKeyboard != null && mSoftKeyboard.getFocusedView() == autoStockCode) {
                    ret = setCtrlVisibility(false);
                } else {
                    ret = h;
                }
            }
            return ret;
        }
        return false;
    }

    /**
     * 数量输入框获取焦点时设置对应的键盘类型
     *
     * @param view 获取焦点的控件
     */
    private void filteKeyboardByEditText(View view) {
        // Applies only to the volume box; its binding gets keyboard type 8 whether or not a stock
        // code has been entered.
        if (view == content_stockvolumn_content) {
            HexinCommonSoftKeyboard.EditBinding binding = null;
            if (mSoftKeyboard != null) {
                binding = mSoftKeyboard.getEditBinding(view);
            }
            if (binding != null && binding.getEditView() != null) {
                if ((autoStockCode == null || autoStockCode.getText() == null || "".equals(autoStockCode.getText()
                        .toString())) && binding.getEditView() == content_stockvolumn_content) {
                    binding.setKeyboardType(8);
                    return;
                }
                binding.setKeyboardType(8);
            }
        }

    }

    // 根据交易方式设置价格相关控件
    private void setVisibleForStyle(String jypb) {
        // Ids that match none of these constants leave the price controls as they were. SHIJIA
        // makes the price box INVISIBLE, which isPriceRight treats as valid, so such orders skip
        // the price check.
        if (XIANJIA.equals(jypb) || Arrays.asList(GGXIANJIA).contains(jypb)) {
            content_price_sub.setVisibility(View.VISIBLE);
            content_price_sub.setOnClickListener(this);
            content_price_content.setVisibility(View.VISIBLE);
            content_price_add.setOnClickListener(this);
            content_price_add.setVisibility(View.VISIBLE);

            {
                content_zhishun_tip.setVisibility(View.GONE);
                content_realdata_label.setVisibility(View.GONE);
            }
        } else if (SHIJIA.equals(jypb)) {
            {
                content_price_sub.setOnClickListener(null);
                content_price_add.setOnClickListener(null);
                content_price_sub.setVisibility(View.INVISIBLE);
                content_price_content.setVisibility(View.INVISIBLE);
                content_price_add.setVisibility(View.INVISIBLE);

                content_zhishun_tip.setVisibility(View.GONE);
                content_realdata_label.setVisibility(View.VISIBLE);
            }
        } else if (ZHISHUN.equals(jypb)) {
            {
                content_price_sub.setOnClickListener(this);
                content_price_add.setOnClickListener(this);
                content_price_sub.setVisibility(View.VISIBLE);
                content_price_content.setVisibility(View.VISIBLE); // 显示质顺价的提示

                content_realdata_label.setVisibility(View.GONE);
                content_price_add.setVisibility(View.VISIBLE);
                content_zhishun_tip.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Finds the shown style by trimmed name and steps one way with wrap-around: with three styles,
     * next from index 2 gives 0 and previous from 0 gives 2. If the label matches no entry nothing
     * changes. The new index is what getRequestStock sends as jypb.
     */
    private void setNextIndexTitle(boolean isNext) {

        String jyfsLabel = (String) content_style_content.getText();
        int currentIndex = -1;

        for (int i = 0; i < mJypbZone.length; i++) {
            if (mJypbZone[i].name.trim().equals(jyfsLabel.trim())) {
                currentIndex = i;
                break;
            }
        }

        if (currentIndex != -1) {
            int nextIndex = 0;
            if (isNext) {
                nextIndex = currentIndex + 1;
                if (nextIndex == mJypbZone.length) {
                    nextIndex = 0;
                }
            } else {
                nextIndex = currentIndex - 1;
                if (nextIndex == -1) {
                    nextIndex = mJypbZone.length - 1;
                }
            }
            mCurrentStyleIndex = nextIndex;
            content_style_content.setText(mJypbZone[nextIndex].name);
            setVisibleForStyle(mJypbZone[nextIndex].id);
        }
    }

    /**
     * Switches to the search layout by hiding the trade inputs, the style row and the holdings
     * list. In sell mode it asks the server for holdings (3301/22111), and the table reply fills
     * positionsAdapter. In buy mode notifyByCodeFocus reloads the history.
     */
    private void displayListView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.content_buy_stock);
        layout.setVisibility(View.INVISIBLE);

        mTradeManner.setVisibility(View.GONE);
        mChicangStockList.setVisibility(View.GONE);
        if (!isBuyState) {
            MiddlewareProxy.request(3301, 22111, getInstanceId(), "");
        }
        notifyByCodeFocus();
        if (autoStockCode.getText().toString().length() < 1) {
            mStockSearchLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the trade layout; a visible history panel slides out with hiddenAnimation and is
     * set GONE only when the animation ends, so it stays drawn while animating.
     */
    private void hiddenListView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.content_buy_stock);
        mTradeManner.setVisibility(View.VISIBLE);
        mChicangStockList.setVisibility(View.VISIBLE);
        if (layout.getVisibility() == View.INVISIBLE) {
            layout.setVisibility(View.VISIBLE);
        }

        if (mStockSearchLinearLayout.getVisibility() == View.VISIBLE) {
            hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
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
            mStockSearchLinearLayout.startAnimation(hiddenAnimation);
        }
    }

    /**
     * After OK, editId 1 and 2 move focus to the price or volume box so the user can correct it,
     * while editId 0 only closes. Any dismissal sends a behavior statistic with FRAMEID.
     */
    private void createErroDialog(final ErrorInfo Einfo) {
        if (Einfo == null) {
            return;
        }
        final int editId = Einfo.editId;
        String message = Einfo.message;
        String caption = getResources().getString(R.string.system_info);
        String ok = getResources().getString(R.string.button_ok);
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), caption, message, ok);
        Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (editId) {
                    case 0:// 股票代码
                        break;

                    case 1:// 股票价格
                        clearFocus();
                        content_price_content.requestFocus();
                        break;

                    case 2:// 股票数目
                        clearFocus();
                        content_stockvolumn_content.requestFocus();
                        break;
                    default:
                        break;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                CbasStatistics.sendBehaviorIndexes(FRAMEID, NORMAL);
            }
        });
        dialog.show();
    }

    private String getBuyOrSalePrefix() {
        if (isBuyState) {
            return BUY_OR_SALE_PREFIX[0];
        }
        return BUY_OR_SALE_PREFIX[1];
    }

    // 数量部分高亮显示
    private void setTradeAvaliableNumberRichText(String prefix, String number, String unit) {
        // Colors only the number: for prefix 可买 and number 3000 the span covers characters 2 to 6,
        // leaving the prefix and unit plain.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix).append(number).append(unit);
        int start = prefix.length();
        int end = prefix.length() + number.length();
        int color = ThemeManager.getColor(getContext(), R.color.hkus_trade_orange);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content_stockvolumn_oneHand.setText(builder);
    }

    // 更新数量数据
    private void updateStockCountsByPrice(final String currentPrice) {

        // Buy mode only: shares are strMaxVol divided by the price, truncated. HK accounts round
        // down to whole lots: 10000 at price 3 with a 500-share lot gives 3333, then 6 lots, so
        // 3000 shares. Other accounts keep 3333. The figure is shown and stored in limitCount for
        // checkBuyVolumn. A zero or non-numeric price changes nothing.
        if (isBuyState) {
            if (HexinUtils.isNumerical(strMaxVol) && HexinUtils.isNumerical(currentPrice)) {
                double numData = Double.parseDouble(strMaxVol);
                double currentShowPriceData = Double.parseDouble(currentPrice);

                if (currentShowPriceData != 0) {
                    String buyOrSale = getBuyOrSalePrefix();
                    double result = numData / currentShowPriceData;
                    int realValue = (int) result;
                    setTradeAvaliableNumberRichText(buyOrSale, String.valueOf(realValue), strUnit);
                    content_stockvolumn_oneHand.setVisibility(View.VISIBLE);
                    // 港股需要以手为单位显示可买股数
                    if (mTradeAccountType == 4) {
                        if (HexinUtils.isNumerical(strOneHandValue)) {
                            int oneHandStockVolumn = (int) Double.parseDouble(strOneHandValue);
                            if (oneHandStockVolumn != 0) {
                                int realRealData = (int) (result / oneHandStockVolumn);
                                limitCount = (long) realRealData * oneHandStockVolumn;
                                setTradeAvaliableNumberRichText(getBuyOrSalePrefix(), String.valueOf(realRealData
                                        * oneHandStockVolumn), strUnit);
                            }
                        }
                    } else {
                        limitCount = (long) result;
                        setTradeAvaliableNumberRichText(getBuyOrSalePrefix(), String.valueOf(realValue), strUnit);
                    }
                }
            }

        }
    }

    /**
     * Refreshes the form from doDataPrase's fields. The name falls back to stockInfo, the lot size
     * becomes the volume hint, and the style row is rebuilt with the first style. The price box is
     * prefilled from stockYDMMView's price, and US prices of 1 or more are cut to two decimals by
     * retain_two. Sell mode shows strMaxVol as the limit; buy mode derives it via
     * updateStockCountsByPrice.
     */
    private void updateViewData() {
        if (!TextUtils.isEmpty(strStockName)) {
            stockName.setText(strStockName);
        } else {

            if (stockInfo != null) {
                stockName.setText(stockInfo.mStockName);
            }
        }
        updateMarketImg();
        if (strOneHandValue != null && !"".equals(strOneHandValue)) {
            // 每手数据设置到数量框中
            content_stockvolumn_content.setHint("每手" + strOneHandValue + "股");
        }

        if (content_style_content != null && mJypbZone != null && mJypbZone.length > 0) {
            if (mJypbZone.length > 1) {
                content_style_content.setText(mJypbZone[0].name);
                content_style_left.setVisibility(View.VISIBLE);
                content_style_left.setOnClickListener(this);
                content_style_right.setVisibility(View.VISIBLE);
                content_style_right.setOnClickListener(this);
            } else {
                content_style_content.setText(mJypbZone[0].name);
                initSingleChoiceButton();
            }

            // Resets to the first style so the jypb sent by getRequestStock matches the label just
            // shown.
            mCurrentStyleIndex = 0;
            setVisibleForStyle(mJypbZone[0].id);
        }

        if (stockYDMMView != null && stockYDMMView.getCurrenrPrice(isBuyState) != null
                && HexinUtils.isNumerical(stockYDMMView.getCurrenrPrice(isBuyState))) {
            double d = Double.parseDouble(stockYDMMView.getCurrenrPrice(isBuyState));
            if (d >= 1d && mTradeAccountType == 3) {
                content_price_content.setText(retain_two.format(d).toString());
            } else {
                content_price_content.setText(stockYDMMView.getCurrenrPrice(isBuyState));
            }
        }

        // 卖出时可卖数量直接取服务器返回值，买入时根据价格计算
        if (strMaxVol != null) {
            if (!isBuyState) {
                setTradeAvaliableNumberRichText(getBuyOrSalePrefix(), String.valueOf(strMaxVol), strUnit);
                // Sets the sell limit that checkSellVolumn enforces.
                limitCount = Long.parseLong(strMaxVol);
                content_stockvolumn_oneHand.setVisibility(View.VISIBLE);
            } else {
                if (stockYDMMView != null && stockYDMMView.getCurrenrPrice(isBuyState) != null) {
                    String currentShowPriceData = stockYDMMView.getCurrenrPrice(isBuyState);
                    updateStockCountsByPrice(currentShowPriceData);
                }
            }
        }

    }

    // 清空数据并隐藏搜索列表
    private void clearDataAndHideSearch() {
        // Used when an enter-key search finds nothing: drops the current stock, blanks price and
        // volume, leaves search mode and stops both real-time quote feeds.
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        stockInfo = null;
        content_stockvolumn_content.setText("");
        content_price_content.setText("");
        setCtrlVisibility(true);
        clear(true);
        clearFocus();
        stockYDMMView.requestStopRealTimeData();
        mStockPriceTransationView.clearData();
        mStockPriceTransationView.requestStopRealTimeData();

    }

    // 解析控件数据
    private void doDataPrase(StuffCtrlStruct struct) {
        // Reads control ids from the server struct. Name, code and the buy-mode maximum take their
        // second line when a value has more than one line; single-line values are kept whole. A
        // missing code falls back to stockInfo. The style list comes from a JSON array of name/id
        // objects and stays null when absent or not an array. mCurrentStyleIndex is -1 until
        // updateViewData sets 0.
        if (struct == null) {
            return;
        }

        strStockName = struct.getCtrlContent(2103);

        if (strStockName != null) {
            String array[] = strStockName.split("\n");
            if (array.length > 1) {
                strStockName = array[1];
            }
        }
        strStockCode = struct.getCtrlContent(2102);
        if (strStockCode != null) {
            String array[] = strStockCode.split("\n");
            if (array.length > 1) {
                strStockCode = array[1];
            }
        } else {
            if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
                strStockCode = stockInfo.mStockCode;
            }
        }

        strOneHandValue = struct.getCtrlContent(4001);
        mJypbZone = null;
        mCurrentStyleIndex = -1;
        String jypbValue = struct.getCtrlContent(4003);
        if (jypbValue != null) {
            try {
                JSONArray jsonarray = new JSONArray(jypbValue);
                int len = jsonarray.length();
                mJypbZone = new ZoneInfo[len];
                for (int i = 0; i < len; i++) {
                    ZoneInfo member = new ZoneInfo();
                    JSONObject jsonobject = (JSONObject) jsonarray.get(i);
                    member.name = jsonobject.optString("name");
                    member.id = jsonobject.optString("id");
                    mJypbZone[i] = member;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!isBuyState) {
            strMaxVol = struct.getCtrlContent(2111);
        } else {
            strMaxVol = struct.getCtrlContent(2112);
            if (strMaxVol != null) {
                String array[] = strMaxVol.split("\n");
                if (array.length > 1) {
                    strMaxVol = array[1];
                }
            }
        }

    }

    /**
     * Sends the stock query for buy mode (3312/22112); its reply returns as control data through
     * receive. Nothing is sent when the code box is empty.
     */
    private void requestBuyEdit() {
        String request = getRequestEdit();
        if (request == null) {
            return;
        }
        MiddlewareProxy.request(3312, 22112, getInstanceId(), request);
    }

    /**
     * Sell-mode counterpart of requestBuyEdit, sending 3313/22113.
     */
    private void requestSaleEdit() {
        String request = getRequestEdit();
        if (request == null) {
            return;
        }
        MiddlewareProxy.request(3313, 22113, getInstanceId(), request);
    }

    /**
     * Builds the key=value lines of the stock query from the code box text, passed through
     * HKUSTradeUtils.buildRequestCode, and strStockType from initStockTypeView; returns null for
     * an empty code.
     */
    private String getRequestEdit() {
        // 获取股票代码输入框股票代码
        String str_stockcode = autoStockCode.getText().toString();
        if (!isStockcodeRight(str_stockcode)) {
            return null;
        }
        String requestStr = "reqtype=196608" + "\n" + "stockcode="
                + HKUSTradeUtils.buildRequestCode(str_stockcode) + "\n" + "stocktype=" + strStockType;
        return requestStr;
    }

    /**
     * Checks code, then price, then volume; the first failure posts an ErrorInfo to handler and
     * returns null. On success it disables the order button until HANDLER_RESET_BUYORSALE or the
     * confirm dialog's dismissal re-enables it, and returns newline-separated fields ending with
     * jypb set to the current style id. It runs twice per order: for the first request and when
     * the confirm dialog is accepted.
     */
    private String getRequestStock(boolean isBuy) {
        // 获取界面数据
        String stockprice = content_price_content.getText().toString();
        String stockvolume = content_stockvolumn_content.getText().toString();
        String stockname = stockName.getText().toString();
        ErrorInfo Einfo = new ErrorInfo();
        Message msg = Message.obtain();
        msg.what = HANDLER_EDIT_ERRO;
        if (!isStockcodeRight(strStockCode)) {
            Einfo.editId = 0;
            Einfo.message = getResources().getString(R.string.stock_not_exist);
            msg.obj = Einfo;
            handler.sendMessage(msg);
            return null;
        }

        // 价格小数位检测
        int decimals = decimals(stockprice);

        // The decimal count above only picks the wording of a bad-format notice. isPriceRight
        // returns 0 for empty, 2 for a bad format and 3 for a valid price or a hidden price box.
        int priceNumberAccess = isPriceRight(stockprice);
        if (priceNumberAccess != 3) {
            Einfo.editId = 1;
            if (priceNumberAccess == 0) {
                if (isBuy) {
                    Einfo.message = getResources().getString(R.string.buy_price_notice);
                } else {
                    Einfo.message = getResources().getString(R.string.sale_price_notice);
                }
            } else {
                if (priceNumberAccess == 2) {
                    if (decimals == THREE_PRICE_DECIMALS) {
                        Einfo.message = getResources().getString(R.string.transaction_price_notice2);
                    } else {
                        Einfo.message = getResources().getString(R.string.transaction_price_notice3);
                    }
                }
            }
            msg.obj = Einfo;
            handler.sendMessage(msg);
            return null;
        }

        // Volume codes from checkBuyVolumn and checkSellVolumn: 0 not a positive integer, 4 above
        // limitCount, 3 valid.
        if (!isVolumnRight(stockvolume)) {
            Einfo.editId = 2;

            if (isBuy) {
                if (checkBuyVolumn(stockvolume) == 2) {
                    Einfo.message = getResources().getString(R.string.buy_volume_notice1);
                } else if (checkBuyVolumn(stockvolume) == 0) {
                    Einfo.message = getResources().getString(R.string.buy_volume_notice);

                } else if (checkBuyVolumn(stockvolume) == 4) {
                    // 最大数量限制
                    Einfo.message = getResources().getString(R.string.buy_volume_notice2);
                }
            } else {
                if (checkSellVolumn(stockvolume) == 0) {
                    Einfo.message = getResources().getString(R.string.sale_volume_notice);
                } else if (checkSellVolumn(stockvolume) == 4) {
                    // 最大数量限制
                    Einfo.message = getResources().getString(R.string.sale_volume_notice2);
                }
            }

            msg.obj = Einfo;
            handler.sendMessage(msg);
            return null;
        }

        String strRequest = "reqtype=196608" + "\n" + "stockcode=" + strStockCode + "\n"
                + "stocktype=" + strStockType + "\n" + "stockname=" + stockname + "\n" + "price=" + stockprice + "\n"
                + "mount=" + stockvolume + "\n";

        strRequest += "jypb=";
        {
            String jypb = "";
            // jypb is empty when no style list was parsed.
            if (mJypbZone != null && mJypbZone.length > mCurrentStyleIndex) {
                jypb = mJypbZone[mCurrentStyleIndex].id;
            }
            strRequest += jypb + "\n";

        }

        buyOrSaleButton.setClickable(false);
        return strRequest;
    }

    /**
     * Returns 0 for anything isDigital rejects or Long cannot parse, such as a 20-digit number.
     * Returns 4 when above limitCount unless it is -1, meaning no limit, and 3 otherwise. With
     * limitCount 3000, 3000 passes and 3001 gives 4.
     */
    private int checkBuyVolumn(String stockvolume) {
        if (!isDigital(stockvolume)) {
            return 0;
        }
        try {
            long volume = Long.parseLong(stockvolume);
            if (volume > limitCount && limitCount != -1) {
                // 超出最大数量限制
                return 4;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return 3;
    }

    /**
     * Same rules as checkBuyVolumn, against the sellable limit taken from strMaxVol.
     */
    private int checkSellVolumn(String stockvolume) {
        if (!isDigital(stockvolume)) {
            return 0;
        }
        try {
            long volume = Long.parseLong(stockvolume);
            if (volume > limitCount && limitCount != -1) {
                return 4;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 3;
    }

    /**
     * Sends the first sell request (3315/22115) after validation and schedules the button reset in
     * RESET_BUYORSALE_BUTTON_TIME ms; createDialog removes that reset when it shows the confirm
     * dialog.
     */
    private void requestSaleStock() {

        String request = getRequestStock(false);
        if (request == null) {
            return;
        }
        MiddlewareProxy.request(3315, 22115, getInstanceId(), request);
        mHandler.sendEmptyMessageDelayed(HANDLER_RESET_BUYORSALE, RESET_BUYORSALE_BUTTON_TIME);
    }

    /**
     * Buy counterpart of requestSaleStock, sending 3314/22114.
     */
    private void requestBuyStock() {

        String request = getRequestStock(true);
        if (request == null) {
            return;
        }

        MiddlewareProxy.request(3314, 22114, getInstanceId(), request);
        mHandler.sendEmptyMessageDelayed(HANDLER_RESET_BUYORSALE, RESET_BUYORSALE_BUTTON_TIME);
    }

    // 根据价格步长确定价格的小数位格式
    private DecimalFormat getDecimalFormat(String point) {
        // The number of digits after the dot in the step's string sets the pattern: 0.001 gives 3
        // and #0.000, while 0.01 or 0.5 fall back to doubleFormat with two decimals. Without a dot
        // the whole string is counted.
        int pointLength = point.substring(point.indexOf(".") + 1).length();
        final int MIN_DECIMAL = 3;
        if (pointLength < MIN_DECIMAL) {
            return doubleFormat;
        } else {
            StringBuffer format = new StringBuffer("#0.");
            for (int i = 0; i < pointLength; i++) {
                format.append("0");
            }
            return new DecimalFormat(format.toString());
        }
    }

    /**
     * Null fails; otherwise valid only when the current mode's check returns 3.
     */
    private boolean isVolumnRight(String stockvolume) {// 处理数量

        if (stockvolume == null) {
            return false;
        }
        if (isBuyState) {
            if (checkBuyVolumn(stockvolume) == 3) {
                return true;
            }
        } else {
            if (checkSellVolumn(stockvolume) == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * A hidden price box passes with 3 and empty input gives 0. Digits only, or digits, a dot and
     * more digits, give 3, so 12 and 12.345 pass. Anything else gives 2, for example .5 or 12.
     */
    private int isPriceRight(String pricePrefix) {// 检查价格的输入是否合法
        if (content_price_content.getVisibility() == View.INVISIBLE) {
            return 3;
        }
        if (pricePrefix == null || pricePrefix.length() <= 0) {
            return 0;
        }
        String temp = "[0-9]\\d*\\.\\d+";
        PRICE_PATTERN2 = Pattern.compile(temp);
        Matcher mIsNum = PRICE_PATTERN.matcher(pricePrefix);
        Matcher mIsPrice = PRICE_PATTERN2.matcher(pricePrefix);
        if (mIsNum.matches() || mIsPrice.matches()) {
            return 3;
        } else {
            return 2;
        }
    }

    private boolean isStockcodeRight(String stockcode) {// 检查股票代码是否合法
        if (stockcode == null || "".equals(stockcode)) {
            return false;
        }
        return true;
    }

    // 买卖按钮、价格加减及交易方式切换
    @Override
    public void onClick(View v) {

        // Handles the order button, the price step buttons, the clear-history button and the two
        // style arrows.
        ErrorInfo Einfo = new ErrorInfo();
        Message msg = Message.obtain();
        if (v == buyOrSaleButton) {

            if (mSoftKeyboard != null) {
                mSoftKeyboard.hide();
            }

            // An empty code box is reported through handler before any request; otherwise the code
            // is stored in the runtime data manager and the mode's order request is sent.
            String stk = autoStockCode.getText().toString();
            if (stk == null || "".equals(stk)) {
                Einfo.editId = 0;
                Einfo.message = getResources().getString(R.string.stock_input_first);
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = Einfo;
                handler.sendMessage(msg);
                return;
            }
            RuntimeDataManager rdm = null;
            if (isBuyState) {
                rdm = MiddlewareProxy.getmRuntimeDataManager();
                if (rdm != null) {
                    rdm.setBuyStockCode(stk);
                }
                requestBuyStock();
            } else {
                rdm = MiddlewareProxy.getmRuntimeDataManager();
                if (rdm != null) {
                    rdm.setSaleStockCode(stk);
                }
                requestSaleStock();
            }
        } else if (v == content_price_sub) {
            String currentPrice = content_price_content.getText().toString();
            if (currentPrice != null && HexinUtils.isNumerical(currentPrice)) {
                content_price_content.requestFocus();
                double mPrice = Double.parseDouble(currentPrice);
                // HK accounts (type 4) use getMinPriceStep and others getMeiPriceStep; the minus
                // button passes true, the plus button false.
                if (mTradeAccountType == 4) {
                    subValue = HexinUtils.getMinPriceStep(mPrice);
                } else {
                    subValue = HexinUtils.getMeiPriceStep(mPrice, true);
                }

                // Stepping down never reaches zero or below: at 0.01 with a step of 0.01 the price
                // stays 0.01.
                double realPrice = (((mPrice - subValue) > 0) ? (mPrice - subValue) : mPrice);
                // The result is formatted with the step's decimals, so 10 minus a 0.02 step shows
                // as 9.98.
                content_price_content.setText(getDecimalFormat(subValue + "").format(realPrice));
                Editable etext = content_price_content.getText();
                if (etext != null) {
                    String string = etext.toString();
                    if (string != null) {
                        // Moving the cursor to the end keeps further typing after the new digits.
                        Selection.setSelection(etext, string.length());
                    }
                }

            }
        } else if (v == content_price_add) {
            String currentPrice = content_price_content.getText().toString();
            if (currentPrice != null && HexinUtils.isNumerical(currentPrice)) {
                content_price_content.requestFocus();
                double mPrice = Double.parseDouble(currentPrice);
                if (mTradeAccountType == 4) {
                    subValue = HexinUtils.getMinPriceStep(mPrice);
                } else {
                    subValue = HexinUtils.getMeiPriceStep(mPrice, false);
                }
                // No upper bound is applied when stepping up.
                double realPrice = (mPrice + subValue);
                content_price_content.setText(getDecimalFormat(subValue + "").format(realPrice));
                Editable etext = content_price_content.getText();
                if (etext != null) {
                    String string = etext.toString();
                    if (string != null) {
                        Selection.setSelection(etext, string.length());
                    }
                }
            }
        } else if (v == mDelHistoryBtn) {
            performDeleteBtn();
            CbasStatistics.sendPageBehavior("qingchu");
        } else if (v == content_style_left) {
            // The label fades and slides left over 500 ms and only then switches to the previous
            // style, so the new name appears after the old one has gone.
            if (v.getVisibility() == View.VISIBLE) {
                Animation alphaAnimation = new AlphaAnimation(1, 0);

                // 位移动画
                TranslateAnimation translateAnimation = new TranslateAnimation(0, -content_style_content.getWidth(), 0,
                        0f);
                AnimationSet animationSet = new AnimationSet(true);

                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);

                // 组合透明度和位移动画
                animationSet.setDuration(500);
                animationSet.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setNextIndexTitle(false);
                    }
                });
                content_style_content.startAnimation(animationSet);
            }
        } else if (v == content_style_right) {
            if (v.getVisibility() == View.VISIBLE) {
                Animation alphaAnimation = new AlphaAnimation(1, 0);

                // 位移动画
                TranslateAnimation translateAnimation = new TranslateAnimation(0, content_style_content.getWidth(), 0,
                        0f);
                AnimationSet animationSet = new AnimationSet(true);

                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);

                // 组合透明度和位移动画
                animationSet.setDuration(500);
                animationSet.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setNextIndexTitle(true);
                    }
                });
                content_style_content.startAnimation(animationSet);
            }

        }

    }

    /**
     * 持仓列表选中股票
     */
    @Override
    public void notifySelectStock(StockInfo info) {
        // Called when a holding is picked: restarts the quote feeds for that stock and flushes the
        // queued real-time requests. Then handler clears the form, writes the code and requests
        // its trading data.
        if (info != null) {
            stockInfo = info;
            clearFocus();// 重置焦点
            if (info != null && !TextUtils.isEmpty(info.mStockCode)) {
                stockYDMMView.setStockInfo(info);
                stockYDMMView.setVisibility(View.VISIBLE);
                stockYDMMView.requestStopRealTimeData();
                stockYDMMView.addRequestToRealdataBuff();

                mStockPriceTransationView.addRequestToBuffer(info.mStockCode);
            }
            MiddlewareProxy.requestFlush(false);

            Message msg = Message.obtain();
            msg.what = HANDLER_SET_EDIT_CODE;
            msg.obj = info.mStockCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * Resets the form for a new stock: name, market badge, quantity label, styles (back to the
     * single editable-price layout), price, volume and hint, plus the code box when isClearEdit is
     * true. It also passes null to the runtime data manager's setTransStock.
     */
    public void clear(boolean isClearEdit) {
        stockName.setText("");
        marketView.setBackgroundResource(0);

        content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
        if (isClearEdit) {
            autoStockCode.setText(null);
        }

        content_style_content.setText("");
        initSingleChoiceButton();
        content_price_content.setText(null);
        content_stockvolumn_content.setText(null);
        content_stockvolumn_content.setHint(null);

        clearFocus();
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (dataManager != null) {
            dataManager.setTransStock(null);
        }
    }

    // 查询股票历史操作，并且定位到历史查询窗口
    private void notifyByCodeFocus() {
        // Buy mode reloads the search log into the history adapter, creating and registering a new
        // one if closeSqlite dropped it, and shows the footer only when entries exist. Sell mode
        // only makes a detached adapter with no cursor, and listView keeps showing holdings.
        if (isBuyState) {
            Cursor cursor = getSearchLogCursor();
            if (searchLogListAdapter != null) {
                searchLogListAdapter.changeCursor(cursor);
            } else {
                searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
                MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
                listView.setAdapter(searchLogListAdapter);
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

    @Override
    public void onRemove() {

        // Final teardown: unregisters the three adapters from stock-change updates, closes the
        // cursors, unregisters from RequestManager and discards pending messages on both handlers
        // so no queued update touches the removed view.
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(mNewStockListAdapter);
        if (mNewStockListAdapter != null) {
            mNewStockListAdapter.setKeyboardListener(null);
        }
        mSoftKeyboard = null;
        closeSqlite(true);
        if (stockYDMMView != null) {
            stockYDMMView.onRemove();
        }

        if (mChicangStockList != null) {
            mChicangStockList.onRemove();
        }
        RequestManager.unregister(this);
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        mStockPriceTransationView.releaseData();

    }

    /**
     * isFinish also closes and drops stockListAdapter; the history adapter is closed and set to
     * null on every call, and notifyByCodeFocus builds a new one when needed.
     */
    private void closeSqlite(boolean isFinish) {// 关闭游标

        if (isFinish) {
            if (stockListAdapter != null) {

                stockListAdapter.closeCursor();
                stockListAdapter.notifyDataSetChanged();
                stockListAdapter.setKeyboardListener(null);
                stockListAdapter = null;
            }
        }
        if (searchLogListAdapter != null) {

            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
            searchLogListAdapter = null;
        }

    }

    @Override
    public void onForeground() {

        // Order matters: the background flag is cleared so new control data is accepted, and
        // mTradeAccountType is read before price steps and the price watcher use it. The form then
        // leaves search mode, and the order button is made clickable again.
        initTheme();

        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(mNewStockListAdapter);
        mChicangStockList.requestByRefresh();
        isInBackground = false;
        // 初始化与股票类型相关文字
        initStockTypeView();
        if (stockListAdapter != null) {
            stockListAdapter.setShowTost(false);
        }
        hiddenListView();

        clearFocus();
        initSoftKeyBoard();
        buyOrSaleButton.setClickable(true);

    }

    /**
     * Account type 4 selects HKEX and 3 selects US for the stocktype field; any other type leaves
     * strStockType as it was, initially empty.
     */
    private void initStockTypeView() {
        mTradeAccountType = UserKeyUtil.getTradeAccountType();
        if (mTradeAccountType == 4) { // 港股
            strStockType = HKTYPE;

        } else if (mTradeAccountType == 3) { // 美股
            strStockType = USTYPE;
        }

    }

    /**
     * Applies theme colors and drawables; buy and sell mode use separate drawables for the step
     * buttons, borders, arrows and order button.
     */
    private void initTheme() {
        int textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int textLightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int hkusTradeColorId = ThemeManager.getColor(getContext(), R.color.hkus_trade_orange);
        content_style_content.setTextColor(hkusTradeColorId);
        mChicangStockList.initTheme();
        if (isBuyState) {
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_buy_subbutton));
            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_buy_addbutton));
            content_price_content.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_buy_border));
            mVolumeContainer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_buy_border));
            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_hkustrade_buy));

            content_style_left.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_minus_pic));
            content_style_right.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.jiaoyi_buy_plus_pic));
        } else {
            content_style_left.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_leftdirectionbutton));
            content_style_right.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_rightdirectionbutton));

            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_sale_subbutton));
            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_sale_addbutton));
            content_price_content.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_sale_border));
            mVolumeContainer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_sale_border));
            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.weituo_hkustrade_sale));
        }
        mStockSearchLinearLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        TextView tipText = (TextView) findViewById(R.id.tip);
        tipText.setTextColor(textDarkColor);
        tipText.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_item_bg));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        mStockListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        mStockListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
        content_stockvolumn_label.setTextColor(ThemeManager.getColor(getContext(), R.color.dayfont));
        content_price_label.setTextColor(ThemeManager.getColor(getContext(), R.color.dayfont));
        content_code_label.setTextColor(ThemeManager.getColor(getContext(), R.color.dayfont));
        stockName.setTextColor(ThemeManager.getColor(getContext(), R.color.dayfont));

        content_stockvolumn_content.setHintTextColor(ThemeManager.getColor(getContext(), R.color.dayhintfont));

        content_zhishun_tip.setTextColor(ThemeManager.getColor(getContext(), R.color.label_zstipcolor));
        content_realdata_label.setTextColor(ThemeManager.getColor(getContext(), R.color.xianjiadan_font));

        content_realdata_label.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.xianjiadan_background));
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_buyorsalelayout));
        jiaolilayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.button_jiaoyistock_background));
        xiajialayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.button_jiaoyistock_background));
        jiaoyistocklayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.button_jiaoyistock_background));

        content_price_content.setHintTextColor(textLightColor);

        content_price_content.setTextColor(textDarkColor);
        content_stockvolumn_content.setHintTextColor(textLightColor);
        content_stockvolumn_content.setTextColor(textDarkColor);
        autoStockCode.setHintTextColor(textLightColor);
        autoStockCode.setTextColor(textDarkColor);
    }

    /**
     * 在后台线程中搜索股票，网络不可用或搜索失败时查询本地数据库
     *
     * @param text 搜索关键字
     */
    private void doAfterTextChanged(final String text) {
        // Bumped on the calling thread before the executor task starts, so a reply for an older
        // keystroke sees a different number and is discarded.
        mReqPackageId++;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // After a non-200 answer, searches go straight to the database; a failed, stale or
                // empty network search also falls back to it.
                if (!mIsConnectFalse && HXNetworkManager.isNetworkConnected()) {
                    if (!requestStockSearchString(text, mReqPackageId)) {
                        searchHexinDB(text);
                    }
                } else {
                    searchHexinDB(text);
                }
            }
        });
    }

    /**
     * 网络搜索股票，只处理最新一次请求的结果
     *
     * @param key 搜索关键字
     * @param packageId 请求序号
     * @return 是否得到了搜索结果
     */
    private boolean requestStockSearchString(String key, int packageId) {
        // The search URL template takes the key, then a market suffix: account type 4 searches
        // Hong Kong, any other type US.
        String url = String.format(getResources().getString(R.string.stock_search_url), key)
                + (mTradeAccountType == 4 ? HKMARKET : USMARKET);
        HttpResponse2<String> response = ((GetRequest) HttpRequestBuilder.createGetRequest(url.trim()).timeOut(
                CONNECT_TIMEOUT)).executeResponse();
        // Only a successful reply for the newest search is used; a non-200 code flags the
        // connection, and content is parsed only if the key still matches the box text.
        if (response.isSucceed() && packageId == mReqPackageId) {
            if (response.responseCode() != RESPONSE_CODE) {
                mIsConnectFalse = true;
            } else if (!TextUtils.isEmpty(response.get()) && key.equals(mCurrentEditString)) {
                return parseStockSearchData(response.get(), key);
            }
        }
        return false;
    }

    /**
     * 解析数据
     *
     * @param result 服务器返回的搜索结果
     * @param currentKey 搜索关键字
     * @return 是否解析到数据
     */
    private boolean parseStockSearchData(String result, String currentKey) {
        // Each line must split on | into exactly four fields (code, name, mStockPingY, market) to
        // become one StockInfo; other lines are skipped. It returns true only if at least one
        // entry was posted to mHandler, so the caller falls back to the database otherwise.
        AppLogger.log("AM_SEARCHER", "HkUsTransaction parseStockSearchData");
        boolean bResult = true;
        if (result == null || "".equals(result)) {
            return !bResult;
        }
        String[] data = result.split("\n");
        ArrayList<StockInfo> list2 = new ArrayList<StockInfo>();
        String[] datai;
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                datai = data[i].split("\\|");
                if (datai != null && datai.length == 4) {
                    StockInfo si = new StockInfo();
                    si.mStockCode = datai[0];
                    si.mStockName = datai[1];
                    si.mStockPingY = datai[2];
                    si.mMarket = datai[3];
                    list2.add(si);
                }
            }
            if (list2.size() > 0) {
                dispatchShowServiceData(list2, currentKey);
                bResult = true;
            } else {
                bResult = !bResult;
            }
        } else {
            bResult = !bResult;
        }

        return bResult;
    }

    /**
     * 本地查询
     *
     * @param tempCode 搜索关键字
     */
    private void searchHexinDB(String tempCode) {
        // Runs on the executor thread; the cursor is posted to mHandler with its key so it is
        // shown on the handler's thread. A null cursor posts nothing.
        AppLogger.log("AM_SEARCHER", "HkUsTransaction searchHexinDB");
        Cursor cursor = stockListAdapter.runQueryOnBackgroundThread(tempCode);
        if (cursor != null) {
            Message msg = Message.obtain();
            msg.what = HANDLER_SHOW_CURSOR_DATA;
            msg.obj = cursor;
            Bundle bdl = new Bundle();
            bdl.putString(BUNDLE_EDIT_KEY, tempCode);
            msg.setData(bdl);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Posts server results with their key to mHandler, since parseStockSearchData calls this from
     * the executor thread.
     */
    public void dispatchShowServiceData(ArrayList<StockInfo> arr, String key) {
        AppLogger.log("AM_SEARCHER", "HkUsTransaction dispatchShowServiceData");
        Message msg = Message.obtain();
        msg.what = HANDLER_SHOW_SERVICE_DATA;
        msg.obj = arr;
        Bundle bdl = new Bundle();
        bdl.putString(BUNDLE_EDIT_KEY, key);
        msg.setData(bdl);
        mHandler.sendMessage(msg);
    }

    /**
     * Swaps the result list to mNewStockListAdapter; handleOnImeActionEvent and onItemClick check
     * which adapter is current.
     */
    private void showServiceData(ArrayList<StockInfo> arr, String key) {
        AppLogger.log("AM_SEARCHER", "HkUsTransaction showServiceData");
        mStockListView.setAdapter(mNewStockListAdapter);
        mNewStockListAdapter.setArrayListData(arr, key);
        mNewStockListAdapter.setKeyboardListener(this);
    }

    /**
     * A cursor with no rows shows a centered notice toast and keeps the previous list; otherwise
     * the local adapter takes the cursor and becomes the list's adapter.
     */
    private void showHexinDBData(Cursor cursor, String key) {

        if (cursor != null && cursor.getCount() < 1) {

            String info = getResources().getString(R.string.transaction_search_notice);
            HexinToast toast = ToastUtil.makeText(getContext(), info, 4000, 0);
            toast.setGravity(Gravity.CENTER);
            toast.show();
        } else {
            mStockListView.setAdapter(stockListAdapter);
            stockListAdapter.setCursorData(cursor, key);
            stockListAdapter.setKeyboardListener(this);
        }
    }

    /**
     * 自动联想，滑出AutoEdit输入框
     */
    private void stretchAET() {
        // Enters search mode: turns on the code box watcher and hides the quote view, label and
        // name. stockYDMMView being GONE is what setCtrlVisibility checks later.
        mIsSearchViewVisisble = true;
        stockYDMMView.setVisibility(View.GONE);
        content_code_label.setVisibility(View.GONE);
        stockName.setVisibility(View.GONE);

        stockListAdapter.setShowTost(true);
    }

    /**
     * 自动联想，隐藏autoStockCode输入框
     */
    private void shrinkAET() {
        // Leaves search mode: the watcher stops reacting, the quote view and labels show again and
        // the result list is hidden.
        mIsSearchViewVisisble = false;
        stockListAdapter.setShowTost(false);
        content_code_label.setVisibility(View.VISIBLE);
        stockYDMMView.setVisibility(View.VISIBLE);
        mStockListView.setVisibility(View.GONE);
        stockName.setVisibility(View.VISIBLE);

    }

    /**
     * Passes 10 to MiddlewareProxy.querySearchLog; the returned cursor is handed to the history
     * adapter by the callers.
     */
    public Cursor getSearchLogCursor() {
        Cursor SearchLogCursor = MiddlewareProxy.querySearchLog(10);
        return SearchLogCursor;
    }

    @Override
    public boolean hideSoftKeyboard() {

        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns a tap into a stock code. In buy mode listView is the history, and the entry is
        // saved to the log again. In sell mode it shows holdings, whose code goes through
        // HKUSTradeUtils.parseStockCode and whose name is kept. Search results come from whichever
        // adapter is current; server results are written to the stock database, and the pick is
        // logged with its market id.
        String stockCode = null;
        String stockName = null;
        int market = -1;
        if (parent == listView) { // 点击搜索记录
            if (isBuyState) {

                if (searchLogListAdapter == null) {
                    return;
                }

                stockCode = searchLogListAdapter.getStockCode(position);
                StockInfo info = (StockInfo) searchLogListAdapter.getItem(position);
                saveCodeToSeachLog(info); // 保存到数据库中
                CbasStatistics.sendPageBehavior("lishi");
            } else {
                if (positionsAdapter == null) {
                    return;
                }
                stockCode = positionsAdapter.getStockCode(position);
                stockCode = HKUSTradeUtils.parseStockCode(stockCode);
                stockName = positionsAdapter.getStockName(position);

            }
        } else if (parent == mStockListView) { // 点击搜索结果
            ListAdapter mAdapter = mStockListView.getAdapter();
            if (mAdapter instanceof NewStockListAdapter) {
                NewStockListAdapter mAdapter2 = (NewStockListAdapter) mAdapter;
                stockCode = mAdapter2.getStockCode(position);
                StockInfo item = (StockInfo) mAdapter2.getItem(position);
                if (item != null) {
                    MiddlewareProxy.updateStockInfoToDb(item);
                }
                market = mAdapter2.getMarketId(position);
            } else {
                stockCode = ((StockListAdapter) mAdapter).getStockCode(position);
                market = ((StockListAdapter) mAdapter).getMarketId(position);
            }
            CbasStatistics.sendPageBehavior("jieguo");
            StockInfo info = new StockInfo("", stockCode, "" + market);
            saveCodeToSeachLog(info); // 保存到数据库中

        }

        handleCode(stockCode, stockName, HANDLER_SET_EDIT_CODE_FROM_LIST);
    }

    /**
     * Shared end of every pick. The existing stockInfo is kept when the code is unchanged, so its
     * market survives; otherwise a new one is made from code and name. The quote views are cleared
     * and asked for the new stock before handler gets the what code, which fills the box and sends
     * the mode's stock query.
     */
    private void handleCode(String stockCode, String stockName, int what) {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        stockYDMMView.clearData();// 切换股票时清空缓存的数据
        if (stockInfo == null || !TextUtils.equals(stockCode, stockInfo.mStockCode)) {
            stockInfo = new StockInfo(stockName, stockCode);
        }
        stockYDMMView.setStockInfo(stockInfo);
        stockYDMMView.request();
        mStockPriceTransationView.request(stockInfo.mStockCode);
        if (stockCode != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = stockCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * 股票代码保存数据库
     */
    private void saveCodeToSeachLog(StockInfo stockInfo) {
        // Records the pick and swaps a fresh log cursor into the history adapter.
        if (stockInfo == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(stockInfo);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
    }

    @Override
    public void parseRuntimeParam(RuntimeParam paramExt) {
        // Keeps a StockInfo passed in at navigation when it reports a valid code; request() then
        // loads it.
        if (paramExt != null) {
            Object param = paramExt.getValue();
            if (param instanceof StockInfo) {
                StockInfo info = (StockInfo) param;
                if (info.isStockCodeValiable()) {
                    stockInfo = info;
                }
            }
        }

    }

    @Override
    public void request() {
        // Without a logged-in trading account from getHkUsLoginWeiTuoAccount, it shows a toast and
        // jumps to frame 2602. Otherwise a preset stock gets its quote feeds started and is loaded
        // through HANDLER_SET_EDIT_CODE; with none the form is cleared.
        if (MiddlewareProxy.getHkUsLoginWeiTuoAccount() == null) {// 未登录港美股委托账户时先去登录
            gotoWeituoLoginFirst();
        } else {
            if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
                stockYDMMView.setStockInfo(stockInfo);
                stockYDMMView.setVisibility(View.VISIBLE);
                stockYDMMView.addRequestToRealdataBuff();

                mStockPriceTransationView.addRequestToBuffer(stockInfo.mStockCode);
                Message msg = Message.obtain();
                msg.what = HANDLER_SET_EDIT_CODE;
                msg.obj = stockInfo.mStockCode;
                handler.sendMessage(msg);
            } else {
                clear(true);
            }
        }
    }

    @Override
    public int OnNotifyProcess(String stockInfo) {
        return 0;
    }

    private void gotoWeituoLoginFirst() {
        Message msg = Message.obtain();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * Text struct ids 3016 and 3020 get the order confirmation dialog. Any other id with caption
     * and content gets a one-button notice and stops the quote feed. A null caption or content
     * shows nothing.
     */
    private void createDialog(final StuffTextStruct data) {
        if (data == null) {
            return;
        }
        int id = data.getId();
        String caption = data.getCaption();
        String content = data.getContent() != null ? data.getContent().trim() : null;
        if (caption != null && content != null) {
            if (id == 3016 || id == 3020) {// 买卖交易确认框
                String confirm = null;
                String cancel = null;
                String caption2 = null;
                String okText = null;
                if (isBuyState) {
                    okText = BUY_CONFIRM_TYPE;
                } else {
                    okText = SALE_CONFIRM_TYPE;
                }

                cancel = getResources().getString(R.string.button_cancel);// 取消
                caption2 = getResources().getString(R.string.wt_buy_title);
                if (isBuyState) {
                    confirm = getResources().getString(R.string.wt_buy_title);// 委托买入
                } else {
                    confirm = getResources().getString(R.string.wt_sale_title);
                }

                // Extra commission text may be appended, depending on the logged-in account; see
                // addCommission.
                content = addCommission(content);

                mWTBuyOrSaleDialog = DialogFactory.createTwoButtonDialog(getContext(), confirm,
                        (CharSequence) content, cancel, okText);
                Button okButton = (Button) mWTBuyOrSaleDialog.findViewById(R.id.ok_btn);

                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isBuyState) {
                            // The order is rebuilt from the current boxes and checked again before
                            // the final request: buy uses 3316/22116, sell 3317/22117.
                            String requestStr = getRequestStock(true);
                            MiddlewareProxy.request(3316, 22116, getInstanceId(), requestStr);
                        } else {
                            String requestStr = getRequestStock(false);
                            MiddlewareProxy.request(3317, 22117, getInstanceId(), requestStr);
                        }
                        stockYDMMView.clearData(); // 买卖交易完成后，”一档买卖”的“一档行情”数据应该被清空
                        mStockPriceTransationView.releaseData();
                        mStockPriceTransationView.clearData();
                        // Afterwards the whole form and stockInfo are reset, so the next order
                        // starts from an empty code.
                        clear(true);
                        stockInfo = null;
                        if (mWTBuyOrSaleDialog != null) {
                            mWTBuyOrSaleDialog.dismiss();
                        }
                    }

                });

                Button cancelButton = (Button) mWTBuyOrSaleDialog.findViewById(R.id.cancel_btn);

                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mWTBuyOrSaleDialog != null) {
                            mWTBuyOrSaleDialog.dismiss();
                        }
                    }

                });

                // Any dismissal re-enables the order button that getRequestStock disabled.
                mWTBuyOrSaleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        buyOrSaleButton.setClickable(true);
                        CbasStatistics.sendBehaviorIndexes(2604, 1);
                    }
                });
                mWTBuyOrSaleDialog.show();
                // The pending 5-second reset is removed, so the button stays disabled while the
                // dialog is open.
                mHandler.removeMessages(HANDLER_RESET_BUYORSALE);

            } else {
                stockYDMMView.requestStopRealTimeData();
                String ok = getResources().getString(R.string.button_ok);// 确定
                Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), caption, content, ok);
                Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CbasStatistics.sendBehaviorIndexes(2682, 2);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Appends the commission notice when the last account from getLastLoginGMGAccount has
     * getQsId() equal to 90004; otherwise the text is returned unchanged.
     */
    private String addCommission(String str) {

        WeituoAccount account = WeituoAccountManager.getInstance().getLastLoginGMGAccount();
        String qsid = null;
        if (account != null) {
            qsid = account.getQsId();
        }
        if (qsid != null && qsid.equals("90004")) {
            return str + "\n" + getResources().getString(R.string.wt_jiaweicommission);
        }
        return str;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Entry point for server replies; each type is posted to handler so UI work runs on its
        // looper, and every reply first stops the refresh spin. Control data is dropped while in
        // the background. Text id TUISHI_BACK_TEXT_ID gets the continue alert, while other texts
        // go to createDialog. Tables refresh holdings, and interact structs are handled only with
        // INTERACT_DIALOG_TEXT_ID.
        clearRefreshAnimation();
        if (stuffBaseStruct instanceof StuffCtrlStruct) {
            if (isInBackground) {
                return;
            }
            StuffCtrlStruct data = (StuffCtrlStruct) stuffBaseStruct;
            Message msg = Message.obtain();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = data;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct mText = (StuffTextStruct) stuffBaseStruct;
            int id = mText.getId();
            Message msg = Message.obtain();
            if (id != TUISHI_BACK_TEXT_ID) {
                msg.what = HANDLER_TEXT_UPDATE;
                msg.obj = mText;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = HANDLER_SHOW_ALERTDIALOG;
                msg.obj = mText;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }

        } else if (stuffBaseStruct instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) stuffBaseStruct;
            Message msg = Message.obtain();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = table;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else if (stuffBaseStruct instanceof StuffInteractStruct) {
            StuffInteractStruct mInteract = (StuffInteractStruct) stuffBaseStruct;
            int id = mInteract.getId();
            Message msg = Message.obtain();
            if (id == INTERACT_DIALOG_TEXT_ID) {
                msg.what = HANDLER_SHOW_SPECIALDIALOG;
                msg.obj = mInteract;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }

    }

    /**
     * Keeps the price within the allowed decimals as the user types and recalculates the buyable
     * quantity after every change.
     */
    public TextWatcher mPriceWatch = new TextWatcher() {
        String beforeString = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeString = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String vPrice = s.toString();
            int dotPosStart = vPrice.indexOf(".");
            int count1 = vPrice.length();
            // HK keeps 3 decimals; US keeps 2 at 1 or more and 3 below, so 0.1234 is refused while
            // 0.123 stays. Non-numeric US text is not trimmed.
            if (mTradeAccountType == 4) {
                modifyPriceManual(start, dotPosStart, count1, Hk_RetainOfDeciaml, this, beforeString);
            } else {
                if (HexinUtils.isNumerical(vPrice)) {
                    double diget = Double.parseDouble(vPrice);
                    if (diget >= 1d) {
                        modifyPriceManual(start, dotPosStart, count1, Us_RetainOfDeciamlNotLessthanOne, this,
                                beforeString);
                    } else {
                        modifyPriceManual(start, dotPosStart, count1, Us_RetainOfDeciamlLessthanOne, this,
                                beforeString);
                    }
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateStockCountsByPrice(s.toString());
        }
    };

    /**
     * Counts digits after the first dot, and if there are more than retain, restores the text from
     * before the edit with the cursor at the edit start. For HK 12.3456, the dot is at 2 in 7
     * characters, giving 4 decimals, more than 3, so the box returns to 12.345. The watcher is
     * removed around setText so the restore does not re-enter it.
     */
    public void modifyPriceManual(int start, int dotPosStart, int count, int retain, TextWatcher textwatcher,
            String beforeStr) {
        if (dotPosStart >= 0) {
            int decimal = count - (dotPosStart + 1);
            if (decimal > retain) {
                content_price_content.removeTextChangedListener(textwatcher);
                int needCutPos = dotPosStart + retain + 1;
                content_price_content.setText(beforeStr);
                content_price_content.setSelection(start);
                content_price_content.addTextChangedListener(textwatcher);
            }
        }
    }

    /**
     * 价格允许的小数位数
     *
     * @param vPrice 价格
     * @return 小数位数
     */
    private int decimals(String vPrice) {
        // HK takes the decimal count from the price step's string, so a step of 0.005 gives 3; US
        // gives 2 at 1 or more and 4 below; non-numeric text and other account types give 3.
        int retain = Hk_RetainOfDeciaml;
        if (!HexinUtils.isNumerical(vPrice)) {
            return retain;
        }
        double diget = Double.parseDouble(vPrice);
        if (mTradeAccountType == 4) {// 港股
            String strPriceStep = String.valueOf(HexinUtils.getMinPriceStep(diget));
            int dotPosStart = strPriceStep.indexOf(".");
            if (dotPosStart == -1) {
                return retain;
            }
            return strPriceStep.trim().length() - dotPosStart - 1;
        } else if (mTradeAccountType == 3) {
            if (diget >= 1d) {
                retain = Us_RetainOfDeciamlNotLessthanOne;
            } else {
                retain = FOUR_PRICE_DECIMALS;
            }
        }

        return retain;
    }

    /**
     * Delay in milliseconds before mHandler makes the order button clickable again after an order
     * request.
     */
    public static final int RESET_BUYORSALE_BUTTON_TIME = 5000;

    /**
     * 重置买卖按钮为可点击，防止连续发送多条请求
     */
    public static final int HANDLER_RESET_BUYORSALE = 4;

    /**
     * True only for positive integers without leading zeros, the same rule DIGITAL_PATTERN states.
     */
    public boolean isDigital(String amount) {
        Matcher isNum = DIGITAL_PATTERN.matcher(amount);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackground() {

        // Leaves search mode, hides the history panel, closes the history cursor, stops both quote
        // feeds and dismisses an open order confirmation, whose dismiss listener re-enables the
        // button. isInBackground makes receive drop control data until onForeground.
        isInBackground = true;

        setCtrlVisibility(false);
        if (mStockSearchLinearLayout.getVisibility() == View.VISIBLE) {
            mStockSearchLinearLayout.setVisibility(View.GONE);
        }
        closeSqlite(false);

        stockYDMMView.requestStopRealTimeData();
        if (mWTBuyOrSaleDialog != null) {
            mWTBuyOrSaleDialog.dismiss();
        }

        mStockPriceTransationView.requestStopRealTimeData();

    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {

    }

    @Override
    public void onFinishInflate() {
        // initView must come before initAttribute, which uses the views it finds.
        super.onFinishInflate();
        initView();
        initAttribute();
    }

    /**
     * stockYDMMView is set GONE by stretchAET, so it serves as the search-mode flag here; the
     * method returns true when it left search mode.
     */
    private boolean setCtrlVisibility(boolean isShow) {
        boolean ret = false;
        if (stockYDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView();
            ret = true;
        }

        return ret;

    }

    /**
     * Acts only while the footer is visible, which happens when history exists: it deletes every
     * log entry, empties the adapter and hides the footer.
     */
    private void performDeleteBtn() {

        if (mFooterLayout.getVisibility() == View.VISIBLE) {

            MiddlewareProxy.delAllSearchLogData();// 删除本地搜索记录
            if (searchLogListAdapter != null) {
                searchLogListAdapter.changeCursor(null);
                searchLogListAdapter.notifyDataSetChanged();
                mFooterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One order style from the server's JSON list: name is shown in the style row, and id is
     * matched by setVisibleForStyle and sent as jypb.
     */
    public class ZoneInfo

    {
        public String name;

        public String id;
    }

    /**
     * Rebuilt by each doDataPrase; when it is null, updateViewData leaves the style row as it was.
     */
    public ZoneInfo[] mJypbZone = null;

    /**
     * 股票代码发生变化，如搜索或者自选股
     */
    private void requestEditStockCode(String code) {
        // Sends the mode's stock query; code is only checked for null, since the query reads the
        // code box itself.
        if (autoStockCode == null || code == null) {
            return;
        }
        if (isBuyState) {
            requestBuyEdit();
        } else {
            requestSaleEdit();
        }

    }

    /**
     * Sell-mode holdings: columns 2103 and 2102 are copied row by row into PositionItems. Old
     * entries are cleared only when the table has rows, so an empty reply keeps the last list. A
     * missing column stores null, and a null cell stores an empty string.
     */
    private void handleTableData(StuffTableStruct data) {
        if (positionsAdapter != null && data != null) {
            int[] titleIds = new int[] { 2103, // 股票名称
                    2102 };

            ArrayList<PositionItem> dataArray = positionsAdapter.getPositionsList();
            if (dataArray == null) {
                return;
            }

            int row = data.getRow();

            if (row > 0) {
                dataArray.clear(); // 清空数组的所有数据
            }
            for (int j = 0; j < row; j++) {
                PositionItem mSearchEntry = new PositionItem();
                for (int i = 0; i < titleIds.length; i++) {
                    String[] valuearr = data.getData(titleIds[i]);
                    String value = null;
                    if (valuearr != null && valuearr.length > 0) {
                        value = valuearr[j];
                        if (value == null) {
                            value = "";
                        }
                    }
                    mSearchEntry.put(titleIds[i], value);
                }
                dataArray.add(mSearchEntry);
            }
            positionsAdapter.notifyDataSetChanged();// 刷新数据
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        // Builds the action bar and wires its refresh. The spin starts only when the network is up
        // and a code is entered. A refresh re-queues both quote feeds, flushes, resends the stock
        // query and refreshes holdings. receive stops the spin on the next reply.
        TitleStructBuilder titleBuilder = new TitleStructBuilder();
        TitleStruct mStruct = titleBuilder.build(getContext());
        mRefreshContainer = (RelativeLayout) mStruct.getView().findViewById(R.id.action_item_refresh_container);
        mRefreshContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRefreshBtn.clearAnimation();
                if (HXNetworkManager.isNetworkConnected()) {
                    String code = autoStockCode.getText().toString();
                    if (isStockcodeRight(code)) {
                        mRefreshBtn.startAnimation(mRefreshAnimation);
                    }
                }
                if (stockYDMMView != null) {
                    stockYDMMView.addRequestToRealdataBuff();
                }
                if (mStockPriceTransationView != null && stockInfo != null
                        && !TextUtils.isEmpty(stockInfo.mStockCode)) {
                    mStockPriceTransationView.addRequestToBuffer(stockInfo.mStockCode);
                }
                MiddlewareProxy.requestFlush(false);
                if (isBuyState) {
                    requestBuyEdit();
                } else {
                    requestSaleEdit();
                }
                // 持仓股刷新
                if (mChicangStockList != null) {
                    mChicangStockList.requestByRefresh();
                }
            }
        });
        mRefreshBtn = (ImageView) mStruct.getView().findViewById(R.id.action_item_refresh_img);
        mRefreshAnimation = titleBuilder.createRefreshAnimation();
        return mStruct;
    }

    /**
     * Clears the refresh spin through post(), so the view change runs on the UI thread even when
     * receive is called from another thread.
     */
    private void clearRefreshAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshBtn != null) {
                    mRefreshBtn.clearAnimation();
                }
            }
        });
    }

}

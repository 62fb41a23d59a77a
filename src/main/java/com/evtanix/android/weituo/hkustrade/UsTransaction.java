package com.evtanix.android.weituo.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalDialogView;
import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.CbasStatistics;
import unnamed.CommonUtil;
import unnamed.ComponentLifecycle;
import unnamed.ExecutorHolder;
import unnamed.ForegroundListener;
import unnamed.HexinToast;
import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.LoginAccount;
import unnamed.Logger3;
import unnamed.PositionItem;
import unnamed.RequestManager;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StockBoardChecker;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TitleBarUtil;
import unnamed.TitleStruct;
import unnamed.ToastUtil;
import unnamed.UserKeyUtil;

/**
 * 港美股交易买卖界面
 */
public class UsTransaction extends WeiTuoActionbarFrame
        implements Component, ComponentLifecycle, View.OnClickListener,
        AdapterView.OnItemClickListener, ForegroundListener,
        WeiTuoChicangStockList.ItemClickStockSelectListener, StockInfoHttpClient.StockInfoCallback {

    /**
     * Prefix for every Logger3 line written under the "AM_SEARCHER" tag by the search path, so the
     * steps of one search can be followed in order.
     */
    public static final String TAG = "HkUsTransaction";
    
    /**
     * Query suffix appended to the stock search URL when mTradeAccountType is 4; any other account
     * type gets USMARKET instead.
     */
    public  static final String HKMARKET="&app=hongkong";
    
    public  static final String USMARKET="&app=usa";
    
    /** 接口类型 */
    public static final String HKTYPE = "HKEX";
    
    /**
     * Becomes strStockType for account type 3, and RequestZCClient sends it as the control value
     * whatever the account type.
     */
    public static final String USTYPE = "US";
    
    public static final int PAGE_ID = 22001;
    
    /** 解码 */
    public static final String UTF = "utf-8";
    
    /** 解码 */
    public static final String GBK = "gbk";

    /** 股数单位 */
    public static final String strUnit = "股";

    /**
     * Keys read from server JSON: "id" and "name" by parseZcData for each PanBie zone, and
     * "content", "key" and "value" by parseOrderConfirmJsonData for the confirm dialog rows.
     */
    public static final String JSON_KEY_ID = "id";
    public static final String JSON_KEY_NAME = "name";
    public static final String JSON_KEY_KEY = "key";
    public static final String JSON_KEY_VALUE = "value";
    public static final String JSON_KEY_CONTENT = "content";
    
    /** 限价单类型 */ 
    public static final String[] GGXIANJIA = { "L", "E", "S", "I", "A" };

    /** 限价 */
    public static final String XIANJIA = "2";
    /**
     * Label of the single default zone that initPanBieView and updatePanBieData build when no
     * server zone list is in use; its id is XIANJIA.
     */
    public static final String XIANJIA_STR = "普通限价";

    /** 市价 */
    public static final String SHIJIA = "1";

    /**
     * Style id for which setVisibleForStyle keeps the price box editable but hides the total
     * amount label.
     */
    public static final String ZHISHUN = "4";

    /**
     * StuffInteractStruct type value that makes showAlertDialog load the content as HTML in a
     * Browser; type 0 shows plain text and other types show nothing.
     */
    public static final int WEBVIEW = 1;
    
    /**
     * 价格加减步长
     * */
    public double subValue;

    /**
     * Ext-data id of the account data table whose JSON array parseZcData turns into the PanBie
     * zone list.
     */
    public static final int DATAID_PANBIE = 2211;

    /**
     * Column id whose first row parseZcData stores as the T0 value; getT0TextValue shows "-1"
     * there as GOUMAILI_NO_LIMIT_TXT.
     */
    public static final int DATAID_T0 = 2115;
    /** 购买力 */
    public static final int DATAID_GOUMAILI = 2116;

    /* 默认显示 */
    public static final String DEFAULT_VALUE = "--";

    /** 无限制 */
    public static final String GOUMAILI_NO_LIMIT_TXT = "无限制";

    /** 代码框快速输入的响应间隔时间 */
    public static final int QUICK_INPUT_SPACE = 500;

    /**
     * Message codes 1 to 4 here are handled only by mHandler (search steps and button reset); the
     * codes below reuse the same numbers for handler, so a message must be sent to the handler its
     * code was written for.
     */
    public static final int HANDLER_REQUEST_DATA = 1;

    public static final int HANDLER_SHOW_CURSOR_DATA = 2;

    public static final int HANDLER_SHOW_SERVICE_DATA = 3;

    public static final int HANDLER_EDIT_ERRO = 4;

    public static final int HANDLER_LOGIN_FIRST = 5;

    public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;

    public static final int HANDLER_TABLE_UPDATE = 7;

    public static final int HANDLER_AUTO_SEARCH = 8;

    /**
     * Message codes from here on are handled by handler (MyUIHandler); 1 to 4 have a different
     * meaning on mHandler.
     */
    public static final int HANDLER_CTRL_UPDATE = 1;

    public static final int HANDLER_TEXT_UPDATE = 2;

    public static final int HANDLER_SET_EDIT_CODE = 3;

    public static final int HANDLER_SHOW_ALERTDIALOG = 9;

    public static final int HANDLER_SHOW_SPECIALDIALOG = 10;

    public static final int HANDLER_ZC_DATA_RECEIVE = 11;

    public static final int HANDLER_RZ_MAI_RU_TEXT = 12;

    /**
     * Dialog codes carried in DialogInfo: on OK, createErroDialog moves focus nowhere for 0, to
     * the price box for 1 and to the volume box for 2, and createRzZuoKongDialog uses 1 and 2 to
     * choose its title.
     */
    public static final int DIALOGID_0 = 0;

    public static final int DIALOGID_1 = 1;

    public static final int DIALOGID_2 = 2;

    /** 保留价格小数位 */
    public static final int Hk_RetainOfDeciaml = 3;

    /**
     * US prices of 1 or more allow two decimals and prices below 1 allow three
     * (Us_RetainOfDeciamlLessthanOne); mPriceWatch reverts any edit that adds more.
     */
    public static final int Us_RetainOfDeciamlNotLessthanOne = 2;
    
    public static final int Us_RetainOfDeciamlLessthanOne = 3;
    
    /** 两位小数 */
    public static final int TWO_PRICE_DECIMALS = 2;

    /** 三位小数 */
    public static final int THREE_PRICE_DECIMALS = 3;

    /** 四位小数 */
    public static final int FOUR_PRICE_DECIMALS = 4;

    /**
     * Passed to timeOut on the stock search GET request built in requestStockSearchString.
     */
    public static final int CONNECT_TIMEOUT = 3000;

    public static final int READ_TIMEOUT = 3000;

    /**
     * A search reply with any other HTTP code sets mIsConnectFalse, which sends every later search
     * to the local database.
     */
    public static final int RESPONSE_CODE = 200;

    /**
     * isPriceRight returns this for an empty price, and getRequestStock then shows the price
     * notice for the current buy or sell state.
     */
    public static final int NORMAL = 0;

    /**
     * Set by onBackground and cleared by onForeground; receive drops StuffCtrlStruct replies while
     * it is true, so a late edit reply cannot refill hidden fields.
     */
    public boolean isInBackground = false;

    /**
     * Incremented on the main thread before each search; the background search compares the value
     * it was started with against the current one and discards a reply when a newer search has
     * begun.
     */
    public int mReqPackageId = 1;

    /**
     * Handler for the search steps and the button reset; it is created when the view is
     * constructed, so its messages run on that thread's looper.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Acts only when the text posted with the message still equals the current
                // code-box text, so a request queued for an older text does not start a search.
                case HANDLER_REQUEST_DATA:
                    Logger3.log("AM_SEARCHER", TAG + " HANDLER_REQUEST_DATA");
                    String editString = (String) msg.obj;
                    if (mCurrentEditString != null && mCurrentEditString.equals(editString)) {
                        doAfterTextChanged(mCurrentEditString);
                    }
                    break;
                // Result of the local database query run on the executor thread; the input string
                // travels in the Bundle so the adapter can use it with the rows.
                case HANDLER_SHOW_CURSOR_DATA:
                    Logger3.log("AM_SEARCHER", TAG + " HANDLER_SHOW_CURSOR_DATA");
                    Cursor cursor = (Cursor) msg.obj;
                    Bundle bundle = msg.getData();
                    String inputStr = bundle.getString(BUNDLE_EDIT_KEY);
                    showHexinDBData(cursor, inputStr);
                    break;
                case HANDLER_SHOW_SERVICE_DATA:
                    Logger3.log("AM_SEARCHER", TAG + " HANDLER_SHOW_SERVICE_DATA");
                    ArrayList<StockInfo> stockData = (ArrayList<StockInfo>) msg.obj;
                    bundle = msg.getData();
                    String inputStr1 = bundle.getString(BUNDLE_EDIT_KEY);
                    showServiceData(stockData, inputStr1);
                    break;
                // HANDLER_RESET_BUYORSALE has the same value 4, so the delayed message posted
                // after an order is sent lands here and makes the order button clickable again.
                case HANDLER_EDIT_ERRO:
                    buyOrSaleButton.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bundle key holding the search string that produced a result, read back when the results are
     * shown.
     */
    public static final String BUNDLE_EDIT_KEY = "bundle_key";

    /**
     * Index 0 is used in buy state and index 1 in sell state, as chosen by getBuyOrSalePrefix.
     */
    public static final String[] BUY_OR_SALE_PREFIX = { "可买", "可卖" };

    public static final String BUY_CONFIRM_TYPE = "确认买入";

    public static final String SALE_CONFIRM_TYPE = "确认卖出";

    /**
     * Only a StuffInteractStruct with this id is shown by receive; interact structs with other ids
     * are ignored.
     */
    public static final int INTERACT_DIALOG_TEXT_ID = 3049;

    /**
     * Page id sent with request 2617 when the user confirms the alert dialog built from a
     * TUISHI_BACK_TEXT_ID text struct.
     */
    public static final int TUISHI_CONFRIM_PAGEID = 1835;

    /**
     * Page id sent with request 2633 when the user confirms an interact dialog from
     * setOnDialogClickListener.
     */
    public static final int INTERACT_CONFRIM_PAGEID = 1837;

    /**
     * A StuffTextStruct with this id goes to showAlertDialog; any other id goes to createDialog.
     */
    public static final int TUISHI_BACK_TEXT_ID = 3047;

    /**
     * Posted to mHandler after an order request, where value 4 matches HANDLER_EDIT_ERRO and
     * re-enables the button after RESET_BUYORSALE_BUTTON_TIME milliseconds; createDialog removes
     * it while the confirm dialog is open.
     */
    public static final int HANDLER_RESET_BUYORSALE = 4;

    public static final int RESET_BUYORSALE_BUTTON_TIME = 5000;

    /**
     * Volume rule: "100" matches, while "0", "012", "" and "1.5" do not, so only positive integers
     * without leading zeros pass.
     */
    public static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*"); // 匹配非0的正整数

    /**
     * Whole-string digits only; because of the "*" it also matches "", though isPriceRight rejects
     * empty input before using it.
     */
    public static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*"); // 匹配正则表达式，校验价格

    /**
     * Not final: isPriceRight replaces it on every call with a pattern that allows any number of
     * decimals.
     */
    public static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,4}"); // 匹配正则表达式，校验价格

    /**
     * Drops trailing zeros and keeps at most two decimals, for example 12.3 becomes "12.3" and 3.0
     * becomes "3"; updateViewData uses it for US prices of 1 or more.
     */
    public static final java.text.DecimalFormat retain_two = new java.text.DecimalFormat("########.##");

    /**
     * Always two decimals, for example 2.5 becomes "2.50"; getDecimalFormat returns this shared
     * instance when the price step has fewer than three decimals.
     */
    public static final java.text.DecimalFormat doubleFormat = new java.text.DecimalFormat("#0.00");

    /**
     * List of search results; its adapter is switched between stockListAdapter (local database
     * rows) and mNewStockListAdapter (HTTP rows), and later code checks the adapter type to know
     * which one is shown.
     */
    public ListView mStockListView;

    /**
     * Panel shown when the code box is empty in search mode; hiddenListView slides it out with
     * hiddenAnimation and sets it GONE when the animation ends.
     */
    public LinearLayout mStockSearchLinearLayout;

    public NewStockListAdapter mNewStockListAdapter;

    /**
     * Shows the search history with a delete footer in buy state, and the positions table from
     * request 3301 in sell state.
     */
    public ListView listView;

    public PositionsAdapter positionsAdapter;

    public StockListAdapter stockListAdapter;

    public SearchLogListAdapter searchLogListAdapter;

    public EditText autoStockCode;

    /**
     * Filled by doDataPrase from the edit reply. strMaxVol is the sell-side available count in
     * sell state, and in buy state the amount that updateStockCountsByPrice divides by the price.
     */
    public String strStockName, strStockCode, strMaxVol, strOneHandValue;

    public TextView stockName;

    public ImageView marketView;

    public StockYDMMView stockYDMMView;

    public TextView content_price_label, content_price_sub, content_price_add;

    public EditText content_price_content;

    public TextView content_realdata_label;

    public TextView content_stockvolumn_label;

    public TextView content_stockvolumn_oneHand;

    public EditText content_stockvolumn_content;

    public Button buyOrSaleButton;

    /**
     * Read from styled attribute index 0 with default true; it selects request ids, adapters,
     * drawables, labels and which volume check runs.
     */
    public boolean isBuyState;

    /**
     * Behaviour index passed to CbasStatistics when error and warning dialogs are dismissed; 2912
     * in buy state and 2913 in sell state.
     */
    public int FRAMEID;

    /** 刷新按钮 */
    public ImageView mRefreshBtn;

    /** 刷新按钮动画 */
    public RotateAnimation mRefreshAnimation;

    public RelativeLayout mRefreshContainer;

    /**
     * 4 selects the Hong Kong rules (HKTYPE, min price step, three decimals) and 3 the US rules;
     * it stays -1 until onForeground reads it.
     */
    public int mTradeAccountType = -1;

    /**
     * 搜索接口返回异常的标记
     */
    public boolean mIsConnectFalse = false;

    /**
     * Text of the code box just before each edit, captured by beforeTextChanged.
     */
    public String textViewRecentText;

    /**
     * Latest code-box text; read on the main thread by mHandler and on the executor thread by
     * requestStockSearchString to drop results for older input.
     */
    public String mCurrentEditString;

    /**
     * Footer holding the delete-history button; it is visible in buy state only while the history
     * adapter has rows.
     */
    public LinearLayout mFooterLayout;

    public Button mDelHistoryBtn;

    /**
     * Account type 4 maps to HKTYPE and 3 to USTYPE; any other type leaves strStockType as it was,
     * which starts as "".
     */
    private void initStockTypeView() {
        mTradeAccountType = UserKeyUtil.getTradeAccountType();
        if (mTradeAccountType == 4) {
            strStockType = HKTYPE;
        } else if(mTradeAccountType == 3){
            strStockType = USTYPE;
        }
    }

    /**
     * Styled constructors call init so isBuyState and FRAMEID are set before onFinishInflate
     * builds the views.
     */
    public UsTransaction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public UsTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads the Transaction styleable; the TypedArray must be recycled after reading index 0. Buy
     * state gives FRAMEID 2912, sell state 2913.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        isBuyState = a.getBoolean(0, true);
        if (isBuyState) {
            FRAMEID = 2912;
        } else {
            FRAMEID = 2913;
        }
        a.recycle();
    }

    /**
     * Skips init, so isBuyState keeps its default false and FRAMEID stays 0.
     */
    public UsTransaction(Context context) {
        super(context);
    }

    /**
     * initView must come first, because initAttribute attaches listeners and adapters to the views
     * it finds.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initAttribute();
    }

    /**
     * Expects an object whose "content" string is itself a JSON array of {"key","value"} objects;
     * {"content":"[{\"key\":\"K\",\"value\":\"V\"}]"} gives one model K=V. An empty content gives
     * an empty list, and a parse error returns the rows read before it.
     */
    private List<WeituoUsWithdrawalsView.KeyValueModel> parseOrderConfirmJsonData(String jsonStr) {
        List<WeituoUsWithdrawalsView.KeyValueModel> parseList = new ArrayList<WeituoUsWithdrawalsView.KeyValueModel>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String content = jsonObject.optString(JSON_KEY_CONTENT);
            if (TextUtils.isEmpty(content)) {
                return parseList;
            }
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                String key = obj.optString(JSON_KEY_KEY);
                String value = obj.optString(JSON_KEY_VALUE);
                WeituoUsWithdrawalsView.KeyValueModel parseJsonModel = new WeituoUsWithdrawalsView.KeyValueModel();
                parseJsonModel.setKey(key);
                parseJsonModel.setValue(value);
                parseList.add(parseJsonModel);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return parseList;
    }

    /**
     * Returns true only when the whole text parses as a JSON object; a JSON array or plain text
     * returns false, which sends createDialog to the plain text dialog.
     */
    private boolean isJson(String jsonStr) {
        try {
            new JSONObject(jsonStr);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Runs each time the page comes back: re-registers the adapters as self-stock listeners,
     * refreshes the positions list, resets search mode and focus, rebuilds the soft keyboard if
     * needed and re-enables the order button.
     */
    @Override
    public void onForeground() {
        initTheme();
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(mNewStockListAdapter);
        mChicangStockList.requestByRefresh();
        isInBackground = false;
        initStockTypeView();
        if (stockListAdapter != null) {
            stockListAdapter.setShowTost(false);
        }
        hiddenListView();
        clearFocus();
        initSoftKeyBoard();
        buyOrSaleButton.setClickable(true);
        LoginAccount curLoginAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
        // Drops the PanBie zone list when there was no previous account, there is no current
        // login, or the login account changed. For example, the same account coming back keeps the
        // server list and only re-applies mCurrentStyleId.
        if (mCurrentAccount == null || curLoginAccount == null || (!TextUtils.isEmpty(curLoginAccount.getAccount()) && !TextUtils.equals(mCurrentAccount.getAccount(), curLoginAccount.getAccount()))) {
            mJypbZone = null;
        }
        mCurrentAccount = curLoginAccount;
        if (mJypbZone == null) {
            initPanBieView();
        } else {
            setVisibleForStyle(mCurrentStyleId);
        }
        // The declare layout is shown only for margin accounts, the same test getRequestStock uses
        // to run the gouMaiLi and zuoKong checks.
        if (CommonUtil.isMarginAccount(UserKeyUtil.getUserKey())) {
            findViewById(R.id.declare_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.declare_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public int OnNotifyProcess(String notifyData) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    /**
     * Stores a StockInfo passed in by the caller for request() to load. A mWTOrderNum other than
     * Integer.MIN_VALUE and 0 also resets the PanBie view, and request() later copies that number
     * into the volume box.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam data) {
        if (data != null) {
            Object value = data.getValue();
            if (value instanceof StockInfo) {
                StockInfo info = (StockInfo) value;
                if (info.isStockCodeValiable()) {
                    stockInfo = info;
                    if(stockInfo.mWTOrderNum != Integer.MIN_VALUE && stockInfo.mWTOrderNum != 0){
                        initPanBieView();
                    }
                }
            }
        }
    }

    /**
     * Applies theme colours and drawables; buy and sell states use different button and border
     * drawables. It casts getParent() to View, so the frame must already be attached to a parent
     * when this runs.
     */
    private void initTheme() {
        int buy_titlecolor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int textSecondColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        // 主界面背景
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_buyorsalelayout));
        mChicangStockList.initTheme();
        if (isBuyState) {
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_buy_subbutton));

            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_buy_addbutton));

            content_price_content.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_buy_border));

            mVolumeContainer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_buy_border));

            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_hkustrade_buy));

            autoStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_buy_border));

            findViewById(R.id.declare_img).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.infotip_us));

        } else {
            content_price_sub.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_sale_subbutton));

            content_price_add.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_sale_addbutton));

            content_price_content.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_sale_border));

            mVolumeContainer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_sale_border));

            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_hkustrade_sale));

            autoStockCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_sale_border));

            findViewById(R.id.declare_img).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.infotip_us));
        }

        mPanBieTypeArrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ggqq_jiaoyi_right_arrow_expand));

        mStockSearchLinearLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_buyorsalelayout));
        TextView tip = (TextView) findViewById(R.id.tip);
        tip.setTextColor(buy_titlecolor);
        tip.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_item_bg));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        listView.setDividerHeight(1);

        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));

        mDelHistoryBtn.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        mStockListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));

        mStockListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));

        mStockListView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_buyorsalelayout));

        content_stockvolumn_label.setTextColor(ThemeManager.getColor(getContext(), R.color.dayfont));
        content_price_label.setTextColor(ThemeManager.getColor(getContext(), R.color.dayfont));

        int color = ThemeManager.getColor(getContext(), R.color.dayfont);
        stockName.setTextColor(color);

        mPanBieText.setTextColor(color);
        mT0NameText.setTextColor(textSecondColor);
        mT0ValueText.setTextColor(buy_titlecolor);

        mGouMaiLiNameText.setTextColor(textSecondColor);

        mGouMaiLiValueText.setTextColor(buy_titlecolor);

        mDeclareText.setTextColor(color);

        content_stockvolumn_content.setHintTextColor(color);

        couldbuy_volumn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.mg_total_money));

        content_realdata_label.setTextColor(ThemeManager.getColor(getContext(), R.color.xianjiadan_us_font));

        content_realdata_label.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.xianjiadan_background));

        // 买卖交易面板的背景
        ((View) getParent()).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_buyorsalelayout));

        // 买卖界面里的条状背景
        jiaolilayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_jiaoyistock_background));

        xiajialayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_jiaoyistock_background));

        jiaoyistocklayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_jiaoyistock_background));

        fengkonglayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_jiaoyistock_background));

        content_price_content.setHintTextColor(textSecondColor);
        content_price_content.setTextColor(buy_titlecolor);

        content_stockvolumn_content.setHintTextColor(textSecondColor);

        content_stockvolumn_content.setTextColor(buy_titlecolor);

        autoStockCode.setHintTextColor(textSecondColor);
        autoStockCode.setTextColor(buy_titlecolor);
    }

    /**
     * MyUIHandler for server replies and dialogs; it is null until initAttribute runs, which is
     * why receive checks it before sending.
     */
    public MyUIHandler handler;

    /**
     * Builds the adapters and listeners. Buy state puts the search history (with footer) in
     * listView, sell state puts a PositionsAdapter there, and the price box gets mPriceWatch.
     */
    private void initAttribute() {
        handler = new MyUIHandler();
        
        mNewStockListAdapter = new NewStockListAdapter(getContext());

        autoStockCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textViewRecentText = s.toString();
            }

            // Searches only in search mode (mIsSearchViewVisisble, set by stretchAET), so text set
            // by code such as clear() or handler updates does not start a search.
            @Override
            public void afterTextChanged(Editable s) {
                // 代码框输入后延迟请求数据
                if (!mIsSearchViewVisisble) {
                    return;
                }
                mCurrentEditString = s.toString();
                // Removing the pending request before posting makes only the last keystroke within
                // 500 ms search; typing "0", "07", "070" quickly sends one search for "070".
                mHandler.removeMessages(HANDLER_REQUEST_DATA);
                if (mCurrentEditString.length() > 0) {
                    mStockSearchLinearLayout.setVisibility(LinearLayout.INVISIBLE);
                    mStockListView.setVisibility(ListView.VISIBLE);
                    Message msg = Message.obtain();
                    msg.what = HANDLER_REQUEST_DATA;
                    msg.obj = mCurrentEditString;
                    mHandler.sendMessageDelayed(msg, QUICK_INPUT_SPACE);
                } else {
                    mStockListView.setVisibility(ListView.GONE);
                    if (isBuyState && searchLogListAdapter != null && searchLogListAdapter.getCount() > 0) {
                        mFooterLayout.setVisibility(View.VISIBLE);
                    } else if(isBuyState){
                        mFooterLayout.setVisibility(View.GONE);
                    }
                    mStockSearchLinearLayout.setVisibility(LinearLayout.VISIBLE);
                }
            }
        });

        // Adapter for local database results; setShowTost stays false outside search mode and
        // stretchAET turns it on.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);

        mStockListView.setOnItemClickListener(this);
        mStockListView.setDividerHeight(1);

        content_stockvolumn_content.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        
        // A drag on the history or positions list hides the soft keyboard; returning false lets
        // the list still scroll and take clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (v == listView) {
                    switch (action) {
                        case MotionEvent.ACTION_MOVE:
                            if (mSoftKeyboard != null) {
                                mSoftKeyboard.hide();
                            }
                            break;
                        default:
                            break;
                    }
                    
                }
                return false;
            }
        });
        listView.setDividerHeight(1);
        Cursor cursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), cursor);
        mDelHistoryBtn.setOnClickListener(this);
        // In buy state the footer must be added before setAdapter; with empty history both the
        // panel and the footer start hidden.
        if (isBuyState) {
            if (searchLogListAdapter.getCount() <= 0) {
                mStockSearchLinearLayout.setVisibility(LinearLayout.GONE);
                mFooterLayout.setVisibility(View.GONE);
            } else {
                mFooterLayout.setVisibility(View.VISIBLE);
            }
            listView.addFooterView(mFooterLayout);
            listView.setFooterDividersEnabled(false);
            listView.setAdapter(searchLogListAdapter);
        } else {
            positionsAdapter = new PositionsAdapter(getContext());
            listView.setAdapter(positionsAdapter);
        }
        content_price_content.addTextChangedListener(mPriceWatch);

        // Slide-out animation used by hiddenListView; its listener is replaced on every use.
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

        content_price_sub.setOnClickListener(this);
        content_price_add.setOnClickListener(this);
        buyOrSaleButton.setOnClickListener(this);
    }

    /**
     * Returns null for an empty code. For an HK account and code "700" it returns
     * "reqtype=196608\nstockcode=" followed by HKUSTradeUtils.getRequestStockCode("700") and
     * "\nstocktype=HKEX", without a trailing newline.
     */
    private String getRequestEdit() {
        String stockCode = autoStockCode.getText().toString();
        if (!isStockcodeRight(stockCode)) {
            return null;
        }
        StringBuilder requestStr = new StringBuilder();
        requestStr.append("reqtype=").append(196608).append("\n");
        requestStr.append("stockcode=").append(HKUSTradeUtils.getRequestStockCode(stockCode)).append("\n");
        requestStr.append("stocktype=").append(strStockType);
        return requestStr.toString();
    }

    /**
     * Checks only for non-null and non-empty text; the code format is not checked.
     */
    private boolean isStockcodeRight(String stockCode) {
        if (stockCode != null && !"".equals(stockCode)) {
            return true;
        }
        return false;
    }

    /**
     * Buy-side edit request (3312/22112); the StuffCtrlStruct reply comes back through receive to
     * doDataPrase and updateViewData.
     */
    private void requestBuyEdit() {
        String requestStr = getRequestEdit();
        if (requestStr == null) {
            return;
        }
        MiddlewareProxy.request(3312, 22112, getInstanceId(), requestStr);
    }

    /**
     * Sell-side edit request (3313/22113), same text as the buy request.
     */
    private void requestSaleEdit() {
        String requestStr = getRequestEdit();
        if (requestStr == null) {
            return;
        }
        MiddlewareProxy.request(3313, 22113, getInstanceId(), requestStr);
    }

    /**
     * Registers this view with RequestManager on every request; when the queue is full the id
     * stays -1 and the caller still sends the request with it.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = RequestManager.register(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Returns 0 when the text is not a positive integer ("", "0", "01", "1.5"), 4 when it exceeds
     * a known limitCount and 3 otherwise. With limitCount 300, "500" gives 4 and "200" gives 3;
     * with -1 any valid number gives 3. A number too large for a long fails parseLong and gives 0.
     */
    private int checkBuyVolumn(String numstr) {
        int valiable = 0;
        if (isDigital(numstr)) {
            try {
                long num = Long.parseLong(numstr);
                if (num > limitCount && limitCount != -1) {
                    valiable = 4;
                } else {
                    valiable = 3;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return valiable;
    }

    /**
     * In buy state, reloads the history cursor and recreates the adapter if closeSqlite had set it
     * to null, then shows the footer only when rows exist. In sell state it makes a history
     * adapter with no cursor that is not attached to any list.
     */
    private void notifyByCodeFocus() {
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

    /**
     * Returns 3 (valid) when the price box is hidden or the style is "1", 0 when empty, 3 for "12"
     * or "12.345", and 2 for formats such as "12." or ".5". The number of decimals is limited only
     * by mPriceWatch.
     */
    private int isPriceRight(String priceStr) {
        if (content_price_content.getVisibility() == View.INVISIBLE) {
            return 3;
        } else {
            if ("1".equals(mCurrentStyleId)) {
                return 3;
            } else {
                if (priceStr == null || priceStr.length() <= 0) {
                    return NORMAL;
                } else {
                    PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
                    Matcher m1 = PRICE_PATTERN.matcher(priceStr);
                    Matcher m2 = PRICE_PATTERN2.matcher(priceStr);
                    if (m1.matches() || m2.matches()) {
                        return 3; // 代表着格式正确
                    }
                }
            }
        }
        return 2;
    }

    /**
     * Leaves search mode visually: shows the trade panel and the positions list, and if the
     * history panel is visible, slides it out and sets it GONE only at the end of the animation.
     */
    private void hiddenListView() {
        LinearLayout search = (LinearLayout) findViewById(R.id.content_buy_stock);
        mChicangStockList.setVisibility(View.VISIBLE);
        if (search.getVisibility() == View.INVISIBLE) {
            search.setVisibility(View.VISIBLE);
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
     * Enters search mode visually. In sell state it also asks for the positions table
     * (3301/22111), whose reply is drawn by handleTableData through HANDLER_TABLE_UPDATE.
     */
    private void displayListView() {
        LinearLayout search = (LinearLayout) findViewById(R.id.content_buy_stock);
        search.setVisibility(View.INVISIBLE);
        mChicangStockList.setVisibility(View.GONE);
        if (!isBuyState) {
            MiddlewareProxy.request(3301, 22111, getInstanceId(), "");
        }
        notifyByCodeFocus();
        // The history panel appears only while the code box is empty; non-empty text keeps the
        // results list in view.
        if (autoStockCode.getText().toString().length() < 1) {
            mStockSearchLinearLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    /**
     * The package id is raised on the main thread before the background task starts. The HTTP
     * search is tried only while no earlier reply was non-200 and the network is up; a false
     * result falls back to the local database.
     */
    private void doAfterTextChanged(final String searchStr) {
        mReqPackageId++;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!mIsConnectFalse && HXNetworkManager.isNetworkAvailable()) {
                    if (!requestStockSearchString(searchStr, mReqPackageId)) {
                        searchHexinDB(searchStr);
                    }
                } else {
                    searchHexinDB(searchStr);
                }
            }
        });
    }

    /**
     * Blocks the executor thread on a GET whose URL is the stock_search_url resource formatted
     * with the text plus the market suffix. It returns true only when results were parsed and
     * posted; a stale package id, changed text, empty body or non-200 code returns false, so the
     * caller searches the database instead.
     */
    private boolean requestStockSearchString(String searchStr, int packageId) {
        HttpResponse2<String> response = ((GetRequest) HttpRequestBuilder.get(new StringBuilder()
                .append(String.format(getResources().getString(R.string.stock_search_url), searchStr))
                .append(mTradeAccountType == 4 ? HKMARKET : USMARKET).toString().trim()).timeOut(CONNECT_TIMEOUT))
                .executeResponse();
        if (response.isSucceed() && packageId == mReqPackageId) {
            if (response.responseCode() != RESPONSE_CODE) {
                mIsConnectFalse = true;
            } else if (!TextUtils.isEmpty(response.get()) && searchStr.equals(mCurrentEditString)) {
                return parseStockSearchData(response.get(), searchStr);
            }
        }
        return false;
    }

    /**
     * Each line must be "code|name|field|market" with exactly four parts (the third goes to
     * mStockPingY), and other lines are skipped. "A1|N|p|M\nbad" gives one StockInfo; when no line
     * fits it returns false.
     */
    private boolean parseStockSearchData(String data, String searchStr) {
        Logger3.log("AM_SEARCHER", TAG + " parseStockSearchData");
        if (data != null && !"".equals(data)) {
            String[] lines = data.split("\n");
            ArrayList<StockInfo> stockList = new ArrayList<StockInfo>();
            if (lines != null && lines.length > 0) {
                for (String line : lines) {
                    String[] items = line.split("\\|");
                    if (items != null && items.length == 4) {
                        StockInfo info = new StockInfo();
                        info.mStockCode = items[0];
                        info.mStockName = items[1];
                        info.mStockPingY = items[2];
                        info.mMarket = items[3];
                        stockList.add(info);
                    }
                }
                if (stockList.size() > 0) {
                    dispatchShowServiceData(stockList, searchStr);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the local query on the calling executor thread and posts the cursor to mHandler; a null
     * cursor posts nothing.
     */
    private void searchHexinDB(String searchStr) {
        Logger3.log("AM_SEARCHER", TAG + " searchHexinDB");
        Cursor cursor = stockListAdapter.runQueryOnBackgroundThread(searchStr);
        if (cursor != null) {
            Message msg = Message.obtain();
            msg.what = HANDLER_SHOW_CURSOR_DATA;
            msg.obj = cursor;
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_EDIT_KEY, searchStr);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * An empty cursor shows a 4000 ms centred toast and leaves the list as it was; otherwise the
     * local adapter is put on the results list with the cursor and search string.
     */
    private void showHexinDBData(Cursor cursor, String searchStr) {
        if (cursor != null && cursor.getCount() < 1) {
            HexinToast toast = ToastUtil.makeText(getContext(), getResources().getString(R.string.transaction_search_notice), 4000, 0);
            toast.setGravity(Gravity.CENTER);
            toast.show();
        } else {
            mStockListView.setAdapter(stockListAdapter);
            stockListAdapter.setCursorData(cursor, searchStr);
            stockListAdapter.setKeyboardListener(this);
        }
    }

    /**
     * Runs on mHandler: swaps the results list to the HTTP adapter before giving it the rows.
     */
    private void showServiceData(ArrayList<StockInfo> stockData, String searchStr) {
        Logger3.log("AM_SEARCHER", TAG + " showServiceData");
        mStockListView.setAdapter(mNewStockListAdapter);
        mNewStockListAdapter.setArrayListData(stockData, searchStr);
        mNewStockListAdapter.setKeyboardListener(this);
    }

    /**
     * Moves HTTP results from the executor thread to mHandler so the list is changed only on its
     * thread.
     */
    public void dispatchShowServiceData(ArrayList<StockInfo> stockData, String searchStr) {
        Logger3.log("AM_SEARCHER", TAG + " dispatchShowServiceData");
        Message msg = Message.obtain();
        msg.what = HANDLER_SHOW_SERVICE_DATA;
        msg.obj = stockData;
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EDIT_KEY, searchStr);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Returns false only when volume, price and the stored gouMaiLi are all numeric and volume
     * times price exceeds it; for example 100 × 12.5 = 1250 against "1000" fails. Missing data or
     * non-numeric text passes.
     */
    private boolean isGouMaiLiAvaliable(String volume, String price) {
        if (HexinUtils.isNumerical(volume) && HexinUtils.isNumerical(price) && mZCInfoDataModel != null && ZcInfoModel.getGouMaiLiValue(mZCInfoDataModel) != null && HexinUtils.isNumerical(ZcInfoModel.getGouMaiLiValue(mZCInfoDataModel))) {
            double volumeDouble = Double.parseDouble(volume);
            double priceDouble = Double.parseDouble(price);

            if (volumeDouble * priceDouble > Double.parseDouble(ZcInfoModel.getGouMaiLiValue(mZCInfoDataModel))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The price argument is not used; the result depends only on the buy or sell volume check
     * returning 3.
     */
    private boolean isVolumnRight(String volumn, String price) {
        if (volumn == null) {
            return false;
        }
        if (isBuyState) {
            if (checkBuyVolumn(volumn) == 3) {
                return true;
            }
        } else {
            if (checkSellVolumn(volumn) == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves search mode: the flag stops afterTextChanged from searching and the quote, market and
     * name views come back.
     */
    private void shrinkAET() {
        mIsSearchViewVisisble = false;
        stockListAdapter.setShowTost(false);
        stockYDMMView.setVisibility(View.VISIBLE);
        marketView.setVisibility(View.VISIBLE);
        mStockPriceTransationView.setVisibility(View.VISIBLE);
        mStockListView.setVisibility(View.GONE);
        stockName.setVisibility(View.VISIBLE);
    }

    /**
     * Enters search mode, hiding the quote views so the code box and result list can use their
     * space.
     */
    private void stretchAET() {
        mIsSearchViewVisisble = true;
        stockYDMMView.setVisibility(View.GONE);
        stockName.setVisibility(View.GONE);
        marketView.setVisibility(View.GONE);
        mStockPriceTransationView.setVisibility(View.GONE);

        stockListAdapter.setShowTost(true);
    }

    /**
     * Created by initSoftKeyBoard and set to null by onRemove, so every use checks for null.
     */
    public HexinCommonSoftKeyboard mSoftKeyboard;

    /**
     * Reuses a keyboard that is still valid. A new one binds the code box with keyboard type 0 and
     * the price and volume boxes with type 8, and the volume box's done action is labelled with
     * the buy or sell text.
     */
    private void initSoftKeyBoard() {
        if (mSoftKeyboard != null) {
            if (mSoftKeyboard.isValid()) return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        
        HexinCommonSoftKeyboard.EditInfo kbCodeInfo = new HexinCommonSoftKeyboard.EditInfo(autoStockCode, 0);
        mSoftKeyboard.addEditInfo(kbCodeInfo);
        HexinCommonSoftKeyboard.EditInfo kbPriceInfo = new HexinCommonSoftKeyboard.EditInfo(content_price_content, 8);
        mSoftKeyboard.addEditInfo(kbPriceInfo);
        HexinCommonSoftKeyboard.EditInfo kbCountInfo = new HexinCommonSoftKeyboard.EditInfo(content_stockvolumn_content, 8);
        content_stockvolumn_content.setImeOptions(EditorInfo.IME_ACTION_DONE);
        content_stockvolumn_content.setImeActionLabel(isBuyState ? TipInformations[0] : TipInformations[1], EditorInfo.IME_ACTION_DONE);
        mSoftKeyboard.addEditInfo(kbCountInfo);

        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener softKeyboardListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            
            @Override
            public void onHexinSpecialKey(int keyeCode, View curView, int[] location) {
            }
            
            @Override
            public void onHexinImeAction(int imeAction, View curView) {
                UsTransaction.this.handleOnImeActionEvent(imeAction, curView);
            }
            
            @Override
            public boolean onHexinKey(View curView, int keyCode, KeyEvent event) {
                return UsTransaction.this.handleOnKeyEvent(curView, keyCode, event);
            }
            
            @Override
            public void onHexinFocusChange(View curView, boolean hasFocus) {
                UsTransaction.this.handleOnFocusChangeEvent(curView, hasFocus);
            }
            
            @Override
            public void onHexinClick(View curView) {
                // Tapping the code box opens search mode the same way gaining focus does.
                if (curView instanceof EditText) {
                    UsTransaction.this.filteKeyboardByEditText(curView);
                    if (curView == autoStockCode) {
                        UsTransaction.this.stretchAET();
                        UsTransaction.this.displayListView();
                    }
                }
            }
        };
        mSoftKeyboard.setOnHexinKeyboardListener(softKeyboardListener);
        
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    /**
     * Only the volume box is handled, and it is set to keyboard type 8 whether or not a code has
     * been entered.
     */
    private void filteKeyboardByEditText(View curView) {
        if (curView != content_stockvolumn_content) {
            return;
        }
        HexinCommonSoftKeyboard.EditBinding editInfo = null;
        if (mSoftKeyboard != null) {
            editInfo = mSoftKeyboard.getEditInfo(curView);
        }
        if (editInfo != null && editInfo.getEditText() != null) {
            if ((autoStockCode == null || autoStockCode.getText() == null
                    || "".equals(autoStockCode.getText().toString())) && editInfo.getEditText() == content_stockvolumn_content) {
                editInfo.setKeyboardType(8);
                return;
            }
            editInfo.setKeyboardType(8);
        }
    }

    /**
     * When the code box gains focus, the caret moves to the end and search mode opens; losing
     * focus, or focus on anything else, re-centres the code text.
     */
    private void handleOnFocusChangeEvent(View curView, boolean hasFocus) {
        if (hasFocus && curView instanceof EditText) {
            filteKeyboardByEditText(curView);
            if (curView == autoStockCode) {
                Editable etext = autoStockCode.getText();
                if (etext != null) {
                    String content = etext.toString();
                    if (content != null) {
                        Selection.setSelection(etext, content.length());
                    }
                }
                stretchAET();
                autoStockCode.setGravity(Gravity.LEFT);
                // setGravity replaces the earlier value, so the code box ends with CENTER_VERTICAL
                // gravity.
                autoStockCode.setGravity(Gravity.CENTER_VERTICAL);
                displayListView();
            }
        } else {
            autoStockCode.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The done action on the price box moves to the volume box, and on the volume box it submits
     * as if the order button were pressed. For the code box only action id 7 is handled: empty
     * text clears everything, otherwise the first result row is loaded.
     */
    private void handleOnImeActionEvent(int imeAction, View curView) {
        if (autoStockCode == null) {
            return;
        }
        if (curView == content_price_content) {
            content_stockvolumn_content.requestFocus();
            return;
        }
        if (curView == content_stockvolumn_content) {
            onClick(buyOrSaleButton);
            return;
        }
        int imeActionId = autoStockCode.getImeActionId();
        String codeStr = autoStockCode.getText().toString();
        if (imeActionId == 7) {
            if (TextUtils.isEmpty(codeStr)) {
                clearDataAndHideSearch();
            } else {
                int count;
                String stockCode;
                String stockNameStr;
                int marketId;
                // The adapter currently on the results list decides whether the first row comes
                // from the local or the HTTP rows; for example typing "AB" with "AB1" on top loads
                // "AB1".
                if (mStockListView.getAdapter() instanceof StockListAdapter) {
                    count = stockListAdapter.getCount();
                    stockCode = stockListAdapter.getStockCode(0);
                    stockNameStr = stockListAdapter.getStockName(0);
                    marketId = stockListAdapter.getMarketId(0);
                } else {
                    count = mNewStockListAdapter.getCount();
                    stockCode = mNewStockListAdapter.getStockCode(0);
                    stockNameStr = mNewStockListAdapter.getStockName(0);
                    marketId = mNewStockListAdapter.getMarketId(0);
                }
                // With no result rows the screen is cleared instead. Any exception while saving or
                // loading the row is swallowed.
                if (count > 0) {
                    try {
                        saveCodeToSeachLog(new StockInfo("", stockCode, "" + marketId));
                        handleCode(stockCode, stockNameStr, HANDLER_SET_EDIT_CODE_FROM_LIST);
                    } catch (Exception e) {
                    }
                } else {
                    clearDataAndHideSearch();
                }
            }
        }
    }

    /**
     * Handles only key-down events. Back hides the keyboard, and if the keyboard belonged to the
     * code box it also leaves search mode; the returned value tells the keyboard whether the key
     * was consumed.
     */
    private boolean handleOnKeyEvent(View curView, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean handled = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mSoftKeyboard != null) {
                    handled = mSoftKeyboard.hide();
                    if (mSoftKeyboard.getCurrentView() == autoStockCode) {
                        handled = setCtrlVisibility(false);
                    }
                }
                autoStockCode.setGravity(Gravity.CENTER);
            }
            return handled;
        }
        return false;
    }

    /**
     * Resets the selected stock, both input boxes, search mode, the code box and both quote views,
     * and stops their real-time data.
     */
    private void clearDataAndHideSearch() {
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

    /**
     * Finds every view. The footer is inflated with listView only for layout parameters (not
     * attached), so initAttribute can add it as the list footer.
     */
    private void initView() {
        autoStockCode = (EditText) findViewById(R.id.auto_stockcode);
        mStockSearchLinearLayout = (LinearLayout) findViewById(R.id.stock_search);
        mStockListView = (ListView) findViewById(R.id.stock_search_list);
        listView = (ListView) findViewById(R.id.listView);
        mFooterLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_delete_stock_history_layout, listView, false);
        mDelHistoryBtn = (Button) mFooterLayout.findViewById(R.id.delete_stock_history_btn);

        stockName = (TextView) findViewById(R.id.stockname);
        marketView = (ImageView) findViewById(R.id.marketview);

        stockYDMMView = (StockYDMMView) findViewById(R.id.one_buy_sale);
        content_price_label = (TextView) findViewById(R.id.label_xjjg);
        content_price_sub = (TextView) findViewById(R.id.content_price_sub);
        content_price_add = (TextView) findViewById(R.id.content_price_add);
        content_price_content = (EditText) findViewById(R.id.stockprice);

        content_realdata_label = (TextView) findViewById(R.id.label_realdata);
        content_stockvolumn_label = (TextView) findViewById(R.id.label_jysl);

        content_stockvolumn_oneHand = (TextView) findViewById(R.id.couldbuy);
        content_stockvolumn_content = (EditText) findViewById(R.id.stockvolume);
        mVolumeContainer = (View) findViewById(R.id.content_stockvolumet);

        buyOrSaleButton = (Button) findViewById(R.id.btn_transaction);

        jiaolilayout = findViewById(R.id.jiaoyicountlayout);
        xiajialayout = findViewById(R.id.xiajialayout);
        jiaoyistocklayout = findViewById(R.id.content_stock);
        fengkonglayout = findViewById(R.id.fengkong_layout);
        panbielayout = findViewById(R.id.panbie_type_select_layout);
        mPanBieTypeArrow = (ImageView) findViewById(R.id.dropdown_arrow);
        mPanBieText = (TextView) findViewById(R.id.panbie_type_txt);

        mDeclareText = (TextView) findViewById(R.id.buy_sale_declare);
        mT0NameText = (TextView) findViewById(R.id.t0_left_name_txt);
        mT0ValueText = (TextView) findViewById(R.id.t0_left_value_txt);

        mGouMaiLiNameText = (TextView) findViewById(R.id.goumaili_name_txt);
        mGouMaiLiValueText = (TextView) findViewById(R.id.goumaili_value_txt);
        mDeclareText.setText(isBuyState ? getResources().getString(R.string.us_declare_buy_text) : getResources().getString(R.string.us_declare_sale_text));

        couldbuy_volumn = (TextView) findViewById(R.id.couldbuy_volumn);
        mChicangStockList = (UsTradeChicangStockList) findViewById(R.id.chicang_stock_list);
        mChicangStockList.addItemClickStockSelectListner(this);
        mChicangStockList.setIsInTransation(true);
        mStockPriceTransationView = (StockPriceTransationView) findViewById(R.id.stock_price);

        // 金额总数的刷新
        content_stockvolumn_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String volumeStr = s.toString();
                String priceStr = content_price_content.getText().toString();
                // The total is shown only for style XIANJIA; with price "12.5" and volume "100" it
                // becomes "$ " plus 1250 formatted by HexinUtils.getDecimalFormat("12.5"). Other
                // styles, or non-numeric input, hide the label.
                if (!XIANJIA.equals(mCurrentStyleId)) {
                    couldbuy_volumn.setVisibility(View.INVISIBLE);
                    reDrawStockTotalPriceTip();
                } else {
                    if (HexinUtils.isNumerical(priceStr) && HexinUtils.isNumerical(volumeStr)) {
                        double dPrice = 0;
                        long count = 0;
                        try {
                            dPrice = Double.parseDouble(priceStr);
                            count = Long.parseLong(volumeStr);
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                            return;
                        }
                        double total = dPrice * count;
                        try {
                            couldbuy_volumn.setText("$ " + HexinUtils.getDecimalFormat(priceStr).format(total));
                            if (couldbuy_volumn.getVisibility() == View.INVISIBLE) {
                                couldbuy_volumn.setVisibility(View.VISIBLE);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        couldbuy_volumn.setVisibility(View.INVISIBLE);
                        reDrawStockTotalPriceTip();
                    }
                }
            }
        });
        // Tapping the available-count label focuses the volume box with the caret at the end and
        // opens the soft keyboard; tapping the container below only moves focus.
        content_stockvolumn_oneHand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                content_stockvolumn_content.setFocusable(true);
                content_stockvolumn_content.requestFocus();
                String volumnStr = content_stockvolumn_content.getText().toString();
                if (!TextUtils.isEmpty(volumnStr)) {
                    content_stockvolumn_content.setSelection(volumnStr.length());
                }
                mSoftKeyboard.showKeyboard(content_stockvolumn_content);
            }
        });

        mVolumeContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                content_stockvolumn_content.setFocusable(true);
                content_stockvolumn_content.requestFocus();
                String volumnStr = content_stockvolumn_content.getText().toString();
                if (!TextUtils.isEmpty(volumnStr)) {
                    content_stockvolumn_content.setSelection(volumnStr.length());
                }
            }
        });

    }

    /**
     * Uses a single default zone (XIANJIA), so updatePanBieData hides the dropdown arrow, and the
     * controls are then set for the resulting style.
     */
    private void initPanBieView() {
        PanBieZone mZone = new PanBieZone();
        mZone.styleId = XIANJIA;
        mZone.name = XIANJIA_STR;
        mJypbZone = new PanBieZone[]{mZone};
        updatePanBieData();
        setVisibleForStyle(mCurrentStyleId);
    }

    /**
     * XIANJIA, or an id that Arrays.binarySearch finds in GGXIANJIA, shows the editable price with
     * +/- buttons; SHIJIA hides the price and shows the realdata label; ZHISHUN keeps the price
     * but hides the total. Other ids leave the views unchanged.
     */
    private void setVisibleForStyle(String curStyleId) {
        if (XIANJIA.equals(curStyleId) || Arrays.binarySearch(GGXIANJIA, curStyleId) >= 0) {
            content_price_sub.setVisibility(View.VISIBLE);
            content_price_sub.setOnClickListener(this);
            content_price_content.setVisibility(View.VISIBLE);
            content_price_add.setOnClickListener(this);
            content_price_add.setVisibility(View.VISIBLE);
            content_realdata_label.setVisibility(View.GONE);
            if (needShowCouldBuyVolumn()) {
                couldbuy_volumn.setVisibility(View.VISIBLE);
            } else {
                couldbuy_volumn.setVisibility(View.INVISIBLE);
                reDrawStockTotalPriceTip();
            }
        } else if (SHIJIA.equals(curStyleId)) {
            content_price_sub.setOnClickListener(null);
            content_price_add.setOnClickListener(null);
            content_price_sub.setVisibility(View.INVISIBLE);
            content_price_content.setVisibility(View.INVISIBLE);
            content_price_add.setVisibility(View.INVISIBLE);
            content_realdata_label.setVisibility(View.VISIBLE);
            couldbuy_volumn.setVisibility(View.INVISIBLE);
            reDrawStockTotalPriceTip();
        } else if (ZHISHUN.equals(curStyleId)) {
            content_price_sub.setOnClickListener(this);
            content_price_add.setOnClickListener(this);
            content_price_sub.setVisibility(View.VISIBLE);
            content_price_content.setVisibility(View.VISIBLE);
            content_realdata_label.setVisibility(View.GONE);
            content_price_add.setVisibility(View.VISIBLE);
            couldbuy_volumn.setVisibility(View.INVISIBLE);
            reDrawStockTotalPriceTip();
        }

    }

    /**
     * True only when the label already holds the amount for the current price and volume: the
     * first two characters ("$ ") are cut off and the rest is compared with the newly formatted
     * total. Any empty or non-numeric part gives false.
     */
    private boolean needShowCouldBuyVolumn() {
        String priceStr = content_price_content.getText().toString();
        String volumnStr = content_stockvolumn_content.getText().toString();
        String couldStr = couldbuy_volumn.getText().toString();
        if (TextUtils.isEmpty(priceStr) || TextUtils.isEmpty(volumnStr) || TextUtils.isEmpty(couldStr)) {
            return false;
        }
        double price = 0;
        long volumn = 0;
        String results = null;
        if (HexinUtils.isNumerical(priceStr)) {
            price = Double.parseDouble(priceStr);
        } else {
            return false;
        }

        if (HexinUtils.isNumerical(volumnStr)) {
            volumn = Long.parseLong(volumnStr);
        } else {
            return false;
        }
        results = couldStr.substring(2, couldStr.length());

        if (!HexinUtils.isNumerical(results)) {
            return false;
        }
        double total = volumn * price;

        return TextUtils.equals(results, HexinUtils.getDecimalFormat(priceStr).format(total));
    }

    /**
     * Invalidates the trade panel so it redraws after the total label is hidden.
     */
    private void reDrawStockTotalPriceTip() {
        LinearLayout search = (LinearLayout) findViewById(R.id.content_buy_stock);
        search.invalidate();
    }

    /**
     * An existing stockInfo for the same code is kept, and only its empty name is filled in. The quote request
     * starts at once, while the code box update is queued on handler.
     */
    private void handleCode(String autoCode, String stockName, int what) {
        // The keyboard is hidden and old quote data cleared before the new stock is requested, so
        // the quote view does not show the previous stock.
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        stockYDMMView.clearData();

        if (stockInfo == null || !TextUtils.equals(stockInfo.mStockCode, autoCode)) {
            stockInfo = new StockInfo(stockName, autoCode);
        }

        if (TextUtils.isEmpty(stockInfo.mStockName) && !TextUtils.isEmpty(stockName)) {
            stockInfo.mStockName = stockName;
        }

        stockYDMMView.setStockInfo(stockInfo);
        stockYDMMView.request();
        mStockPriceTransationView.request(stockInfo.mStockCode);

        // With a null code the quote views are still asked, but no code-box update and no edit
        // request are queued.
        if (autoCode != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = autoCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * Three sources: a buy-state history row is saved again to history, a sell-state position row
     * also supplies the name, and a search result row is saved to history with its market id (HTTP
     * rows also go to the stock database). Each then goes through handleCode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String autoCode = null;
        String stockNameStr = null;
        if (parent == listView) {
            if (isBuyState) {
                if (searchLogListAdapter == null) {
                    return;
                }
                autoCode = searchLogListAdapter.getStockCode(position);
                saveCodeToSeachLog((StockInfo) searchLogListAdapter.getItem(position));
                CbasStatistics.sendPageBehavior("lishidianji");
            } else {
                if (positionsAdapter == null) {
                    return;
                }
                // Position codes are passed through HKUSTradeUtils.formatStockCode before loading.
                autoCode = HKUSTradeUtils.formatStockCode(positionsAdapter.getStockCode(position));
                stockNameStr = positionsAdapter.getStockName(position);
            }
        } else if (parent == mStockListView) {
            ListAdapter adapter = mStockListView.getAdapter();
            if (adapter instanceof NewStockListAdapter) {
                NewStockListAdapter newStockListAdapter = (NewStockListAdapter) adapter;
                autoCode = newStockListAdapter.getStockCode(position);

                StockInfo stInfo = (StockInfo) newStockListAdapter.getItem(position);
                if (stInfo != null) {
                    MiddlewareProxy.updateStockInfoToDb(stInfo);
                }

            } else {
                StockListAdapter stockListAdapter = (StockListAdapter) adapter;
                autoCode = stockListAdapter.getStockCode(position);
            }
            CbasStatistics.sendPageBehavior("jieguodianji");
            // The market id is read from whichever adapter type is on the list, as in onItemClick
            // above.
            int marketId = adapter instanceof NewStockListAdapter ? ((NewStockListAdapter) adapter).getMarketId(position) : ((StockListAdapter) adapter).getMarketId(position);
            saveCodeToSeachLog(new StockInfo("", autoCode, "" + marketId));
        }
        handleCode(autoCode, stockNameStr, HANDLER_SET_EDIT_CODE_FROM_LIST);

    }

    /**
     * Records the stock and reloads the history cursor so the list shows the new entry.
     */
    private void saveCodeToSeachLog(StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(stockInfo);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
    }

    /**
     * Passes 10 to MiddlewareProxy.querySearchLog; the cursor feeds searchLogListAdapter.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(10);
    }

    /**
     * Applies an edit reply. The name comes from the server or else from stockInfo, the volume
     * hint shows the lot size, and the price is pre-filled from the quote view, with US prices of
     * 1 or more cut to two decimals (12.3456 becomes "12.35").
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
            content_stockvolumn_content.setHint("每手" + strOneHandValue + "股");
        }
        if (stockYDMMView != null && stockYDMMView.getCurrenrPrice(isBuyState) != null) {
            if (HexinUtils.isNumerical(stockYDMMView.getCurrenrPrice(isBuyState))) {
                double mBasePrice = Double.parseDouble(stockYDMMView.getCurrenrPrice(isBuyState));
                if (mBasePrice >= 1 && mTradeAccountType == 3) {
                    content_price_content.setText(retain_two.format(mBasePrice).toString());
                } else {
                    content_price_content.setText(stockYDMMView.getCurrenrPrice(isBuyState));
                }
            }
        }

        // In sell state strMaxVol becomes limitCount and is shown directly; in buy state the count
        // is worked out from the quote price by updateStockCountsByPrice.
        if (strMaxVol != null) {
            if (!isBuyState) {
                // doDataPrase has already turned non-positive numeric text into "0", so a zero or
                // negative amount hides the label.
                limitCount = Long.parseLong(strMaxVol);
                if (limitCount > 0) {
                    setTradeAvaliableNumberRichText(getBuyOrSalePrefix(), String.valueOf(strMaxVol),
                            strUnit);
                    content_stockvolumn_oneHand.setVisibility(View.VISIBLE);
                } else {
                    content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
                }
            } else {
                if (stockYDMMView != null && stockYDMMView.getCurrenrPrice(isBuyState) != null) {
                    String buyBasePrice = stockYDMMView.getCurrenrPrice(isBuyState);
                    if (!TextUtils.isEmpty(buyBasePrice) && HexinUtils.isNumerical(buyBasePrice) && Double.parseDouble(buyBasePrice) > 0) {
                        updateStockCountsByPrice(buyBasePrice);
                    } else {
                        content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * A known market chooses the HK or US icon; an empty market starts an async lookup whose
     * result comes back in dispathStockInfo, which calls this again once the market is set.
     */
    private void updateMarketImg() {
        if (stockInfo != null) {
            if (!TextUtils.isEmpty(stockInfo.mMarket)) {
                if (HexinUtils.isHKStockByMarket(stockInfo.mMarket)) {
                    marketView.setBackgroundResource(R.drawable.hk);
                } else if (StockBoardChecker.isUsMarket(stockInfo.mMarket)) {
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
     * The lookup uses the stockInfo field rather than the argument.
     */
    private void getStockInfoByHttp(StockInfo stockInfo) {
        StockInfoHttpClient client = new StockInfoHttpClient();
        client.setCallback(this);
        client.getStockInfo2(this.stockInfo);
    }

    /**
     * Clears name, market icon, labels and both input boxes; isClearData also empties the code
     * box. The transfer stock held in RuntimeDataManager is reset as well.
     */
    public void clear(boolean isClearData) {
        stockName.setText("");
        marketView.setBackgroundResource(0);
        content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
        couldbuy_volumn.setVisibility(View.INVISIBLE);
        if (isClearData) {
            autoStockCode.setText(null);
        }
        content_price_content.setText(null);
        content_stockvolumn_content.setText(null);
        content_stockvolumn_content.setHint(null);
        clearFocus();
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (mRuntimeDataManager != null) {
            mRuntimeDataManager.setTransStock(null);
        }
    }

    /**
     * Buy state: the count is strMaxVol divided by the price, truncated, for example "10000" /
     * 12.5 = 800; for SHIJIA the last quote price is used instead of the box. A price of 0 hides
     * the label. Sell state only shows or hides the label depending on whether strMaxVol is
     * non-zero.
     */
    private void updateStockCountsByPrice(String content) {
        if (isBuyState) {
            if (HexinUtils.isNumerical(strMaxVol) && HexinUtils.isNumerical(content)) {
                double mMaxVol = Double.parseDouble(strMaxVol);
                double price = Double.parseDouble(content);
                if (SHIJIA.equals(mCurrentStyleId)) {
                    String lastPrice = mStockPriceTransationView.getLastPrice();
                    price = HexinUtils.isNumerical(lastPrice)?Double.parseDouble(lastPrice):price;
                }
                if (price == 0) {
                    content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
                    return;
                }
                double limits = mMaxVol / price;

                // The truncated count also becomes limitCount, which checkBuyVolumn uses to reject
                // larger volumes.
                limitCount = (long) limits;
                if (limitCount > 0) {
                    setTradeAvaliableNumberRichText(getBuyOrSalePrefix(), String.valueOf((int) limits),
                            strUnit);
                    content_stockvolumn_oneHand.setVisibility(View.VISIBLE);
                } else {
                    content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
                }
            } else {
                content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);

            }
        } else {

            if (HexinUtils.isNumerical(strMaxVol)) {
                if (Double.parseDouble(strMaxVol) != 0) {
                    content_stockvolumn_oneHand.setVisibility(View.VISIBLE);
                } else {
                    content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
                }
            } else {
                content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Matches DIGITAL_PATTERN on the whole string; it is only called with text read from input
     * boxes.
     */
    public boolean isDigital(String numstr) {
        Matcher m1 = DIGITAL_PATTERN.matcher(numstr);
        if (m1.matches()) {
            return true;
        }
        return false;
    }

    private String getBuyOrSalePrefix(){
        if (isBuyState) {
            return BUY_OR_SALE_PREFIX[0];
        }
        return BUY_OR_SALE_PREFIX[1];
    }
    
    /**
     * Colours only the number: with a two-character prefix and "800", the span covers characters 2
     * to 5; the prefix and unit keep the default colour.
     */
    private void setTradeAvaliableNumberRichText(String preFix, String number,
            String strUnit) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(preFix).append(number).append(strUnit);
        int numberStart = preFix.length();
        int numberEnd = preFix.length() + number.length();
        int orangeColor = ThemeManager.getColor(getContext(),R.color.hkus_trade_orange);
        ssb.setSpan(new ForegroundColorSpan(orangeColor), numberStart, numberEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content_stockvolumn_oneHand.setText(ssb);
    }

    /**
     * One listener for the order button, the price -/+ buttons, the delete-history button and the
     * PanBie selector.
     */
    @Override
    public void onClick(View v) {
        DialogInfo dialogInfo = new DialogInfo();
        Message msg = Message.obtain();
        if (v == buyOrSaleButton) {
            if (mSoftKeyboard != null) {
                mSoftKeyboard.hide();
            }
            
            String autoStockCodeStr = autoStockCode.getText().toString();
            // An empty code posts code 4 to handler, where it opens the error dialog with code 0,
            // so no field is focused afterwards.
            if (TextUtils.isEmpty(autoStockCodeStr)) {
                DialogInfo.setCode(dialogInfo, 0);
                DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.stock_input_first));
                msg.what = HANDLER_EDIT_ERRO;
                msg.obj = dialogInfo;
                handler.sendMessage(msg);
                return;
            }
            // The code is stored in RuntimeDataManager as the buy or sell stock before the order
            // request is built.
            if (isBuyState) {
                RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (mRuntimeDataManager != null) {
                    mRuntimeDataManager.setBuyStockCode(autoStockCodeStr);
                }
                requestBuyStock();
            } else {
                RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (mRuntimeDataManager != null) {
                    mRuntimeDataManager.setSaleStockCode(autoStockCodeStr);
                }
                requestSaleStock();
            }
        } else if (v == content_price_sub) {
            String priceStr = content_price_content.getText().toString();

            if (priceStr == null || !HexinUtils.isNumerical(priceStr)) {
                return;
            }
            content_price_content.requestFocus();
            double priceNum = Double.parseDouble(priceStr);
            // The step comes from HexinUtils (the HK min price step for account type 4, otherwise
            // getMeiPriceStep with true for a decrease). If the result would not be above 0, the
            // old price is kept.
            subValue = mTradeAccountType == 4 ? HexinUtils.getMinPriceStep(priceNum) : HexinUtils.getMeiPriceStep(priceNum, true);
            priceNum -= subValue;
            if (!(priceNum > 0)) {
                priceNum = Double.parseDouble(priceStr);
            }
            // The format follows the decimals of the step as text; a step of 0.005 gives "#0.000",
            // and 0.01 gives two decimals.
            java.text.DecimalFormat mDecimalFormat = getDecimalFormat(subValue + "");
            String result = mDecimalFormat.format(priceNum);
            content_price_content.setText(result);
            Editable etext = content_price_content.getText();
            if (etext != null) {
                String content = etext.toString();
                if (content != null) {
                    Selection.setSelection(etext, content.length());
                }
            }
        } else if (v == content_price_add) {
            String priceStr = content_price_content.getText().toString();

            if (priceStr == null || !HexinUtils.isNumerical(priceStr)) {
                return;
            }
            content_price_content.requestFocus();
            double priceNum = Double.parseDouble(priceStr);
            subValue = mTradeAccountType == 4
                ? HexinUtils.getMinPriceStep(priceNum) : HexinUtils.getMeiPriceStep(priceNum, false);
            priceNum += subValue;
            java.text.DecimalFormat mDecimalFormat = getDecimalFormat(subValue + "");
            String result = mDecimalFormat.format(priceNum);
            // When an increase crosses from below 1 to exactly 1 and the result has at least four
            // characters, the last character is dropped; for example "1.000" becomes "1.00",
            // matching the two-decimal rule for US prices of 1 or more.
            if (priceNum == 1 && (Double.parseDouble(priceStr) < 1)
                    && result.length() >= 4) {
                result = result.substring(0, result.length() - 1);
            }
            content_price_content.setText(result);
            Editable etext = content_price_content.getText();
            if (etext != null) {
                String content = etext.toString();
                if (content != null) {
                    Selection.setSelection(etext, content.length());
                }
            }
        } else if (v == mDelHistoryBtn){
            performDeleteBtn();
            CbasStatistics.sendPageBehavior("qingchu");
        }else if (panbielayout == v) {
            showPanBieSpinerPoup(mJypbZone, v);
        }
    }

    /**
     * Counts the characters after the first "." (the whole string when there is none). Fewer than
     * three gives doubleFormat, otherwise "#0." plus that many zeros: "0.001" gives "#0.000", "1"
     * gives two decimals, and a double printed as "1.0E-4" gives "#0.0000".
     */
    private java.text.DecimalFormat getDecimalFormat(String result) {
        String tempStr = result.substring(result.indexOf(".") + 1);
        int decimalLength = tempStr.length();
        if (decimalLength < THREE_PRICE_DECIMALS) {
            return doubleFormat;
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("#0.");
            for (int i = 0; i < decimalLength; i++) {
                sb.append("0");
            }
            return new java.text.DecimalFormat(sb.toString());
        }
    }

    /**
     * getRequestStock shows its own error or warning dialog and returns null when the order cannot
     * be sent yet.
     */
    private void requestBuyStock() {
        String requestStr = getRequestStock(true);
        if (requestStr == null) {
            return;
        }
        sendBuyStockRequest(requestStr);
    }

    /**
     * Sends the buy order (3314/22021) and posts the delayed button reset to mHandler.
     */
    private void sendBuyStockRequest(String requestStr) {
        MiddlewareProxy.request(3314, 22021, getInstanceId(), requestStr);
        mHandler.sendEmptyMessageDelayed(HANDLER_RESET_BUYORSALE, RESET_BUYORSALE_BUTTON_TIME); // 到时恢复按钮可点

    }

    /**
     * The argument is only null-checked; the request itself reads the code currently in the box.
     */
    private void requestEditStockCode(String stockcode) {
        if (autoStockCode == null || stockcode == null) {
            return;
        }

        if (isBuyState) {
            requestBuyEdit();
        } else {
            requestSaleEdit();
        }
    }

    /**
     * Keeps the selected zone when its id is still in mJypbZone and otherwise takes the first
     * zone. With no current tag it falls back to a default XIANJIA zone. For example tag "2" with
     * ids ["1","2"] stays "2", and tag "4" with the same ids becomes "1"; the arrow and click
     * listener appear only for more than one zone.
     */
    private void updatePanBieData() {
        PanBieZone mPanBie = (PanBieZone) panbielayout.getTag();
        int length = 0;
        boolean isSame = false;
        if (mJypbZone != null && mJypbZone.length > 0) {
            length = mJypbZone.length;
            String curPanBieId = null;
            if (mPanBie != null) {
                curPanBieId = mPanBie.styleId;
                for (int i = 0; i < length; i++) {
                    PanBieZone zone = mJypbZone[i]; 

                    if (zone != null && !TextUtils.isEmpty(zone.styleId) && TextUtils.equals(curPanBieId, zone.styleId)) {
                        isSame = true;
                    }
                }
                if (!isSame) {
                    mPanBie = mJypbZone[0];
                }
            }
            if (length == 1) {
                mPanBieTypeArrow.setVisibility(View.INVISIBLE);
                panbielayout.setOnClickListener(null);
            } else {
                panbielayout.setOnClickListener(this);
                mPanBieTypeArrow.setVisibility(View.VISIBLE);
            }
        } else {
            panbielayout.setOnClickListener(null);
            mPanBieTypeArrow.setVisibility(View.INVISIBLE);
        }
        if (mPanBie == null) {
            mPanBie = new PanBieZone();
            mPanBie.styleId = XIANJIA;
            mPanBie.name = XIANJIA_STR;
            mPanBieTypeArrow.setVisibility(View.INVISIBLE);
        }
        mCurrentStyleId = mPanBie.styleId;
        // The label and tag are rewritten only when the selection changed, but mCurrentStyleId and
        // the T0 and gouMaiLi texts are refreshed every time.
        if (!isSame) {
            mPanBieText.setText(mPanBie.name);
            panbielayout.setTag(mPanBie);
        }
        mT0ValueText.setText(getT0TextValue());
        mGouMaiLiValueText.setText(getGouMaiLiTextValue());
    }

    /**
     * Shows DEFAULT_VALUE when there is no account data or the value is empty.
     */
    private String getGouMaiLiTextValue() {
        if (mZCInfoDataModel != null) {
            String gouMaiLi = ZcInfoModel.getGouMaiLiValue(mZCInfoDataModel);
            if (TextUtils.isEmpty(gouMaiLi)) {
                return DEFAULT_VALUE;
            } else {
                return gouMaiLi;
            }
        }
        return DEFAULT_VALUE;
    }

    /**
     * "-1" means no limit and is shown as GOUMAILI_NO_LIMIT_TXT; missing data shows DEFAULT_VALUE.
     */
    private String getT0TextValue() {
        if (mZCInfoDataModel != null) {
            String info = ZcInfoModel.getT0Value(mZCInfoDataModel);
            if (TextUtils.isEmpty(info)) {
                return DEFAULT_VALUE;
            } else if (TextUtils.equals("-1", info)) {
                return GOUMAILI_NO_LIMIT_TXT;
            } else {
                return info;
            }
        }
        return DEFAULT_VALUE;
    }

    /**
     * Checks in order: code known from the edit reply, price format, margin warnings, then volume.
     * Each failure posts a DialogInfo to handler and returns null; success disables the order
     * button and returns the seven-line order text.
     */
    private String getRequestStock(boolean isBuyState) {
        String stockPriceValue = content_price_content.getText().toString();   //价格
        String stockCountsValue = content_stockvolumn_content.getText().toString();   // 数量
        String stockNameValue = stockName.getText().toString();                  // 名字
        DialogInfo dialogInfo = new DialogInfo();
        Message msg = Message.obtain();
        msg.what = HANDLER_EDIT_ERRO;
        // strStockCode is set only by doDataPrase, so submitting before the edit reply arrives
        // shows the stock_not_exist message.
        if (!isStockcodeRight(strStockCode)) {
            DialogInfo.setCode(dialogInfo, 0);
            DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.stock_not_exist));
            msg.obj = dialogInfo;
            handler.sendMessage(msg);
            return null;
        }
        // The decimal count decides which format notice a bad price gets: three decimals gives
        // notice2, anything else notice3.
        int showDeciamal = decimals(stockPriceValue);

        switch (isPriceRight(stockPriceValue)) {
            case NORMAL:
                DialogInfo.setCode(dialogInfo, DIALOGID_1);
                if (isBuyState) {
                    DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.buy_price_notice));
                } else {
                    DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.sale_price_notice));
                }
                msg.obj = dialogInfo;
                handler.sendMessage(msg);
                return null;
            case 2:
                DialogInfo.setCode(dialogInfo, DIALOGID_1);
                if (showDeciamal == THREE_PRICE_DECIMALS) {
                    DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.transaction_price_notice2));
                } else {
                    DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.transaction_price_notice3));
                }
                msg.obj = dialogInfo;
                handler.sendMessage(msg);
                return null;
            case 3:
                break;
        }
        boolean isValiable = isDigital(stockCountsValue);
        // With SHIJIA the hidden price box is ignored and the last quote price is sent when it is
        // numeric.
        if (SHIJIA.equals(mCurrentStyleId)) {
            String lastPrice = mStockPriceTransationView.getLastPrice();
            stockPriceValue = HexinUtils.isNumerical(lastPrice)?lastPrice:stockPriceValue;
        }
        // For margin accounts with a valid volume, a gouMaiLi or zuoKong problem opens
        // createRzZuoKongDialog, whose continue button can still send the order.
        boolean isDebtOnline = CommonUtil.isMarginAccount(UserKeyUtil.getUserKey());
        if (isDebtOnline && isValiable) {
            if (!isGouMaiLiAvaliable(stockCountsValue, stockPriceValue)) {
                msg.what = HANDLER_RZ_MAI_RU_TEXT;
                DialogInfo.setCode(dialogInfo, DIALOGID_2);
                DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.goumaili_not_avalible));
                msg.obj = dialogInfo;
                handler.sendMessage(msg);
                return null;
            }
            String zuoKongTipInfo = zuoKongTipInfo(stockCountsValue, strStockCode, isBuyState);
            if (!TextUtils.isEmpty(zuoKongTipInfo)) {
                msg.what = HANDLER_RZ_MAI_RU_TEXT;
                DialogInfo.setCode(dialogInfo, DIALOGID_1);
                DialogInfo.setMessage(dialogInfo, zuoKongTipInfo);
                msg.obj = dialogInfo;
                handler.sendMessage(msg);
                return null;
            }
        }
        // Parsed as (margin && valid volume) || isVolumnRight, so margin accounts skip the
        // limitCount check.
        if (isDebtOnline && isValiable || isVolumnRight(stockCountsValue, stockPriceValue)) {
            StringBuilder requestStr = new StringBuilder();
            requestStr.append("reqtype=").append(196608).append("\n");
            requestStr.append("stockcode=").append(strStockCode).append("\n");
            requestStr.append("stocktype=").append(strStockType).append("\n");
            requestStr.append("stockname=").append(stockNameValue).append("\n");
            requestStr.append("price=").append(stockPriceValue).append("\n");
            requestStr.append("mount=").append(stockCountsValue).append("\n");
            requestStr.append("jypb=").append(mCurrentStyleId==null ? "" : mCurrentStyleId).append("\n");
            String returnStr = requestStr.toString();
            buyOrSaleButton.setClickable(false);
            return returnStr;
        } else {
            // Picks the notice from the volume check code: 0 for a malformed volume, 4 for a
            // volume over the limit; code 2 is also tested for buy.
            DialogInfo.setCode(dialogInfo, DIALOGID_2);
            if (isBuyState) {
                if (checkBuyVolumn(stockCountsValue) == 2) {
                    DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.buy_volume_notice1));
                } else if (checkBuyVolumn(stockCountsValue) == 0) {
                    DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.buy_volume_notice));
                } else if (checkBuyVolumn(stockCountsValue) == 4) {
                    DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.buy_volume_notice2));
                }
            } else {
                if (checkSellVolumn(stockCountsValue) == 0) {
                    DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.sale_volume_notice));
                } else if (checkSellVolumn(stockCountsValue) == 4) {
                    DialogInfo.setMessage(dialogInfo, getResources().getString(R.string.sale_volume_notice2));
                }
            }
            msg.obj = dialogInfo;
            handler.sendMessage(msg);
            return null;
        }
    }

    /**
     * Uses the position count from the holdings list. Buying against a negative position returns a
     * message when the volume exceeds its size (position -300, volume 500 gives 200), and selling
     * against a positive one when the volume exceeds it (position 300, volume 500 gives -200).
     * Otherwise, or when the volume is not an int, it returns null.
     */
    private String zuoKongTipInfo(String volumn, String strStockCode,
            boolean isBuyState) {
        int position = mChicangStockList.getCurrentStockChiCangNum(strStockCode);
        if (((position < 0 && isBuyState) || (position > 0 && !isBuyState)) && HexinUtils.isNumerical(volumn)) {
            try {
                int volumnInt = Integer.parseInt(volumn);
                if (isBuyState) {
                    int zuoDuo = volumnInt - Math.abs(position);
                    if (zuoDuo > 0) {
                        return String.format(getResources().getString(R.string.zuoduo_tip_txt), String.valueOf(position), String.valueOf(zuoDuo));
                    }
                } else {
                    int zuoKong = position - volumnInt;
                    if (zuoKong < 0) {
                        return String.format(getResources().getString(R.string.zuokong_tip_txt), String.valueOf(position), String.valueOf(zuoKong));
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Limits price decimals to three for HK and, for US, two at 1 or more and three below 1. An
     * edit that adds more restores the previous text; the total and available-count labels follow
     * each accepted change.
     */
    public TextWatcher mPriceWatch = new TextWatcher() {

        // Text before the current edit, restored by modifyPriceManual when an edit has too many
        // decimals.
        public String beforeString = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            beforeString = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String priceStr = s.toString();
            int indexofDot = priceStr.indexOf(".");
            int len = priceStr.length(); // 长度
            if (mTradeAccountType == 4) {
                modifyPriceManual(start, indexofDot, len, THREE_PRICE_DECIMALS,
                        this, beforeString);
                updateTotalPriceManual(indexofDot, len, THREE_PRICE_DECIMALS, s.toString());
                updateStockVolumnOneHand(indexofDot, len, THREE_PRICE_DECIMALS, s.toString());
            } else {
                // For example US "12.345" is at least 1, so the two-decimal limit applies and the
                // box goes back to the text before the third decimal was typed.
                if (HexinUtils.isNumerical(priceStr)) {
                    double tmpDouble = Double.parseDouble(priceStr);
                    if (tmpDouble >= 1) {
                        modifyPriceManual(start, indexofDot, len,
                                          Us_RetainOfDeciamlNotLessthanOne, this, beforeString);
                        updateTotalPriceManual(indexofDot,
                                               len,
                                               Us_RetainOfDeciamlNotLessthanOne,
                                               s.toString());
                        updateStockVolumnOneHand(indexofDot, len,
                                                 Us_RetainOfDeciamlNotLessthanOne, s.toString());
                    } else {
                        modifyPriceManual(start, indexofDot, len,
                                          THREE_PRICE_DECIMALS, this, beforeString);
                        updateTotalPriceManual(indexofDot,
                                               len,
                                               THREE_PRICE_DECIMALS,
                                               s.toString());
                        updateStockVolumnOneHand(indexofDot, len,
                                                 THREE_PRICE_DECIMALS, s.toString());
                    }
                } else {
                    // Text such as "12." is not numeric, so the trailing dot is removed and the
                    // total is worked out from "12"; anything still not numeric hides both labels.
                    int mhindexofDot = priceStr.indexOf(".");
                    if (mhindexofDot != -1 && mhindexofDot == priceStr.length() - 1) {
                        priceStr = priceStr.substring(0, priceStr.length() - 1);
                    }
                    if (HexinUtils.isNumerical(priceStr)) {
                        calculateTotalPrice(priceStr);
                    } else {
                        couldbuy_volumn.setVisibility(View.INVISIBLE);
                        content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
                        reDrawStockTotalPriceTip();
                    }
                }
            }
        }

        // indexofDot is taken before a trailing dot is removed: for "12." it is 2 while the
        // trimmed length is 2, giving -1 decimals, which passes. Too many decimals return early
        // because onTextChanged has already restored the text.
        @Override
        public void afterTextChanged(Editable s) {
            int indexofDot;
            String priceStr = s.toString();
            if (TextUtils.isEmpty(priceStr)) {
                content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
                return;
            }
            indexofDot = priceStr.indexOf(".");
            if (indexofDot != -1 && indexofDot == priceStr.length() - 1) {
                priceStr = priceStr.substring(0, priceStr.length() - 1);
            }
            if (!HexinUtils.isNumerical(priceStr)) {
                content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
                return ;
            }
            int indexofDotAgain = priceStr.length();
            double dPriceStr = Double.parseDouble(priceStr);
            if (mTradeAccountType == 4
                    && indexofDot >= 0
                    && indexofDotAgain - (indexofDot + 1) > THREE_PRICE_DECIMALS) {
                return;
            } else if (dPriceStr >= 1 && indexofDot >= 0
                       && (indexofDotAgain - (indexofDot + 1)) > Us_RetainOfDeciamlNotLessthanOne) {
                return;
            } else if (dPriceStr < 1
                       && indexofDot >= 0
                       && (indexofDotAgain - (indexofDot + 1)) > Us_RetainOfDeciamlLessthanOne) {
                return;
            } else {
                updateStockCountsByPrice(priceStr);
            }
        }
    };

    /**
     * The second argument is the text length, so the decimals are length minus the dot position
     * minus 1: "1.2345" with limit 3 gives 6-2 = 4, which skips the update.
     */
    public void updateTotalPriceManual(int indexofDot, int indexofDotAgain,
            int deciamlCount, String priceStr) {
        if (content_stockvolumn_content == null
                && TextUtils.isEmpty(content_stockvolumn_content.getText())
                && TextUtils.isEmpty(priceStr)
                && Double.parseDouble(priceStr) <= 0) {
            couldbuy_volumn.setVisibility(View.INVISIBLE);
            reDrawStockTotalPriceTip();
            return;
        }
        if (indexofDot >= 0 && (indexofDotAgain - (indexofDot + 1)) > deciamlCount) {
            return;
        } else {
            calculateTotalPrice(priceStr);
        }
    }

    /**
     * Hides the label for an empty or non-positive price; too many decimals keep a hidden label
     * hidden; any other price shows it.
     */
    private void updateStockVolumnOneHand(int indexofDot, int indexofDotAgain,
            int deciamlCount, String priceStr) {
        if (null == content_stockvolumn_oneHand){
            return;
        }
        if (TextUtils.isEmpty(priceStr)
                || (HexinUtils.isNumerical(priceStr) && Double.parseDouble(priceStr) <= 0)) {
            content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
            return;
        }
        if (indexofDot >= 0 && (indexofDotAgain - (indexofDot + 1)) > deciamlCount
                && content_stockvolumn_oneHand.getVisibility() == View.INVISIBLE) {
            return;
        } else {
            content_stockvolumn_oneHand.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing the watcher before setText stops the restore from calling onTextChanged again; the
     * caret goes to the edit's start, for example 5 after a fourth decimal is typed at the end of
     * "1.234".
     */
    public void modifyPriceManual(int start, int indexofDot, int indexofDotAgain,
            int deciamlCount, TextWatcher textWatcher, String beforeChangetext) {
        if (indexofDot >= 0
                && (indexofDotAgain - (indexofDot + 1)) > deciamlCount) {
            content_price_content.removeTextChangedListener(textWatcher);
            int mBeforeFatherIndex = indexofDot + deciamlCount + 1;                  //修正过后的小数点后位数
            content_price_content.setText(beforeChangetext);
            content_price_content.setSelection(start);
            content_price_content.addTextChangedListener(textWatcher);
        }
    }

    /**
     * HK counts the decimals of the min price step as text (a step printed as "0.01" gives 2); US
     * gives 4 below 1 and 2 otherwise; non-numeric text or another account type gives 3.
     */
    private int decimals(String stPrice) {
        if (HexinUtils.isNumerical(stPrice)) {
            double dPrice = Double.parseDouble(stPrice);
            if (mTradeAccountType == 4) {
                String temp = String.valueOf(HexinUtils.getMinPriceStep(dPrice));
                int dotIndex = temp.indexOf(".");                //小数点index
                if (dotIndex != -1) {
                    temp = temp.trim();
                    return temp.length() - dotIndex - 1;
                }
            } else if (mTradeAccountType == 3) {
                if (dPrice < 1) {
                    return FOUR_PRICE_DECIMALS;
                } else {
                    return Us_RetainOfDeciamlNotLessthanOne;
                }
            }
        }
        return THREE_PRICE_DECIMALS;
    }

    /**
     * Same total as the volume watcher, using the given price and the current volume; non-numeric
     * input hides the label.
     */
    private void calculateTotalPrice(String priceStr) {
        Editable editable = content_stockvolumn_content.getText();
        if (HexinUtils.isNumerical(priceStr) && HexinUtils.isNumerical(editable.toString())) {
            double dPrice = 0;
            long hand = 0;
            try {
                dPrice = Double.parseDouble(priceStr);
                hand = Long.parseLong(editable.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            double total = dPrice * hand;
            try {
                couldbuy_volumn.setText("$ " + HexinUtils.getDecimalFormat(priceStr).format(total));
                if (couldbuy_volumn.getVisibility() == View.INVISIBLE) {
                    couldbuy_volumn.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            couldbuy_volumn.setVisibility(View.INVISIBLE);
            reDrawStockTotalPriceTip();
        }
    }

    /**
     * Sends the sell order (3315/22022) and posts the delayed button reset to mHandler.
     */
    private void sendSellStockRequest(String requestStr) {
        MiddlewareProxy.request(3315, 22022, getInstanceId(), requestStr);
        mHandler.sendEmptyMessageDelayed(HANDLER_RESET_BUYORSALE, RESET_BUYORSALE_BUTTON_TIME); // 到时恢复按钮可点
    }

    /**
     * Sends the same request ids and reset message as sendSellStockRequest after validation.
     */
    private void requestSaleStock() {
        String requestStr = getRequestStock(false);
        if (requestStr == null) {
            return;
        }
        MiddlewareProxy.request(3315, 22022, getInstanceId(), requestStr);
        mHandler.sendEmptyMessageDelayed(HANDLER_RESET_BUYORSALE, RESET_BUYORSALE_BUTTON_TIME); // 到时恢复按钮可点
    }

    /**
     * Same codes as checkBuyVolumn; in sell state limitCount comes from strMaxVol in
     * updateViewData.
     */
    private int checkSellVolumn(String numstr) {
        int valiable = 0;
        if (isDigital(numstr)) {
            try {
                long num = Long.parseLong(numstr);
                if (num > limitCount && limitCount != -1) {
                    valiable = 4;
                } else {
                    valiable = 3;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return valiable;
    }

    /**
     * Ids 3016 and 3020 open the order confirm dialog: JSON content becomes key-value rows, other
     * text a two-button dialog. Any other id opens an info dialog and stops the quote view's
     * real-time data.
     */
    private void createDialog(StuffTextStruct stuffTextStruct) {
        if (stuffTextStruct == null) {
            return;
        }
        int disId = stuffTextStruct.getId();
        String title = stuffTextStruct.getCaption();
        String content = stuffTextStruct.getContent() != null ? stuffTextStruct.getContent().trim() : null;
        if (title == null || content == null) {
            return;
        }
        if (disId == 3016 || disId == 3020) { // 委托确认
            String buyOrSaleStr = null;
            if (isBuyState) {
                buyOrSaleStr = BUY_CONFIRM_TYPE;
            } else {
                buyOrSaleStr = SALE_CONFIRM_TYPE;
            }
            String cancelStr = getResources().getString(R.string.button_cancel);
            String infoTitle = getResources().getString(R.string.wt_buy_title);
            String infoTipTitle = isBuyState ? getResources().getString(R.string.wt_us_buy_title) : getResources().getString(R.string.wt_us_sale_title);
            if (content != null && isJson(content)) {
                WeituoUsWithdrawalDialogView usWithdrawalsView = (WeituoUsWithdrawalDialogView) LayoutInflater.from(getContext()).inflate(R.layout.view_weituo_us_withdrawal_dialog, null);
                usWithdrawalsView.setModelValues(parseOrderConfirmJsonData(content), isBuyState);
                mWTBuyOrSaleDialog = DialogFactory.createViewDialog(getContext(),
                        title, usWithdrawalsView,
                        cancelStr, buyOrSaleStr, false);
            } else {
                mWTBuyOrSaleDialog = DialogFactory.createTwoBtnDialog(getContext(),
                        infoTipTitle, content,
                        cancelStr, buyOrSaleStr);
            }
            Button confirmButton = (Button) mWTBuyOrSaleDialog
                    .findViewById(R.id.ok_btn);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order text is rebuilt from the fields at confirm time without
                    // validation, so it must run before clear(true) empties them.
                    String submit_str = getBuyRequestText();
                    if (isBuyState) {
                        MiddlewareProxy.request(3316, 22116, getInstanceId(),
                            submit_str);
                    } else {
                        MiddlewareProxy.request(3317, 22117, getInstanceId(),
                            submit_str);
                    }

                    stockYDMMView.clearData();
                    mStockPriceTransationView.releaseData();
                    mStockPriceTransationView.clearData();
                    clear(true);
                    stockInfo = null;

                    if (mWTBuyOrSaleDialog != null) {
                        mWTBuyOrSaleDialog.dismiss();
                    }
                }
            });
            Button cancelButton = (Button) mWTBuyOrSaleDialog
                    .findViewById(R.id.cancel_btn);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWTBuyOrSaleDialog != null) {
                        mWTBuyOrSaleDialog.dismiss();
                    }
                }
            });
            // Any way of closing the confirm dialog re-enables the order button.
            mWTBuyOrSaleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    buyOrSaleButton.setClickable(true);
                    CbasStatistics.sendBehaviorIndexes(2604, 1);
                }
            });
            mWTBuyOrSaleDialog.show();
            // Removing the pending reset keeps the button disabled while the user decides.
            mHandler.removeMessages(HANDLER_RESET_BUYORSALE);
        } else {
            stockYDMMView.requestStopRealTimeData();
            String affirmButtonTxt = getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.createOneBtnDialog(getContext(),
                title, content, affirmButtonTxt);
            ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    CbasStatistics.sendBehaviorIndexes(2682, 2);
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds the same seven lines as getRequestStock without any checks, for the confirm and
     * warning dialogs in both buy and sell state; SHIJIA again uses the last quote price.
     */
    private String getBuyRequestText() {
        String stockPriceValue = content_price_content.getText().toString();   //价格
        String stockCountsValue = content_stockvolumn_content.getText().toString();   // 数量
        String stockNameValue = stockName.getText().toString();                  // 名字
        if (SHIJIA.equals(mCurrentStyleId)) {
            String lastPrice = mStockPriceTransationView.getLastPrice();
            stockPriceValue = HexinUtils.isNumerical(lastPrice)?lastPrice:stockPriceValue;
        }
        StringBuilder requestStr = new StringBuilder();
        requestStr.append("reqtype=").append(196608).append("\n");
        requestStr.append("stockcode=").append(strStockCode).append("\n");
        requestStr.append("stocktype=").append(strStockType).append("\n");
        requestStr.append("stockname=").append(stockNameValue).append("\n");
        requestStr.append("price=").append(stockPriceValue).append("\n");
        requestStr.append("mount=").append(stockCountsValue).append("\n");
        requestStr.append("jypb=").append(mCurrentStyleId==null ? "" : mCurrentStyleId).append("\n");
        String returnStr = requestStr.toString();
        return returnStr;
    }

    /**
     * On OK, focus moves according to the DialogInfo code before the dialog closes; dismissal is
     * reported with FRAMEID.
     */
    private void createErroDialog(DialogInfo dialogInfo) {
        if (dialogInfo == null) {
            return;
        }
        final int editId = DialogInfo.getCode(dialogInfo);
        String erroMessage = DialogInfo.getMessage(dialogInfo);
        String information = getResources().getString(R.string.system_info);
        String affirm_button_txt = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.createOneBtnDialog(getContext(),
            information, erroMessage, affirm_button_txt);
        // 为对话框添加确认按钮
        Button ok = (Button) dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (editId) {
                    case DIALOGID_0:
                        break;
                    case DIALOGID_1:
                        clearFocus();
                        content_price_content.requestFocus();
                        break;
                    case DIALOGID_2:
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
            public void onDismiss(DialogInterface dialogInterface) {
                CbasStatistics.sendBehaviorIndexes(FRAMEID, 0);

            }
        });
        dialog.show();// 显示对话框
    }

    /**
     * Code 1 takes the zuoduo or zuokong title for buy or sell, code 2 the gouMaiLi title.
     * Continue sends the order text without checking it again and disables the button until the
     * reset message arrives.
     */
    private void createRzZuoKongDialog(DialogInfo dialogInfo) {
        if (dialogInfo == null) {
            return;
        }
        int type = DialogInfo.getCode(dialogInfo);
        String title = null;
        if (type == DIALOGID_1) {
            title = isBuyState ? getResources().getString(R.string.zuoduo_tip_txt_title) : getResources().getString(R.string.zuokong_tip_txt_title);
        } else if (type == DIALOGID_2) {
            title = getResources().getString(R.string.goumaili_not_avalible_title);
        }
        String message = DialogInfo.getMessage(dialogInfo);
        String continueBuyText = getResources().getString(R.string.weituo_jixu_xiadan_txt);
        String cancelText = getResources().getString(R.string.button_cancel);
        final Dialog dialog = DialogFactory.createTwoBtnDialog(getContext(), title, message, cancelText, continueBuyText);

        Button confirmButton = (Button) dialog.findViewById(R.id.ok_btn);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String submit_str = getBuyRequestText();
                if (submit_str != null) {
                    if (isBuyState) {
                        sendBuyStockRequest(submit_str);
                    } else {
                        sendSellStockRequest(submit_str);
                    }
                    buyOrSaleButton.setClickable(false); // 提交完请求，禁点

                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CbasStatistics.sendBehaviorIndexes(FRAMEID, 0);
            }
        });

        dialog.show();
    }

    @Override
    public void lock() {

    }

    /**
     * Hides the keyboard but returns false whatever happened.
     */
    @Override
    public boolean hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        return false;
    }

    /**
     * Leaves search mode, closes the history cursor (keeping the local search adapter), stops both
     * quote views and dismisses any open order dialog or PanBie popup.
     */
    @Override
    public void onBackground() {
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
        if (mPanBiePopup != null) {
            mPanBiePopup.dismiss();
        }
        mStockPriceTransationView.requestStopRealTimeData();
    }

    /**
     * The argument is not read. It acts only in search mode (quote view GONE), and returns true so
     * the back key counts as handled.
     */
    private boolean setCtrlVisibility(boolean changeVisibility) {
        boolean isMode = false;
        if (stockYDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView();
            isMode = true;
        }
        return isMode;
    }

    /**
     * Final cleanup: unregisters adapters and request clients, closes all cursors, drops the
     * keyboard and removes every pending message from both handlers.
     */
    @Override
    public void onRemove() {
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
        if (mRequestZCClient != null) {
            RequestManager.unregister(mRequestZCClient);
        }
    }

    /**
     * Without an account it goes to the login page. Otherwise it refreshes the account data and,
     * for a stored stock, subscribes the quote views and posts the code to the code box; a
     * positive mWTOrderNum is carried in arg1 to fill the volume once and then reset to 0.
     */
    @Override
    public void request() {
        if(MiddlewareProxy.getCurrentAccount() == null){
            gotoWeituoLoginFirst();
        }else{
            if (mRequestZCClient == null) {
                mRequestZCClient = new RequestZCClient();
            }
            mZCInfoDataModel = null;
            mRequestZCClient.request();
            if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
                stockYDMMView.setStockInfo(stockInfo);
                stockYDMMView.setVisibility(View.VISIBLE);
                stockYDMMView.addRequestToRealdataBuff();
                mStockPriceTransationView.addRequestToBuffer(stockInfo.mStockCode);
                Message message = Message.obtain();
                message.what = HANDLER_SET_EDIT_CODE;
                message.obj = stockInfo.mStockCode;
                if (stockInfo instanceof StockInfo) {
                    int wtValue = stockInfo.mWTOrderNum;
                    if (wtValue > 0) {
                        message.arg1 = wtValue;
                        stockInfo.mWTOrderNum = 0;
                    }
                }
                handler.sendMessage(message);

            } else {
                clear(true);
            }
        }
    }

    /**
     * Deletes only while the footer is visible, so an empty history is not cleared again.
     */
    private void performDeleteBtn(){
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
     * Posts the login toast to handler, then asks the middleware to open frame 2602 with
     * setRuningInUIThread(false).
     */
    private void gotoWeituoLoginFirst() {
        Message msg = Message.obtain();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    /**
     * Every reply stops the refresh animation, then the struct becomes a handler message: control
     * replies (dropped in background), text replies (id 3047 to the alert dialog, others to
     * createDialog), tables to the positions list, and interact structs only with id 3049.
     */
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        clearRefreshAnimation();
        if (stuffBaseStruct instanceof StuffCtrlStruct) {
            if (isInBackground) {
                return;
            }

            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffBaseStruct;
            Message msg = Message.obtain();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStruct;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffBaseStruct;
            int tsId = stuffTextStruct.getId();
            Message msg = Message.obtain();
            if (tsId != TUISHI_BACK_TEXT_ID) {
                msg.what = HANDLER_TEXT_UPDATE;
                msg.obj = stuffTextStruct;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = HANDLER_SHOW_ALERTDIALOG;
                msg.obj = stuffTextStruct;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        } else if (stuffBaseStruct instanceof StuffTableStruct) {
            StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
            Message msg = Message.obtain();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = stuffTableStruct;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else if (stuffBaseStruct instanceof StuffInteractStruct) {
            StuffInteractStruct stuffInteractStruct = (StuffInteractStruct) stuffBaseStruct;
            int pageId = stuffInteractStruct.getId();
            Message msg = Message.obtain();

            if (pageId == INTERACT_DIALOG_TEXT_ID) {
                msg.what = HANDLER_SHOW_SPECIALDIALOG;
                msg.obj = stuffInteractStruct;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Accepts the lookup result only when it carries a market, so updateMarketImg does not start
     * the lookup again.
     */
    @Override
    public void dispathStockInfo(StockInfo info) {
        if (info != null && !TextUtils.isEmpty(info.mMarket)) {
            stockInfo = info;
            updateMarketImg();
        }
    }

    /**
     * Control ids 2103 (name), 2102 (code), 2111 (sell amount) and 2112 (buy amount) are read;
     * multi-line values keep the second line, so "label\nvalue" becomes "value". A missing code
     * falls back to stockInfo, and a non-positive sell amount becomes "0".
     */
    private void doDataPrase(StuffCtrlStruct stuffCtrlStruct){
        if (stuffCtrlStruct == null) {
            return;
        }
        strStockName = stuffCtrlStruct.getCtrlContent(2103);
        if (strStockName != null) {
            String temp[] = strStockName.split("\n");
            if (temp.length > 1) {
                strStockName = temp[1];
            }
        }
        strStockCode = stuffCtrlStruct.getCtrlContent(2102);
        if (strStockCode != null) {
            String temp[] = strStockCode.split("\n");
            if (temp.length > 1) {
                strStockCode = temp[1];
            }
        } else {
            if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
                strStockCode = stockInfo.mStockCode;
            }
        }
        if (!isBuyState) {
            strMaxVol = stuffCtrlStruct.getCtrlContent(2111);
            if (HexinUtils.isNumerical(strMaxVol)
                    && Integer.parseInt(strMaxVol) <= 0) {
                strMaxVol = "0";
            }
        } else {
            strMaxVol = stuffCtrlStruct.getCtrlContent(2112);
            if (strMaxVol != null) {
                String temp[] = strMaxVol.split("\n");
                if (temp.length > 1) {
                    strMaxVol = temp[1];
                }
            }
        }
    }

    /**
     * clearAll also closes and releases the local search adapter; the history adapter is closed
     * and set to null in both cases.
     */
    private void closeSqlite(boolean clearAll) {
        if (clearAll) {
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
    public void unlock() {

    }

    /**
     * Rebuilds the positions list from columns 2103 and 2102 for each row; a missing column leaves
     * that value null and a null cell becomes "".
     */
    private void handleTableData(StuffTableStruct stuffTableStruct) {
        if (positionsAdapter == null || stuffTableStruct == null) {
            return;
        }
        int[] ids = new int[] { 2103, 2102 };
        ArrayList<PositionItem> positionsList = positionsAdapter.getPositionsList();
        if (positionsList == null) {
            return;
        }

        int size = stuffTableStruct.getRow();
        positionsList.clear();
        for (int i = 0; i < size; i++) {
            PositionItem positionItem = new PositionItem();

            for (int j = 0; j < ids.length; j++) {
                String[] data = stuffTableStruct.getData(ids[j]);
                String value = null;
                if (data != null && data.length > 0) {
                    value = data[i];
                    if (value == null) {
                        value = "";
                    }
                }
                positionItem.put(ids[j], value);
            }
            positionsList.add(positionItem);
        }
        positionsAdapter.notifyDataSetChanged();
    }

    /**
     * Runs all server-driven view changes and dialogs on the main thread, in the order the
     * messages were sent.
     */
    public class MyUIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CTRL_UPDATE:
                    StuffCtrlStruct stuffCtrlStruct = (StuffCtrlStruct) msg.obj;
                    doDataPrase(stuffCtrlStruct);
                    updateViewData();
                    break;
                case HANDLER_TEXT_UPDATE:
                    createDialog((StuffTextStruct) msg.obj);
                    break;
                // Clears the form, sets the code and an optional volume from arg1, hides results
                // and sends the edit request.
                case HANDLER_SET_EDIT_CODE:
                    clear(true);
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                    }
                    if (msg.arg1 > 0) {
                        content_stockvolumn_content.setText(String.valueOf(msg.arg1));
                    }
                    mStockListView.setVisibility(View.GONE);
                    autoStockCode.setGravity(Gravity.CENTER);
                    requestEditStockCode((String) msg.obj);
                    break;
                case HANDLER_EDIT_ERRO:
                    createErroDialog((DialogInfo) msg.obj);
                    break;
                case HANDLER_LOGIN_FIRST:
                    ToastUtil.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                    break;
                // Leaves search mode first, then loads the picked code the same way.
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    setCtrlVisibility(true);
                    clear(true);
                    clearFocus();
                    if (autoStockCode != null) {
                        autoStockCode.setText((String) msg.obj);
                    }
                    clearFocus();
                    requestEditStockCode((String) msg.obj);
                    mStockListView.setVisibility(View.GONE);
                    break;
                case HANDLER_TABLE_UPDATE:
                    Object obj = msg.obj;
                    if (obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) msg.obj);
                    }
                    // After positions load, the panel is shown only when rows exist and the code
                    // box is empty; with no rows both lists are hidden.
                    if(positionsAdapter!=null && positionsAdapter.getCount() > 0){
                        if (autoStockCode.getText().toString().length() < 1 ) {
                            mStockSearchLinearLayout.setVisibility(LinearLayout.VISIBLE);
                        }
                    }else{
                        mStockSearchLinearLayout.setVisibility(LinearLayout.GONE);
                        mStockListView.setVisibility(ListView.GONE);
                    }
                    break;
                // Clears the form but keeps the code box text before requesting it.
                case HANDLER_AUTO_SEARCH:
                    setCtrlVisibility(false);
                    clear(false);
                    mStockListView.setVisibility(ListView.GONE);
                    requestEditStockCode((String) msg.obj);
                    break;
                case HANDLER_SHOW_ALERTDIALOG:
                    showAlertDialog((StuffTextStruct) msg.obj);
                    break;
                case HANDLER_SHOW_SPECIALDIALOG:
                    showAlertDialog((StuffInteractStruct) msg.obj);
                    break;
                // Resets the zone list and style before parsing, so a reply without zones falls
                // back to the default XIANJIA zone in updatePanBieData.
                case HANDLER_ZC_DATA_RECEIVE:
                    mJypbZone = null;
                    mCurrentStyleId = null;
                    StuffTableStruct mStuffTableStruct = (StuffTableStruct) msg.obj;
                    mZCInfoDataModel = parseZcData(mStuffTableStruct);
                    if (mZCInfoDataModel != null) {
                        mJypbZone = ZcInfoModel.getJypbZones(mZCInfoDataModel);
                    }
                    updatePanBieData();
                    setVisibleForStyle(mCurrentStyleId);
                    break;
                case HANDLER_RZ_MAI_RU_TEXT:
                    createRzZuoKongDialog((DialogInfo) msg.obj);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Always returns a model; with a null table its fields stay null. A JSON error part way leaves
     * later zone slots null, which updatePanBieData and showPanBieSpinerPoup skip; T0 and gouMaiLi
     * take the first row or DEFAULT_VALUE.
     */
    private ZcInfoModel parseZcData(StuffTableStruct stuffTableStruct) {
        ZcInfoModel zcInfoModel = new ZcInfoModel();
        if (stuffTableStruct != null) {
            String extData = (String) stuffTableStruct.getExtData(DATAID_PANBIE);
            PanBieZone[] jypbZone = null;
            if (extData != null) {
                try {
                    JSONArray array = new JSONArray(extData);
                    int lenth = array.length(); 
                    jypbZone = new PanBieZone[lenth];
                    for (int i = 0; i < lenth; i++) {
                        PanBieZone mZone = new PanBieZone();
                        JSONObject obj = (JSONObject) array.get(i);
                        mZone.name = obj.optString(JSON_KEY_NAME);
                        mZone.styleId = obj.optString(JSON_KEY_ID);
                        jypbZone[i] = mZone;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ZcInfoModel.setJypbZones(zcInfoModel, jypbZone);
            String[] data = stuffTableStruct.getData(DATAID_T0);
            String t0Value = DEFAULT_VALUE;
            if (data != null && data.length > 0) {
                t0Value = data[0];
            }
            ZcInfoModel.setT0Value(zcInfoModel, t0Value);

            data = stuffTableStruct.getData(DATAID_GOUMAILI);
            String goumaiLi = DEFAULT_VALUE;
            if (data != null && data.length > 0) {
                goumaiLi = data[0];
            }
            ZcInfoModel.setGouMaiLiValue(zcInfoModel, goumaiLi);
        }

        return zcInfoModel;
    }

    /**
     * Two-button warning; confirming sends request 2617 with page TUISHI_CONFRIM_PAGEID and closes
     * the dialog.
     */
    private void showAlertDialog(StuffTextStruct stuffTextStruct) {
        if (stuffTextStruct == null) {
            return;
        }
        String message = stuffTextStruct.getContent();
        if (message == null) {
            return;
        }
        String alerttitle = getResources().getString(R.string.danger_prompt);
        String affirm_button_txt = getResources().getString(
            R.string.continue_buy);
        String cancel_button_text = getResources().getString(
            R.string.button_cancel);
        final Dialog dialog = DialogFactory.createTwoBtnDialog(getContext(), alerttitle,
            message, cancel_button_text, affirm_button_txt);
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiddlewareProxy.request(2617,
                    TUISHI_CONFRIM_PAGEID, getInstanceId(), "");
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        dialog.show();
    }

    /**
     * Missing caption or button texts fall back to resource strings. Type 0 shows text and WEBVIEW
     * loads the content as HTML, closing the dialog when the page's back stack is cleared.
     */
    private void showAlertDialog(StuffInteractStruct struct) {
        if (struct == null) {
            return;
        }
        String message = struct.getContent();
        if (message == null) {
            return;
        }
        int viewId = struct.getType();
        String alerttitle = struct.getCaption() == null ? getResources().getString(R.string.danger_tip) : struct.getCaption();
        String affirm_button_txt = struct.getConfirmText() == null ? getResources().getString(R.string.continue_buy) : struct.getConfirmText();
        String cancel_button_text = struct.getCancelText() == null ? getResources().getString(R.string.button_cancel) : struct.getCancelText();
        

        if (viewId == 0) { //文本
            final Dialog dialog = DialogFactory.createTwoBtnDialog(getContext(), alerttitle, message, cancel_button_text,
                    affirm_button_txt);
            setOnDialogClickListener(dialog);
            dialog.show();
        } else if (viewId == WEBVIEW) { // webview
            View completeView = LayoutInflater.from(getContext()).inflate(R.layout.view_webview_notice, null);
            final Dialog dialog = DialogFactory.createViewDialog(getContext(), alerttitle, completeView, cancel_button_text,
                    affirm_button_txt, false);
            Browser webView = (Browser) completeView.findViewById(R.id.webviewnotice);
            webView.setBackStackClearListener(new Browser.BackStackClearListener() {

                @Override
                public void onBackStackClear() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            webView.loadData(message, "text/html;charset=UTF-8", null);
            setOnDialogClickListener(dialog);
            dialog.show();
        }
    }

    /**
     * Confirm sends request 2633 with page INTERACT_CONFRIM_PAGEID; each button is wired only if
     * the dialog layout has it.
     */
    private void setOnDialogClickListener(final Dialog dialog) {
        Button ok = (Button) dialog.findViewById(R.id.ok_btn);
        Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiddlewareProxy.request(2633,
                        INTERACT_CONFRIM_PAGEID, getInstanceId(), "");
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }

        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }

    }

    /**
     * Posted so the animation is cleared on the view's UI thread.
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

    /**
     * The refresh action re-adds both quote requests, flushes them, and refreshes the account
     * data, the edit request and the holdings list; the spin animation runs only with a network
     * and a code.
     */
    @Override
    public TitleStruct getTitleStruct() {
        TitleBarUtil titleBarUtil = new TitleBarUtil();
        TitleStruct titleStruct = titleBarUtil.createTitleStruct(1, 1, getContext());
        mRefreshContainer = (RelativeLayout) titleStruct.getRightView().findViewById(R.id.refresh_layout);
        mRefreshContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshBtn.clearAnimation();
                if (HXNetworkManager.isNetworkAvailable()) {
                    String info = autoStockCode.getText().toString();
                    if (isStockcodeRight(info)) {
                        mRefreshBtn.startAnimation(mRefreshAnimation);
                    }
                }
                if (stockYDMMView != null) {
                    // 每次刷新重新添加实时数据请求
                    stockYDMMView.addRequestToRealdataBuff();
                }

                if (mStockPriceTransationView != null && stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
                    mStockPriceTransationView.addRequestToBuffer(stockInfo.mStockCode);
                }

                MiddlewareProxy.requestFlush(false);
                if (mRequestZCClient == null) {
                    mRequestZCClient = new RequestZCClient();
                }
                mRequestZCClient.request();
                if (isBuyState) {
                    requestBuyEdit();
                }else{
                    requestSaleEdit();
                }
                if (mChicangStockList != null) {
                    mChicangStockList.requestByRefresh();
                }
            }
        });
        mRefreshBtn = (ImageView) titleStruct.getRightView().findViewById(R.id.none_border_title_bar_refresh);
        mRefreshAnimation = titleBarUtil.createRefreshAnimation();
        return titleStruct;
    }

    @Override
    public void onPageFinishInflate(HXUIController paramHXUIController) {
    }

    /**
     * Called when a holding is picked: replaces stockInfo, subscribes the quote views and posts
     * the code to the box the same way request() does.
     */
    @Override
    public void notifySelectStock(StockInfo info) {
        if (info != null) {
            stockInfo = info;
            clearFocus();
            stockYDMMView.requestStopRealTimeData();
            if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
                stockYDMMView.setStockInfo(stockInfo);
                stockYDMMView.setVisibility(View.VISIBLE);
                stockYDMMView.addRequestToRealdataBuff();
                mStockPriceTransationView.addRequestToBuffer(stockInfo.mStockCode);
            }
            MiddlewareProxy.requestFlush(false);
            Message message = Message.obtain();
            message.what = HANDLER_SET_EDIT_CODE;
            message.obj = stockInfo.mStockCode;
            handler.sendMessage(message);

        }
    }

    public UsTradeChicangStockList mChicangStockList;
    public StockPriceTransationView mStockPriceTransationView;

    /**
     * Currently selected stock; set by search, runtime params and holdings picks, and cleared
     * after an order is confirmed.
     */
    public StockInfo stockInfo = null;

    /**
     * Total amount label whose text is "$ " plus the amount; needShowCouldBuyVolumn relies on that
     * two-character prefix.
     */
    public TextView couldbuy_volumn;

    public View jiaolilayout, xiajialayout, jiaoyistocklayout, fengkonglayout, hangQingLayout;

    public RequestZCClient mRequestZCClient;

    public Dialog mWTBuyOrSaleDialog;

    public static final String[] TipInformations = new String[] { "买入", "卖出" };

    /**
     * Upper bound for the volume checks; -1 means unknown and turns the over-limit check off.
     */
    public long limitCount = -1;

    public String strStockType = "";

    public int mChiCangNum = -1;

    public Animation hiddenAnimation;

    /**
     * Selected PanBie style id, sent as "jypb" in the order text and driving setVisibleForStyle.
     */
    public String mCurrentStyleId;

    public TextView mPanBieText, mDeclareText, mT0NameText,
            mT0ValueText, mGouMaiLiNameText, mGouMaiLiValueText;

    public ImageView mPanBieTypeArrow;

    public PopupWindow mPanBiePopup;

    /**
     * Zones offered in the selector; null until account data or initPanBieView sets it.
     */
    public PanBieZone[] mJypbZone = null;

    public View panbielayout, mVolumeContainer;

    public LoginAccount mCurrentAccount = null;

    public ZcInfoModel mZCInfoDataModel;

    /**
     * True only in search mode; gates the code box text watcher.
     */
    public boolean mIsSearchViewVisisble = false;

    /**
     * One selectable PanBie entry: display name plus the style id sent to the server.
     */
    public static class PanBieZone {
        public String name;
        public String styleId;
    }

    /**
     * Builds one row per non-null zone inside a popup as wide as the selector and itemHeight ×
     * length tall; the arrow points up while it is shown and goes back on dismiss.
     */
    private void showPanBieSpinerPoup(PanBieZone[] panbieItems, View modelSelectView) {
        if (mPanBiePopup != null && mPanBiePopup.isShowing()) {
            mPanBiePopup.dismiss();
        }
        View headerView = null;
        if (panbieItems != null && panbieItems.length > 0) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_us_buy_panbie_container, null);
            headerView.setBackgroundColor(ThemeManager.getColor(getContext(),R.color.view_more_backgroud));
            LinearLayout containerLayout = (LinearLayout) headerView.findViewById(R.id.pupoup_view_container);
            containerLayout.setBackgroundColor(ThemeManager.getColor(getContext()
                , R.color.global_bg));
            int length = panbieItems.length;
            // Row height is the title bar height in pixels plus one density unit; with 144 px and
            // density 3.0 that is 147.
            int itemHeight = (int) (getResources()
                .getDimensionPixelSize(R.dimen.weituo_title_bar_height) + AppConstants.density * 1.0F);
            for (int i = 0; i < length; i++) {
                PanBieZone dataModel = panbieItems[i];
                if (dataModel == null) {
                    continue;
                }
                LinearLayout itemContainer = (LinearLayout) LayoutInflater
                    .from(getContext()).inflate(R.layout.view_us_buy_panbie_item,
                        null);
                setItemViewData(itemContainer, dataModel, true, itemHeight);
                containerLayout.addView(itemContainer);
            }
            mPanBiePopup = new PopupWindow(headerView, panbielayout.getWidth(),
                                           itemHeight * length, true);
            mPanBiePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
            mPanBiePopup.setOutsideTouchable(false);
            mPanBiePopup.setOnDismissListener(new PopupWindow.OnDismissListener(){

                @Override
                public void onDismiss() {
                    mPanBieTypeArrow.setImageResource(ThemeManager.getDrawableRes(getContext(),
                                                                                      R.drawable.ggqq_jiaoyi_right_arrow_expand)); 
                    
                }});
            try {
                mPanBiePopup.showAsDropDown(modelSelectView);
                mPanBiePopup.showAsDropDown(modelSelectView, 0, 100);
                mPanBieTypeArrow.setImageResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.ggqq_jiaoyi_right_arrow_up)); 
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
            mPanBiePopup.update();
        }
    }

    /**
     * Clicking a row selects its zone. In buy state it then recomputes the available count from
     * the quote price, or shows DEFAULT_VALUE when there is no quote.
     */
    private void setItemViewData(LinearLayout contentLayout, PanBieZone model, boolean isFirst, int itemHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = itemHeight;
        contentLayout.setLayoutParams(layoutParams);
        TextView content = (TextView) contentLayout.findViewById(R.id.content_txt);
        content.setText(model.name);
        content.setTextColor(ThemeManager.getColor(getContext(), R.color.dark_textcolor));
        View splitLineView = (View) contentLayout.findViewById(com.solneria.core.R.id.line);
        splitLineView.setVisibility(isFirst ? View.VISIBLE : View.INVISIBLE);
        splitLineView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        contentLayout.setTag(model);
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PanBieZone model = (PanBieZone) v.getTag();
                updateCurrentPanView(model);   
                if (isBuyState) {
                    if (stockYDMMView != null && stockYDMMView.getCurrenrPrice(isBuyState) != null) {
                        String buyBasePrice = stockYDMMView.getCurrenrPrice(isBuyState);
                        if (!TextUtils.isEmpty(buyBasePrice) && (Double.parseDouble(buyBasePrice) > 0)) {
                            updateStockCountsByPrice(buyBasePrice);
                        } else{
                            if (content_stockvolumn_oneHand != null) {
                                content_stockvolumn_oneHand.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        setTradeAvaliableNumberRichText(getBuyOrSalePrefix(), DEFAULT_VALUE,strUnit);
                    }
                }
                if (mPanBiePopup != null && mPanBiePopup.isShowing()) {
                    mPanBiePopup.dismiss();
                }

            }
        });
    }

    /**
     * Re-selecting the current style id does nothing, so the controls are not reset.
     */
    private void updateCurrentPanView(PanBieZone model) {
        if (panbielayout == null || model == null) {
            return;
        }
        PanBieZone tag = (PanBieZone) panbielayout.getTag();
        if (tag != null && TextUtils.equals(tag.styleId, model.styleId)) {
            return;
        }
        panbielayout.setTag(model);
        mPanBieText.setText(model.name);
        mCurrentStyleId = model.styleId;
        setVisibleForStyle(mCurrentStyleId);
    }

    /**
     * Registered with RequestManager on its own, so its table reply is not taken by the view's
     * receive; it unregisters after each reply and posts the table to handler.
     */
    public class RequestZCClient implements ComponentLifecycle {

        @Override
        public void request() {
            requestCurrentPageData();
        }

        public void requestCurrentPageData() {
            StringBuilder requestString = new StringBuilder();
            // The request text is "ctrlcount=1\r\nctrlid_0=36800\r\nctrlvalue_0=US\r\n", sent as
            // 3301/22001.
            requestString.append("ctrlcount=1\r\nctrlid_0=36800\r\nctrlvalue_0=");
            requestString.append(USTYPE).append("\r\n");
            MiddlewareProxy.request(3301, 22001, getInstanceId(), requestString.toString());
        }

        private int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = RequestManager.register(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            if (stuffBaseStruct instanceof StuffTableStruct) {
                StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffBaseStruct;
                Message msg = Message.obtain();
                msg.what = HANDLER_ZC_DATA_RECEIVE;
                msg.obj = stuffTableStruct;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
            RequestManager.unregister(mRequestZCClient);
        }

    }

    /**
     * Account data shared by the selector, the T0 and gouMaiLi labels and isGouMaiLiAvaliable; the
     * static setters return the value they stored.
     */
    public static class ZcInfoModel {

        public String t0Value;

        public String gouMaiLiValue;

        public PanBieZone[] jypbZones;

        public static PanBieZone[] getJypbZones(ZcInfoModel model) {
            return model.jypbZones;
        }

        public static PanBieZone[] setJypbZones(ZcInfoModel model, PanBieZone[] jypbZones) {
            model.jypbZones = jypbZones;
            return jypbZones;
        }

        public static String getT0Value(ZcInfoModel model) {
            return model.t0Value;
        }

        public static String setT0Value(ZcInfoModel model, String t0Value) {
            model.t0Value = t0Value;
            return t0Value;
        }

        public static String getGouMaiLiValue(ZcInfoModel model) {
            return model.gouMaiLiValue;
        }

        public static String setGouMaiLiValue(ZcInfoModel model, String gouMaiLiValue) {
            model.gouMaiLiValue = gouMaiLiValue;
            return gouMaiLiValue;
        }
    }

    /**
     * Code and message of a dialog that handler opens; the code picks the focus target or title.
     */
    public static class DialogInfo {
        public int code;
        public String message;

        public static int getCode(DialogInfo info) {
            return info.code;
        }

        public static String getMessage(DialogInfo info) {
            return info.message;
        }

        public static int setCode(DialogInfo info, int code) {
            info.code = code;
            return code;
        }

        public static String setMessage(DialogInfo info, String message) {
            info.message = message;
            return message;
        }
    }
    
}

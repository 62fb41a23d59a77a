/*
 * Drives a stock order-entry screen that works as either a buy page or a sell page, chosen by the
 * styleable attribute read in init(Context, AttributeSet). Typing a code runs a search, remote
 * HTTP first with the local stock database as fallback, and its results come back through
 * mHandler. Picking a stock goes through handleCode, which stores the static stockInfo, starts the
 * quote panel and posts to the MyUIHandler handler, which then sends the quote request built by
 * getRequestEdit. Middleware answers arrive in receive and are forwarded to handler, which applies
 * them through setCtrlStruct (name, price, limits, counts) or shows them as dialogs through
 * createDialog. Submitting validates the fields and sends the order request; the confirmation
 * dialog's OK sends the confirming request and resets the form. The page relies on the call order
 * onFinishInflate, onForeground, onBackground, onRemove, and every instance shares the static
 * stockInfo and FRAMEID.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.component.hangqing.ZoomInAndOutEditText;
import com.evtanix.android.component.stocksearch.StockSearchClient;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PositionsAdapter;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.WeiTuoCalculateUtil;
import com.evtanix.android.weituo.WeituoAdjustButton;
import com.evtanix.android.weituo.WeituoTitleBuilder;
import com.evtanix.android.weituo.kcb.ShijiaManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffInteractStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.http.GetRequest;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.NewStockListAdapter;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppContext;
import unnamed.CbasStatistics;
import unnamed.ComponentLifecycle;
import unnamed.EditFieldHelper;
import unnamed.ExecutorHolder;
import unnamed.ForegroundListener;
import unnamed.HexinToast;
import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.Logger3;
import unnamed.LoginResult;
import unnamed.MainThreadHelper;
import unnamed.NavigationIds;
import unnamed.PageEventManager;
import unnamed.PageNavigator2;
import unnamed.PositionItem;
import unnamed.PriceLimitHelper;
import unnamed.RequestManager;
import unnamed.RequestParams2;
import unnamed.RequestParamsFactory;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StockBoardChecker;
import unnamed.StockEventCenter;
import unnamed.StockInfo;
import unnamed.StuffBaseStruct;
import unnamed.TitleStruct;
import unnamed.ToastUtil;
import unnamed.UserKeyUtil;

/**
 * Implements listener interfaces so that other components call back into this view: the quote
 * panel reports tapped prices and data changes, the holdings list reports picked stocks, the page
 * lifecycle reports foreground and background, and ShijiaManager and AppropriateManager report
 * their updates.
 */
public class Transaction extends WeiTuoActionbarFrame implements ComponentLifecycle, StockEventCenter.WithdrawalsScannable,
        View.OnClickListener, AdapterView.OnItemClickListener, StockWDMMView.StockWDMMSelectChangeListener,
        WeiTuoChicangStockListNew.ItemClickStockSelectListener, ForegroundListener, PageEventManager.PageEventListener,
        ShijiaManager.ShijiaDataListener, AppropriateManager.AppropriateListener, StockWDMMView.StockWDMMDataChangeListener {

    /**
     * Key under which the search keyword travels in a Message Bundle next to a cursor or a result
     * list, so that showHexinDBData and showServiceData learn which keyword the results belong to.
     */
    public static final String BUNDLE_EDIT_KEY = "bundle_key";
    /**
     * Positive-button text of the confirmation dialog in createDialog; SALE_CONFIRM_TYPE is used
     * instead when isBuyState is false.
     */
    public static final String BUY_CONFIRM_TYPE = "确认买入";
    /**
     * Title prefixes for the lower and upper limit slots, used in place of the DIETING and
     * ZHANGTING texts whenever isPriceLimitNeedShow() is true.
     */
    public static final String CANKAO_PRICE_DOWM_TEXT = "参考下限 ";
    public static final String CANKAO_PRICE_TOP_TEXT = "参考上限 ";
    /**
     * Timeout in milliseconds passed to the HTTP GET of requestStockSearchString.
     */
    public static final int CONNECT_TIMEOUT = 3000;
    /**
     * Decimal count used when nothing better is known; displayPrice returns its input unchanged
     * when asked for exactly this many decimals.
     */
    public static final int DEFAULT_PRICE_DECIMALS = 3;
    public static final int DIALOGID_0 = 0;
    public static final int DIALOGID_1 = 1;
    public static final int DIALOGID_2 = 2;
    public static final String DIETING_PRICE_TEXT = "跌停 ";
    /**
     * Not final and static, so it is shared by the buy and the sale instances; createErroDialog
     * overwrites it before the dismiss listener reads it.
     */
    public static int FRAMEID = 2604;
    public static final String GBK = "gbk";
    public static final int GUZHAI_ZIJIN_USE_DATE_ID = 3041;
    /**
     * Message codes for two handlers: mHandler uses HANDLER_REQUEST_DATA (1),
     * HANDLER_SHOW_CURSOR_DATA (2), HANDLER_SHOW_SERVICE_DATA (3) and HANDLER_RESET_BUYORSALE (4),
     * and the MyUIHandler field handler uses the others; because the numbers overlap, a code only
     * means something on the handler it is sent to.
     */
    public static final int HANDLER_AUTO_SEARCH = 8;
    public static final int HANDLER_AVALIABLECOUNT_CHANGE = 11;
    public static final int HANDLER_CLEAR_DATA = 12;
    public static final int HANDLER_CTRL_UPDATE = 1;
    public static final int HANDLER_EDIT_ERRO = 4;
    public static final int HANDLER_INFO_NOTICE = 13;
    public static final int HANDLER_LOGIN_FIRST = 5;
    public static final int HANDLER_REQUEST_DATA = 1;
    public static final int HANDLER_RESET_BUYORSALE = 4;
    public static final int HANDLER_SET_EDIT_CODE = 3;
    public static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;
    public static final int HANDLER_SHOW_ALERTDIALOG = 9;
    public static final int HANDLER_SHOW_CURSOR_DATA = 2;
    public static final int HANDLER_SHOW_SERVICE_DATA = 3;
    public static final int HANDLER_SHOW_SPECIALDIALOG = 10;
    public static final int HANDLER_TABLE_UPDATE = 7;
    public static final int HANDLER_TEXT_UPDATE = 2;
    public static final String HUA = "2";
    public static final String HUB = "5";
    public static final int INTERACT_CONFRIM_PAGEID = 1837;
    public static final int INTERACT_DIALOG_TEXT_ID = 3049;
    public static final int NORMAL = 0;
    /**
     * Debounce delay in milliseconds: the code-field watcher posts HANDLER_REQUEST_DATA this long
     * after the last keystroke and removes any earlier pending one.
     */
    public static final int QUICK_INPUT_SPACE = 500;
    public static final int READ_TIMEOUT = 3000;
    public static final int RESET_BUYORSALE_BUTTON_TIME = 5000;
    /**
     * Expected HTTP status for the search call; any other status sets mIsConnectFalse, after which
     * every later search goes straight to the local database.
     */
    public static final int RESPONSE_CODE = 200;
    public static final String SALE_CONFIRM_TYPE = "确认卖出";
    public static final String SHENGA = "1";
    public static final String SHENGB = "4";
    /**
     * Text id that createDialog swallows without a dialog when the ptwt_shijia setting is 0.
     */
    public static final int SHIJIA_TEXT_ID = 3057;
    public static final int SPECIAL_PRICE_DECIMALS = 2;
    public static final String STOCK_NAME_DEFAULT = "";
    /**
     * Upper bound on the formatted price length; the price +/- buttons leave the field alone when
     * the new text would be longer than this.
     */
    public static int STOCK_PRICE_EDITVIEW_MAXLENTH = 9;
    public static final String TAG = "Transaction";
    /**
     * Marker searched for inside server message content; with fxjsgp_jiaoyiquanxian set to 10000,
     * a message that contains it gets a two-button dialog whose OK goes to frame 3911.
     */
    public static final String TAG_FXJSQX = "[H100]";
    public static final int TUISHI_BACK_TEXT_ID = 3047;
    public static final int TUISHI_CONFRIM_PAGEID = 1835;
    /**
     * Placeholder text put into contentBtn by clearZhangDieTingData; while it is still shown in
     * shijia mode, both submitting and opening the strategy picker are refused.
     */
    public static final String Text = "不支持市价委托";
    public static final String UTF = "utf-8";
    public static final int WEBVIEW = 1;
    public static final String ZHANGTING_PRICE_TEXT = "涨停 ";
    /**
     * Matches a positive integer without a leading zero: "100" matches, while "0", "012" and "1.5"
     * do not, so a volume of 0 never passes isDigital.
     */
    public static final Pattern DIGITAL_PATTERN = Pattern.compile("[1-9]\\d*");
    /**
     * Digits only; it also matches the empty string, but isPriceRight only calls it for non-empty
     * prices.
     */
    public static final Pattern PRICE_PATTERN = Pattern.compile("[0-9]*");
    /**
     * Not final: isPriceRight replaces it on every call with a pattern that accepts any number of
     * decimals, so the three-decimal form here only lasts until the first price check.
     */
    public static Pattern PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d{1,3}");
    /**
     * Index 0 is the prefix for the buy page and index 1 for the sell page, chosen by
     * getBuyOrSalePrefix.
     */
    public static final String[] BUY_OR_SALE_PREFIX = {"可买", "可卖"};
    public static int SHIJIA_PAGEID = 20501;
    /**
     * Static, so it is shared by every Transaction instance and read by the inner clients;
     * handleCode, requestMarketIdAndClearData and parseRuntimeParam set it, while
     * HANDLER_CLEAR_DATA, the confirmation OK and onRemove reset it to null.
     */
    public static StockInfo stockInfo = null;

    /**
     * Listener for the strategy choice dialog, created once in init() and reused for every
     * showShiJiaDialog call.
     */
    public ButtonOnClick buttonOnClick;
    public Button buyOrSaleButton;
    /**
     * Created lazily the first time a buy-page price change or a strategy choice needs a could-buy
     * request; onRemove releases it.
     */
    public PriceChangeRequestClient client;
    /**
     * Kept so that onBackground and the background callback can dismiss an open order
     * confirmation.
     */
    public Dialog confirmDialog;
    public Button contentBtn;
    public WeituoAdjustButton content_price_add;
    public WeituoAdjustButton content_price_sub;
    public TextView couldbuy;
    /**
     * Code of the selected strategy; it is sent as ctrl 36647 in the quote, order and price-change
     * requests, but only while mShijiaIsOn is true.
     */
    public String decisionCode;
    public String decisionName;
    /**
     * Right margins of the content_stock layout: dipWidth_10 while the search list is expanded
     * (stretchAET) and dipWidth_7 once it is collapsed (shrinkAET).
     */
    public int dipWidth_10;
    public int dipWidth_7;
    public MyUIHandler handler;
    public Animation hiddenAnimation;
    /**
     * Read from the styleable attribute with a default of true; the one-argument constructor skips
     * init(Context, AttributeSet), so such an instance keeps false and acts as the sell page.
     */
    public boolean isBuyState;
    public boolean isCybSupportShowPriceLimit;
    /**
     * Set to true on entering shijia mode and cleared by PriceChangeRequestClient.request for a
     * kcb stock; while it is true, an invalid buy price does not reset the could-buy label.
     */
    public boolean isFirst2ShijiaWithourProtectPriceChange;
    public boolean isKcbSupportShowPriceLimit;
    /**
     * When this equals 10000, picking a kcb stock shows the guide dialog and clears the form
     * instead of loading the stock here.
     */
    public int isSuooprtKcbType;
    public ListView listView;
    public TextView mAllChiCang;
    public EditText mAutoStockCodeEditView;
    /**
     * Parsed from HANDLER_AVALIABLECOUNT_CHANGE messages; WeiTuoCalculateUtil.cangWeiCalculate
     * uses it to turn a fraction button into a volume.
     */
    public int mCouldBuyOrSaleCount;
    /**
     * Latest text of the code field while search is open; the debounced message and the HTTP
     * result are both compared with it, so answers for an older keyword are dropped.
     */
    public String mCurrentEditString;
    public Button mDelHistoryBtn;
    public View mDieTingLayout;
    public LinearLayout mFooterLayout;
    public TextView mHalfChicang;
    public boolean mIsKcbProtectPrice;
    /**
     * Time of the last refresh that WtFlagManager.canRequest accepted; the next refresh click is
     * judged against it.
     */
    public long mLastRequestTime;
    public LinearLayout mLlStockSearch;
    public NewStockListAdapter mNewStockListAdapter;
    /**
     * Set only while a confirmation dialog exists; onBackground calls it to dismiss that dialog,
     * and the dialog's dismiss listener sets it back to null.
     */
    public BackgroundCallback mOnBackDialogDimissListener;
    public TextView mOneFourChicang;
    public TextView mOneThirdChicang;
    public View mPriceTipsView;
    public RelativeLayout mRlContentPrice;
    public RelativeLayout mRlShijiaWeituo;
    public View mScrollTitleLayout;
    public Button mShijiaWeitBtn;
    public HexinCommonSoftKeyboard mSoftKeyboard;
    public ListView mStockListView;
    public ZoomInAndOutEditText mStockPriceEditView;
    public StockSearchClient mStockSearchClient;
    public WeituoAdjustButton mStockVolumeAdd;
    public ZoomInAndOutEditText mStockVolumeEditView;
    public WeituoAdjustButton mStockVolumeSub;
    /**
     * Value of the weituo_transation_page_title setting: 10000 makes getTitleStruct build its own
     * title, any other value uses WeituoTitleBuilder, and 0 also lets stretchAET and shrinkAET
     * toggle refreshButton.
     */
    public int mTitleType;
    public TransactionScrollView mTransactionScrollView;
    public TextView mTvCouldBuyVolumn;
    public TextView mTvStockName;
    public RelativeLayout mViewContentPrice;
    public Button mXianjiaWeitBtn;
    public View mZhangTingLayout;
    /**
     * Created on first need by requestEditStockCode for sell-side codes starting with 204 or 1318;
     * onRemove releases it.
     */
    public ZiJinUseDateClient mZktsclient;
    public String marketId;
    public Dialog noticeDialog;
    public PositionsAdapter positionsAdapter;
    public ImageView refreshButton;
    public SearchLogListAdapter searchLogListAdapter;
    public Dialog shiJiaDialog;
    /**
     * Value of the ptwt_shijia setting: 10000 turns handleShiJiaWeiTuoClickEvent and toXianjia
     * into no-ops, and 0 shows the xianjia button.
     */
    public int shijiatype;
    public StockListAdapter stockListAdapter;
    public StockWDMMView stockWDMMView;
    /**
     * Full price and interest texts taken from ctrls 36656 and 36657; when present, they replace
     * the limit values in the upper and lower slots.
     */
    public String strFullPrice;
    public String strInterest;
    /**
     * Limit prices after displayPrice formatting; isPriceLegal compares the typed price against
     * them, and getProtectPrice returns one of them.
     */
    public String strMaxPrice;
    public String strMinPrice;
    public String strStockName;
    /**
     * Unit suffix for the count labels: the third line of the count ctrl when present, otherwise
     * "股", and "份" when wjstype is 0.
     */
    public String strUnit;
    public String textViewRecentText;
    public TextView tvZkts;
    public TextView viewMaxPrice;
    public TextView viewMaxTitle;
    public TextView viewMinPrice;
    public TextView viewMinTitle;
    public WeiTuoChicangStockListNew weiTuoChicangStockList;
    /**
     * Value of the wenjiaosuo setting, 10000 by default; 0 changes the code hint, makes
     * five-character codes valid, uses the "份" unit, limits the price to two decimals and makes
     * clear() keep everything but the name.
     */
    public int wjstype;
    /**
     * Incremented by each doAfterTextChanged; requestStockSearchString drops a response whose id
     * no longer matches.
     */
    public int mReqPackageId = 1;
    /**
     * Code prefixes that get SPECIAL_PRICE_DECIMALS in decimals(); init() splits the stock_codes
     * resource on ':' or falls back to a built-in list.
     */
    public String[] stockCodeStart = null;
    /**
     * True while the page is in shijia mode: the price row is hidden, contentBtn shows the
     * strategy name and requests carry decisionCode.
     */
    public boolean mShijiaIsOn = false;
    public int fundNameIndex = 0;
    /**
     * Step used by the price +/- buttons; it starts at 0.01, clear(true) resets it to that value,
     * and setAddAndSubButtonText derives it from each server price.
     */
    public double subValue = 0.01;
    /**
     * Set to true when setCtrlStruct sees an interest or full-price ctrl; isPriceRight then
     * accepts any number-shaped price, including zero, and the price-limit tips stay hidden.
     */
    public boolean stockIsGZ = false;
    /**
     * Read once when the view is built; 10000 turns on the occupied-days request and label for the
     * sell page.
     */
    public int showGZzjzktsTpye = MiddlewareProxy.getFunctionManager().getInt("putong_mairu_page_is_need_show_gzzkts", 0);
    /**
     * Occupied-days text from ZiJinUseDateClient; createDialog inserts it into the sell
     * confirmation, and clear() resets it.
     */
    public String mSjzgts = null;
    public boolean isInBackground = false;
    public View container = null;
    /**
     * Once any search response has a status other than 200, this stays true for the life of the
     * view and every later search uses the local database.
     */
    public boolean mIsConnectFalse = false;
    /**
     * True while the search list is expanded; the code watcher ignores edits made while it is
     * false, such as setText calls from the handlers.
     */
    public boolean mIsSearchViewVisisble = false;
    /**
     * Last volume typed or preset; onForeground and setCtrlStruct restore it, together with
     * mStockPriceTemp, when the stock has not changed.
     */
    public long stockVolumeTemp = 0L;
    public String mStockCodeTemp = null;
    /**
     * Last price text seen by the price watcher; the refresh click resets it to the literal string
     * "null" before asking for fresh data.
     */
    public String mStockPriceTemp = "null";
    public WeituoTitleBuilder builder = new WeituoTitleBuilder();
    /**
     * One-shot flag: set just before setStockPriceContent so that this one price change animates,
     * and cleared by setStockPriceContent.
     */
    public boolean mNeedStockPriceAnimator = false;
    /**
     * Set to false by a login success so that the next ctrl update does not overwrite the price
     * field; setCtrlStruct sets it back to true after each price it handles.
     */
    public boolean mNeedUpdateStockPrice = true;
    /**
     * When the page goes to the background through the home key, onBackground keeps the scroll
     * position instead of scrolling to the top.
     */
    public boolean mIsHomeKeyEvent = false;
    /**
     * Set by setCtrlStruct just before it writes the server price, so that the price watcher skips
     * the could-buy request that this write would otherwise start; the watcher clears it.
     */
    public boolean isReqForStockPick = false;
    /**
     * True when the volume field was empty before the current edit; the volume watcher's
     * beforeTextChanged sets it.
     */
    public boolean isCheckInputZero = false;
    public boolean isFromClickCangwei = false;
    public boolean isFromVolumeChangeBtn = false;

    /**
     * Main-looper handler for search results, the button re-enable and the market lookups answered
     * by StockSearchClient with the codes 1006 and 1007.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REQUEST_DATA:
                    Logger3.info("AM_SEARCHER", "Transaction HANDLER_REQUEST_DATA");
                    // Searches only when the field still holds the keyword this delayed message
                    // was posted with.
                    if (mCurrentEditString != null && mCurrentEditString.equals((String) msg.obj)) {
                        doAfterTextChanged(mCurrentEditString);
                    }
                    break;
                case HANDLER_SHOW_CURSOR_DATA:
                    Logger3.info("AM_SEARCHER", "Transaction HANDLER_SHOW_CURSOR_DATA");
                    // The cursor was queried on a worker thread in searchHexinDB and is handed to
                    // the list adapter here on the main thread.
                    Cursor cursor = (Cursor) msg.obj;
                    String keyword = msg.getData().getString(BUNDLE_EDIT_KEY);
                    showHexinDBData(cursor, keyword);
                    break;
                case HANDLER_SHOW_SERVICE_DATA:
                    Logger3.info("AM_SEARCHER", "Transaction HANDLER_SHOW_SERVICE_DATA");
                    @SuppressWarnings("unchecked") ArrayList<StockInfo> stocks = (ArrayList<StockInfo>) msg.obj;
                    String key = msg.getData().getString(BUNDLE_EDIT_KEY);
                    showServiceData(stocks, key);
                    break;
                // Re-enables submitting five seconds after an order request, in case no dismissed
                // dialog did it first.
                case HANDLER_RESET_BUYORSALE:
                    buyOrSaleButton.setClickable(true);
                    break;
                // 1006 and 1007 are the codes given to requestMarketIdAndClearData; the answer
                // carries a StockInfo with its market filled in, and 1007 (server search results)
                // also saves the stock to the database.
                case 1006:
                case 1007:
                    if (msg.obj instanceof StockInfo) {
                        stockInfo = (StockInfo) msg.obj;
                        handleCode(stockInfo.mStockCode, stockInfo.mMarket, HANDLER_SET_EDIT_CODE_FROM_LIST);
                        if (stockInfo != null && msg.what == 1007) {
                            MiddlewareProxy.updateStockInfoToDb(stockInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Scrolls the page so that the edited field stays visible above the soft keyboard
    public SoftKeyboard.KeyboardStateListener mKeyBoardListener = new SoftKeyboard.KeyboardStateListener() {
        // Reverses the scroll that onKeyBoardShow applied, with moveY computed again at dismiss
        // time.
        @Override
        public void onKeyBoardDismiss(int keyboardType, View view) {
            if (container == null) {
                return;
            }
            int moveY = getContainerMoveY();
            // Keyboard types 3 and 4 scroll by the overlap from getContainerMoveY, type 2 scrolls
            // by the fixed component height, and other types do not scroll.
            if (keyboardType != 2) {
                if ((keyboardType == 3 || keyboardType == 4) && moveY > 0) {
                    container.scrollBy(getLeft(), -moveY);
                }
            } else if (moveY > 0) {
                int componentHeight = getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height);
                container.scrollBy(getLeft(), -componentHeight);
            }
        }

        @Override
        public void onKeyBoardShow(int keyboardType, View view) {
            if (container == null) {
                return;
            }
            int moveY = getContainerMoveY();
            if (keyboardType != 2) {
                if ((keyboardType == 3 || keyboardType == 4) && moveY > 0) {
                    container.scrollBy(getLeft(), moveY);
                }
            } else if (moveY > 0) {
                int componentHeight = getResources().getDimensionPixelSize(R.dimen.weituo_buysale_component_height);
                container.scrollBy(getLeft(), componentHeight);
            }
            // Records which field opened the keyboard, as "price.input" or "number.input".
            if (view == mStockPriceEditView) {
                sendCbas("price", "input");
            } else if (view == mStockVolumeEditView) {
                sendCbas("number", "input");
            }
        }
    };

    /**
     * Both attribute constructors read isBuyState before inflation finishes, so onFinishInflate
     * already knows which page it builds.
     */
    public Transaction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public Transaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Skips init(Context, AttributeSet), so isBuyState stays false for an instance built this way.
     */
    public Transaction(Context context) {
        super(context);
    }

    /**
     * Decides whether an order could be sent: code non-empty, price numerical and greater than 0,
     * volume a digit string and greater than 0. For example "10.5" and "100" give true, while a
     * price of "0" gives false. The keyboard's submit key style and the price/volume IME action
     * both depend on it.
     */
    private boolean canBuyOrSale() {
        String stockCode = mAutoStockCodeEditView.getText().toString();
        String price = mStockPriceEditView.getText().toString();
        String volumn = mStockVolumeEditView.getText().toString();
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(price) ||
                TextUtils.isEmpty(volumn) || (!HexinUtils.isNumerical(price))
                || (!HexinUtils.isDigital(volumn))) {
            return false;
        }
        // Float precision is enough here because the value is only compared with zero.
        float fPrice = Float.valueOf(price);
        double fVot = Double.valueOf(volumn);
        if (fPrice > 0 && fVot > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns 3 when the volume is a positive integer by DIGITAL_PATTERN and NORMAL (0) otherwise;
     * isVolumnRight counts only 3 as valid.
     */
    private int checkBuyVolumn(String volumn) {
        int result = NORMAL;
        if (isDigital(volumn)) {
            result = 3;
        }
        return result;
    }

    /**
     * Same rule as checkBuyVolumn, used by the sell page.
     */
    private int checkSellVolumn(String volumn) {
        int result = NORMAL;
        if (isDigital(volumn)) {
            result = 3;
        }
        return result;
    }

    private void clearWDMMView() {
        stockWDMMView.clearData();
    }

    /**
     * Resets both limit slots to "--" with empty values, puts the Text placeholder into contentBtn
     * and drops the limit backgrounds.
     */
    private void clearZhangDieTingData() {
        viewMinTitle.setText("--");
        viewMinPrice.setText("");
        viewMaxTitle.setText("--");
        viewMaxPrice.setText("");
        contentBtn.setText(Text);
        mZhangTingLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        mDieTingLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    /**
     * Passing false keeps the stock search adapter and releases only the search log cursor, as
     * onBackground does; passing true (onRemove) releases both. The search log adapter is null
     * afterwards until notifyByCodeFocus builds a new one.
     */
    private void closeSqlite(boolean clearStockList) {
        if (clearStockList && stockListAdapter != null) {
            stockListAdapter.closeCursor();
            stockListAdapter.notifyDataSetChanged();
            stockListAdapter.setKeyboardListener(null);
            stockListAdapter = null;
        }

        // The search log adapter is always released here, whatever the flag says.
        if (searchLogListAdapter != null) {
            searchLogListAdapter.closeCursor();
            searchLogListAdapter.notifyDataSetChanged();
            searchLogListAdapter = null;
        }
    }

    /**
     * Turns a server text into a dialog. Ids 3016 and 3020 take the confirmation branch, which
     * builds the buy or sell confirmation whose OK sends the confirming request. Every other id
     * becomes either the permission dialog or an information dialog. A missing caption or content
     * shows nothing.
     */
    private void createDialog(StuffTextStruct textStruct) {
        if (textStruct == null) {
            return;
        }
        final int textID = textStruct.getId();
        String title = textStruct.getCaption();
        String mess = textStruct.getContent();
        if (title == null || mess == null) {
            return;
        }
        mess = mess.trim();
        // With wjstype 0, the code-not-found message is replaced by the share-code wording.
        if (wjstype == 0 && mess.equals("股票代码不存在！")) {
            mess = "份额代码不存在!";
        }
        // All ids except the two confirmation ids go to the information branch.
        if (textID != 3016 && textID != 3020) {
            // Only when the setting is 10000 and the content carries TAG_FXJSQX does the dialog
            // offer to open frame 3911.
            if (MiddlewareProxy.getFunctionManager().getInt("fxjsgp_jiaoyiquanxian", 0) == 10000 && mess.contains(TAG_FXJSQX)) {
                final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, mess, getResources().getString(R.string.button_cancel), getResources().getString(R.string.tuishi_kaitong));
                dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EQAction eQAction = new EQGotoFrameAction(1, 3911);
                        MiddlewareProxy.executorAction(eQAction);
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Reads 10000 when the setting is absent, so the SHIJIA_TEXT_ID message is
                // suppressed only when the setting is 0.
                int norShijiaIsOn = MiddlewareProxy.getFunctionManager().getInt("ptwt_shijia", 10000);
                if (textID == SHIJIA_TEXT_ID && norShijiaIsOn == 0) {
                    return;
                }
                // Stops real-time quotes before showing the message; the dismiss listener then
                // decides whether to clear the form.
                stockWDMMView.requestStopRealTimeData();
                String btnOkStr = getResources().getString(R.string.button_ok);
                final Dialog dialog = DialogFactory.createOneButtonDialog(getContext(), title, mess, btnOkStr);
                Button buttonOk = dialog.findViewById(R.id.ok_btn);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                // Ids 3006 and 3004 keep the current stock and refresh the holdings list; every
                // other id stops quotes and clears the whole form, including the code.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        CbasStatistics.sendBehaviorIndexes(2682, 2);
                        if (textID != 3006 && textID != 3004) {
                            stockWDMMView.requestStopRealTimeData();
                            clearWDMMView();
                            clear(true);
                        } else {
                            stockWDMMView.removeRequestToRealdataBuff();
                            if (weiTuoChicangStockList != null) {
                                weiTuoChicangStockList.requestByRefresh();
                            }
                        }
                    }
                });
                dialog.show();
            }
        } else {
            // Confirmation branch: buttons and title follow isBuyState, and the message may be
            // rewritten before it is shown.
            String positive = isBuyState ? BUY_CONFIRM_TYPE : SALE_CONFIRM_TYPE;
            String negative = getResources().getString(R.string.button_cancel);
            getResources().getString(R.string.wt_buy_title);
            String title3 = isBuyState ? getResources().getString(R.string.wt_buy_title)
                    : getResources().getString(R.string.wt_sale_title);

            // In shijia mode, the price line of the message is replaced by the strategy name; see
            // replaceShijiaContent.
            if (mShijiaIsOn) {
                mess = replaceShijiaContent(mess);
            }
            // For a sell of a code starting with 204 or 1318, when the setting is 10000 and the
            // days are known, adds a sixth line with the occupied days before the line that starts
            // with "您".
            if (showGZzjzktsTpye == 10000 && isHuShenGuoZhai() && !isBuyState && !TextUtils.isEmpty(mSjzgts)) {
                mess = mess.replace("\n您", "\n6.实际占款天数：" + mSjzgts + "天\n\n您");
            }
            // Kept in a field so that the background callback and onBackground can dismiss it.
            confirmDialog = DialogFactory.createTwoButtonDialog(getContext(), title3, mess, negative, positive);

            Button okButton = confirmDialog.findViewById(R.id.ok_btn);
            Button cancelButton = confirmDialog.findViewById(R.id.cancel_btn);
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The buy confirmation sends reqctrl 2001 with ctrl 36641 set to 1; the sell
                    // confirmation sends reqctrl 4626. Both go to the order page of their side.
                    if (isBuyState) {
                        MiddlewareProxy.request(2617, 1820,
                                getInstanceId(), "reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1");
                    } else {
                        MiddlewareProxy.request(2618, 1821,
                                getInstanceId(), "reqctrl=4626");
                    }

                    // Resets the form after confirming: clear(true) empties the code unless
                    // wjstype is 0, so the sendRequest inside handleShiJiaWeiTuoClickEvent usually
                    // finds no code and sends nothing.
                    clearWDMMView();
                    clear(true);
                    handleShiJiaWeiTuoClickEvent(true);

                    mStockVolumeEditView.setText(null);
                    setStockPriceContent(null);

                    // Clears the shared stock, so the next onForeground posts HANDLER_CLEAR_DATA.
                    stockInfo = null;
                    mCouldBuyOrSaleCount = 0;
                    sendCbas("ok", null);
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                }
            });
            // Cancelling reloads the stock: a code shorter than six characters shows the not-exist
            // error, and any other code reposts HANDLER_SET_EDIT_CODE, which clears volume and
            // price and asks for fresh data.
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    ErrorMessage error = new ErrorMessage();
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    if (mAutoStockCodeEditView.getText().toString().length() < 6) {
                        ErrorMessage.setCode(error, 0);
                        ErrorMessage.setMessage(error,
                                getResources().getString(R.string.stock_not_exist));
                        msg.what = HANDLER_EDIT_ERRO;
                        msg.obj = error;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = HANDLER_SET_EDIT_CODE;
                        msg.obj = mAutoStockCodeEditView.getText().toString();
                        handler.sendMessage(msg);
                    }
                }
            });
            // Lets onBackground dismiss this confirmation; the dismiss listener below sets the
            // field back to null.
            mOnBackDialogDimissListener = new BackgroundCallback() {

                @Override
                public void onBackgroundCallback() {
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                }
            };
            // Every path that closes the confirmation ends here, which re-enables the submit
            // button that getRequestStock disabled.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (mOnBackDialogDimissListener != null) {
                        mOnBackDialogDimissListener = null;
                    }
                    buyOrSaleButton.setClickable(true);
                    CbasStatistics.sendBehaviorIndexes(2604, 1);
                }
            });
            confirmDialog.show();
            // Runs on mHandler, where code 4 is HANDLER_RESET_BUYORSALE, so this cancels the
            // pending five-second re-enable; the dismiss listener re-enables the button instead.
            mHandler.removeMessages(HANDLER_EDIT_ERRO);
        }
    }

    /**
     * Shows a one-button error whose code picks the field to focus after OK: 0 none, 1 price, 2
     * volume.
     */
    private void createErroDialog(ErrorMessage error) {
        if (error == null) {
            return;
        }
        final int editId = ErrorMessage.getCode(error);
        String message = ErrorMessage.getMessage(error);
        String title = getResources().getString(R.string.system_info);
        String position = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.createOneButtonDialog(getContext(), title, message, position);
        Button okButton = dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clearFocus first, so that requestFocus moves the focus even when the other field
                // held it.
                switch (editId) {
                    case 0:
                        break;
                    case 1:
                        clearFocus();
                        mStockPriceEditView.requestFocus();
                        break;
                    case 2:
                        clearFocus();
                        mStockVolumeEditView.requestFocus();
                        break;
                    default:
                        break;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // FRAMEID is static and shared by the buy and sale pages: it is set to this page's frame.
        FRAMEID = isBuyState ? 2682 : 2604;
        // Reports with the frame id this dialog's page set on FRAMEID.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                CbasStatistics.sendBehaviorIndexes(FRAMEID, 0);
            }
        });
        dialog.show();
    }

    /**
     * Offers to leave for the dedicated page when a kcb stock is picked while isSuooprtKcbType is
     * 10000; OK opens page 3241 with the buy or sell sub-page and passes the stock along.
     */
    private void createGuideDialog(final StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        String title = getResources().getString(R.string.kcb_dialog_title);
        String message = getResources().getString(R.string.transaction_kcb_guide_dialog_tips);
        String negative = getResources().getString(R.string.button_cancel);
        String positive = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, negative, positive);
        Button okButton = dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sub-page 3235 for the buy page, 3236 for the sell page.
                EQAction eQAction = new EQGotoPageNaviAction(0, 3241, isBuyState ? 3235 : 3236);
                eQAction.setParam(new EQGotoParam(1, stockInfo));
                MiddlewareProxy.executorAction(eQAction);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Button cancelButton = dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shown when the price lies outside the limits (HANDLER_INFO_NOTICE); OK on code 0 sends the
     * order anyway through handleEctrust, and cancel only closes.
     */
    private void createNoticeDialog(ErrorMessage error) {
        if (error == null) {
            return;
        }
        final int editId = ErrorMessage.getCode(error);
        String message = ErrorMessage.getMessage(error);
        String title = getResources().getString(R.string.system_info);
        String position = getResources().getString(R.string.button_ok);
        String negative = getResources().getString(R.string.button_cancel);
        noticeDialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, negative, position);
        Button okButton = noticeDialog.findViewById(R.id.ok_btn);
        Button cancelButton = noticeDialog.findViewById(R.id.cancel_btn);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only code 0 submits; any other code just closes the dialog.
                switch (editId) {
                    case 0:
                        handleEctrust();
                        break;
                }
                if (noticeDialog != null) {
                    noticeDialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
        noticeDialog.show();
    }

    /**
     * Price decimals implied by the code: 2 when the code starts with any prefix in
     * stockCodeStart, otherwise 3. With the built-in list, "600000" starts with "6" and gets 2. An
     * empty code or an empty prefix list gives 3.
     */
    private int decimals(String stock) {
        if (stock == null || stock.length() == 0
                || stockCodeStart == null || stockCodeStart.length == 0) {
            return DEFAULT_PRICE_DECIMALS;
        }
        int len = stockCodeStart.length;
        int decimals = DEFAULT_PRICE_DECIMALS;
        for (int i = 0; i < len; i++) {
            if (stock.startsWith(stockCodeStart[i])) {
                decimals = SPECIAL_PRICE_DECIMALS;
                break;
            }
        }

        return decimals;
    }

    /**
     * Counts the decimals of the server price itself when it has a decimal point, otherwise falls
     * back to the code-based decimals().
     */
    private int decimalsPrice(String stock, String value) {
        int decimals = DEFAULT_PRICE_DECIMALS;
        if (!TextUtils.isEmpty(value) && HexinUtils.isDecimal(value)) {
            int len = value.length();
            int subIndex = value.indexOf(".");
            // For "12.345": length 6, dot at index 2, so 6 - 3 = 3 decimals.
            decimals = len - (subIndex + 1);
        } else {
            decimals = decimals(stock);
        }
        return decimals;
    }

    private void displayListView() {
        ((RelativeLayout) this.findViewById(R.id.content_buy_stock))
                .setVisibility(View.GONE);
        this.findViewById(R.id.chicang_stock_list).setVisibility(View.GONE);
        if (mShijiaIsOn) {
            mRlShijiaWeituo.setVisibility(View.INVISIBLE);
        }

        if (!isBuyState && weiTuoChicangStockList.getModel() != null
                && weiTuoChicangStockList.getModel().size() > 0) {
            MiddlewareProxy.request(2605, 1808, getInstanceId(), "");
        }
        notifyByCodeFocus();

        if (mStockListView.getVisibility() != View.VISIBLE) {
            mLlStockSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pads or cuts a price to the given decimals; with 3 decimals the text is returned untouched.
     * With 2 decimals: "12.3" becomes "12.30", "12" becomes "12.00", and "12.345" is cut by
     * hxSubstring to the dot plus two characters.
     */
    private String displayPrice(String price, int decimals) {
        if (price != null && decimals != DEFAULT_PRICE_DECIMALS) {
            int index = price.indexOf(".");
            StringBuffer buffer = new StringBuffer();
            StringBuffer sb = new StringBuffer();
            // index > 0 means digits before the dot: the fraction is cut or padded with zeros to
            // dot plus decimals characters.
            if (index > 0) {
                String tmpPrefix = price.substring(0, index);
                buffer.append(tmpPrefix);
                String tmpSuffix = price.substring(index);
                int len = tmpSuffix.length();
                int targetLen = decimals + 1;
                if (len >= targetLen) {
                    String tmp = HexinUtils.hxSubstring(tmpSuffix, 0, targetLen);
                    if (tmp != null) {
                        sb.append(tmp);
                        buffer.append(sb);
                    }
                } else {
                    int countZeroNum = targetLen - len;
                    if (countZeroNum > 0) {
                        buffer.append(tmpSuffix);
                        for (int k = 0; k < countZeroNum; k++) {
                            buffer.append("0");
                        }
                    }
                }
                price = buffer.toString();
            } else if (index < 0) {
                buffer.append(price);
                buffer.append(".");
                for (int i = 0; i < decimals; i++) {
                    buffer.append("0");
                }
                price = buffer.toString();
            } else {
                buffer.append("0.");
                for (int i = 0; i < decimals; i++) {
                    buffer.append("0");
                }
                price = buffer.toString();
            }
        }
        return price;
    }

    /**
     * Runs the search off the main thread; the bumped mReqPackageId lets requestStockSearchString
     * drop answers to older keystrokes.
     */
    private void doAfterTextChanged(final String keyword) {
        mReqPackageId++;
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Uses the local database when offline or after an earlier non-200 answer, and
                // also when the remote search fails or finds nothing.
                if (mIsConnectFalse || !HXNetworkManager.isNetworkConnected()) {
                    searchHexinDB(keyword);
                } else if (!requestStockSearchString(keyword, mReqPackageId)) {
                    searchHexinDB(keyword);
                }
            }
        });
    }

    private String getBuyOrSalePrefix() {
        if (isBuyState) {
            return BUY_OR_SALE_PREFIX[0];
        }
        return BUY_OR_SALE_PREFIX[1];
    }

    /**
     * Every analytics entity starts with this prefix, such as "jiaoyi_mairu.price.input".
     */
    private String getCbasPrefix() {
        return isBuyState ? "jiaoyi_mairu." : "jiaoyi_maichu.";
    }

    /**
     * Computes how far to scroll so that the keyboard does not cover the holdings list: keyboard
     * height minus the space from the list's top to the screen bottom. For example, with a screen
     * height of 1920, a list top at 1500 and a 700 keyboard: 700 - 420 = 280. A positive result
     * means scrolling is needed.
     */
    private int getContainerMoveY() {
        RelativeLayout stockListLayout = (RelativeLayout) findViewById(R.id.chicang_stock_list);
        Rect rect = new Rect();
        stockListLayout.getGlobalVisibleRect(rect);
        // With no keyboard, the height is -1, so the result is negative and the listeners do not
        // scroll.
        int visibleHeight = getResources().getDisplayMetrics().heightPixels - rect.top;
        int keyboardHeight;
        if (mSoftKeyboard != null) {
            keyboardHeight = mSoftKeyboard.getKeyboardHeight();
        } else {
            keyboardHeight = -1;
        }
        // A height of 0 is replaced by an estimate of four key rows
        return (keyboardHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.key_height) * 4 + 6 : keyboardHeight)
                - visibleHeight;
    }

    private String getInputPrice() {
        if (mStockPriceEditView == null) {
            return null;
        }
        return mStockPriceEditView.getText().toString();
    }

    /**
     * Returns -1 when the request queue is full, and the request still goes out with that id.
     */
    private int getInstanceId() {
        int instanceId;
        try {
            instanceId = RequestManager.getInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            instanceId = -1;
        }
        return instanceId;
    }

    /**
     * The protection price is the upper limit on the buy page and the lower limit on the sell
     * page, but only when it parses above 0. For example, a buy with strMaxPrice "11.00" gives
     * "11.00", while "--" parses as 0 and gives "".
     */
    private String getProtectPrice() {
        return isBuyState && HexinUtils.parseDoubleDefault(strMaxPrice, 0.0) > 0.0 ? strMaxPrice
                : !isBuyState && HexinUtils.parseDoubleDefault(strMinPrice, 0.0) > 0.0 ? strMinPrice : "";
    }

    /**
     * Builds the quote request as newline-separated key=value lines: reqtype, the code as ctrl
     * 2102, ctrl 36665 set to 1, the reqctrl, the market in hex and, in shijia mode, the strategy
     * code as ctrl 36647. An empty code field gives null, and the callers then send nothing.
     */
    private String getRequestEdit(String reqctrl) {
        String stockCode = mAutoStockCodeEditView.getText().toString();
        if (TextUtils.isEmpty(stockCode)) {
            return null;
        }
        StringBuilder request = new StringBuilder();
        request.append("reqtype=262144");
        request.append("\n");
        request.append("ctrlcount=3");
        request.append("\n");
        request.append("ctrlid_0=2102");
        request.append("\n");
        request.append("ctrlvalue_0=");
        request.append(stockCode);
        request.append("\n");
        request.append("ctrlid_1=36665");
        request.append("\n");
        request.append("ctrlvalue_1=");
        request.append("1");
        request.append("\n");
        request.append("reqctrl=");
        request.append(reqctrl);
        request.append("\nmkcode=");
        // The market id is sent in hex: "17" becomes "11"; a missing stock or a non-numeric market
        // sends an empty value.
        request.append(toHexString(stockInfo != null ? stockInfo.mMarket : ""));
        // The strategy is only sent in shijia mode and only once a strategy has been chosen.
        if (mShijiaIsOn && !TextUtils.isEmpty(decisionCode)) {
            request.append("\nctrlid_2=36647");
            request.append("\nctrlvalue_2=");
            request.append(decisionCode);
        }
        return request.toString();
    }

    /**
     * Builds the order request from the three fields; volumeId is 36615 on the buy page and 36621
     * on the sell page. In kcb shijia mode, the price is also sent as ctrl 2219.
     */
    private String getRequestStock(int volumeId, String reqctrl) {
        String stockCode = mAutoStockCodeEditView.getText().toString();
        String price = mStockPriceEditView.getText().toString();
        String volume = mStockVolumeEditView.getText().toString();
        RequestParams2 params = RequestParamsFactory.create(ParamEnum.Reqctrl, reqctrl);
        params.put(2102, stockCode);
        params.put(2127, price);
        params.put(volumeId, volume);
        if (mShijiaIsOn && !TextUtils.isEmpty(decisionCode)) {
            params.put(36647, decisionCode);
            if (isKcbShijia()) {
                params.put(2219, price);
            }
        }
        // Disables submitting as a side effect; a later dialog dismiss or the five-second
        // HANDLER_RESET_BUYORSALE message turns it back on.
        buyOrSaleButton.setClickable(false);
        return params.parseString();
    }

    private int getVolumeKeyboardType() {
        return getResources().getInteger(R.integer.transaction_volume_keyboard_type);
    }

    /**
     * Shows the login toast through handler and opens frame 2602.
     */
    private void gotoWeituoLoginFirst() {
        Message msg = Message.obtain();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        // The action is marked as not needing the UI thread.
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * A personal account gets an offer to open the permission (page 101); any other account only
     * gets an information dialog.
     */
    private void handNoHLTpermission(boolean isPersonal) {
        if (isPersonal) {
            showOpenPermissionDialog(getResources().getString(R.string.tips_hlt_gr_no_permission), "hlt");
        } else {
            String message = getResources().getString(R.string.tips_hlt_jg_no_permission);
            final Dialog dialog = DialogFactory.createOneButtonDialog(getContext(), "提示信息", message, "确定");
            Button okButton = dialog.findViewById(R.id.ok_btn);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Checks in order: empty code, shijia mode with the placeholder still shown, a price of 0 or
     * less, then isInputIllegal, which reports its own error. Only then does it submit, or warn
     * that the price is outside the limits.
     */
    private void handleBuyOrSellBtnEvent() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        ErrorMessage error = new ErrorMessage();
        Message msg = Message.obtain();
        String stockCode = mAutoStockCodeEditView.getText().toString();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (TextUtils.isEmpty(stockCode)) {
            ErrorMessage.setCode(error, 0);
            ErrorMessage.setMessage(error, getResources().getString(R.string.stock_input_first));
            msg.obj = error;
            msg.what = HANDLER_EDIT_ERRO;
            handler.sendMessage(msg);
        } else if (mShijiaIsOn && contentBtn.getText().toString().equals(Text)) {
            // In shijia mode, a strategy must be chosen before an order can be sent.
            ErrorMessage.setCode(error, 0);
            ErrorMessage.setMessage(error, getResources().getString(R.string.shijia_input_first));
            msg.obj = error;
            msg.what = HANDLER_EDIT_ERRO;
            handler.sendMessage(msg);
        } else if (isPriceRight(mStockPriceEditView.getText().toString()) == 1) {
            // isPriceRight returns 1 for a number-shaped price that is 0 or less.
            ErrorMessage.setCode(error, 0);
            ErrorMessage.setMessage(error, getResources().getString(R.string.transaction_price_notice1));
            msg.what = HANDLER_EDIT_ERRO;
            msg.obj = error;
            handler.sendMessage(msg);
        } else if (isInputIllegal(isBuyState)) {
            // isInputIllegal has already posted the matching error message.
            Logger3.debug(TAG, "param inputIllegal,please check input");
        } else if (mShijiaIsOn && !isKcbShijia()
                || functionManager != null && functionManager.getInt("is_price_legal") != 10000 || isPriceLegal()) {
            // && binds tighter than ||, so the order goes out in non-kcb shijia mode, when
            // is_price_legal is not 10000, or when the price lies within the limits.
            handleEctrust();
        } else {
            // Outside the limits: the notice dialog lets the user send the order anyway.
            ErrorMessage.setCode(error, 0);
            ErrorMessage.setMessage(error, getResources().getString(R.string.price_is_illegal));
            msg.what = HANDLER_INFO_NOTICE;
            msg.obj = error;
            handler.sendMessage(msg);
        }
    }

    /**
     * The quote panel's data callback may arrive on another thread, so both limit labels are
     * refreshed on the UI thread.
     */
    private void handleCankaoPriceChange() {
        MainThreadHelper.runOnUiThread(this, () -> {
            handleZhangtingText();
            handleDietingText();
        });
    }

    /**
     * Makes the given code the current stock: replaces the shared stockInfo with a nameless one,
     * restarts the quote panel and posts msgType with the code to handler. The message type
     * decides how the form is reset before the quote request goes out.
     */
    private void handleCode(String stockCode, String mkcode, int msgType) {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        stockInfo = new StockInfo("", stockCode, mkcode);

        // With kcb support on, a kcb stock is redirected to the guide dialog and the form is
        // cleared instead of loaded.
        if (isSuooprtKcbType == 10000 && StockBoardChecker.isKcb(stockInfo)) {
            createGuideDialog(stockInfo);
            handler.sendEmptyMessage(HANDLER_CLEAR_DATA);
            return;
        }
        // Clears the old quote first, so figures from the previous stock do not show while the new
        // one loads.
        stockWDMMView.clearData();
        stockWDMMView.setStockInfo(stockInfo);
        stockWDMMView.request();

        // A null code still restarts the quote panel but posts nothing, so no quote request is
        // sent.
        if (stockCode != null) {
            Message msg = Message.obtain();
            msg.what = msgType;
            msg.obj = stockCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * Shows the lower limit; on the sell page with limit display on, it shows the reference
     * minimum from PriceLimitHelper instead. Values that isMaxMinPriceLegal rejects are shown as
     * "--".
     */
    private void handleDietingText() {
        if (viewMinPrice != null) {
            String minPrice = strMinPrice;

            // Relies on stockInfo being set, which holds whenever limit display is on, since
            // isPriceLimitNeedShow checks the stock's board.
            if (isPriceLimitNeedShow() && !isBuyState) {
                minPrice = PriceLimitHelper.instance.getCankaoMinPrice(stockInfo.mStockCode, strMinPrice);
            }
            if (HexinUtils.isMaxMinPriceLegal(minPrice)) {
                viewMinPrice.setText(minPrice);
            } else {
                viewMinPrice.setText("--");
            }
        }
    }

    /**
     * Records the code as the last bought or sold code in the runtime data manager, then sends the
     * side-specific order request.
     */
    private void handleEctrust() {
        String stockCode = mAutoStockCodeEditView.getText().toString();

        if (isBuyState) {
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.setBuyStockCode(stockCode);
            }
            requestBuyStock();
        } else {
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.setSaleStockCode(stockCode);
            }
            requestSaleStock();
        }
    }

    /**
     * Moves the cursor to the end only for a focused field, so that programmatic updates do not
     * pull the cursor into an unfocused field.
     */
    private void handleFocusToEnd(EditText editText) {
        if (editText == null) {
            return;
        }

        if (!editText.hasFocus()) {
            return;
        }

        Editable editable = editText.getText();
        if (editable == null) {
            return;
        }
        String s = editable.toString();
        if (s == null) {
            return;
        }
        Selection.setSelection(editable, s.length());
    }

    /**
     * Focus on the code field opens the search view with the cursor at the end; focus on any other
     * view does nothing here.
     */
    private void handleOnFocusChangeEvent(View view, boolean hasFocus) {
        if (!hasFocus || !(view instanceof EditText)) {
            return;
        }
        if (view == mAutoStockCodeEditView) {
            Editable edit = mAutoStockCodeEditView.getText();
            if (edit != null) {
                String editString = edit.toString();
                if (editString != null) {
                    Selection.setSelection(edit, editString.length());
                }
            }
            stretchAET();
            displayListView();
        }
    }

    /**
     * Fills the volume for a fraction button or key; position is the button's tag or key code,
     * turned into a volume by cangWeiCalculate from the could-buy count and the unit. Nothing
     * happens while the could-buy label is hidden, empty or still shows the "--" placeholder.
     */
    private void handleOnHexinSpecialKeyClickedEvent(int position, View view, int[] value, boolean isSoft) {

        // Without a real count, a fraction of it cannot be computed.
        if (couldbuy != null) {
            if (couldbuy.getVisibility() != View.VISIBLE || TextUtils.isEmpty(couldbuy.getText().toString())
                    || "可买--股".equals(couldbuy.getText().toString())
                    || "可卖--股".equals(couldbuy.getText().toString())) {
                return;
            }
        }
        if (view instanceof EditText) {
            if (view instanceof ZoomInAndOutEditText) {
                ((ZoomInAndOutEditText) view).setRunAnimator(true);
            }

            EditText editText = (EditText) view;
            // A positive amount is written out; with a stock but no amount the field shows "0",
            // and with no stock it is emptied.
            long amount = WeiTuoCalculateUtil.cangWeiCalculate(mCouldBuyOrSaleCount, strUnit, position, stockInfo, isBuyState);
            isFromClickCangwei = true;
            if (amount > 0 && stockInfo != null) {
                editText.setText(String.valueOf(amount));
                setSelection(editText);
            } else if (stockInfo != null) {
                editText.setText("0");
            } else {
                editText.setText("");
            }
        }
    }

    /**
     * Handles the keyboard's action key. On the code field with action id 7, it takes the first
     * search result or, with no results, the typed code. On the price or volume field, it submits
     * once canBuyOrSale() agrees.
     */
    private void handleOnImeActionEvent(int actionId, View view) {

        if (view == mAutoStockCodeEditView) {
            // Only action id 7 on the code field leads to a selection.
            if (mAutoStockCodeEditView.getImeActionId() == 7) {
                if (mStockListView.getVisibility() == View.VISIBLE) {
                    int stockNum = 0;
                    String code = null;
                    int markId = 0;
                    String pingy = null;
                    String name = null;
                    // Reads the first row from whichever adapter the list shows: the local
                    // database adapter or the server results adapter.
                    if (mStockListView.getAdapter() instanceof StockListAdapter) {
                        stockNum = stockListAdapter.getCount();
                        code = stockListAdapter.getStockCode(0);
                        markId = stockListAdapter.getMarketId(0);
                        name = stockListAdapter.getStockName(0);
                        pingy = stockListAdapter.getStockPingY(0);
                    } else {
                        stockNum = mNewStockListAdapter.getCount();
                        code = mNewStockListAdapter.getStockCode(0);
                        markId = mNewStockListAdapter.getMarketId(0);
                        name = mNewStockListAdapter.getStockName(0);
                        pingy = mNewStockListAdapter.getStockPinY(0);
                    }

                    // At least one row: the first is logged, saved and loaded; any exception from
                    // the adapters is swallowed and nothing is loaded.
                    if (stockNum > 0) {
                        try {
                            StockInfo stockInfo;

                            stockInfo = new StockInfo(name, code, "" + markId);
                            stockInfo.mStockPingY = pingy;
                            saveCodeToSeachLog(stockInfo);
                            MiddlewareProxy.updateStockInfoToDb(stockInfo);
                            handleCode(code, Integer.toString(markId), HANDLER_SET_EDIT_CODE_FROM_LIST);
                        } catch (Exception e) {

                        }

                    } else {
                        // No rows: a code that passes checkStockCode is loaded with an empty
                        // market through HANDLER_AUTO_SEARCH, which keeps the typed code; anything
                        // else clears the form.
                        final String stockCode = mAutoStockCodeEditView.getText().toString();
                        if (HexinUtils.checkStockCode(stockCode)) {
                            handleCode(stockCode, "", HANDLER_AUTO_SEARCH);
                        } else {
                            handler.sendEmptyMessage(HANDLER_CLEAR_DATA);
                        }
                    }
                } else {
                    // The list is hidden: the typed code is used directly.
                    final String stockCode = mAutoStockCodeEditView.getText().toString();
                    if (HexinUtils.checkStockCode(stockCode)) {
                        // Same code as the current stock: keeps its known market instead of an
                        // empty one.
                        if (stockInfo != null && stockCode.equals(stockInfo.mStockCode)) {
                            handleCode(stockCode, stockInfo.mMarket, HANDLER_AUTO_SEARCH);
                        } else {
                            handleCode(stockCode, "", HANDLER_AUTO_SEARCH);
                        }
                    } else {
                        handler.sendEmptyMessage(HANDLER_CLEAR_DATA);
                    }
                }
            }
        } else if (view == mStockPriceEditView || view == mStockVolumeEditView) {
            // Submitting from a field's action key needs complete and positive inputs; otherwise
            // the key does nothing.
            if (!canBuyOrSale()) {
                return;
            }
            handleBuyOrSellBtnEvent();
        }
    }

    /**
     * Only key-down events are handled. Back hides the keyboard, and when the code field held it,
     * also collapses the search and puts back the current stock's code or an empty field.
     */
    private boolean handleOnKeyEvent(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The parent frame sees the key first; its result is only kept when the key is not Back.
        boolean consumed = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSoftKeyboard != null) {
                consumed = mSoftKeyboard.hide();
                // setCtrlVisibility returns true only when it collapsed an expanded search, and
                // only then is the code text reset.
                if (mSoftKeyboard.getCurrentView() == mAutoStockCodeEditView) {
                    consumed = setCtrlVisibility(false);
                    if (consumed) {
                        if (stockInfo != null) {
                            mAutoStockCodeEditView.setText(stockInfo.mStockCode);
                        } else {
                            mAutoStockCodeEditView.setText(null);
                        }
                    }
                }
            }
        }
        return consumed;
    }

    /**
     * Shows the estimated order amount from calculateTransactionNeedMoney with the current code,
     * unit and step; an empty result, or shijia mode, hides the label.
     */
    private void handlePriceOrVolumeChange(String price, String volume) {
        String tmp = WeiTuoCalculateUtil.calculateTransactionNeedMoney(price, volume, mAutoStockCodeEditView.getText().toString(), strUnit, subValue);
        if (!TextUtils.isEmpty(tmp)) {
            mTvCouldBuyVolumn.setText(tmp);

            if (mTvCouldBuyVolumn.getVisibility() == View.INVISIBLE) {
                mTvCouldBuyVolumn.setVisibility(View.VISIBLE);
            }

            // Hidden in shijia mode even when an amount could be computed.
            if (mShijiaIsOn) {
                mTvCouldBuyVolumn.setVisibility(View.INVISIBLE);
            }
        } else {
            mTvCouldBuyVolumn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches between the two order modes; onClick passes the current mShijiaIsOn, so the button
     * toggles. Either way, the quote is requested again so that the server answers for the new
     * mode. With shijiatype 10000, nothing changes.
     */
    private void handleShiJiaWeiTuoClickEvent(boolean toXianJia) {
        if (shijiatype == 10000) {
            return;
        }
        // true switches to the limit-price form.
        if (toXianJia) {
            toXianjia();
        } else {
            // Set before the empty-code check, so the flag is on even when the switch is refused.
            this.isFirst2ShijiaWithourProtectPriceChange = true;
            if (mAutoStockCodeEditView != null && TextUtils.isEmpty(mAutoStockCodeEditView.getText().toString())) {
                return;
            }
            hideSoftKeyboard();
            mShijiaIsOn = true;
            // The default strategy is only chosen once a real stock name is shown, since the
            // strategy list depends on the stock's market.
            if (!mTvStockName.getText().toString().equals(this.getContext().getString(R.string.stock_name))) {
                setShijiaSelection(ShijiaManager.DEFAULT_INDEX);
            }
            mRlContentPrice.setVisibility(View.GONE);
            mRlShijiaWeituo.setVisibility(View.VISIBLE);

            mTvCouldBuyVolumn.setVisibility(View.GONE);
        }
        // Only sends when the code field is not empty; see sendRequest.
        sendRequest(isBuyState);
    }

    /**
     * Rebuilds the positions list used by the sell page from the table columns 2103 (name) and
     * 2102 (code). A table with zero rows leaves the old list as it was, and a missing column
     * stores a null value.
     */
    private void handleTableData(StuffTableStruct struct) {
        if (positionsAdapter == null || struct == null) {
            return;
        }
        // Column ids read for each row, in this order.
        int[] ids = new int[]{2103, 2102};
        ArrayList<PositionItem> items = positionsAdapter.getPositionsList();
        if (items == null) {
            return;
        }
        int row = struct.getRow();
        // The old rows are cleared only when new rows arrived.
        if (row > 0) {
            items.clear();
        }
        for (int i = 0; i < row; i++) {
            PositionItem item = new PositionItem();
            for (int j = 0; j < ids.length; j++) {
                String[] values = struct.getData(ids[j]);
                String value = null;
                // Assumes every column has at least `row` values; a null cell becomes an empty
                // string.
                if (values != null && values.length > 0) {
                    value = values[i];
                    if (value == null) {
                        value = "";
                    }
                }
                item.put(ids[j], value);
            }
            items.add(item);
        }
        positionsAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of handleDietingText for the upper limit: on the buy page with limit display on, it
     * shows the reference maximum.
     */
    private void handleZhangtingText() {
        if (viewMaxPrice != null) {
            String maxPrice = strMaxPrice;
            if (isPriceLimitNeedShow() && isBuyState) {
                maxPrice = PriceLimitHelper.instance.getCankaoMaxPrice(stockInfo.mStockCode, strMaxPrice);
            }
            if (HexinUtils.isMaxMinPriceLegal(maxPrice)) {
                viewMaxPrice.setText(maxPrice);
            } else {
                viewMaxPrice.setText("--");
            }
        }
    }

    /**
     * In kcb shijia mode, the price row comes back as the protection-price input with its own
     * hint, and the xianjia button is hidden; for any other stock in shijia mode, the price row is
     * hidden.
     */
    private void handlerKcbPriceLayoutStatus() {
        if (stockInfo == null || !mShijiaIsOn) {
            return;
        }
        if (isKcbShijia()) {
            mRlContentPrice.setVisibility(View.VISIBLE);
            mXianjiaWeitBtn.setVisibility(View.GONE);
            mViewContentPrice.setVisibility(View.VISIBLE);
            mStockPriceEditView.setHint(getResources().getString(R.string.kcb_transaction_protection_price_tips));
        } else {
            mRlContentPrice.setVisibility(View.GONE);
            mStockPriceEditView.setHint(getResources().getString(R.string.price));
        }
    }

    /**
     * Brings back the order form and holdings list hidden by displayListView, then hides the
     * search panel, animated when the transaction_use_animation resource says so.
     */
    private void hiddenListView(boolean isStretch) {
        RelativeLayout stockLayout = findViewById(R.id.content_buy_stock);
        if (stockLayout.getVisibility() != View.VISIBLE) {
            stockLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.chicang_stock_list).setVisibility(View.VISIBLE);

            if (mShijiaIsOn) {
                mRlShijiaWeituo.setVisibility(View.VISIBLE);
            }
        }
        // With animation, the panel is only set to GONE once the animation ends.
        if (mLlStockSearch.getVisibility() == View.VISIBLE) {
            if (getResources().getBoolean(R.bool.transaction_use_animation)) {
                hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        mLlStockSearch.setVisibility(View.GONE);
                    }
                });
                mLlStockSearch.startAnimation(hiddenAnimation);
            } else {
                mLlStockSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The price and volume keys show the buy or sell label, and their DONE action reaches
     * handleOnImeActionEvent, which submits.
     */
    private void initImeInfo() {
        mStockPriceEditView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mStockVolumeEditView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        if (isBuyState) {
            mStockPriceEditView.setImeActionLabel(getResources().getString(
                    R.string.wt_menu_mairu), EditorInfo.IME_ACTION_DONE);

            mStockVolumeEditView.setImeActionLabel(getResources().getString(
                    R.string.wt_menu_mairu), EditorInfo.IME_ACTION_DONE);
        } else {
            mStockPriceEditView.setImeActionLabel(getResources().getString(
                    R.string.wt_menu_maichu), EditorInfo.IME_ACTION_DONE);

            mStockVolumeEditView.setImeActionLabel(getResources().getString(
                    R.string.wt_menu_maichu), EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Builds the custom keyboard once and reuses it while it is valid; onRemove sets it to null so
     * that the next call builds a new one.
     */
    private void initSoftKeyBoard() {
        if (mSoftKeyboard != null && mSoftKeyboard.isValid()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        // Each field is registered with its keyboard type: 0 for the code, 13 for the price and a
        // resource-defined type for the volume.
        HexinCommonSoftKeyboard.EditInfo codeInput = new HexinCommonSoftKeyboard.EditInfo(
                mAutoStockCodeEditView, 0);
        mSoftKeyboard.registerEditInfo(codeInput);

        HexinCommonSoftKeyboard.EditInfo priceInput = new HexinCommonSoftKeyboard.EditInfo(
                mStockPriceEditView, 13);
        mSoftKeyboard.registerEditInfo(priceInput);

        HexinCommonSoftKeyboard.EditInfo volumeInput = new HexinCommonSoftKeyboard.EditInfo(mStockVolumeEditView,
                getVolumeKeyboardType());
        mSoftKeyboard.registerEditInfo(volumeInput);

        mSoftKeyboard.setKeyboardStateListener(mKeyBoardListener);
        // Routes the keyboard's key, focus, click, action and special-key events to this page's
        // handlers.
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener mHexinOnKeyListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            @Override
            public boolean onHexinKey(View view, int keyCode, KeyEvent event) {
                return handleOnKeyEvent(view, keyCode, event);
            }

            @Override
            public void onHexinFocusChange(View view, boolean hasFocus) {
                handleOnFocusChangeEvent(view, hasFocus);
            }

            @Override
            public void onHexinClick(View view) {
                if ((view instanceof EditText)) {
                    if (view == mAutoStockCodeEditView) {
                        stretchAET();
                        displayListView();
                    }
                }
            }

            @Override
            public void onHexinImeAction(int actionId, View view) {
                handleOnImeActionEvent(actionId, view);
            }

            @Override
            public void onHexinSpecialKey(int keyCode, View view, int[] value) {
                handleOnHexinSpecialKeyClickedEvent(keyCode, view, value, true);
            }
        };

        // Colors the keyboard's submit key (100001) by whether an order can be placed
        HexinCommonSoftKeyboard.ViewStyleProvider styleProvider = new HexinCommonSoftKeyboard.ViewStyleProvider() {
            @Override
            public int getViewBackgoundColor(int value) {
                return -1;
            }

            @Override
            public int getViewTextColor(int value) {
                if (value == 100001) {
                    if (canBuyOrSale()) {
                        return ThemeManager.getColor(getContext(), R.color.lingzhanggu_select_textcolor);
                    }
                    return ThemeManager.getColor(getContext(), R.color.key_label_textcolor);
                } else {
                    return -1;
                }
            }

            @Override
            public int getViewBackgoundDrawableRes(int value) {
                if (value == 100001) {
                    if (canBuyOrSale()) {
                        if (isBuyState) {
                            return ThemeManager.getDrawableRes(getContext(),
                                    R.drawable.jiaoyi_btn_buy_bg);
                        } else {
                            return ThemeManager.getDrawableRes(getContext(),
                                    R.drawable.jiaoyi_btn_sale_bg);
                        }
                    }
                    return ThemeManager.getDrawableRes(getContext(), R.drawable.key_drawable_bg);
                } else {
                    return -1;
                }
            }
        };
        // The listeners are attached before the keyboard is registered with the current page.
        mSoftKeyboard.setOnHexinKeyListener(mHexinOnKeyListener);
        mSoftKeyboard.setViewStyleProvider(styleProvider);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    private void initSrollerTitleTheme() {
        int text_color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int line_color = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        mScrollTitleLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_item_bg));
        ((TextView) mScrollTitleLayout.findViewById(R.id.shizhi)).setTextColor(text_color);
        ((TextView) mScrollTitleLayout.findViewById(R.id.yingkui)).setTextColor(text_color);
        ((TextView) mScrollTitleLayout.findViewById(R.id.chicangandcanuse)).setTextColor(text_color);
        ((TextView) mScrollTitleLayout.findViewById(R.id.chengbenandnewprice)).setTextColor(text_color);
        mScrollTitleLayout.findViewById(com.evtanix.R.id.line1).setBackgroundColor(line_color);
        mScrollTitleLayout.findViewById(R.id.line2).setBackgroundColor(line_color);
        mScrollTitleLayout.findViewById(R.id.middle_line).setBackgroundColor(line_color);
        mScrollTitleLayout.findViewById(R.id.line_title).setBackgroundColor(line_color);
    }

    /**
     * Reapplies theme colors and drawables to every control, in the buy or sell variant;
     * onForeground calls it each time, so a theme change applies on return.
     */
    private void initTheme() {
        int chicang_btntxt_color = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_dark_color);
        // Reads the padding before the background is replaced and writes it back afterwards, since
        // setting a background resource can change the padding.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        int text_color_light = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int text_color_dark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int text_color_green = ThemeManager.getColor(getContext(), R.color.new_green);
        int text_color_red = ThemeManager.getColor(getContext(), R.color.new_red);
        int text_color_yellow = ThemeManager.getColor(getContext(), R.color.new_yellow);

        weiTuoChicangStockList.initTheme();
        int l = mAutoStockCodeEditView.getPaddingLeft();

        mAutoStockCodeEditView.setHintTextColor(text_color_light);
        mAutoStockCodeEditView.setTextColor(text_color_dark);
        if (isBuyState) {
            mAutoStockCodeEditView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        } else {
            mAutoStockCodeEditView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }
        mAutoStockCodeEditView.setPadding(l, 0, 0, 0);

        mTvStockName.setTextColor(text_color_dark);

        content_price_sub.initTransationTheme();
        content_price_add.initTransationTheme();
        mStockVolumeSub.initTransationTheme();
        mStockVolumeAdd.initTransationTheme();

        if (isBuyState) {
            findViewById(R.id.stockvolume_layout).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_transation_buy_input_bg_color));
            findViewById(R.id.content_price).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_transation_buy_input_bg_color));
        } else {
            findViewById(R.id.stockvolume_layout).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_transation_sale_input_bg_color));
            findViewById(R.id.content_price).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_transation_sale_input_bg_color));
        }

        couldbuy.setTextColor(text_color_yellow);
        viewMinTitle.setTextColor(text_color_dark);
        viewMaxTitle.setTextColor(text_color_dark);
        viewMinPrice.setTextColor(text_color_green);
        viewMaxPrice.setTextColor(text_color_red);

        int l1 = mAutoStockCodeEditView.getPaddingLeft();

        mStockVolumeEditView.setHintTextColor(text_color_light);
        mStockVolumeEditView.setTextColor(text_color_dark);
        mStockVolumeEditView.setBackgroundResource(R.drawable.bg_zoom_edit_text);
        if (isBuyState) {
            contentBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_buy_bg));
        } else {
            contentBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_input_sale_bg));
        }
        mStockVolumeEditView.setPadding(l1, 0, 0, 0);

        if (isBuyState) {
            buyOrSaleButton.setText(R.string.wt_menu_mairu);
            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
            mShijiaWeitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
            mXianjiaWeitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
        } else {
            buyOrSaleButton.setText(R.string.wt_menu_maichu);
            buyOrSaleButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
            mShijiaWeitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
            mXianjiaWeitBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
        }
        mStockPriceEditView.setHintTextColor(text_color_light);

        mStockPriceEditView.setTextColor(text_color_dark);

        mStockPriceEditView.setBackgroundResource(R.drawable.bg_zoom_edit_text);

        mLlStockSearch
                .setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        TextView tips = findViewById(R.id.tip);
        tips.setTextColor(text_color_dark);
        tips.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_item_bg));

        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        listView.setDividerHeight(1);

        mStockListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        mStockListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));

        mDelHistoryBtn.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        mAllChiCang.setTextColor(chicang_btntxt_color);
        mHalfChicang.setTextColor(chicang_btntxt_color);
        mOneFourChicang.setTextColor(chicang_btntxt_color);
        mOneThirdChicang.setTextColor(chicang_btntxt_color);
        mAllChiCang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mHalfChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mOneFourChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));
        mOneThirdChicang.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_chicang_bg));

        mTvCouldBuyVolumn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.buy_price_value_popbg));
        initZhangDieTingTheme();
        initSrollerTitleTheme();

        contentBtn.setTextColor(text_color_dark);
    }

    /**
     * The framed limit backgrounds only appear when both limit prices have text; otherwise both
     * slots use the plain page color.
     */
    private void initZhangDieTingTheme() {
        if (TextUtils.isEmpty(viewMinPrice.getText()) || TextUtils.isEmpty(viewMaxPrice.getText())) {
            mZhangTingLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
            mDieTingLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        } else {
            mZhangTingLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_zhangting_bg));
            mDieTingLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_trade_zhangting_bg));

        }
    }

    /**
     * True when the current stock's code starts with 204 or 1318; this gates the occupied-days
     * request and the extra confirmation line.
     */
    private boolean isHuShenGuoZhai() {
        if (stockInfo != null) {
            String code = stockInfo.mStockCode;
            if (code != null && (code.startsWith("204") || code.startsWith("1318"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks code, then price, then volume, posts the first error found with the field code used
     * for focus (0 code, 1 price, 2 volume) and returns true; returns false when all three pass.
     */
    private boolean isInputIllegal(boolean isBuy) {
        String stockCode = mAutoStockCodeEditView.getText().toString();
        String price = mStockPriceEditView.getText().toString();
        String volumn = mStockVolumeEditView.getText().toString();
        ErrorMessage error = new ErrorMessage();
        Message msg = Message.obtain();
        msg.what = HANDLER_EDIT_ERRO;
        // Only the length is checked: 6 characters, or 5 when wjstype is 0.
        boolean isStockCodeRight = isStockcodeRight(stockCode);
        if (!isStockCodeRight) {
            ErrorMessage.setCode(error, 0);
            ErrorMessage.setMessage(error, getResources().getString(R.string.stock_not_exist));
            msg.obj = error;
            handler.sendMessage(msg);
            return true;
        }
        // isPriceRight returns 0 for empty input, 1 for non-positive, 2 for a malformed price and
        // 3 for a valid one; each failing value gets its own message.
        int priceRight = isPriceRight(price);
        if (priceRight != 3) {
            ErrorMessage.setCode(error, 1);
            if (priceRight == 0) {
                if (isKcbShijia()) {
                    ErrorMessage.setMessage(error, getResources().getString(R.string.kcb_transaction_protection_price_tips));
                } else {
                    if (isBuy) {
                        ErrorMessage.setMessage(error,
                                getResources().getString(R.string.buy_price_notice));
                    } else {
                        ErrorMessage.setMessage(error,
                                getResources().getString(R.string.sale_price_notice));
                    }
                }
            } else if (priceRight == 1) {
                ErrorMessage.setMessage(error,
                        getResources().getString(R.string.transaction_price_notice1));
            } else if (priceRight == 2) {
                ErrorMessage.setMessage(error,
                        getResources().getString(R.string.block_trading_error_tip3));
            }
            msg.obj = error;
            handler.sendMessage(msg);

            return true;
        }
        // The volume must be a positive integer without a leading zero.
        boolean volumnRight = isVolumnRight(volumn);
        if (!volumnRight) {
            ErrorMessage.setCode(error, 2);
            if (isBuy) {
                if (checkBuyVolumn(volumn) == 1) {
                    ErrorMessage.setMessage(error,
                            getResources().getString(R.string.transaction_volume_notice));
                } else if (checkBuyVolumn(volumn) == 2) {
                    ErrorMessage.setMessage(error,
                            getResources().getString(R.string.buy_volume_notice1));
                } else if (checkBuyVolumn(volumn) == 0) {
                    ErrorMessage.setMessage(error,
                            getResources().getString(R.string.buy_volume_notice));
                }
            } else {
                if (checkSellVolumn(volumn) == 1) {
                    ErrorMessage.setMessage(error,
                            getResources().getString(R.string.transaction_volume_notice));
                } else if (checkSellVolumn(volumn) == 0) {
                    ErrorMessage.setMessage(error,
                            getResources().getString(R.string.sale_volume_notice));
                }
            }
            msg.obj = error;
            handler.sendMessage(msg);
            return true;
        }
        return false;
    }

    /**
     * kcb shijia mode: shijia mode is on and the current stock is on the kcb board.
     */
    private boolean isKcbShijia() {
        return mShijiaIsOn && StockBoardChecker.isKcb(stockInfo);
    }

    /**
     * Reference limits are never shown in shijia mode; otherwise they are shown for cyb or kcb
     * stocks when the matching resource flag is true.
     */
    private boolean isPriceLimitNeedShow() {
        if (mShijiaIsOn) {
            return false;
        }

        if (isCybSupportShowPriceLimit && StockBoardChecker.isCyb((Object) stockInfo)) {
            return true;
        } else if (isKcbSupportShowPriceLimit && StockBoardChecker.isKcb(stockInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Classifies a price: "10.50" gives 3, "0" gives 1, "1.2.3" gives 2 and "" gives 0. When
     * stockIsGZ is true, the sign is not checked, so "0" gives 3 and a malformed price gives 0.
     */
    private int isPriceRight(String price) {
        int result = NORMAL;
        if (price != null && price.length() > 0) {
            // Rebuilt on each call, with any number of decimals, so "1.2345" is accepted.
            PRICE_PATTERN2 = Pattern.compile("[0-9]\\d*\\.\\d+");
            Matcher m = PRICE_PATTERN.matcher(price);
            Matcher m2 = PRICE_PATTERN2.matcher(price);
            // Regular stocks must match and parse above zero.
            if (!stockIsGZ) {
                if (m.matches() || m2.matches()) {
                    try {
                        if (Float.parseFloat(price) <= 0) {
                            result = 1;
                        } else {
                            result = 3;
                        }
                    } catch (Exception e) {
                        result = 3;
                    }
                } else {
                    result = 2;
                }
            } else {
                // GZ prices only need the number shape.
                if (m.matches() || m2.matches()) {
                    result = 3;
                }
            }
        }
        return result;
    }

    /**
     * A blank (whitespace-only) price counts as valid as well as a numerical one, so an emptied
     * field can be restored as empty.
     */
    private boolean isStockPriceValid(String price) {
        return (price != null && TextUtils.equals(price.trim(), ""))
                || HexinUtils.isNumerical(price);
    }

    /**
     * Length-only check; the characters themselves are not examined.
     */
    private boolean isStockcodeRight(String stockcode) {
        boolean result = false;
        if (stockcode != null) {
            if (wjstype == 0) {
                if (stockcode.length() == 5) {
                    result = true;
                }
            } else {
                if (stockcode.length() == 6) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Delegates to checkBuyVolumn or checkSellVolumn by page and accepts only the result 3.
     */
    private boolean isVolumnRight(String volumn) {
        boolean result = false;
        if (volumn != null) {
            if (isBuyState) {
                if (checkBuyVolumn(volumn) == 3) {
                    result = true;
                }
            } else {
                if (checkSellVolumn(volumn) == 3) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Replaces the generic dialog with a permission-opening dialog when a server text matches one
     * of three config-gated cases; returning true tells MyUIHandler to skip createDialog.
     */
    private boolean judgePermissionsOpen(StuffTextStruct textStruct) {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // Ids 3063 and 3062 take this path when the setting is 10000; 3063 is treated as a
        // personal account.
        if (functionManager.getInt("hlt_permission_lead_to_open_loacl", 0) == 10000) {
            if (textStruct.getId() == 3063 || textStruct.getId() == 3062) {
                handNoHLTpermission(textStruct.getId() == 3063);
                return true;
            }
        }

        // The whole content must equal the resource flag text.
        if (MiddlewareProxy.getFunctionManager().getInt("gznhg_guide_to_open_permission", 0) == 10000) {
            String gzflag = getContext().getString(R.string.gznhg_guide_to_open_permission_flag_tips);
            if (gzflag.equals(textStruct.getContent())) {
                showOpenPermissionDialog(textStruct.getContent(), "gznhg");
                return true;
            }
        }

        // Here the content only has to contain the flag text.
        if (MiddlewareProxy.getFunctionManager().getInt("kcb_guide_to_open_permission", 0) == 10000) {
            if (!TextUtils.isEmpty(textStruct.getContent()) && textStruct.getContent().contains(getContext().getString(R.string.kcb_guide_to_open_permission_flag_tips))) {
                showOpenPermissionDialog(textStruct.getContent(), "kcb");
                return true;
            }
        }
        return false;
    }

    /**
     * On the buy page, points the history list at a fresh search log cursor and shows the delete
     * footer only when there are entries.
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
            // The sell page's listView shows positionsAdapter, so this adapter is created without
            // a cursor and never attached.
            searchLogListAdapter = new SearchLogListAdapter(getContext(), null);

        }
    }

    /**
     * The keyboard's submit key style depends on canBuyOrSale(), so it is redrawn 800 ms after a
     * field changes.
     */
    private void notifyStockInfoChange() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.refreshDelayed(800);
        }
    }

    /**
     * Parses the search response: one stock per line as code|name|pinyin|market, in that order.
     * Lines without exactly four fields are skipped. When at least one stock is found, the list is
     * posted to mHandler and true is returned; false makes the caller fall back to the local
     * database.
     */
    private boolean parseStockSearchData(String responseString, String keyword) {
        Logger3.info("AM_SEARCHER", "Transaction parseStockSearchData");
        if (!(responseString == null || "".equals(responseString))) {
            String[] result = responseString.split("\n");
            ArrayList<StockInfo> stocksList = new ArrayList<>();
            if (result != null && result.length > 0) {
                for (String each : result) {
                    String[] tempStockInfo = each.split("\\|");
                    // Exactly four '|'-separated fields are needed; a line such as
                    // "code|name|pinyin" is skipped.
                    if (tempStockInfo != null && tempStockInfo.length == 4) {
                        StockInfo itryinfo = new StockInfo();
                        itryinfo.mStockCode = tempStockInfo[0];
                        itryinfo.mStockName = tempStockInfo[1];
                        itryinfo.mStockPingY = tempStockInfo[2];
                        itryinfo.mMarket = tempStockInfo[3];
                        stocksList.add(itryinfo);
                    }
                }
                // Results go through mHandler because this runs on the search worker thread.
                if (stocksList.size() > 0) {
                    dispatchShowServiceData(stocksList, keyword);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes all search history, but only while the delete footer is visible, then empties the
     * list and hides the footer.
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
     * Replaces the text from the first "价格" up to the next newline with the strategy line. When
     * "价格" is missing (start -1), or no newline follows it (end -1), StringBuffer.replace throws
     * and the message is returned unchanged.
     */
    private String replaceShijiaContent(String mess) {
        if (TextUtils.isEmpty(mess)) {
            return mess;
        }
        try {
            StringBuffer sb = new StringBuffer(mess);
            // indexOf with start -1 searches from the beginning; the replace call then rejects the
            // -1 start.
            int start = mess.indexOf("价格");
            int end = mess.indexOf("\n", start);
            sb.replace(start, end, "委托策略:" + decisionName);
            return sb.toString();
        } catch (Exception e) {
            return mess;
        }
    }

    /**
     * Buy-side quote request: reqctrl 4491 to frame 2682, page 1804.
     */
    private void requestBuyEdit() {
        String requestStr = getRequestEdit("4491");
        if (requestStr == null) {
            return;
        }

        MiddlewareProxy.request(2682, 1804,
                getInstanceId(), requestStr);
    }

    /**
     * Buy order: volume as ctrl 36615 and reqctrl 4507, to the same frame and page as the buy
     * quote.
     */
    private void requestBuyStock() {
        String requestStr = getRequestStock(36615, "4507");
        if (requestStr == null) {
            return;
        }
        MiddlewareProxy.request(2682, 1804,
                getInstanceId(), requestStr);

        // Re-enables the submit button after 5000 ms; a confirmation shown in the meantime cancels
        // this message and re-enables the button on dismiss.
        mHandler.sendEmptyMessageDelayed(HANDLER_RESET_BUYORSALE, 5000);
    }

    /**
     * Sends the quote request for the page's side; the code argument is only checked for null,
     * since the request reads the code field. On the sell page, when the setting is 10000, it also
     * hides the days label and asks for occupied days on 204/1318 codes.
     */
    private void requestEditStockCode(String code) {
        if (mAutoStockCodeEditView == null || code == null) {
            return;
        }
        if (isBuyState) {
            requestBuyEdit();
        } else {
            requestSaleEdit();
            // The label is hidden first so that days from the previous stock do not remain.
            if (showGZzjzktsTpye == 10000) {
                if (tvZkts != null && tvZkts.getVisibility() == View.VISIBLE) {
                    tvZkts.setVisibility(View.INVISIBLE);
                }
                if (isHuShenGuoZhai()) {
                    if (mZktsclient == null) {
                        mZktsclient = new ZiJinUseDateClient();
                    }
                    mZktsclient.request();
                }
            }
        }

    }

    /**
     * Sell-side quote request: reqctrl 4514 to frame 2604, page 1805.
     */
    private void requestSaleEdit() {
        String requestStr = getRequestEdit("4514");
        if (requestStr == null) {
            return;
        }
        MiddlewareProxy.request(2604, 1805, getInstanceId(),
                requestStr);
    }

    /**
     * Sell order: volume as ctrl 36621 and reqctrl 4530; it uses the same five-second re-enable as
     * the buy order.
     */
    private void requestSaleStock() {
        String requestStr = getRequestStock(36621, "4530");
        if (requestStr == null) {
            return;
        }
        MiddlewareProxy.request(2604, 1805, getInstanceId(),
                requestStr);
        mHandler.sendEmptyMessageDelayed(HANDLER_RESET_BUYORSALE, 5000);
    }

    /**
     * Blocking HTTP search that runs on the executor thread. The order of the checks matters: a
     * failed call, a newer keystroke's id, a non-200 status (which also sets mIsConnectFalse), an
     * empty body or a changed keyword each return false, and the caller then searches the local
     * database.
     */
    private boolean requestStockSearchString(String keyword, int packageId) {
        String url = String.format(getResources().getString(R.string.stock_search_url), keyword);
        Logger3.info("AM_SEARCHER", "Transaction requestStockSearchString url=" + url);
        String result = null;
        HttpResponse2 httpResponse = ((GetRequest) HttpRequestBuilder
                .get(url.trim())
                .timeOut(CONNECT_TIMEOUT)).executeResponse();
        // A transport failure does not set mIsConnectFalse, so the next keyword tries the network
        // again.
        if (!httpResponse.isSucceed()) {
            return false;
        }
        // A newer keystroke made this answer stale.
        if (packageId != mReqPackageId) {
            return false;
        }
        Logger3.info("AM_SEARCHER",
                "Transaction requestStockSearchString response.code=" + httpResponse.responseCode());
        // Any status other than 200 switches all later searches to the local database.
        if (httpResponse.responseCode() != RESPONSE_CODE) {
            mIsConnectFalse = true;
            return false;
        }

        result = (String) httpResponse.get();
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        // The field changed while the request was in flight.
        if (!keyword.equals(mCurrentEditString)) {
            return false;
        }

        return parseStockSearchData(result, keyword);
    }

    /**
     * Resets the could-buy label to its "--" placeholder, which
     * handleOnHexinSpecialKeyClickedEvent treats as "no count yet".
     */
    private void resetCouldBuyTextView() {
        if (couldbuy != null) {
            if (isBuyState) {
                couldbuy.setText("可买--股");
            } else {
                couldbuy.setText("可卖--股");
            }
        }
    }

    /**
     * Logs the stock in search history and refreshes the history cursor; searchLogListAdapter must
     * exist, which closeSqlite can undo until notifyByCodeFocus runs.
     */
    private void saveCodeToSeachLog(StockInfo stockInfo) {
        if (stockInfo == null) {
            return;
        }
        MiddlewareProxy.recordSearchLog(stockInfo);
        searchLogListAdapter.changeCursor(getSearchLogCursor());
    }

    /**
     * Called from a worker thread: the adapter swap is posted to the UI thread, the query runs on
     * the calling thread and a non-null cursor is handed to mHandler with its keyword.
     */
    private void searchHexinDB(String keyword) {
        Logger3.info("AM_SEARCHER", "Transaction searchHexinDB");
        // Views may only be touched on the UI thread, so the adapter change is posted.
        post(new Runnable() {
            @Override
            public void run() {
                mStockListView.setAdapter(stockListAdapter);
            }
        });
        // The cursor is queried here on the worker thread; a null result posts nothing.
        Cursor cursor = stockListAdapter.runQueryOnBackgroundThread(keyword);
        if (cursor != null) {
            Message msg = Message.obtain();
            msg.what = HANDLER_SHOW_CURSOR_DATA;
            msg.obj = cursor;
            Bundle data = new Bundle();
            data.putString(BUNDLE_EDIT_KEY, keyword);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Builds the analytics entity as prefix, page and optional ".column", for example
     * "jiaoyi_maichu.price.spin".
     */
    private void sendCbas(String page, String column) {
        String entity = getCbasPrefix();
        if (!TextUtils.isEmpty(page)) {
            entity += page;
        }
        if (!TextUtils.isEmpty(column)) {
            entity += "." + column;
        }
        CbasStatistics.sendClickEvent(1, entity, (StockInfo) null, false);
    }

    /**
     * Sends nothing while the code field is empty; otherwise asks for a quote for the given side.
     */
    private void sendRequest(boolean isBuyState) {
        if (TextUtils.isEmpty(mAutoStockCodeEditView.getText().toString())) {
            return;
        }
        if (isBuyState) {
            requestBuyEdit();
        } else {
            requestSaleEdit();
        }
    }

    // The price step is one unit of the last decimal place of the given price
    private void setAddAndSubButtonText(String priceText) {
        // With no dot, indexOf gives -1 and the whole text counts as decimals: "100" gives a step
        // of 0.001, while "12.34" gives 0.01.
        int index = priceText.indexOf(".");
        String s = priceText.substring(index + 1);
        int getSize = s.length();

        // Divides by 10 once per counted character; "12.345" gives 0.001.
        double value = 1;
        for (int i = 0; i < getSize; i++) {
            value = value / 10;
        }
        subValue = value;
    }

    /**
     * Applies a quote answer to the form, field by field. It sets the stock name, market,
     * could-buy count, current price (kept, restored or replaced), limit prices or the GZ interest
     * and full price, and the usable count. Then it lets AppropriateManager see the answer and
     * shows or hides the price-limit tips. A missing ctrl leaves its field untouched, except where
     * noted.
     */
    private void setCtrlStruct(StuffCtrlStruct struct) {
        if (struct == null) {
            return;
        }

        strStockName = struct.getCtrlContent(2103);
        if (strStockName != null) {
            String[] tmpNameString = strStockName.split("\n");
            if (tmpNameString.length > 1) {
                // Ctrl contents are newline-separated, with the value on the second line, so index
                // 1 is read when there is one.
                strStockName = tmpNameString[1];
            }
            if (mTvStockName != null) {
                mTvStockName.setText(strStockName);
            }
        }
        // Market ctrl 36646: its second line becomes marketId and selects the default strategy,
        // whose list depends on the market.
        String marketTmp = struct.getCtrlContent(36646);
        if (marketTmp != null) {
            String[] tmpMarketString = marketTmp.split("\n");
            if (tmpMarketString.length > 1) {
                marketId = tmpMarketString[1];
                setShijiaSelection(ShijiaManager.DEFAULT_INDEX);
            }
            handlerKcbPriceLayoutStatus();
        } else if (shijiatype == 0) {
            marketId = "1";
            setShijiaSelection(ShijiaManager.DEFAULT_INDEX);
        }

        // Could-buy ctrl 36614: line two is the count and line three the unit, when present.
        String couldBuyOrSale = struct.getCtrlContent(36614);
        if (couldBuyOrSale != null) {
            String[] tmpString = couldBuyOrSale.split("\n");
            String couldBuyCount = null;

            // Three or more lines carry a unit; with fewer, the unit defaults to "股".
            if (tmpString.length > 2) {
                couldBuyCount = tmpString[1];
                strUnit = tmpString[2];
            } else {
                couldBuyCount = tmpString[1];
                strUnit = "股";
            }

            // The label is written here with the unit, and the count also goes to handler, which
            // parses it into mCouldBuyOrSaleCount.
            if (couldbuy != null) {
                if (wjstype == 0) {
                    strUnit = "份";
                }
                couldbuy.setText((isBuyState ? "可买" : "可卖") + couldBuyCount + strUnit);
                couldbuy.setVisibility(View.VISIBLE);
                isReqForStockPick = true;
            }
            // HANDLER_AVALIABLECOUNT_CHANGE parses the count and rewrites the label in the same
            // format.
            Message msg = handler.obtainMessage(HANDLER_AVALIABLECOUNT_CHANGE, couldBuyCount);
            handler.sendMessage(msg);
        }

        // The decimal count set here is reused below to format both limit prices.
        int decimal = DEFAULT_PRICE_DECIMALS;

        // Price ctrl 2127: its second line is formatted, cut to two decimals when wjstype is 0,
        // and written to the price field.
        String currentPrice = struct.getCtrlContent(2127);
        if (currentPrice != null) {
            String[] tmpString = currentPrice.split("\n");
            if (tmpString.length > 1) {
                if (mAutoStockCodeEditView != null) {
                    // The decimals come from the server price itself when it has a dot, otherwise
                    // from the code's prefix.
                    decimal = decimalsPrice(mAutoStockCodeEditView.getText().toString(), tmpString[1]);
                } else {
                    decimal = DEFAULT_PRICE_DECIMALS;
                }
                currentPrice = displayPrice(tmpString[1], decimal);
                if (wjstype == 0) {
                    // When wjstype is 0, a price with more than two decimals is cut to two.
                    // Example: "12.345" becomes "12.34"; "12.3", "123" and "--" stay as they are.
                    int index = currentPrice.indexOf(".");
                    if (index >= 0 && currentPrice.length() > index + 3) {
                        currentPrice = currentPrice.substring(0, index + 3);
                    }
                }
                if (mStockPriceEditView != null) {
                    mStockPriceEditView.setText(currentPrice);
                }
            }

            // Without a second line, the raw ctrl text minus newlines is used.
            String temp = currentPrice.replaceAll("\n", "");

            if (mStockPriceEditView != null) {
                // Saves the price for the stock so that PriceLimitHelper can derive the reference
                // limits.
                if (stockInfo != null) {
                    PriceLimitHelper.instance.savePrice(stockInfo.mStockCode, temp);
                }
                // A price and volume preset on the incoming stock are applied once and then
                // cleared, ahead of any remembered value.
                if (stockInfo != null && stockInfo.isNeedFillPriceAndOrderNum()) {
                    setStockPriceContent("" + stockInfo.mPrice);
                    mStockVolumeEditView.setText("" + stockInfo.mWTOrderNum);
                    stockInfo.clearPriceAndOrderNumData();
                } else {
                    // A typed volume means the user was editing, so the remembered typed price
                    // wins over the server price.
                    if (stockVolumeTemp > 0 && isStockPriceValid(mStockPriceTemp)) {
                        setStockPriceContent(mStockPriceTemp);
                    } else if (mNeedUpdateStockPrice) {
                        setStockPriceContent(temp);
                    }
                }
            }
            // Reset to true so that only the first answer after a login keeps the old price.
            mNeedUpdateStockPrice = true;
            setAddAndSubButtonText(temp);

        } else {
            // Without a price, the limits are formatted with the decimals implied by the code.
            if (mAutoStockCodeEditView != null) {
                decimal = decimals(mAutoStockCodeEditView.getText().toString());
            }
        }

        // Lower-limit ctrl 36617, formatted with the decimals found above.
        strMinPrice = struct.getCtrlContent(36617);
        if (strMinPrice != null) {
            String[] tmpString = strMinPrice.split("\n");
            if (tmpString.length > 1) {
                strMinPrice = displayPrice(tmpString[1], decimal);
            }
            if (viewMinPrice != null) {
                // A limit answer marks the stock as not GZ; a later interest or full-price ctrl
                // marks it as GZ again.
                stockIsGZ = false;
                String temp = isPriceLimitNeedShow() ? CANKAO_PRICE_DOWM_TEXT : DIETING_PRICE_TEXT;

                viewMinTitle.setText(temp);
                viewMinPrice.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
                handleDietingText();
                initZhangDieTingTheme();
            }
        }
        // Both slots are shown here; the GZ branches below may hide them again.
        mZhangTingLayout.setVisibility(View.VISIBLE);
        mDieTingLayout.setVisibility(View.VISIBLE);
        // Interest ctrl 36657 takes over the lower slot, in red, and marks the stock as GZ.
        strInterest = struct.getCtrlContent(36657);
        if (strInterest != null) {
            String[] tmpInterest = strInterest.split("\n");
            if (tmpInterest.length > 1) {
                strInterest = tmpInterest[1];
            }
            if (viewMinPrice != null) {
                stockIsGZ = true;
                int colorint = ThemeManager.getColor(getContext(), R.color.new_red);
                viewMinPrice.setTextColor(colorint);
                viewMinTitle.setText("利息");
                viewMinPrice.setText(strInterest);
                // With this setting at 10000, GZ stocks show neither limit slot.
                if (MiddlewareProxy.getFunctionManager().getInt("ptjy_hide_zhaiquan_quanjia_and_lixi", 0) == 10000) {
                    mZhangTingLayout.setVisibility(View.INVISIBLE);
                    mDieTingLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Upper-limit ctrl 36616.
        strMaxPrice = struct.getCtrlContent(36616);
        if (strMaxPrice != null) {
            String[] tmpString = strMaxPrice.split("\n");
            if (tmpString.length > 1) {
                strMaxPrice = displayPrice(tmpString[1], decimal);
            }
            if (viewMaxPrice != null) {
                // Reset before the full-price check below, so the last ctrl present decides
                // stockIsGZ.
                stockIsGZ = false;
                String temp = isPriceLimitNeedShow() ? CANKAO_PRICE_TOP_TEXT : ZHANGTING_PRICE_TEXT;
                viewMaxTitle.setText(temp);
                handleZhangtingText();
                initZhangDieTingTheme();
            }
        }

        // Full-price ctrl 36656 takes over the upper slot and marks the stock as GZ.
        strFullPrice = struct.getCtrlContent(36656);
        if (strFullPrice != null) {
            String[] tmpString = strFullPrice.split("\n");
            if (tmpString.length > 1) {
                strFullPrice = tmpString[1];
            }
            if (viewMaxPrice != null) {
                stockIsGZ = true;
                viewMaxTitle.setText("全价");
                viewMaxPrice.setText(strFullPrice);
                if (MiddlewareProxy.getFunctionManager().getInt("ptjy_hide_zhaiquan_quanjia_and_lixi", 0) == 10000) {
                    mZhangTingLayout.setVisibility(View.INVISIBLE);
                    mDieTingLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        // In kcb shijia mode, the price field holds the protection price when that default is on,
        // otherwise it is emptied.
        if (isKcbShijia()) {
            setStockPriceContent(mIsKcbProtectPrice ? getProtectPrice() : "");
        }

        // Usable-count ctrl 36620 has the same two- or three-line layout and also goes to
        // HANDLER_AVALIABLECOUNT_CHANGE.
        String usefulCount = struct.getCtrlContent(36620);
        if (usefulCount != null) {
            String[] tmpString = usefulCount.split("\n");
            String count = null;
            if (tmpString.length > 2) {
                count = tmpString[1];
                strUnit = tmpString[2];
            } else {
                count = tmpString[1];
                strUnit = "股";
            }

            Message msg = handler.obtainMessage(HANDLER_AVALIABLECOUNT_CHANGE,
                    count);
            handler.sendMessage(msg);

        }

        // Runs after the fields are set, with the side of this page.
        AppropriateManager.getInstance(getContext()).handleCtrlStruct(struct, isBuyState);
        // The tips icon needs limit display on, a stock name and a non-GZ stock.
        if (isPriceLimitNeedShow() && strStockName != null && !stockIsGZ) {
            mPriceTipsView.setVisibility(View.VISIBLE);
        } else {
            mPriceTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Only acts while the quote panel is hidden, meaning the search is expanded: it collapses the
     * search and reports true; otherwise it returns false.
     */
    private boolean setCtrlVisibility(boolean isClick) {
        if (stockWDMMView.getVisibility() == View.GONE) {
            shrinkAET();
            hiddenListView(isClick);
            return true;
        }
        return false;
    }

    /**
     * Wires an interactive dialog's buttons: OK sends the confirm request to page
     * INTERACT_CONFRIM_PAGEID and closes, cancel only closes; a missing button is skipped.
     */
    private void setOnDialogClickListener(final Dialog dialog) {
        Button okButton = dialog.findViewById(R.id.ok_btn);
        Button cancelButton = dialog.findViewById(R.id.cancel_btn);

        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MiddlewareProxy.request(2633, INTERACT_CONFRIM_PAGEID,
                            getInstanceId(), "");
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
     * Puts the cursor at the end of the text.
     */
    private void setSelection(EditText edit) {
        if (edit != null) {
            Editable et = edit.getText();
            if (et != null) {
                String editString = et.toString();
                if (editString != null) {
                    Selection.setSelection(et, editString.length());
                }
            }
        }
    }

    /**
     * Chooses strategy `which` for the current market and stock, writing its name into contentBtn
     * and its code into decisionCode. Without a marketId nothing happens.
     */
    private void setShijiaSelection(int which) {
        if (marketId == null) {
            return;
        }
        fundNameIndex = which;
        String[] shijiaDecisionNames = ShijiaManager.getInstance().getShijiaDecisionName(marketId, stockInfo);
        Vector<String> shijiaDecisionCodes = ShijiaManager.getInstance().getShijiaDecisionCode(marketId, stockInfo);
        // An index outside either list keeps the previous name and code, although fundNameIndex is
        // already updated.
        if (shijiaDecisionNames != null && shijiaDecisionNames.length > which
                && shijiaDecisionCodes != null && shijiaDecisionCodes.size() > which) {
            decisionName = shijiaDecisionNames[fundNameIndex];
            contentBtn.setText(decisionName);
            decisionCode = shijiaDecisionCodes.elementAt(fundNameIndex);
        }

    }

    /**
     * Writes a price without starting the watcher twice for the same text, and consumes the
     * one-shot animation flag.
     */
    private void setStockPriceContent(String price) {
        mStockPriceEditView.setRunAnimator(mNeedStockPriceAnimator);
        // The comparison uses the trimmed current text, so "10.00 " counts as equal to "10.00".
        if (!TextUtils.equals(price, mStockPriceEditView.getText().toString().trim())) {
            mStockPriceEditView.setText(price);
            handleFocusToEnd(mStockPriceEditView);
        }
        mNeedStockPriceAnimator = false;
    }

    /**
     * Steps the volume up or down through EditFieldHelper.changeVolume, using the current stock,
     * but only once a code is entered.
     */
    private void setStockVolume(boolean isAdd) {
        String stockCode = mAutoStockCodeEditView.getText().toString();
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }
        EditFieldHelper.changeVolume(mStockVolumeEditView, isAdd, stockInfo);
        isFromVolumeChangeBtn = true;
    }

    /**
     * Warning for TUISHI_BACK_TEXT_ID: continuing sends the confirm request to page
     * TUISHI_CONFRIM_PAGEID, and cancel only closes.
     */
    private void showAlertDialog(StuffTextStruct textStruct) {
        if (textStruct == null) {
            return;
        }
        String mess = textStruct.getContent();
        if (mess == null) {
            return;
        }
        String title = getResources().getString(R.string.danger_prompt);
        String position = getResources().getString(R.string.continue_buy);
        String negative = getResources().getString(R.string.button_cancel);
        final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, mess, negative, position);
        Button okButton = dialog.findViewById(R.id.ok_btn);
        Button cancelButton = dialog.findViewById(R.id.cancel_btn);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sent to frame 2617 whichever page shows the dialog.
                MiddlewareProxy.request(2617, TUISHI_CONFRIM_PAGEID,
                        getInstanceId(), "");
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
        dialog.show();
    }

    /**
     * Shows an interactive warning: type 0 as plain text with two buttons, type 1 (WEBVIEW) as
     * HTML inside a Browser. Any other type shows nothing. Caption and button texts fall back to
     * resource strings.
     */
    private void showAlertDialog(StuffInteractStruct interactStruct) {
        if (interactStruct == null) {
            return;
        }
        String mess = interactStruct.getContent();
        if (mess == null) {
            return;
        }
        int type = interactStruct.getType();
        String title = interactStruct.getCaption() != null ? interactStruct.getCaption()
                : getResources().getString(R.string.danger_tip);
        String position = interactStruct.getConfirmText() != null ? interactStruct.getConfirmText()
                : getResources().getString(R.string.continue_buy);
        String negative = interactStruct.getCancelText() != null ? interactStruct.getCancelText()
                : getResources().getString(R.string.button_cancel);
        // Non-zero types other than WEBVIEW fall through without a dialog.
        if (type != 0) {
            if (type == WEBVIEW) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_webview_notice, null);
                final Dialog dialog = DialogFactory.createViewDialog(getContext(), title, view, negative, position, false);
                Browser browser = (Browser) view.findViewById(R.id.webviewnotice);
                browser.setBackStackClearListener(new Browser.BackStackClearListener() {
                    @Override
                    public void onBackStackClear() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                // The content is loaded as HTML data; emptying the browser's back stack closes the
                // dialog.
                browser.loadData(mess, "text/html;charset=UTF-8", null);
                setOnDialogClickListener(dialog);
                dialog.show();
            }
        } else {
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, mess, negative, position);
            setOnDialogClickListener(dialog);
            dialog.show();
        }
    }

    /**
     * An empty cursor shows the not-found toast; a non-empty one is shown in the stock list.
     */
    private void showHexinDBData(Cursor cursor, String selection) {
        if (cursor != null && cursor.getCount() < 1) {
            HexinToast toast = ToastUtil.makeText(getContext(),
                    getResources().getString(R.string.transaction_search_notice),
                    4000,
                    0);
            toast.setGravity(17);
            toast.show();
        } else {
            mStockListView.setAdapter(stockListAdapter);
            stockListAdapter.setCursorData(cursor, selection);
            stockListAdapter.setKeyboardListener(this);
        }
    }

    /**
     * Two-button offer that opens the permission page: 104 for "kcb", 101 for "hlt" and 102 for
     * "gznhg" or anything else.
     */
    private void showOpenPermissionDialog(String message, final String page) {
        String positiveMsg = "去开通";
        int pageId = 102;
        // "gznhg" keeps the default 102.
        if ("kcb".equals(page)) {
            pageId = 104;
        } else if (!"gznhg".equals(page) && "hlt".equals(page)) {
            pageId = 101;
        }
        String title = "提示信息";
        final Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, "取消", positiveMsg);
        Button positive = dialog.findViewById(R.id.ok_btn);
        Button negative = dialog.findViewById(R.id.cancel_btn);
        final int finalPageid = pageId;
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PageNavigator2.gotoPage(getContext(), finalPageid);
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Points the list at the server results adapter and fills it with the stocks and their
     * keyword; runs on mHandler's thread.
     */
    private void showServiceData(ArrayList<StockInfo> stocks, String code) {
        Logger3.info("AM_SEARCHER", "Transaction showServiceData");
        mStockListView.setAdapter(mNewStockListAdapter);
        mNewStockListAdapter.setArrayListData(stocks, code);
        mNewStockListAdapter.setKeyboardListener(this);
    }

    /**
     * Collapses the search: the quote panel, stock name and, with title type 0, the refresh button
     * return, and the code field's right margin shrinks.
     */
    private void shrinkAET() {
        mIsSearchViewVisisble = false;
        stockListAdapter.setShowTost(false);
        stockWDMMView.setVisibility(View.VISIBLE);
        mStockListView.setVisibility(View.GONE);
        mTvStockName.setVisibility(View.VISIBLE);
        if (mTitleType == 0) {
            refreshButton.setVisibility(View.VISIBLE);
        }

        RelativeLayout content = findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
        lp.rightMargin = dipWidth_7;
        content.setLayoutParams(lp);
    }

    /**
     * Expands the search: hides the quote panel, name, refresh button and days label, and sets
     * mIsSearchViewVisisble so that the code watcher starts searching.
     */
    private void stretchAET() {
        mIsSearchViewVisisble = true;
        stockWDMMView.setVisibility(View.GONE);
        mTvStockName.setVisibility(View.GONE);
        if (mTitleType == 0) {
            refreshButton.setVisibility(View.GONE);
        }

        if (tvZkts != null) {
            tvZkts.setVisibility(View.GONE);
        }

        RelativeLayout content = findViewById(R.id.content_stock);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
        lp.rightMargin = dipWidth_10;
        content.setLayoutParams(lp);

        stockListAdapter.setShowTost(true);
    }

    /**
     * Turns a decimal market id into hex text: "17" gives "11". Empty or non-numeric input gives
     * "".
     */
    private String toHexString(String temp) {
        if (!TextUtils.isEmpty(temp)) {
            try {
                int mk = Integer.parseInt(temp);
                return Integer.toHexString(mk);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Back to limit-price mode: the price row and xianjia button return and the shijia row is
     * hidden; with shijiatype 10000, nothing changes.
     */
    private void toXianjia() {
        if (shijiatype == 10000) {
            return;
        }
        mShijiaIsOn = false;
        mXianjiaWeitBtn.setVisibility(View.VISIBLE);
        mRlContentPrice.setVisibility(View.VISIBLE);
        mStockPriceEditView.setHint(getResources().getString(R.string.price));

        mRlShijiaWeituo.setVisibility(View.GONE);
    }

    /**
     * Clears the form for a new or no stock. With wjstype 0, only the name is cleared; otherwise
     * the limits, counts, price, runtime stock and, when asked, the code and price step are reset
     * too. The days label and mSjzgts are always reset.
     */
    public void clear(boolean shouldCleanCode) {
        // With wjstype 0, the code, price and limits are kept.
        if (wjstype == 0) {
            mTvStockName.setText("");
        } else {
            mTvStockName.setText("");
            clearZhangDieTingData();
            strMinPrice = null;
            strMaxPrice = null;

            mPriceTipsView.setVisibility(View.GONE);
            mTvCouldBuyVolumn.setVisibility(View.INVISIBLE);

            resetCouldBuyTextView();
            mStockPriceEditView.setText("");

            if (mShijiaIsOn) {
                if (mRlContentPrice != null && mRlContentPrice.getVisibility() == View.VISIBLE) {
                    mRlContentPrice.setVisibility(View.GONE);
                    mStockPriceEditView.setHint(getResources().getString(R.string.price));
                }
            }
            // false keeps the typed code, as HANDLER_AUTO_SEARCH needs.
            if (shouldCleanCode) {
                mAutoStockCodeEditView.setText(null);
                subValue = 0.01;
            }

            clearFocus();
            // Tells the runtime data manager there is no current trade stock.
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.setTransStock(null);
            }
        }
        // The days belong to the previous stock, so the label is hidden.
        if (tvZkts != null && tvZkts.getVisibility() == View.VISIBLE) {
            tvZkts.setVisibility(View.INVISIBLE);
        }
        mSjzgts = null;
    }

    /**
     * Goes through handler so that the clear runs on its thread.
     */
    @Override
    public void clearStock() {
        if (handler != null) {
            handler.sendEmptyMessage(HANDLER_CLEAR_DATA);
        }
    }

    /**
     * Called on the search worker thread; hands the stocks and their keyword to mHandler.
     */
    public void dispatchShowServiceData(ArrayList<StockInfo> stocks, String keyword) {
        Logger3.info("AM_SEARCHER", "Transaction dispatchShowServiceData");
        Message msg = Message.obtain();
        msg.what = HANDLER_SHOW_SERVICE_DATA;
        msg.obj = stocks;
        Bundle data = new Bundle();
        data.putString(BUNDLE_EDIT_KEY, keyword);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * The number of history rows comes from the query_search_num resource.
     */
    public Cursor getSearchLogCursor() {
        return MiddlewareProxy.querySearchLog(getResources().getInteger(R.integer.query_search_num));
    }

    /**
     * Builds the page title. Title type 10000 gives a plain buy or sell title with an optional
     * refresh icon that reloads holdings and the stock. Any other type uses WeituoTitleBuilder
     * with a throttled refresh that also keeps its ImageView in refreshButton.
     */
    @Override
    public TitleStruct getTitleStruct() {
        // Title type read in init() from the weituo_transation_page_title setting.
        if (mTitleType == 10000) {
            TitleStruct mTitleStruct = new TitleStruct();
            mTitleStruct.setTitle(isBuyState ? getContext().getResources().getString(R.string.wt_menu_mairu) : getContext().getResources().getString(R.string.wt_menu_maichu));
            // The refresh icon only appears when the resource allows it, and it only acts while
            // the network is connected.
            if (getContext().getResources().getBoolean(R.bool.is_show_navi_refresh_btn)) {
                ImageView iv = (ImageView) TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HXNetworkManager.isNetworkConnected()) {
                            if (weiTuoChicangStockList != null) {
                                if (isBuyState) {
                                    weiTuoChicangStockList.requestByRefreshByFrameid(2682, true);
                                } else {
                                    weiTuoChicangStockList.requestByRefreshByFrameid(2604, true);
                                }
                            }
                            request();
                        }
                    }
                });
                mTitleStruct.setRightView(iv);
            }

            return mTitleStruct;
        } else {
            // Any other title type uses the shared title builder with its refresh button.
            builder.setShowRefresh(true);
            builder.setRefreshClickListener(new WeituoTitleBuilder.RefreshClickListener() {

                @Override
                public void refreshOnClick(View action) {
                    CbasStatistics.sendPageBehaviors(new Object[]{String.format("shuaxin.%s",
                            UserKeyUtil.getUserKey())});
                    // Refreshes only when WtFlagManager.canRequest accepts the time since
                    // mLastRequestTime.
                    if (WeituoAccountManager.getInstance().getWtFlagManager().canRequest(System.currentTimeMillis(), mLastRequestTime)) {
                        if (weiTuoChicangStockList != null) {
                            weiTuoChicangStockList.requestByRefresh();
                        }
                        // Resets the remembered typed price before the fresh answer arrives; the
                        // price change then animates.
                        mStockPriceTemp = "null";
                        if (stockInfo != null) {
                            mNeedStockPriceAnimator = true;
                            if (stockWDMMView != null) {
                                stockWDMMView.addRequestToRealdataBuff();
                            }
                            mLastRequestTime = System.currentTimeMillis();
                            requestEditStockCode(stockInfo.mStockCode);
                        }

                    }

                }
            });
            // A null title leaves the builder's own title handling in place.
            builder.setTitleText((String) null);
            TitleStruct titleStruct = builder.build(getContext(), null);
            // Kept so that stretchAET and shrinkAET can show or hide the refresh button.
            refreshButton = (ImageView) titleStruct.getRightView();

            return NavigationIds.wrap(titleStruct);

        }

    }

    /**
     * Makes the next quote answer keep the price field as it is.
     */
    @Override
    public void handleLoginSuccssEvent(String userName, String dataId) {
        mNeedUpdateStockPrice = false;
    }

    /**
     * Always returns false, even when it hid the keyboard.
     */
    @Override
    public boolean hideSoftKeyboard() {
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        return false;
    }

    @Override
    public void hideTopView() {
        if (mScrollTitleLayout != null) {
            mScrollTitleLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lets onBackground tell a home-key exit from other exits.
     */
    @Override
    public void homeKeyClick() {
        mIsHomeKeyEvent = true;
    }

    /**
     * Reads the buy/sell attribute; index 0 of the Transaction styleable defaults to true, so a
     * page without the attribute is a buy page.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Transaction);
        // The typed array is recycled right after reading, as the platform requires.
        isBuyState = array.getBoolean(0, true);
        array.recycle();
    }

    /**
     * Positive integer without a leading zero; see DIGITAL_PATTERN.
     */
    public boolean isDigital(String input) {

        if (DIGITAL_PATTERN.matcher(input).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Checks the typed price against the limits with BigDecimal, bounds included: with limits 9.00
     * and 11.00, "11.00" passes and "11.01" fails. Missing limits, a limit of 0 or less, an empty
     * price or any text BigDecimal cannot parse, such as "--", all count as legal.
     */
    public Boolean isPriceLegal() {
        try {
            if (strMinPrice != null && strMaxPrice != null) {
                String tempPrice = mStockPriceEditView.getText().toString();
                if (TextUtils.isEmpty(tempPrice)) {
                    return true;
                }
                BigDecimal priceBigDec = new BigDecimal(
                        tempPrice);
                BigDecimal minPriceBigDec = new BigDecimal(
                        strMinPrice);
                BigDecimal maxPriceBigDec = new BigDecimal(
                        strMaxPrice);
                BigDecimal defaultPriceBigDec = new BigDecimal(
                        0);
                // Both limits must be above zero for the range check to apply.
                if (minPriceBigDec.compareTo(defaultPriceBigDec) > 0 && maxPriceBigDec.compareTo(defaultPriceBigDec) > 0) {
                    if (priceBigDec.compareTo(minPriceBigDec) >= 0
                            && priceBigDec.compareTo(maxPriceBigDec) <= 0) {
                        return true;
                    }
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the check cannot apply or parsing threw.
        return true;
    }

    /**
     * Fills the price tapped in the quote panel; empty text and "--" are ignored, as is any tap in
     * shijia mode for a non-kcb stock.
     */
    @Override
    public void notifySelectPrice(String price) {
        if (price != null && !"".equals(price) && !"--".equals(price)) {
            // In shijia mode only kcb stocks have a price field to fill.
            if (mShijiaIsOn && !StockBoardChecker.isKcb(stockInfo)) {
                return;
            }
            mNeedStockPriceAnimator = true;
            setStockPriceContent(price);
            sendCbas("price", "dangwei");
        }
    }

    /**
     * Loads a stock picked in the holdings list; without a market, the market is looked up first
     * with code 1006.
     */
    @Override
    public void notifySelectStock(StockInfo info) {
        hideSoftKeyboard();
        clearFocus();
        // A null info also takes this path, which sets the shared stock to null.
        if (info == null || TextUtils.isEmpty(info.mMarket)) {
            requestMarketIdAndClearData(info, 1006);
        } else {
            handleCode(info.mStockCode, info.mMarket, HANDLER_SET_EDIT_CODE_FROM_LIST);
        }
        // Scrolls back to the top so that the order form is visible.
        mTransactionScrollView.smoothScrollTo(0, 0);

    }

    /**
     * Leaving the page: dismisses the confirmation through the callback, collapses the search,
     * releases the search log cursor, stops quotes, remembers the code and shijia mode, and closes
     * any open confirmation, notice or strategy dialog.
     */
    @Override
    public void onBackground() {
        // Dismissing the confirmation also runs its dismiss listener, which sets the callback back
        // to null.
        if (mOnBackDialogDimissListener != null) {
            mOnBackDialogDimissListener.onBackgroundCallback();
        }
        isInBackground = true;
        // Marks the page as in the background so that receive drops quote answers.
        setCtrlVisibility(false);
        if (mLlStockSearch.getVisibility() == View.VISIBLE) {
            mLlStockSearch.setVisibility(View.GONE);
        }
        weiTuoChicangStockList.setonForegroundFlag(false);
        // Keeps the stock search adapter; only the search log cursor is released.
        closeSqlite(false);
        stockWDMMView.clearData();

        MiddlewareProxy.requestStopRealTimeData(2250);
        // The code is remembered so that onForeground can tell whether the stock changed.
        if (stockInfo != null && stockInfo.mStockCode != null) {
            mStockCodeTemp = stockInfo.mStockCode;
        }
        // A home-key exit keeps the scroll position; any other exit scrolls to the top.
        if (mIsHomeKeyEvent == false) {
            mTransactionScrollView.smoothScrollTo(0, 0);
        }
        // Saves whether shijia mode was on, per side.
        AppContext.getInstance().getRuntimeDataManager().setWeiTuoUseShijia(isBuyState, mShijiaIsOn);

        // Each dialog field is set to null once dismissed, so a later background does not dismiss
        // it again.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
        if (shiJiaDialog != null && shiJiaDialog.isShowing()) {
            shiJiaDialog.dismiss();
            shiJiaDialog = null;
        }
    }

    /**
     * Dispatches the clicks: the submit button (double clicks ignored), price and volume steppers,
     * history delete, limit slots that copy their price, fraction buttons, the strategy picker,
     * the mode switch and the price-limit tips.
     */
    @Override
    public void onClick(View v) {
        if (v == buyOrSaleButton) {
            // A fast second tap does not send a second order.
            if (!HexinUtils.isDoubleClick()) {
                handleBuyOrSellBtnEvent();
            }

        } else if (v == content_price_sub) {
            // Price minus the step, formatted with as many decimals as the step has. A result of
            // zero or below keeps the old price: with step 0.01, "0.01" stays "0.01".
            String priceText = mStockPriceEditView.getText().toString();
            if (HexinUtils.isNumerical(priceText)) {
                mStockPriceEditView.requestFocus();
                double price = Double.parseDouble(priceText);
                double temp = price - subValue;
                // The price field never goes to zero or below through this button.
                if (temp > 0) {
                    price = temp;
                }
                // A formatted value longer than STOCK_PRICE_EDITVIEW_MAXLENTH is not applied.
                if (HexinUtils.getDecimalFormat("" + subValue).format(price).length() > STOCK_PRICE_EDITVIEW_MAXLENTH) {
                    return;
                }
                setStockPriceContent(HexinUtils.getDecimalFormat("" + subValue).format(price));
                Editable edit = mStockPriceEditView.getText();
                if (edit != null) {
                    String editString = edit.toString();
                    if (editString != null) {
                        Selection.setSelection(edit, editString.length());
                    }
                }
            }
            sendCbas("price", "spin");
        } else if (v == content_price_add) {
            String priceText = mStockPriceEditView.getText().toString();
            if (HexinUtils.isNumerical(priceText)) {
                mStockPriceEditView.requestFocus();
                // Adds one step; "10.05" with step 0.01 becomes "10.06".
                double price = Double.parseDouble(priceText) + subValue;
                String priceStr = HexinUtils.getDecimalFormat("" + subValue).format(price);
                if (priceStr.length() > STOCK_PRICE_EDITVIEW_MAXLENTH) {
                    return;
                }
                setStockPriceContent(priceStr);
                Editable edit = mStockPriceEditView.getText();
                if (edit != null) {
                    String editString = edit.toString();
                    if (editString != null) {
                        Selection.setSelection(edit, editString.length());
                    }
                }
            }
            sendCbas("price", "spin");
        } else if (v == mDelHistoryBtn) {
            performDeleteBtn();
            CbasStatistics.sendPageBehavior("qingchu");
        } else if (v == mStockVolumeSub || v == mStockVolumeAdd) {
            if (stockInfo == null) {
                return;
            }
            setStockVolume(v == mStockVolumeAdd);
        } else if (v.getId() == R.id.zhangting_layout) {
            String zhangtingText = viewMaxPrice.getText().toString();
            if (!TextUtils.isEmpty(zhangtingText) && !"--".equals(zhangtingText)) {
                mNeedStockPriceAnimator = true;
                setStockPriceContent(zhangtingText);
            }
            sendCbas("price", "rose");
        } else if (v.getId() == R.id.dieting_layout) {
            String dietingText = viewMinPrice.getText().toString();
            if (!TextUtils.isEmpty(dietingText) && !"--".equals(dietingText)) {
                mNeedStockPriceAnimator = true;
                setStockPriceContent(dietingText);
            }
            sendCbas("price", "drop");
        } else if (v == mAllChiCang || v == mOneFourChicang || v == mOneThirdChicang || v == mHalfChicang) {
            // The tag set in init() (-60000 to -60003) is the position given to cangWeiCalculate;
            // a missing tag gives -1.
            Object tag = v.getTag(R.id.tag_cangwei_btn);
            int cangwei = -1;
            if (tag instanceof Integer) {
                cangwei = (int) tag;
            }
            handleOnHexinSpecialKeyClickedEvent(cangwei, mStockVolumeEditView, null, false);
        } else if (v.getId() == R.id.spinner_shijia_weituo) {
            // The strategy picker opens only once a stock name shows (not empty, not the
            // placeholder), and not while market mode still shows the Text placeholder.
            if (mTvStockName.getText().equals("") ||
                    mTvStockName.getText().equals(getContext().getString(R.string.stock_name))) {
                return;
            }
            if (mShijiaIsOn && contentBtn.getText().toString().equals(Text)) {
                return;
            }
            showShiJiaDialog();

        } else if (v == mShijiaWeitBtn || v == mXianjiaWeitBtn) {
            // Passing the current mode makes the button toggle between the two forms.
            handleShiJiaWeiTuoClickEvent(mShijiaIsOn);
        } else if (v == mPriceTipsView) {
            PriceLimitHelper.instance.showTips(getContext());
        }

    }

    /**
     * init() must run after inflation because it looks up the child views; the limits are cleared
     * right after.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Finds the views and wires the listeners; see init().
        init();
        clearZhangDieTingData();
    }

    /**
     * Returning to the page: reapplies the theme, re-registers the stock change listeners, reloads
     * holdings, collapses the search, restores the keyboard and labels, restores the volume and
     * price when the stock is the same, and then clears or reloads the stock.
     */
    @Override
    public void onForeground() {
        // Runs on every return so that theme changes apply.
        initTheme();
        MiddlewareProxy.addSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(stockListAdapter);
        MiddlewareProxy.addSelfStockChangeListener(mNewStockListAdapter);
        isInBackground = false;
        // Holdings are reloaded for this side's frame, 2682 for buy and 2604 for sell.
        weiTuoChicangStockList.setonForegroundFlag(true);
        if (isBuyState) {
            weiTuoChicangStockList.requestByRefreshByFrameid(2682, true);
        } else {
            weiTuoChicangStockList.requestByRefreshByFrameid(2604, true);
        }
        // The search list's toast stays off until the search is opened.
        if (stockListAdapter != null) {
            stockListAdapter.setShowTost(false);
        }
        hiddenListView(false);
        clearFocus();

        initImeInfo();

        initSoftKeyBoard();

        // Whatever disabled the button before the page left is undone here.
        buyOrSaleButton.setClickable(true);
        boolean stockCodeChanged = false;
        // stockCodeChanged is true when the remembered code equals the current stock's code.
        if (stockInfo != null && !TextUtils.isEmpty(mStockCodeTemp)) {
            stockCodeChanged = mStockCodeTemp.equals(stockInfo.mStockCode);
        }
        // The volume is restored only for the same stock with a non-zero remembered volume;
        // otherwise it is emptied.
        if (!stockCodeChanged || stockVolumeTemp == 0) {
            mStockVolumeEditView.setText(null);
        } else {
            mStockVolumeEditView.setRunAnimator(false);
            mStockVolumeEditView.setText("" + stockVolumeTemp);
            if (isStockPriceValid(mStockPriceTemp)) {
                setStockPriceContent(mStockPriceTemp);
            }
        }
        mIsHomeKeyEvent = false;

        // Registers this page as the appropriateness listener on each return.
        AppropriateManager.getInstance(getContext()).setListener(this, true);

        // No stock clears the form; a stock whose code matches the field is reloaded.
        if (stockInfo == null) {
            handler.sendEmptyMessage(HANDLER_CLEAR_DATA);
        } else if (!TextUtils.isEmpty(stockInfo.mStockCode) && mAutoStockCodeEditView.getText().toString().equals(stockInfo.mStockCode)) {
            requestEditStockCode(stockInfo.mStockCode);
        }

        if (stockWDMMView != null) {
            stockWDMMView.request();
        }

    }

    /**
     * Handles a tap in either list. In listView it picks from the search history (buy page) or
     * from positions (sell page); in mStockListView it picks a search result. A result without a
     * market is looked up first, and any other pick is loaded.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StockInfo stockInfo = null;
        // 1006 is the default lookup code; server results use 1007 so that the stock is also
        // saved.
        int requestId = 1006;
        if (parent == listView) {
            // The buy page's list shows search history, and picking from it logs the stock again.
            if (isBuyState) {
                if (searchLogListAdapter == null) {
                    return;
                }
                stockInfo = (StockInfo) searchLogListAdapter.getItem(position);
                saveCodeToSeachLog(stockInfo);
            } else {
                if (positionsAdapter == null) {
                    return;
                }
                stockInfo = new StockInfo(positionsAdapter.getStockName(position),
                        positionsAdapter.getStockCode(position));
            }
        } else if (parent == mStockListView) {
            // The list holds either the server results adapter or the local database adapter.
            ListAdapter adapter = mStockListView.getAdapter();
            if (adapter instanceof NewStockListAdapter) {
                stockInfo = (StockInfo) ((NewStockListAdapter) adapter).getItem(position);
                // Server results also get stored once their market is known.
                requestId = 1007;
            } else {
                stockInfo = ((StockListAdapter) adapter).getEQBasicStockInfo(position);
            }
            saveCodeToSeachLog(stockInfo);
            MiddlewareProxy.updateStockInfoToDb(stockInfo);
            mStockVolumeEditView.setText(null);
        }
        // Stocks from positions carry no market, so they go through the market lookup.
        if (TextUtils.isEmpty(stockInfo.mMarket)) {
            requestMarketIdAndClearData(stockInfo, requestId);
        } else {
            handleCode(stockInfo.mStockCode, stockInfo.mMarket, HANDLER_SET_EDIT_CODE_FROM_LIST);
        }
    }

    /**
     * Final teardown: unregisters every listener, releases both handlers, the clients, the
     * keyboard and the search adapters, and resets the shared stock and counts.
     */
    @Override
    public void onRemove() {
        MiddlewareProxy.removeSelfStockChangeListener(searchLogListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(stockListAdapter);
        MiddlewareProxy.removeSelfStockChangeListener(mNewStockListAdapter);
        StockEventCenter.getInstance().removeListener(this);
        PageEventManager.getInstance().removeListener(this);
        if (mNewStockListAdapter != null) {
            mNewStockListAdapter.setKeyboardListener(null);
        }
        // The next initSoftKeyBoard builds a new keyboard.
        mSoftKeyboard = null;
        closeSqlite(true);
        if (stockWDMMView != null) {
            stockWDMMView.onRemove();
            stockWDMMView.removeStockWDMMSelectChangeListner(this);
        }
        RequestManager.removeInstance(this);
        if (client != null) {
            client.onRemove();
        }
        ShijiaManager.getInstance().removeListener();
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.onRemove();
            weiTuoChicangStockList.removeItemClickStockSelectListner(this);
        }
        // Drops pending messages on both handlers so that none runs after removal.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        stockVolumeTemp = 0;
        builder.release();
        // The shared stock is cleared for every instance.
        stockInfo = null;
        mCouldBuyOrSaleCount = 0;
        AppropriateManager.getInstance(getContext()).release();
        if (mZktsclient != null) {
            mZktsclient.onRemove();
            mZktsclient = null;
        }
    }

    /**
     * Any quote change may move the reference limits, so both labels are recalculated.
     */
    @Override
    public void onStockWDMMDataChange(String stockCode, int[] ids, String[] values) {
        handleCankaoPriceChange();
    }

    /**
     * After an account switch, refreshes the title, holdings, quote and current stock. It returns
     * false when the parent class already handled the switch.
     */
    @Override
    public boolean onWeituoSwitchAccountSuccess(String account, String type, LoginResult result) {
        // The parent's true result means that this page has nothing to do.
        if (super.onWeituoSwitchAccountSuccess(account, type, result)) {
            return false;
        }
        if (MiddlewareProxy.getTitleBar() != null) {
            MiddlewareProxy.getTitleBar().setTitleStruct(getTitleStruct(), null);
        }
        weiTuoChicangStockList.clearData();
        if (weiTuoChicangStockList != null) {
            weiTuoChicangStockList.requestByRefresh();
        }
        if (stockWDMMView != null) {
            stockWDMMView.addRequestToRealdataBuff();
        }

        if (stockInfo != null) {
            requestEditStockCode(stockInfo.mStockCode);
        }
        return true;
    }

    /**
     * Takes a stock passed to the page: it is cloned and the source is cleared, so the source
     * cannot leak into later navigations. A preset order quantity is remembered for restoring.
     * Stocks that fail isStockCodeValiable are ignored.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam data) {
        if (data != null) {
            Object param = data.getValue();

            if (param instanceof StockInfo) {
                if (((StockInfo) param).isStockCodeValiable()) {
                    try {
                        StockInfo tmpStockInfo = (StockInfo) param;
                        // The clone becomes the shared stock; clone or clear failures are only
                        // logged.
                        stockInfo = (StockInfo) tmpStockInfo.clone();
                        tmpStockInfo.clearStockInfo();
                        // A non-zero order quantity becomes the volume restored on foreground for
                        // this code.
                        if (stockInfo != null && stockInfo.mWTOrderNum != 0) {
                            stockVolumeTemp = stockInfo.mWTOrderNum;
                            mStockCodeTemp = stockInfo.mStockCode;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Entry point for middleware answers, which may come from another thread. Ctrl answers are
     * dropped while the page is in the background; each struct type is forwarded to handler with
     * its own message code.
     */
    @Override
    public void receive(StuffBaseStruct stuffStruct) {
        if (stuffStruct instanceof StuffCtrlStruct) {

            // Quote answers that arrive in the background would write to hidden views, so they are
            // ignored.
            if (isInBackground) return;
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffStruct;
            Message msg = Message.obtain();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStruct;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else if (stuffStruct instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) stuffStruct;
            int textId = textStruct.getId();
            Message msg = Message.obtain();
            // TUISHI_BACK_TEXT_ID gets the warning dialog; every other text goes to createDialog
            // through HANDLER_TEXT_UPDATE.
            switch (textId) {
                case TUISHI_BACK_TEXT_ID:
                    msg.what = HANDLER_SHOW_ALERTDIALOG;
                    msg.obj = textStruct;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    break;
                default:
                    msg.what = HANDLER_TEXT_UPDATE;
                    msg.obj = textStruct;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    break;
            }
        } else if (stuffStruct instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) stuffStruct;
            Message msg = Message.obtain();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = tableStruct;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else if (stuffStruct instanceof StuffInteractStruct) {
            StuffInteractStruct stuffInteractStruct = (StuffInteractStruct) stuffStruct;
            int textId = stuffInteractStruct.getId();
            Message msg = Message.obtain();
            // Only interactive structs with INTERACT_DIALOG_TEXT_ID are shown; others are dropped.
            if (textId == INTERACT_DIALOG_TEXT_ID) {
                msg.what = HANDLER_SHOW_SPECIALDIALOG;
                msg.obj = stuffInteractStruct;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Called when the page should load: without a logged-in account it goes to login; otherwise it
     * loads the shared stock (looking up its market first when missing) or clears the whole form.
     */
    @Override
    public void request() {
        if (MiddlewareProxy.getCommonLoginWeiTuoAccount() == null) {
            gotoWeituoLoginFirst();
        } else {
            if (stockInfo != null) {
                // No market: the lookup answers on mHandler with code 1006.
                if (TextUtils.isEmpty(stockInfo.mMarket)) {
                    requestMarketIdAndClearData(stockInfo, 1006);
                } else {
                    handleCode(stockInfo.mStockCode, stockInfo.mMarket, HANDLER_SET_EDIT_CODE);
                }
            } else {
                // No stock: the form is cleared, code included.
                clearWDMMView();
                clear(true);
                mStockVolumeEditView.setText(null);
                setStockPriceContent(null);
            }
        }
    }

    /**
     * Empties the volume and quote, sets the shared stock and asks StockSearchClient for its
     * market; the answer comes back to mHandler with the given what code (1006 or 1007).
     */
    public void requestMarketIdAndClearData(StockInfo stockInfo, int what) {
        mStockVolumeEditView.setText(null);
        stockWDMMView.clearData();
        // The parameter shadows the static field, so the class name is needed to set it.
        Transaction.stockInfo = stockInfo;
        if (mStockSearchClient == null) {
            mStockSearchClient = new StockSearchClient(mHandler);
        }
        mStockSearchClient.requestMarketForStock(stockInfo, "", what);
    }

    /**
     * Builds and shows the strategy picker on the UI thread, with fundNameIndex preselected;
     * nothing shows until marketId is known.
     */
    public void showShiJiaDialog() {
        post(new Runnable() {

            @Override
            public void run() {
                if (marketId != null) {
                    String[] shijiaDecisionNames = ShijiaManager.getInstance().getShijiaDecisionName(marketId, stockInfo);
                    FunctionManager fManager = MiddlewareProxy.getFunctionManager();
                    // The new dialog style is used when the setting is absent or equals 10000.
                    boolean isUsedSjwtNewDialog = fManager != null && fManager.getInt("is_used_new_sjwt_dialog", 10000) == 10000;
                    if (isUsedSjwtNewDialog) {
                        shiJiaDialog = DialogFactory.createSingleChoiceDialog(getContext(),
                                getResources().getString(R.string.title_sjwtfs_dialog),
                                shijiaDecisionNames, getResources().getString(R.string.cancel), fundNameIndex,
                                buttonOnClick);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(getResources().getString(R.string.title_sjwtfs_dialog));
                        if (shijiaDecisionNames != null) {
                            builder.setSingleChoiceItems(shijiaDecisionNames, fundNameIndex, buttonOnClick);
                        }
                        builder.setNegativeButton(getResources().getString(R.string.cancel), buttonOnClick);

                        shiJiaDialog = builder.create();
                    }
                    shiJiaDialog.show();
                }
            }
        });
    }

    @Override
    public void showTopView() {
        if (mScrollTitleLayout != null) {
            mScrollTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One-time setup after inflation: reads the config flags, finds the views, installs the three
     * TextWatchers, registers with the event managers and ShijiaManager, and puts the page into
     * limit-price mode. Later methods assume every view field set here is non-null.
     */
    private void init() {
        // A value of 10000 makes the code field search the local database right away, without the
        // network or the debounce.
        final int stockQueryType = MiddlewareProxy.getFunctionManager().getInt("transaction_stock_query_use_cloud_search", 0);
        mTitleType = MiddlewareProxy.getFunctionManager().getInt("weituo_transation_page_title", 0);
        isSuooprtKcbType = MiddlewareProxy.getFunctionManager().getInt("is_support_kcb_in_transaction", 0);
        mIsKcbProtectPrice = MiddlewareProxy.getFunctionManager().getInt("is_show_kcb_protect_price_default", 0) == 10000;
        isKcbSupportShowPriceLimit = getResources().getBoolean(R.bool.is_kcb_show_cankao_pricelimit);
        isCybSupportShowPriceLimit = getResources().getBoolean(R.bool.is_cyb_show_cankao_pricelimit);
        StockEventCenter.getInstance().addListener(this);
        PageEventManager.getInstance().addListener(this);
        Resources resources = getContext().getResources();
        dipWidth_10 = (int) resources.getDimension(R.dimen.weituo_transaction_input_margin_left);
        dipWidth_7 = (int) resources.getDimension(R.dimen.weituo_transaction_input_margin_right);
        String stockCodes = resources.getString(R.string.stock_codes);
        mLlStockSearch = (LinearLayout) findViewById(R.id.stock_search);
        // Fallback prefixes used when the resource string is null.
        if (stockCodes == null) {
            stockCodeStart = new String[]{"00", "01", "02", "09", "104", "105", "106", "107", "110", "113", "12", "13",
                    "19", "200", "203", "40", "43", "3", "6"};
        } else {
            stockCodeStart = stockCodes.split(":");
        }
        // Created on the thread running init(), the one inflating the view, so its messages run
        // there.
        handler = new MyUIHandler();
        stockWDMMView = (StockWDMMView) findViewById(R.id.five_buy_sale);
        stockWDMMView.addStockWDMMSelectChangeListner(this);
        stockWDMMView.setStockWDMMDataChangeListener(this, new int[0]);
        mNewStockListAdapter = new NewStockListAdapter(getContext());
        mAutoStockCodeEditView = (EditText) findViewById(R.id.auto_stockcode);
        // Code-field watcher: only active while the search is expanded. Non-empty text starts a
        // search and empty text shows the history panel.
        mAutoStockCodeEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Programmatic setText calls made while the search is collapsed do not start
                // searches.
                if (!mIsSearchViewVisisble) {
                    return;
                }
                mCurrentEditString = editable.toString();
                // Drops the pending debounce so that only the last keystroke's search runs.
                mHandler.removeMessages(HANDLER_REQUEST_DATA);
                if (mCurrentEditString.length() > 0) {
                    mLlStockSearch.setVisibility(View.INVISIBLE);
                    mStockListView.setVisibility(View.VISIBLE);
                    // Local search on the executor, with no delay and no network.
                    if (stockQueryType == 10000) {
                        ExecutorHolder.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                searchHexinDB(mCurrentEditString);
                            }
                        });
                    } else {
                        // Searches only after the input has paused briefly
                        Message msg = Message.obtain();
                        msg.what = HANDLER_REQUEST_DATA;
                        msg.obj = mCurrentEditString;
                        mHandler.sendMessageDelayed(msg, QUICK_INPUT_SPACE);
                    }
                } else {
                    // Empty text: the result list hides, the history panel shows, and on the buy
                    // page the delete footer follows the history count.
                    mStockListView.setVisibility(View.GONE);
                    if (isBuyState && searchLogListAdapter != null && searchLogListAdapter.getCount() > 0) {
                        mFooterLayout.setVisibility(View.VISIBLE);
                    } else if (isBuyState) {
                        mFooterLayout.setVisibility(View.GONE);
                    }
                    mLlStockSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                textViewRecentText = sequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        mTvStockName = (TextView) findViewById(R.id.stockname);
        wjstype = MiddlewareProxy.getFunctionManager().getInt("wenjiaosuo", 10000);
        if (wjstype == 0) {
            mAutoStockCodeEditView.setHint("份额代码");
            mTvStockName.setText("");
        }
        // The local search adapter starts without a cursor and with its toast off.
        stockListAdapter = new StockListAdapter(getContext(), null, true);
        stockListAdapter.setShowTost(false);
        stockListAdapter.setKeyboardListener(this);
        mStockListView = (ListView) findViewById(R.id.stock_search_list);
        mStockListView.setOnItemClickListener(this);
        mStockListView.setDividerHeight(1);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Scrolling the history or positions list hides the keyboard; returning false lets the
        // list still scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (view == listView && MotionEvent.ACTION_MOVE == action && mSoftKeyboard != null) {
                    mSoftKeyboard.hide();
                }
                return false;
            }
        });
        listView.setDividerHeight(1);
        // The history cursor is loaded at startup on both pages, though only the buy page shows
        // it.
        Cursor searchLogCursor = getSearchLogCursor();
        searchLogListAdapter = new SearchLogListAdapter(getContext(), searchLogCursor);
        mFooterLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_delete_stock_history_layout, listView, false);
        mDelHistoryBtn = (Button) mFooterLayout.findViewById(R.id.delete_stock_history_btn);
        mDelHistoryBtn.setOnClickListener(this);
        // The buy page lists search history with a delete footer, hiding the search panel when the
        // history is empty.
        if (isBuyState) {
            if (searchLogListAdapter.getCount() <= 0) {
                mLlStockSearch.setVisibility(View.GONE);
                mFooterLayout.setVisibility(View.GONE);
            } else {
                mFooterLayout.setVisibility(View.VISIBLE);
            }
            listView.addFooterView(mFooterLayout);
            listView.setAdapter(searchLogListAdapter);
        } else {
            // The sell page lists positions, which handleTableData fills.
            positionsAdapter = new PositionsAdapter(getContext());
            listView.setAdapter(positionsAdapter);
        }
        // Slide-out animation used by hiddenListView.
        hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        content_price_sub = (WeituoAdjustButton) findViewById(R.id.content_price_sub);
        content_price_add = (WeituoAdjustButton) findViewById(R.id.content_price_add);
        content_price_sub.setBuy(isBuyState);
        content_price_sub.setAdd(false);
        content_price_sub.setOnClickListener(this);
        content_price_add.setBuy(isBuyState);
        content_price_add.setAdd(true);
        content_price_add.setOnClickListener(this);
        couldbuy = (TextView) findViewById(R.id.couldbuy);
        mTvCouldBuyVolumn = (TextView) findViewById(R.id.couldbuy_volumn);
        viewMinTitle = (TextView) findViewById(R.id.dieting_title);
        viewMaxTitle = (TextView) findViewById(R.id.zhangting_title);
        viewMinPrice = (TextView) findViewById(R.id.dietingprice);
        viewMaxPrice = (TextView) findViewById(R.id.zhangtingprice);
        mStockVolumeSub = (WeituoAdjustButton) findViewById(R.id.stockvolume_sub);
        mStockVolumeSub.setBuy(isBuyState);
        mStockVolumeSub.setAdd(false);
        mStockVolumeSub.setOnClickListener(this);
        mStockVolumeAdd = (WeituoAdjustButton) findViewById(R.id.stockvolume_add);
        mStockVolumeAdd.setBuy(isBuyState);
        mStockVolumeAdd.setAdd(true);
        mStockVolumeAdd.setOnClickListener(this);
        // Scaling factor for ZoomInAndOutEditText.
        mStockVolumeEditView = (ZoomInAndOutEditText) findViewById(R.id.stockvolume);
        mStockVolumeEditView.setScaling(0.2);
        // Volume watcher: refreshes the amount estimate, remembers the volume for restoring and
        // redraws the keyboard's submit key.
        mStockVolumeEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String volume = editable.toString();
                // Both flags are reset on every volume change, including changes made by the
                // buttons that set them.
                isFromVolumeChangeBtn = false;
                isFromClickCangwei = false;
                handlePriceOrVolumeChange(mStockPriceEditView.getText().toString(), volume);
                // Non-digit text, or "0", stores 0, meaning nothing to restore.
                if (HexinUtils.isDigital(volume)) {
                    stockVolumeTemp = Long.parseLong(volume);
                } else {
                    stockVolumeTemp = 0L;
                }
                notifyStockInfoChange();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // Remembers whether the field was empty before this edit.
                isCheckInputZero = TextUtils.isEmpty(sequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        mPriceTipsView = findViewById(R.id.iv_pricelimit_tips);
        mPriceTipsView.setOnClickListener(this);
        buyOrSaleButton = (Button) findViewById(R.id.btn_transaction);
        buyOrSaleButton.setOnClickListener(this);
        weiTuoChicangStockList = (WeiTuoChicangStockListNew) findViewById(R.id.chicang_stock_list);
        weiTuoChicangStockList.setInTransaction(true);
        weiTuoChicangStockList.addItemClickStockSelectListner(this);
        mStockPriceEditView = (ZoomInAndOutEditText) findViewById(R.id.stockprice);
        mStockPriceEditView.setScaling(0.2);
        // Price watcher: rejects a leading dot or a second dot by restoring the previous text. It
        // updates the amount estimate and, on the buy page, asks for a new could-buy count for the
        // new price. Invalid prices hide the estimate instead.
        mStockPriceEditView.addTextChangedListener(new TextWatcher() {
            public int cursorIndex;
            public String tmp = null;
            public String beforeString = null;

            @Override
            public void afterTextChanged(Editable editable) {
                String price = editable.toString();
                // Every change is remembered, including invalid ones.
                mStockPriceTemp = price;
                int length = price.length();
                StringBuffer buffer = new StringBuffer();
                // For an invalid price, the estimate is hidden and, on the buy page, the could-buy
                // placeholder comes back, unless the page just entered shijia mode.
                if (EditFieldHelper.isInvalidPrice(price)) {
                    if (mTvCouldBuyVolumn.getVisibility() == View.VISIBLE) {
                        mTvCouldBuyVolumn.setVisibility(View.INVISIBLE);
                    }
                    // isFirst2ShijiaWithourProtectPriceChange keeps the count visible right after
                    // entering shijia mode.
                    if (isBuyState && couldbuy.getVisibility() == View.VISIBLE
                            && !isFirst2ShijiaWithourProtectPriceChange) {
                        resetCouldBuyTextView();
                    }
                    notifyStockInfoChange();
                    return;
                }
                // tmp holds the text this watcher just restored, so its own setText does not run
                // the checks again.
                if (price.equals(tmp)) {
                    return;
                }
                // Rejects a leading dot or more than one dot
                int index = 0;
                int dotCount = 0;
                boolean hasError = false;
                while (index < price.length()) {
                    if (price.charAt(index) == '.') {
                        if (index == 0) {
                            buffer.append(getResources().getString(R.string.weituo_price_notice1));
                            hasError = true;
                            break;
                        }
                        dotCount++;
                    }
                    if (dotCount > 1) {
                        buffer.append(getResources().getString(R.string.weituo_price_notice2));
                        hasError = true;
                        break;
                    }
                    index++;
                }
                // Puts back the text from before the edit and keeps the cursor near where it was.
                // Typing a second dot into "1.5" gives length 4 against a restored length of 3, so
                // the cursor moves one place left of its old spot, capped at the text length.
                if (hasError) {
                    tmp = beforeString;
                    int restoredLength = tmp.length();
                    setStockPriceContent(tmp);
                    Editable text = mStockPriceEditView.getText();
                    if (text != null) {
                        // The cursor moves back by the number of rejected characters.
                        Selection.setSelection(text,
                                Math.min(cursorIndex - (length - restoredLength), text.toString().length()));
                        mStockPriceEditView.invalidate();
                        ToastUtil.makeText(getContext(), buffer.toString(), 4000, 0).show();
                    }
                } else {
                    handlePriceOrVolumeChange(price, mStockVolumeEditView.getText().toString());
                    // A price written by setCtrlStruct comes with its own count, so no extra count
                    // request is sent.
                    if (isReqForStockPick) {
                        isReqForStockPick = false;
                        return;
                    }
                    // On the buy page, a non-empty price asks for the could-buy count at that
                    // price, debounced inside PriceChangeRequestClient.
                    if (!TextUtils.isEmpty(price)) {
                        if (isBuyState) {
                            if (client == null) {
                                client = new PriceChangeRequestClient();
                            }
                            client.request();
                        }
                    } else if (isBuyState && !isKcbShijia()) {
                        resetCouldBuyTextView();
                    }
                }
                notifyStockInfoChange();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // Remembers the text and cursor so that a rejected edit can be undone.
                cursorIndex = mStockPriceEditView.getSelectionStart();
                beforeString = sequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
        container = findViewById(com.torvora.app.sjkh.R.id.container);
        mZhangTingLayout = findViewById(R.id.zhangting_layout);
        mZhangTingLayout.setOnClickListener(this);
        mDieTingLayout = findViewById(R.id.dieting_layout);
        mDieTingLayout.setOnClickListener(this);
        mTransactionScrollView = (TransactionScrollView) findViewById(R.id.main_scroller);
        // The fraction buttons only appear for volume keyboard types 4, 10 and 12.
        int volumeKeyboardType = getVolumeKeyboardType();
        if (volumeKeyboardType != 4 && volumeKeyboardType != 10 && volumeKeyboardType != 12) {
            findViewById(R.id.cangwei_layout).setVisibility(View.GONE);
        }
        mAllChiCang = (TextView) findViewById(R.id.all_chicang);
        // The tags become the position passed to cangWeiCalculate when a fraction button is
        // clicked.
        mAllChiCang.setTag(R.id.tag_cangwei_btn, Integer.valueOf(-60000));
        mHalfChicang = (TextView) findViewById(R.id.half_chicang);
        mHalfChicang.setTag(R.id.tag_cangwei_btn, Integer.valueOf(-60001));
        mOneThirdChicang = (TextView) findViewById(R.id.one_third_chicang);
        mOneThirdChicang.setTag(R.id.tag_cangwei_btn, Integer.valueOf(-60002));
        mOneFourChicang = (TextView) findViewById(R.id.one_four_chicang);
        mOneFourChicang.setTag(R.id.tag_cangwei_btn, Integer.valueOf(-60003));
        mAllChiCang.setOnClickListener(this);
        mHalfChicang.setOnClickListener(this);
        mOneFourChicang.setOnClickListener(this);
        mOneThirdChicang.setOnClickListener(this);
        mScrollTitleLayout = findViewById(R.id.scroller_title_layout);
        mShijiaWeitBtn = (Button) findViewById(R.id.b_shijia_weituo);
        mShijiaWeitBtn.setOnClickListener(this);
        mXianjiaWeitBtn = (Button) findViewById(R.id.b_xianjia_weituo);
        mXianjiaWeitBtn.setOnClickListener(this);
        contentBtn = (Button) findViewById(R.id.spinner_shijia_weituo);
        contentBtn.setOnClickListener(this);
        // Registers for strategy data and loads the strategy map before any strategy is chosen.
        ShijiaManager.getInstance().registerListener(this);
        ShijiaManager.getInstance().initShijiaMap();
        // The 1 is only the starting index; the dialog's callbacks overwrite it.
        buttonOnClick = new ButtonOnClick(1);
        mRlContentPrice = (RelativeLayout) findViewById(R.id.layout_xianjia);
        mRlShijiaWeituo = (RelativeLayout) findViewById(R.id.layout_shijia);
        mViewContentPrice = (RelativeLayout) findViewById(R.id.content_price);
        // Runs before shijiatype is read, while it still holds 0, so the guard passes and the page
        // starts in limit-price mode; sendRequest sends nothing since the code is empty.
        handleShiJiaWeiTuoClickEvent(true);
        // Absent setting reads 10000, which hides the xianjia button and locks the mode.
        shijiatype = MiddlewareProxy.getFunctionManager().getInt("ptwt_shijia", 10000);
        if (shijiatype == 0) {
            mXianjiaWeitBtn.setVisibility(View.VISIBLE);
        } else {
            mXianjiaWeitBtn.setVisibility(View.GONE);
        }
        // Only the sell layout's days label is looked up; on the buy page tvZkts stays null, and
        // the null checks elsewhere rely on that.
        if (!isBuyState) {
            tvZkts = (TextView) findViewById(R.id.sjzkts);
        }
    }

    @Override
    public void backFromProtocolpage() {

    }

    @Override
    public void handleButtonStatus(boolean status) {

    }

    @Override
    public void handleConfirmRequest() {

    }

    @Override
    public void handleLoginCancelEvent() {

    }

    @Override
    public void handleLoginFailEvent() {

    }

    @Override
    public void notifyShijiaData(HashMap<String, String> map) {

    }

    /**
     * Requests the occupied days for the current stock and shows them in tvZkts; the value is also
     * kept in mSjzgts for the sell confirmation.
     */
    public class ZiJinUseDateClient implements ComponentLifecycle {
        /**
         * The stock code is put into ctrl 2102 through String.format.
         */
        public String requestParm = "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=%s";

        /**
         * Falls back to instance id 0 when the queue is full.
         */
        private int getInstanceId() {
            int instanceId = 0;
            try {
                instanceId = RequestManager.getInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        public void onRemove() {
            RequestManager.removeInstance(this);
        }

        /**
         * Reads ctrl 3041; mSjzgts is overwritten even with an empty value, but the label is only
         * updated for non-empty days.
         */
        @Override
        public void receive(StuffBaseStruct stuffStruct) {
            if (stuffStruct instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffStruct;
                String sjzgts = ctrlStruct.getCtrlContent(GUZHAI_ZIJIN_USE_DATE_ID);
                mSjzgts = sjzgts;
                if (!TextUtils.isEmpty(sjzgts)) {
                    final String days = sjzgts;
                    // The answer may come off the UI thread, so the label change is posted.
                    post(new Runnable() {

                        @Override
                        public void run() {
                            tvZkts.setText("实际占款天数：" + days + "天");
                            tvZkts.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }

        /**
         * Sends nothing while there is no current stock.
         */
        @Override
        public void request() {
            if (stockInfo != null) {
                String requestText = String.format(requestParm, stockInfo.mStockCode);
                MiddlewareProxy.request(2626, 22439,
                        getInstanceId(), requestText);
            }
        }
    }

    /**
     * Lets onBackground dismiss the open confirmation without holding a reference to it.
     */
    public interface BackgroundCallback {
        void onBackgroundCallback();
    }

    /**
     * Handles the strategy dialog: choosing item `which` applies it, asks for a new could-buy
     * count and closes; the negative button reapplies the current fundNameIndex.
     */
    public class ButtonOnClick implements DialogInterface.OnClickListener {
        public int index;

        public ButtonOnClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Item positions are 0 or more; the dialog's button constants are negative.
            if (which >= 0) {

                index = which;
                setShijiaSelection(index);
                if (client == null) {
                    client = new PriceChangeRequestClient();
                }
                client.request();
                dialog.dismiss();

            } else if (which == DialogInterface.BUTTON_NEGATIVE) {

                // Cancel keeps the strategy that was selected before.
                index = fundNameIndex;
                setShijiaSelection(index);
            }
        }
    }

    /**
     * Requests the could-buy count for the current price on the buy page. Requests are debounced
     * by 20 ms on the shared executor, and a new one cancels the pending one. Answers for a price
     * that no longer matches the field are ignored.
     */
    public class PriceChangeRequestClient implements ComponentLifecycle {
        public String requestStockPrice;
        public ScheduledFuture<?> taskFuture = null;
        /**
         * Delay before the scheduled request runs, in the unit below.
         */
        public long delay = 20;
        public TimeUnit unit = TimeUnit.MILLISECONDS;

        private int getPriceChangeInstanceId() {
            int instanceId = -1;
            try {
                instanceId = RequestManager.getInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        /**
         * Same layout as the outer quote request, but keyed on the price as ctrl 2127 with the
         * strategy as ctrl 36647.
         */
        private String getRequestEdit(String requestCommand) {

            StringBuilder request = new StringBuilder("reqtype=262144\nctrlcount=2\nctrlid_0=2127\nctrlvalue_0=");
            request.append(mStockPriceEditView.getText().toString());

            request.append("\nreqctrl=").append(requestCommand);
            request.append("\nmkcode=").append(toHexString(
                    (stockInfo != null ? stockInfo.mMarket : "")));
            // The strategy is only sent in shijia mode once one is chosen.
            if (mShijiaIsOn && !TextUtils.isEmpty(decisionCode)) {
                request.append("\nctrlid_1=36647");
                request.append("\nctrlvalue_1=").append(decisionCode);
            }
            return request.toString();
        }

        /**
         * Unregisters the client and cancels any scheduled request, so nothing runs after removal.
         */
        public void onRemove() {
            RequestManager.removeInstance(this);
            Logger3.info("AM_TRADE", "Transaction_PriceChangeRequestClient_onRemove:taskFuture="
                    + taskFuture);

            ExecutorHolder.cancelTask(taskFuture, true);
            taskFuture = null;
        }

        @Override
        public void receive(StuffBaseStruct stuffStruct) {
            Logger3.debug("KOP", "PriceChangeRequestClient receive()");
            if (stuffStruct instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffStruct;
                String couldBuyOrSale = ctrlStruct.getCtrlContent(36614);
                if (couldBuyOrSale != null) {
                    String[] tmpString = couldBuyOrSale.split("\n");
                    String couldBuyCount = null;

                    if (tmpString.length > 2) {
                        couldBuyCount = tmpString[1];
                        strUnit = tmpString[2];
                    } else {
                        couldBuyCount = tmpString[1];
                        strUnit = "股";
                    }

                    if (couldbuy != null) {
                        if (wjstype == 0) {
                            strUnit = "份";
                        }
                    }
                    // Ignores answers for a price that has since been changed
                    if (TextUtils.equals(getInputPrice(), requestStockPrice)) {
                        Message msg = handler.obtainMessage(HANDLER_AVALIABLECOUNT_CHANGE, couldBuyCount);
                        handler.sendMessage(msg);
                    }
                }
            }
        }

        /**
         * Snapshots the price and, on the buy page, builds the 4492 request; invalid prices, the
         * sell page and a missing stock send nothing.
         */
        @Override
        public void request() {

            // Taken before the checks so that receive can tell which price the answer belongs to.
            requestStockPrice = getInputPrice();
            String requestStr = null;
            if (isBuyState) {
                requestStr = getRequestEdit("4492");
            }

            // The price is read again here; EditFieldHelper decides which prices are invalid.
            if (EditFieldHelper.isInvalidPrice(getInputPrice())) {
                return;
            }

            if (requestStr == null || stockInfo == null) {
                return;
            }

            // Any count request in kcb shijia mode ends the period right after entering shijia
            // mode.
            if (isKcbShijia()) {
                isFirst2ShijiaWithourProtectPriceChange = false;
            }
            final String requestText = requestStr;
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    MiddlewareProxy.request(2682, 1804, getPriceChangeInstanceId(), requestText, true, false);
                }
            };
            // Cancels the previous pending request before scheduling this one, so a burst of edits
            // sends one request.
            ExecutorHolder.cancelTask(taskFuture, true);
            taskFuture = ExecutorHolder.getExecutor().schedule(runnable, delay, unit);
        }
    }

    /**
     * Applies middleware answers and page events on the thread it was created on. Each message
     * code chooses one action: fill the form, show a dialog, reload a stock in one of three ways,
     * update the count, or clear everything.
     */
    public class MyUIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Quote answers fill the whole form; see setCtrlStruct.
                case HANDLER_CTRL_UPDATE:
                    setCtrlStruct((StuffCtrlStruct) msg.obj);
                    break;
                // Permission texts are handled first; all other texts go to createDialog.
                case HANDLER_TEXT_UPDATE:
                    StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
                    if (judgePermissionsOpen(textStruct)) {
                        break;
                    } else {
                        createDialog(textStruct);
                    }
                    break;
                // After the positions arrive, the search panel is hidden when there are no
                // positions, and shown when there are some and the code field is empty.
                case HANDLER_TABLE_UPDATE:
                    Object obj = msg.obj;
                    if (obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) msg.obj);
                    }
                    // Relies on mAutoStockCodeEditView being set, which init() guarantees.
                    if ((positionsAdapter == null) || positionsAdapter.getCount() <= 0) {
                        mLlStockSearch.setVisibility(View.GONE);
                        mStockListView.setVisibility(View.GONE);
                    } else {
                        if (mAutoStockCodeEditView.getText().toString().length() < 1) {
                            mLlStockSearch.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Full reload of a known code: clear(true) empties the form and code, the code is
                // written back and the quote is requested.
                case HANDLER_SET_EDIT_CODE:
                    clear(true);
                    mStockVolumeEditView.setText("");
                    if (mAutoStockCodeEditView != null) {
                        mAutoStockCodeEditView.setText((String) msg.obj);
                    }
                    mStockListView.setVisibility(View.GONE);
                    requestEditStockCode((String) msg.obj);
                    break;
                // Errors from validation, focused by their code.
                case HANDLER_EDIT_ERRO:
                    createErroDialog((ErrorMessage) msg.obj);
                    break;
                case HANDLER_LOGIN_FIRST:
                    ToastUtil.makeText(getContext(),
                            getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                    break;
                // Reload after a pick from a list: collapses the search, returns to limit-price
                // mode and clears the form and code before writing the picked code and requesting
                // its quote.
                case HANDLER_SET_EDIT_CODE_FROM_LIST:
                    setCtrlVisibility(true);
                    toXianjia();
                    mStockVolumeEditView.setText("");
                    clear(true);
                    clearFocus();
                    if (mAutoStockCodeEditView != null) {
                        mAutoStockCodeEditView.setText((String) msg.obj);
                    }

                    clearFocus();
                    requestEditStockCode((String) msg.obj);
                    mStockListView.setVisibility(View.GONE);

                    break;
                // Reload of a typed code: same as a list pick, but clear(false) keeps the code the
                // user typed.
                case HANDLER_AUTO_SEARCH:
                    setCtrlVisibility(false);
                    toXianjia();
                    mStockVolumeEditView.setText("");
                    clear(false);
                    mStockListView.setVisibility(View.GONE);
                    requestEditStockCode((String) msg.obj);
                    break;
                case HANDLER_SHOW_ALERTDIALOG:
                    showAlertDialog((StuffTextStruct) msg.obj);
                    break;
                case HANDLER_SHOW_SPECIALDIALOG:
                    showAlertDialog((StuffInteractStruct) msg.obj);
                    break;
                // Parses the count string; an empty string gives 0, and a parse failure keeps the
                // previous count, while the label is still rewritten with it.
                case HANDLER_AVALIABLECOUNT_CHANGE:
                    Object obj2 = msg.obj;
                    if (obj2 instanceof String) {
                        try {
                            int couldBuyOrSaleCount = 0;
                            if (TextUtils.isEmpty(obj2.toString())) {
                                couldBuyOrSaleCount = 0;
                            } else {
                                // Throws on a non-integer count such as "1.5", and the catch below
                                // keeps the old count.
                                couldBuyOrSaleCount = Integer.parseInt((String) msg.obj);
                            }
                            mCouldBuyOrSaleCount = couldBuyOrSaleCount;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The label is only written when its text actually changes.
                        String couldBuyOrSaleCountStr = getBuyOrSalePrefix() + mCouldBuyOrSaleCount + strUnit;
                        if (!TextUtils.equals(couldBuyOrSaleCountStr, couldbuy.getText())) {
                            couldbuy.setText(couldBuyOrSaleCountStr);
                        }

                        // The label becomes visible once there is a price, or in kcb shijia mode,
                        // where the price may stay empty.
                        if (couldbuy.getVisibility() != View.VISIBLE) {
                            if (mStockPriceEditView != null && (!TextUtils.isEmpty(mStockPriceEditView.getText().toString()) || isKcbShijia())) {
                                couldbuy.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    break;
                // Complete reset: hides the keyboard, forgets the shared stock and remembered
                // values, empties price and volume, collapses the search, clears the form, returns
                // to limit-price mode and stops real-time quotes.
                case HANDLER_CLEAR_DATA:
                    if (mSoftKeyboard != null) {
                        mSoftKeyboard.hide();
                    }
                    stockInfo = null;
                    mStockCodeTemp = null;
                    stockVolumeTemp = 0;
                    mCouldBuyOrSaleCount = 0;

                    setStockPriceContent("");
                    mStockVolumeEditView.setText("");
                    setCtrlVisibility(true);
                    clear(true);
                    handleShiJiaWeiTuoClickEvent(true);
                    clearFocus();
                    stockWDMMView.requestStopRealTimeData();
                    break;
                // Out-of-limit price notice whose OK can still send the order.
                case HANDLER_INFO_NOTICE:
                    createNoticeDialog((ErrorMessage) msg.obj);
                default:
                    break;
            }
        }
    }

    /**
     * Carries a validation error to the handler: the code picks the field to focus (0 none, 1
     * price, 2 volume) or, in createNoticeDialog, whether OK submits.
     */
    public static class ErrorMessage {
        public int code;
        public String message;

        public static int getCode(ErrorMessage error) {
            return error.code;
        }

        public static String getMessage(ErrorMessage error) {
            return error.message;
        }

        public static int setCode(ErrorMessage error, int code) {
            return error.code = code;
        }

        public static String setMessage(ErrorMessage error, String message) {
            return error.message = message;
        }
    }

}

/*
 * Holds app-wide mutable state as plain fields with getters and setters; nothing here is written
 * to storage, so a new instance starts from the defaults. Most fields are read and written
 * directly, while the looked-at stock list and the sync flags lock on their own objects. Login
 * state is split across several flags, and isLoginState combines one of them with the account
 * manager's count. saveLookedStockInfo is the one method with real logic: it removes duplicates,
 * inserts at the front and trims the list.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the running app that pages share: the statistics page models (current, target and
 * last page) and web statistics data, the curve settings, the trade login state, the stock-group
 * side menu and the stocks looked at lately.
 */
public class RuntimeDataManager {

    /**
     * Written only together by setSyncSelfStock and never cleared here, so they keep the last add
     * until the next one.
     */
    private String mSyncSelfStockName;
    private String mSyncSelfStockCode;
    private String mSyncSelfMarketCode;

    /** How many looked-at stocks are kept. */
    private static final int MAX_LOOKED_STOCKS = 20;

    /**
     * Three independent slots: setting the current model does not move the old one into last, so a
     * caller that wants it kept must set last itself.
     */
    private ValueItem mCurrPageModel;
    private ValueItem mToPageModel;
    private ValueItem mLastPageModel;
    /**
     * Stored by reference, so later changes to the caller's map show up here; null until set.
     */
    private HashMap<String, String> mWebCbasData;
    /**
     * One object for the manager's whole life; the getter returns it, so callers change it in
     * place rather than replace it.
     */
    private final CurveRuntimeDataStruct mCurveRuntimeDataStruct = new CurveRuntimeDataStruct();
    private int mSlidingMenuClickIndex = 34;
    private boolean mSlidingMenuShow = false;
    /**
     * True at start, so self-stock results show a toast until this is turned off.
     */
    private boolean mZXGRequestIsShowToast = true;
    /**
     * Maps a flag id to its value; an absent id reads as 0, and both accessors lock on the map
     * itself.
     */
    private final HashMap<Integer, Integer> mSyncFlags = new HashMap<Integer, Integer>();
    private String mShowMsgAfterAuthString;
    /**
     * -1 until setSeverIndex is called.
     */
    private int mSeverIndex = -1;
    /** When the Shanghai/HK connect trading state was last fetched, in ms; 0 never. */
    private long mHGTJiaoYiZTUpdateTime;
    /** Stocks opened by frame jumps, latest first, with the tab they were opened in. */
    private final List<LookedStock> mLookedStocks = new ArrayList<LookedStock>();

    /**
     * Pairs a stock with the frame id of the jump that opened it and the tab index the caller
     * passed; all fields are final and set once.
     */
    private static class LookedStock {
        final StockInfo stockInfo;
        final int frameId;
        final int tabIndex;

        LookedStock(StockInfo stockInfo, int frameId, int tabIndex) {
            this.stockInfo = stockInfo;
            this.frameId = frameId;
            this.tabIndex = tabIndex;
        }
    }

    /**
     * The three page-model getters return the stored objects as they are; each is null until set.
     */
    public ValueItem getmCurrPageModel() {
        return mCurrPageModel;
    }

    public void setmCurrPageModel(ValueItem model) {
        mCurrPageModel = model;
    }

    public ValueItem getmToPageModel() {
        return mToPageModel;
    }

    public void setmToPageModel(ValueItem model) {
        mToPageModel = model;
    }

    public ValueItem getmLastPageModel() {
        return mLastPageModel;
    }

    public void setmLastPageModel(ValueItem model) {
        mLastPageModel = model;
    }

    public HashMap<String, String> getmWebCbasData() {
        return mWebCbasData;
    }

    public void setmWebCbasData(HashMap<String, String> data) {
        mWebCbasData = data;
    }

    public CurveRuntimeDataStruct getCurveRuntimeDataStruct() {
        return mCurveRuntimeDataStruct;
    }

    /** Whether a trade account is logged in now; false at start. */
    public boolean isLoginState() {
        // Both parts must hold: after setLoginState(true) with zero logged-in accounts the result
        // is still false, and with accounts but the flag false it is also false.
        return mLoginState && WeituoAccountManager.getInstance().getLoginedAccountCounts() > 0;
    }

    /* ---------------- trade login state ---------------- */

    private boolean mLoginState;
    private boolean mPTWeiTuoLoginState;
    private boolean mRzrqLoginState;
    private boolean mRzrqXYLoginState;
    private boolean mGgqqLoginState;
    private String mWeiTuoLoginName;
    private String mLastWeiTuoLoginName;
    private LoginAccount mMoniAccount;
    private boolean mIswtReload;
    private boolean mResertJiaoYTab = true;
    private StockInfo mTransStock;
    /** What a trade jump opens on (3 the new-share subscription); -1 none. */
    private int mNaviState = -1;
    private String mBuyStockCode;
    private String mSaleStockCode;
    private boolean mBuyUseShijia;
    private boolean mSaleUseShijia;
    private Map<String, String> mShiJiaWeiTuoMap;
    /**
     * Created with the manager and never replaced; the getter hands out the same client each time.
     */
    private final BindLoginAccountNetworkClient mBindLoginAccountNetworkClient = new BindLoginAccountNetworkClient();

    /** Marks a trade login made (true) or ended (false). */
    public void setLoginState(boolean login) {
        // Sets only the flag; isLoginState also needs at least one logged-in account to return
        // true.
        mLoginState = login;
    }

    /** Whether an ordinary (PT) trade account is logged in. */
    public boolean isPTWeiTuoLoginState() {
        return mPTWeiTuoLoginState;
    }

    public void setPTWeiTuoLoginState(boolean login) {
        mPTWeiTuoLoginState = login;
    }

    /** Whether a margin account passed its first login step. */
    public boolean isRzrqLoginState() {
        return mRzrqLoginState;
    }

    public void setRzrqLoginState(boolean login) {
        mRzrqLoginState = login;
    }

    /** Whether the trade tab is on a margin (credit, XY) login. */
    public boolean isRzrqXYLoginState() {
        return mRzrqXYLoginState;
    }

    public void setRzrqXYLoginState(boolean login) {
        mRzrqXYLoginState = login;
    }

    /** Whether a stock-option (ggqq) account is logged in. */
    public boolean isGgqqLoginState() {
        return mGgqqLoginState;
    }

    public void setGgqqLoginState(boolean login) {
        mGgqqLoginState = login;
    }

    /** The account name of the trade login now, or null. */
    public String getWeiLoginName() {
        return mWeiTuoLoginName;
    }

    public void setWeiTuoLoginName(String name) {
        mWeiTuoLoginName = name;
    }

    /** The account name of the trade login before the last logout. */
    public String getLastWeiTuoLoginName() {
        return mLastWeiTuoLoginName;
    }

    public void setLastWeiTuoLoginName(String name) {
        mLastWeiTuoLoginName = name;
    }

    /** The simulated account in use, or null. */
    public LoginAccount getMoniAccount() {
        return mMoniAccount;
    }

    public void setMoniAccount(LoginAccount account) {
        mMoniAccount = account;
    }

    /** Whether the trade pages must load again (after a change of the trade login). */
    public boolean isIswtReload() {
        return mIswtReload;
    }

    public void setIswtReload(boolean reload) {
        mIswtReload = reload;
    }

    /** Whether a tap on the trade tab resets its page stack. */
    public boolean isResertJiaoYTab() {
        return mResertJiaoYTab;
    }

    public void setResertJiaoYTab(boolean reset) {
        mResertJiaoYTab = reset;
    }

    /** The stock a quote page sends to trading (its buy/sell buttons), or null. */
    public StockInfo getTransStock() {
        return mTransStock;
    }

    public void setTransStock(StockInfo stockInfo) {
        // Holds the StockInfo reference, not a copy.
        mTransStock = stockInfo;
    }

    public int getNaviState() {
        return mNaviState;
    }

    public void setNaviState(int naviState) {
        mNaviState = naviState;
    }

    /** The code last shown on the buy page. */
    public String getBuyStockCode() {
        return mBuyStockCode;
    }

    public void setBuyStockCode(String code) {
        mBuyStockCode = code;
    }

    /** The code last shown on the sell page. */
    public String getSaleStockCode() {
        return mSaleStockCode;
    }

    public void setSaleStockCode(String code) {
        mSaleStockCode = code;
    }

    /** Whether the buy (isBuy) or sell page was last in market-order mode. */
    public boolean isWeiTuoUseShijia(boolean isBuy) {
        // The buy and sell modes are kept apart, so changing one page's mode leaves the other's as
        // it was.
        return isBuy ? mBuyUseShijia : mSaleUseShijia;
    }

    public void setWeiTuoUseShijia(boolean isBuy, boolean useShijia) {
        if (isBuy) {
            mBuyUseShijia = useShijia;
        } else {
            mSaleUseShijia = useShijia;
        }
    }

    /** The market-order strategies of the trade login (ShijiaManager), or null. */
    public Map<String, String> getShiJiaWeiTuoMap() {
        return mShiJiaWeiTuoMap;
    }

    /**
     * Stored by reference, as with the web statistics map.
     */
    public void setShiJiaWeiTuoMap(Map<String, String> map) {
        mShiJiaWeiTuoMap = map;
    }

    private HashMap<String, String> mMarketDec;

    /** The credit account's market-order methods by market ("marketdeicde0" SH, "marketdeicde1" SZ:
     * "code|name|code|name..."), or null when the login sent none. */
    public HashMap<String, String> getMarketDec() {
        return mMarketDec;
    }

    public BindLoginAccountNetworkClient getBindLoginAccountNetworkClient() {
        return mBindLoginAccountNetworkClient;
    }

    /** Group type (sn) picked in the stock-group side menu; 34, the self-stock list, at start. */
    public int getSlidingMenuClickIndex() {
        return mSlidingMenuClickIndex;
    }

    public void setSlidingMenuClickIndex(int index) {
        mSlidingMenuClickIndex = index;
    }

    public boolean isSlidingMenuShow() {
        return mSlidingMenuShow;
    }

    public void setSlidingMenuShow(boolean show) {
        mSlidingMenuShow = show;
    }

    /** The stock of the last self-stock add: name, code and market id. */
    public void setSyncSelfStock(String stockName, String stockCode, String marketCode) {
        // All three are replaced together; passing null for one clears it.
        mSyncSelfStockName = stockName;
        mSyncSelfStockCode = stockCode;
        mSyncSelfMarketCode = marketCode;
    }

    public String getSyncSelfStockName() {
        return mSyncSelfStockName;
    }

    public String getSyncSelfStockCode() {
        return mSyncSelfStockCode;
    }

    public String getSyncSelfMarketCode() {
        return mSyncSelfMarketCode;
    }

    /** Whether the next self-stock request shows its result as a toast. */
    public void setZXGRequestIsShowToast(boolean show) {
        mZXGRequestIsShowToast = show;
    }

    /**
     * Records the stock a frame jump opens (a param of type 1 or 21 holding a StockInfo), latest
     * first; an earlier entry of the same stock is dropped.
     */
    public void saveLookedStockInfo(EQGotoFrameAction action, int tabIndex) {
        // Every early return leaves the list as it was, including the return for a stock whose
        // code is null.
        if (action == null) {
            return;
        }
        EQParam param = action.getParam();
        if (param == null) {
            return;
        }
        int valueType = param.getValueType();
        // The instanceof check guards the cast below; any other value type is ignored.
        if ((valueType != 1 && valueType != 21) || !(param.getValue() instanceof StockInfo)) {
            return;
        }
        StockInfo stockInfo = (StockInfo) param.getValue();
        // A null code is skipped because the duplicate check below calls equals on it.
        if (stockInfo.mStockCode == null) {
            return;
        }
        // Locking on the list makes the duplicate removal, insert and trim one step, so two saves
        // cannot interleave.
        synchronized (mLookedStocks) {
            // Walks from the end so that removing an entry does not skip the one after it. A match
            // needs the same code and the same market, and two null markets match.
            for (int i = mLookedStocks.size() - 1; i >= 0; i--) {
                StockInfo old = mLookedStocks.get(i).stockInfo;
                if (stockInfo.mStockCode.equals(old.mStockCode)
                        && (stockInfo.mMarket == null ? old.mMarket == null : stockInfo.mMarket.equals(old.mMarket))) {
                    mLookedStocks.remove(i);
                }
            }
            // Example: with 20 entries and a new stock, the insert makes 21 and the trim drops the
            // oldest; if the stock was already at index 5, it moves to the front and the size
            // stays 20.
            mLookedStocks.add(0, new LookedStock(stockInfo, action.getGotoFrameId(), tabIndex));
            // The loop trims however far over the cap the list is, though a single insert adds
            // only one entry.
            while (mLookedStocks.size() > MAX_LOOKED_STOCKS) {
                mLookedStocks.remove(mLookedStocks.size() - 1);
            }
        }
    }

    /** Sets a flag that asks for one kind of data to be synchronised (id 6: the passport). */
    public void setFlagForSyncRequest(int flagId, Context context, int value) {
        synchronized (mSyncFlags) {
            // A new value for the same id replaces the old one.
            mSyncFlags.put(flagId, value);
        }
    }

    public int getFlagForSyncRequest(int flagId) {
        synchronized (mSyncFlags) {
            Integer value = mSyncFlags.get(flagId);
            // An unset flag and a flag set to 0 read the same.
            return value == null ? 0 : value;
        }
    }

    /** A message from the quote server to show once the main screen can show it. */
    public void setShowMsgAfterAuthString(String msg) {
        // Only one message is held: a second call replaces the first.
        mShowMsgAfterAuthString = msg;
    }

    public String getShowMsgAfterAuthString() {
        return mShowMsgAfterAuthString;
    }

    /** A web page opened from the home title bar goes back there (set before the jump). */
    public boolean mGotoWebActivity;
    /** The page the "my capital" jump started from, to come back to. */
    public int mGotoMyCaptialPageFromPageId = -1;
    /** A forum jump from the home page shows its alert once. */
    public boolean mLgtAlertFromShouYe;
    /** The file chooser waiting for a web page's upload pick. */
    public com.evtanix.android.component.WebViewUploadFileCompact mWebViewUploadFileCompact;
    /** The trade page to open after the trade login. */
    public com.evtanix.app.event.action.EQAction mWeiTuoJumpPageAction;

    /**
     * Writes the same public field that callers can also set directly, so both paths share one
     * value.
     */
    public void setGotoWebActivity(boolean gotoWebActivity) {
        mGotoWebActivity = gotoWebActivity;
    }

    public boolean isGotoWebActivity() {
        return mGotoWebActivity;
    }

    /**
     * -1 until set; the getter reads the same public field.
     */
    public void setGotoMyCaptialPageFromPageId(int pageId) {
        mGotoMyCaptialPageFromPageId = pageId;
    }

    public int getGotoMyCaptialPageFromPageId() {
        return mGotoMyCaptialPageFromPageId;
    }

    public void setLgtAlertFromShouYe(boolean fromShouYe) {
        mLgtAlertFromShouYe = fromShouYe;
    }

    public boolean isLgtAlertFromShouYe() {
        return mLgtAlertFromShouYe;
    }

    public void setWebViewUploadFileCompact(com.evtanix.android.component.WebViewUploadFileCompact compact) {
        mWebViewUploadFileCompact = compact;
    }

    public com.evtanix.android.component.WebViewUploadFileCompact getWebViewUploadFileCompact() {
        return mWebViewUploadFileCompact;
    }

    /**
     * Held until the next set; pass null to clear it.
     */
    public void setWeiTuoJumpPageAction(com.evtanix.app.event.action.EQAction action) {
        mWeiTuoJumpPageAction = action;
    }

    public com.evtanix.app.event.action.EQAction getWeiTuoJumpPageAction() {
        return mWeiTuoJumpPageAction;
    }

    /** Position of the quote server in use, in the server list. */
    public void setSeverIndex(int index) {
        mSeverIndex = index;
    }

    public int getSeverIndex() {
        return mSeverIndex;
    }

    /** True while the login activity is started and not stopped. */
    private boolean mStartLoginAndRegisterActivity;

    public void setStartLoginAndRegisterActivity(boolean started) {
        mStartLoginAndRegisterActivity = started;
    }

    public boolean isStartLoginAndRegisterActivity() {
        return mStartLoginAndRegisterActivity;
    }

    public long getHGTJiaoYiZTUpdateTime() {
        return mHGTJiaoYiZTUpdateTime;
    }

    public void setHGTJiaoYiZTUpdateTime(long time) {
        mHGTJiaoYiZTUpdateTime = time;
    }

    /** The installed app's version name ("" when it cannot be read). */
    public String getVersionName() {
        // Asks the package manager for this app's own package info, with no flags.
        android.content.Context context = com.evtanix.plat.android.HexinApplication.getHxApplication();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no version name also gives empty text.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The installed app's version code (0 when it cannot be read). */
    public int getVersionCode() {
        return com.evtanix.util.HexinUtils.getAppVersionCode(com.evtanix.plat.android.HexinApplication.getHxApplication());
    }
}

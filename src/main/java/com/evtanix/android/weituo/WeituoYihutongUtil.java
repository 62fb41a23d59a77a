/*
 * Keeps, in one shared instance, the accounts returned for a single-sign-on login, split into an
 * ordinary list (type 0) and a credit list (type 1), and drives logging into whichever account is
 * selected. initViewData stores the branch and type labels, sets the isYihutong flag and builds
 * two switch views; when an activity is present it also calls requestYihutongInfo. The table reply
 * handled in WeituoYihutongClient.receive fills the account and client-number lists, picks the
 * default selection and re-injects the switch view. autoLogin and the picker dialog call doLogin,
 * which builds a LoginResult and passes it to StockEventCenter together with
 * weituoLoginStateListener. That listener forwards results to the callback registered for
 * currentType and to a one-shot app listener, and logout clears the cached account state.
 */
package com.evtanix.android.weituo;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.component.dialogplus.DialogPlus;
import com.evtanix.android.component.dialogplus.ListHolder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.IPOremindManager;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoSwitchAccountManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.ComponentLifecycle;
import unnamed.DensityUtil;
import unnamed.DialogPlusBuilder;
import unnamed.LoginAccount;
import unnamed.LoginResult;
import unnamed.NavigationIds;
import unnamed.RequestManager;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StockEventCenter;
import unnamed.StuffBaseStruct;
import unnamed.ThreadHelper;
import unnamed.WeituoYybInfo;

/**
 * Implements IPOremindManager.DataListener so that the manager created in requestYihutongInfo can
 * report back through notifyIPOremindData.
 */
public class WeituoYihutongUtil implements IPOremindManager.DataListener {
    public static final String TAG = "WeituoYihutongUtil";
    /**
     * Created on the first getInstance call and then kept; the fluent setters and both autoLogin
     * overloads return it.
     */
    public static WeituoYihutongUtil instance;

    public static final int INVALID = -1;

    /**
     * Number of 40dp rows that fit in the window height, computed once when the class loads. For
     * example, a 1920 px window with dp_40 at 120 px gives 16; the picker caps its height when a
     * list holds more accounts than this.
     */
    public static int MAX_ITEM_NUM = HexinUtils.getWindowHeight() / HexinApplication.getHxApplication().getResources().getDimensionPixelSize(R.dimen.dp_40);
    /**
     * Column ids read from the table reply, addressed through the IDS_INDEX constants below;
     * receive reads IDS[0] to IDS[3] directly, so the order here must match those constants.
     */
    public static final int[] IDS = {2112, 2908, 2113, 2111};    // 账户类型 // 账户 // 当前账户 // 客户号
    public static final int IDS_INDEX_ACCOUNT_TYPE = 0;
    public static final int IDS_INDEX_ACCOUNT = 1;
    public static final int IDS_INDEX_CURRENT_ACCOUNT = 2;
    public static final int IDS_INDEX_CLIENT_NUMBER = 3;

    /**
     * Keys of the JSON object built by getYihutongInfo.
     */
    public static final String YHT_INFO_LOGIN_TYPE = "login_type";
    public static final String YHT_INFO_LOGIN_NO = "login_no";
    public static final String YHT_INFO_CUST_NAME = "cust_name";
    public static final String YHT_INFO_USER_TICKET = "user_ticket";
    public static final String YHT_INFO_TICKET_NO = "ticket_no";
    public static final String YHT_INFO_CHANNEL = "channel";
    public static final String YHT_INFO_TERMINAL_INFO = "terminal_info";

    /**
     * Written as login_type only when loginNo holds a real value.
     */
    public static final String YHT_INFO_LOGIN_TYPE_YHT = "Y";  // 一户通登录类型
    public static final String YHT_INFO_CHANNEL_DEFAULT = "TFX";
    /**
     * Login data filled by the fluent setters and read by getYihutongInfo.
     */
    public String userTicket;
    public String ticketNo;
    public String custName;
    public String loginNo;
    /**
     * True only when initViewData received indexType 1. It switches doLogin between using the last
     * login account as is and building one through FakeAccount, and it gates getYihutongScheme.
     */
    public boolean isYihutong;
    public static final String EMPTY_STR = "";
    /**
     * One-shot listener set by autoLogin(int, WeituoLoginCallback); the login listener nulls it
     * after its first success or failure call.
     */
    public StockEventCenter.WeituoLoginCallback loginListenerForApp;
    /**
     * Held weakly, so a registered callback does not keep its owner alive; getCallBack returns
     * null once the referent is gone.
     */
    public WeakReference<StockEventCenter.WeituoLoginCallback> ptCallBack;
    public WeakReference<StockEventCenter.WeituoLoginCallback> xyCallBack;
    /**
     * Chooses which list, callback and update runnable the reply handler, the login listener and
     * the password dialog use; it is set by setCallBack.
     */
    public int currentType;    // 普通 0、信用 1
    /**
     * Switch views created once in initViewData and moved into the current page's account_layout
     * by injectAndRemove.
     */
    public View switchViewPt;
    public View switchViewXy;
    /**
     * Right margin of the switch view in pixels, 10dp converted in initViewData.
     */
    public int marginOffset;
    public WeituoYihutongClient client = new WeituoYihutongClient();

    /**
     * Set by autoLogin and posted by updateAccountShow after each account reply, but only the one
     * matching currentType is posted.
     */
    public Runnable updateAccountInfoPt;
    public Runnable updateAccountInfoXy;

    /**
     * Parallel lists: index i in ptAccount pairs with index i in ptClientNumber, and likewise for
     * the credit lists. receive keeps each pair the same length by adding "" when a row has no
     * client number.
     */
    public List<String> ptAccount = new ArrayList<>();
    public List<String> xyAccount = new ArrayList<>();
    public List<String> ptClientNumber = new ArrayList<>();
    public List<String> xyClientNumber = new ArrayList<>();

    /**
     * Index into ptAccount or xyAccount, or INVALID. receive only fills it while it is INVALID, so
     * a choice made in the picker survives later replies; logout resets both to INVALID.
     */
    public int currentSelectPt = INVALID;     // 记录 pt 当前选择的账户
    public int currentSelectXy = INVALID;     // 记录 xy 当前选择的账户

    /**
     * Branch labels from initViewData. getCurrentYyb reads position 0 for ordinary and 1 for
     * credit, not indexYyb.
     */
    public String[] yybStrs = new String[0];
    public int indexYyb = -1;

    public String[] typeStrs = new String[0];
    public int indexType = -1;
    public static final int DEFAULT_TYPE_YIHUTONG_INDEX = 1;
    /**
     * Its string form "0" is the account-type value that receive treats as an ordinary account.
     */
    public static final int DEFAULT_TYPE_NORMAL_INDEX = 0;

    /**
     * A text reply containing this string is taken as a wrong password and opens the re-entry
     * dialog.
     */
    public static final String REL_ACCOUNT_LOGIN_FAIL_TYPE_PWD_ERROR = "mmcw";
    /**
     * Password typed into the re-entry dialog. Only FakeAccount reads it, and it is cleared on
     * login success and in logout.
     */
    public String tmpLoginPwd = "";

    /**
     * Its string form "1" marks the default row in the current-account column; it is also compared
     * with list sizes as the count 1.
     */
    public static final int TYPE_SELECT_ACCOUNT = 1;
    public static final int TYPE_UNSELECT_ACCOUNT = 0;
    /**
     * Delay in milliseconds before the reminder manager starts and before autoLogin re-injects the
     * switch view.
     */
    public static final long DEFAULT_ADD_ACCOUNT_TIME = 500;
    public static final int TYPE_PT_ACCOUNT = 0;
    public static final int TYPE_XY_ACCOUNT = 1;
    public boolean isFirstGetInfoPt = true;
    public boolean isFirstGetInfoXy = true;
    public IPOremindManager mIPOremindManager;

    // 资金账户显示方式，10000 时不做格式化
    public int typeIsShowZJZHFull = MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_zjzh_show_is_full", 10000);

    public static WeituoYihutongUtil getInstance() {
        if (instance == null) {
            instance = new WeituoYihutongUtil();
        }
        return instance;
    }

    /**
     * Clears the safety message, then returns true if the runtime data already reports a login
     * without changing it. Otherwise it sets the login state and returns false;
     * gotoWeituoFirstPage uses this to skip navigation when already logged in.
     */
    public boolean setLoginState() {
        HexinApplication hx = HexinApplication.getHxApplication();
        hx.setSaftyMsg(null);
        RuntimeDataManager runtimeDataManager = AppContext.getInstance().getRuntimeDataManager();
        if (runtimeDataManager.isLoginState()) {
            return true;
        }
        runtimeDataManager.setLoginState(true);
        return false;
    }

    /**
     * Returns result unless origin is empty or the literal text "null", in which case it returns
     * "". For example, loginNo "null" makes both login_type and login_no empty rather than "Y" and
     * "null".
     */
    private String getRelevantValue(String origin, String result) {
        return TextUtils.isEmpty(origin) || "null".equals(origin) ? "" : result;
    }

    private String getPhoneNumber() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        return userInfo == null ? "" : userInfo.getPhoneNumber();
    }

    /**
     * channel is always the default value and terminal_info is always empty. A JSONException is
     * only printed, so the object may come back partly filled.
     */
    public Object getYihutongInfo() {

        JSONObject yihutongInfo = new JSONObject();
        try {
            yihutongInfo.put(YHT_INFO_LOGIN_TYPE, getRelevantValue(loginNo, YHT_INFO_LOGIN_TYPE_YHT));
            yihutongInfo.put(YHT_INFO_LOGIN_NO, getRelevantValue(loginNo, loginNo));
            yihutongInfo.put(YHT_INFO_CUST_NAME, getRelevantValue(custName, custName));
            yihutongInfo.put(YHT_INFO_USER_TICKET, getRelevantValue(userTicket, userTicket));
            yihutongInfo.put(YHT_INFO_TICKET_NO, getRelevantValue(ticketNo, ticketNo));
            yihutongInfo.put(YHT_INFO_CHANNEL, YHT_INFO_CHANNEL_DEFAULT);
            yihutongInfo.put(YHT_INFO_TERMINAL_INFO, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return yihutongInfo;
    }

    /**
     * Builds "|yhtzjzh*<account>|yhtkhdm*<client number>|" from the selected entry of the list
     * that matches currentType. For example, ordinary index 0 with account 123 and client A1 gives
     * "|yhtzjzh*123|yhtkhdm*A1|". It returns "" when not in yihutong mode, when nothing valid is
     * selected, or when currentType is neither 0 nor 1.
     */
    public String getYihutongScheme() {
        String scheme;
        if (isYihutong && currentType == 0 && currentSelectPt != INVALID && ptAccount.size() > currentSelectPt) {
            scheme = "|yhtzjzh*" + ptAccount.get(currentSelectPt) + "|yhtkhdm*"
                    + ptClientNumber.get(currentSelectPt);
        } else {
            // An ordinary type with no valid selection also ends up here and returns "", because
            // currentType is then not 1.
            if (!isYihutong || currentType != 1 || currentSelectXy == INVALID || xyAccount.size() <= currentSelectXy) {
                return EMPTY_STR;
            }
            scheme = "|yhtzjzh*" + xyAccount.get(currentSelectXy) + "|yhtkhdm*"
                    + xyClientNumber.get(currentSelectXy);
        }
        return scheme + "|";
    }

    /**
     * Each setter returns getInstance() rather than this, so a chain continues on the shared
     * instance.
     */
    public WeituoYihutongUtil setLoginNo(String loginNo) {
        this.loginNo = loginNo;
        return getInstance();
    }

    public WeituoYihutongUtil setCustName(String custName) {
        this.custName = custName;
        return getInstance();
    }

    public WeituoYihutongUtil setUserTicket(String userTicket) {
        this.userTicket = userTicket;
        return getInstance();
    }

    public WeituoYihutongUtil setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
        return getInstance();
    }

    /**
     * Also switches currentType; any type other than 0 is stored as the credit callback.
     */
    public WeituoYihutongUtil setCallBack(int type, StockEventCenter.WeituoLoginCallback call) {
        currentType = type;
        if (type == 0) {
            ptCallBack = new WeakReference<>(call);
        } else {
            xyCallBack = new WeakReference<>(call);
        }
        return getInstance();
    }

    /**
     * Returns null for types other than 0 and 1, and also when nothing was registered or the
     * referent was collected.
     */
    public StockEventCenter.WeituoLoginCallback getCallBack(int type) {
        if (type == 0) {
            return ptCallBack != null ? ptCallBack.get() : null;
        } else if (type == 1) {
            return xyCallBack != null ? xyCallBack.get() : null;
        } else {
            return null;
        }
    }

    /**
     * Sends the account request now, then 500 ms later creates a new reminder manager. The credit
     * flag passed to it is read from currentType when the delayed task runs, and each call
     * replaces the previous manager.
     */
    public void requestYihutongInfo() {
        client.request();

        ThreadHelper.postDelayed(() -> {
            mIPOremindManager = new IPOremindManager();
            mIPOremindManager.init(currentType == TYPE_XY_ACCOUNT, false, this);
        }, DEFAULT_ADD_ACCOUNT_TIME);
    }

    public boolean isYihutong() {
        return isYihutong;
    }

    @Override
    public void notifyIPOremindData(String initData, String iconUrl) {
        MiddlewareProxy.showCustomZqDialog(initData, iconUrl);
    }

    /**
     * Inner, non-static class, so the reply writes straight into the outer lists and selections.
     */
    public class WeituoYihutongClient implements ComponentLifecycle {

        @Override
        public void receive(StuffBaseStruct stuffStruct) {
            // Replies that are not tables are ignored and leave all state as it was.
            if (stuffStruct instanceof StuffTableStruct) {

                StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffStruct;

                // 账户类型：普通账户 0，其余为信用账户
                String[] accountNatures = stuffTableStruct.getData(IDS[0]);
                String[] accounts = stuffTableStruct.getData(IDS[1]);

                // 当前默认账户标记 // currentAccount
                String[] currentAccounts = stuffTableStruct.getData(IDS[2]);
                String[] clientNumbers = stuffTableStruct.getData(IDS[3]);

                // 分两种账户，保存
                ptAccount.clear();
                xyAccount.clear();
                ptClientNumber.clear();
                xyClientNumber.clear();

                // Needs the account and account-type columns to be present and of equal length;
                // otherwise it returns with empty lists and skips the view update.
                if (accounts == null || accountNatures == null || accounts.length != accountNatures.length)
                    return;
                // These count positions inside each list, not reply rows. For example, with types
                // [0,1,0] and current marks [0,0,1], rows 0 and 2 go to ptAccount; row 2 is
                // ptIndex 1, so currentSelectPt becomes 1.
                int ptIndex = -1;
                int xyIndex = -1;

                for (int i = 0; i < accounts.length; i++) {

                    // Type "0" means ordinary; any other value, including empty, goes to the
                    // credit lists.
                    if (String.valueOf(DEFAULT_TYPE_NORMAL_INDEX).equals(accountNatures[i])) {
                        ptAccount.add(accounts[i]);
                        if (clientNumbers.length > i) {
                            ptClientNumber.add(clientNumbers[i]);
                        } else {
                            ptClientNumber.add("");
                        }
                        ptIndex++;
                        // Only the first marked row is taken, and only when no selection exists
                        // yet.
                        if (currentSelectPt == INVALID && String.valueOf(TYPE_SELECT_ACCOUNT).equals(currentAccounts[i])) {
                            currentSelectPt = ptIndex;
                        }
                    } else {
                        xyAccount.add(accounts[i]);
                        if (clientNumbers.length > i) {
                            xyClientNumber.add(clientNumbers[i]);
                        } else {
                            xyClientNumber.add("");
                        }
                        xyIndex++;
                        if (currentSelectXy == INVALID && String.valueOf(TYPE_SELECT_ACCOUNT).equals(currentAccounts[i])) {
                            currentSelectXy = xyIndex;
                        }
                    }
                }

                // With exactly one account of a type, that account is selected whatever the marks
                // or any earlier choice.
                if (xyAccount.size() > 0 && xyAccount.size() == TYPE_SELECT_ACCOUNT) {
                    currentSelectXy = 0;
                }

                if (ptAccount.size() > 0 && ptAccount.size() == TYPE_SELECT_ACCOUNT) {
                    currentSelectPt = 0;
                }
                // Posts the update runnable for currentType, then re-injects the switch view for
                // that same type.
                updateAccountShow();
                injectView(currentType);   // 更新当前账户的信息
            }
        }

        @Override
        public void request() {
            // Registering first lets the middleware route the reply to receive under this request
            // id.
            int requestId = RequestManager.registerRequest(this);
            MiddlewareProxy.request(MiddlewareProxy.getCurrentPageId(), 20311, requestId, "");
        }
    }

    /**
     * 更新账户信息
     */
    private void updateAccountShow() {
        // The runnable of the other type is not run here; it waits for a reply that arrives while
        // its type is current.
        if (currentType == TYPE_PT_ACCOUNT && updateAccountInfoPt != null) {
            ThreadHelper.post(updateAccountInfoPt);
        }
        if (currentType == TYPE_XY_ACCOUNT && updateAccountInfoXy != null) {
            ThreadHelper.post(updateAccountInfoXy);
        }
    }

    public String getUserTicket() {
        return userTicket;
    }

    /**
     * 自动登陆
     *
     * @param accountType 信用账户还是普通账户
     * @param selectFrm   账户信息更新后执行的任务
     */
    public WeituoYihutongUtil autoLogin(int accountType, Runnable selectFrm) {

        if (accountType == TYPE_PT_ACCOUNT) {
            if (ptAccount.size() > 0) {  // 当前选中
                doLogin(accountType, currentSelectPt);   // 恢复上一次的默认选中的，建立连接
            }
            updateAccountInfoPt = selectFrm;
        } else {
            if (xyAccount.size() > 0) {  // 当前选中
                doLogin(accountType, currentSelectXy);   // 恢复上一次的默认选中的，建立连接
            }
            updateAccountInfoXy = selectFrm;
        }

        ThreadHelper.postDelayed(() -> {
            // 尝试 delay 更新一下
            injectView(accountType);   // 更新当前账户的信息
        }, DEFAULT_ADD_ACCOUNT_TIME);
        return getInstance();

    }

    /**
     * Builds a login account for channel type 0 (ordinary) or 1 (credit) from the last login
     * account and the selected list entry. Its numbering is inverted: channel 0 gives accountType
     * 1 and nature 1, and channel 1 gives accountType 0 and nature 2. It returns null when the
     * selection is INVALID or past the end of the list.
     */
    private LoginAccount FakeAccount(int type) {
        int accountType = type == 0 ? 1 : 0;   // accountType ： 1 普通账户  0 信用账户
        int nature = accountType == 0 ? 2 : 1;

        LoginAccount lastAccount = WeituoAccountManager.getInstance().getLastLoginAccount();

        LoginAccount account = LoginAccount.generateAccountByAccountNatureType(nature);
        account.copyData(lastAccount);

        // The channel value is stored as the branch index string, which doLogin later parses as an
        // integer.
        account.setmYybIndex(String.valueOf(type));

        ArrayList<WeituoYybInfo> parseList = WeituoAccountManager.getInstance().getWeituoYYBInfoManager().getYybInfoList();
        if (lastAccount.getWeituoYYBInfo() != null) {
            // After this loop, type indexes parseList at the last login's branch (its broker and
            // branch id). With no yyb info on the last login, or no such entry, type keeps the
            // channel value 0 or 1.
            for (int indexofPT = 0; indexofPT < parseList.size(); indexofPT++) {
                if (TextUtils.equals(parseList.get(indexofPT).qsname, lastAccount.getWeituoYYBInfo().qsname)
                        && TextUtils.equals(parseList.get(indexofPT).wtid, lastAccount.getWeituoYYBInfo().wtid)) {
                    type = indexofPT;
                    break;
                }
            }
        }

        // accountType is 1 for channel 0, so channel 0 reads the ordinary list and channel 1 the
        // credit list.
        List<String> accountLists = accountType != 0 ? ptAccount : xyAccount;
        int selectIndex = accountType != 0 ? currentSelectPt : currentSelectXy;

        if (selectIndex > INVALID && selectIndex < accountLists.size()) {

            account.setAccount(accountLists.get(selectIndex));

            account.setAccountNatureType(nature);
            account.setAccountType(String.valueOf(0));

            String accountName = "";
            WeituoYybInfo yybInfo = account.getWeituoYYBInfo();    // 获取账户类型
            if (yybInfo != null) {
                accountName = yybInfo.getAccountTypeText(String.valueOf(0));
            }
            if (!TextUtils.isEmpty(accountName)) {
                account.setAccountTypeName(accountName);
            }

            account.setWeituoYYBInfo(parseList.get(type));

            account.setQsName(parseList.get(type).qsname);

            // Stamps the login time with the current clock.
            account.setLoginSuccessTime(new Date().getTime());

            if (!TextUtils.isEmpty(tmpLoginPwd)) {    // 重新输入过密码时使用新密码
                account.setPWDText(tmpLoginPwd);
            }
            return account;
        }
        return null;
    }

    /**
     * @param channelType 0 普通账户；1 信用账户
     * @param selectIndex 选中账户的下标
     */
    public void doLogin(int channelType, int selectIndex) {

        LoginAccount loginAccount = isYihutong ? WeituoAccountManager.getInstance().getLastLoginAccount() : FakeAccount(channelType);

        boolean choose = false;
        if (channelType == 0) {
            choose = ptAccount.size() > selectIndex;
        } else {
            choose = xyAccount.size() > selectIndex;
        }
        // Nothing is sent when there is no login account, the list is too short, or the index is
        // INVALID.
        if (loginAccount != null && choose && selectIndex > INVALID) {
            List<String> list = channelType == 0 ? ptAccount : xyAccount;
            String account = list.get(selectIndex);

            WeituoYybInfo yybInfo = loginAccount.getWeituoYYBInfo();
            // When the account carries no yyb info, it is looked up by the account's wt id and qs
            // id.
            if (yybInfo == null) {
                yybInfo = WeituoAccountManager.getInstance().getWeituoYYBInfoManager().getYybInfo(loginAccount.getWtId(), loginAccount.getQsId());
            }
            String businessKey = LoginResult.buildYybKey(yybInfo);
            // Trade mode passed to the login: 1 for ordinary, 2 for credit.
            int jyfs = channelType == 0 ? 1 : 2;

            // Integer.parseInt throws NumberFormatException if the stored branch index is not a
            // decimal integer.
            int yybIndex = Integer.parseInt(loginAccount.getmYybIndex());
            TransAutoReloginManager autoReloginManager = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin());
            LoginResult loginResult = buildWeituoLoginInfo(
                    businessKey, loginAccount.getComPWDText(), yybIndex,
                    loginAccount.getAccountTypeInteger(), loginAccount.getDynamicPWDText(),
                    loginAccount.getAccount(), loginAccount.getPWDText(),
                    loginAccount.getAccountNatureType(), loginAccount.isSaveComPWD(), "1",
                    getPhoneNumber(), loginAccount.isSynccc());

            // buildWeituoLoginInfo returns null for an empty business key; the login is then
            // dropped without any callback.
            if (loginResult == null) {
                return;
            }

            // The login data and time are stored for the auto-relogin manager before the login is
            // sent.
            autoReloginManager.setLastTransLoginData(loginResult);
            autoReloginManager.setLastTransLoginTime(System.currentTimeMillis());
            if (isYihutong) {
                loginResult.channelType = "2";
            }

            // Results come back through weituoLoginStateListener, which forwards them to the
            // registered and one-shot callbacks.
            StockEventCenter.getInstance().login(weituoLoginStateListener, loginResult, 2, jyfs, yybInfo);

            // Also tells the switch-account handler about the login with message what 1 and a
            // message built from a null account.
            Message loginMessage = Message.obtain();
            loginMessage.what = 1;

            loginMessage.obj = WeiTuoUtil.buildLoginMessage((LoginAccount) null);

            WeituoSwitchAccountManager.getInstance().handler.sendMessage(loginMessage);
        }
    }

    /**
     * 构造登录数据
     * 现金型、融资融券，交易客户端
     *
     * @return 登录数据集合
     */
    private LoginResult buildWeituoLoginInfo(String businessKey, String comPSDText,
                                             int yybIndex, int accountType, String dynamicPSDText,
                                             String account, String PSDText, int nature, boolean saveParm,
                                             String useStatus, String phone, boolean synccc) {

        if (!TextUtils.isEmpty(businessKey)) {
            RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeData != null) {
                runtimeData.setMoniAccount(null);
                runtimeData.setRzrqLoginState(false);
            }

            String yybIndexStr = "" + yybIndex;
            String accountTypeStr = "" + accountType;

            LoginResult result = new LoginResult(account, PSDText, comPSDText,
                    yybIndexStr, accountTypeStr, dynamicPSDText,
                    businessKey, null, saveParm, "1", synccc);
            result.accountNatureType = nature;
            result.phoneNumber = phone;
            return result;
        }
        return null;
    }

    /**
     * Navigates to frame 2647 with the param "xyyyb"; setRuningInUIThread(false) is set before the
     * action is executed.
     */
    public void goXyPage() {
        int id = 2647;
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, id);
        EQGotoParam gotoParam = new EQGotoParam(0, "xyyyb");
        eqGotoFrameAction.setRuningInUIThread(false);
        eqGotoFrameAction.setParam(gotoParam);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    /**
     * Resets the middleware state and the bound network client, marks both credit and general
     * login as active, navigates to the credit page, and then shows msg in a dialog when it is not
     * empty.
     */
    public void gotoXYHost(String msg) {
        MidManager.resetState();
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        runtimeData.getBindLoginAccountNetworkClient().resetClient();
        HexinApplication hx = HexinApplication.getHxApplication();
        hx.setSaftyMsg(null);
        runtimeData.setRzrqXYLoginState(true);
        runtimeData.setLoginState(true);
        runtimeData.setResertJiaoYTab(false);
        goXyPage();
        if (!TextUtils.isEmpty(msg)) {
            MiddlewareProxy.showDialog("", msg);
        }
    }

    /**
     * 显示选择账户的 ListView
     *
     * @param type 0 普通账户，1 信用账户
     */
    public void showSwitchAccount(int type) {

        final Activity activity = MiddlewareProxy.getCurrentActivity();

        if (activity == null) {
            return;
        }
        final int clrItemBg = ThemeManager.getColor(activity, com.torvora.app.sjkh.R.color.white);
        final int clrTitle = ThemeManager.getColor(activity, R.color.yihutong_title_color);
        final int clrTitle1 = ThemeManager.getColor(activity, R.color.yihutong_title_account_color);
        final int clrSelectTitle = ThemeManager.getColor(activity, R.color.yihutong_title_select_color);
        final int clrCancel = ThemeManager.getColor(activity, R.color.yihutong_cancel_color);
        final int clrLine = ThemeManager.getColor(activity, R.color.yihutong_line_color);


        String prefixType = getCurrentAccountType(type == 0);

        LoginAccount lastLoginAccount = WeituoAccountManager.getInstance().getLastLoginAccount();

        String tipsAccount = EMPTY_STR;

        // Captured when the dialog opens, so the highlight and check mark show the selection as it
        // was at that moment.
        int currentSelect = type == 0 ? currentSelectPt : currentSelectXy;


        if (lastLoginAccount != null) {   // 先取上次的登陆信息显示

            String accountStr = lastLoginAccount.getAccount();
            // Same display rule as typeIsShowZJZHFull: 10000 shows the full account, 0 uses the
            // old format and any other value the new one.
            if (10000 != typeIsShowZJZHFull) {
                if (0 == typeIsShowZJZHFull) {
                    accountStr = LoginAccount.formatWeituoAccountStr(accountStr);
                } else {
                    accountStr = LoginAccount.newFormatWeituoAccountStr(accountStr);
                }
            }
            tipsAccount = lastLoginAccount.getAccountTypeName() + accountStr;
        }
        View title = LayoutInflater.from(activity).inflate(R.layout.view_yihutong_title, null, false);

        title.setBackgroundColor(clrItemBg);
        title.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        TextView titleTxt = title.findViewById(com.torvora.app.sjkh.R.id.tv_title);
        titleTxt.setTextColor(clrTitle);

        TextView currentAccount = title.findViewById(R.id.tv_account);
        currentAccount.setText(tipsAccount);
        currentAccount.setTextColor(clrTitle1);

        title.findViewById(R.id.line_bottom).setBackgroundColor(clrLine);
        TextView cancel = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_yihutong_cancel, null, false);
        cancel.setTextColor(clrCancel);
        cancel.setBackgroundColor(clrItemBg);
        cancel.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.dp_44)));
        DialogPlusBuilder builder = DialogPlus.newDialog(activity)
                .setContentHolder(new ListHolder())
                .setAdapter(new ArrayAdapter<String>(activity,
                        R.layout.item_single_text, type == 0 ? ptAccount : xyAccount) {
                            @Override
                            public @NonNull
                            View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                // Rows are reused when the list passes a convertView back in, and
                                // only inflated when it does not.
                                if (convertView == null) {
                                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_yihutong_list_item, parent, false);
                                }
                                String account = getItem(position);
                                TextView tv = convertView.findViewById(R.id.tv_content);

                                String tips = prefixType + " ";
                                if (typeIsShowZJZHFull != 10000) {
                                    if (0 == typeIsShowZJZHFull) {
                                        account = LoginAccount.formatWeituoAccountStr(account);
                                    } else {
                                        account = LoginAccount.newFormatWeituoAccountStr(account);
                                    }
                                }
                                tv.setText(tips + account);
                                tv.setTextColor(position == currentSelect ? clrSelectTitle : clrTitle);   // 选中项高亮

                                convertView.setBackgroundColor(clrItemBg);

                                convertView.findViewById(R.id.line_bottom).setBackgroundColor(clrLine);
                                final View select = convertView.findViewById(R.id.iv_select);
                                select.setSelected(position == currentSelect);
                                return convertView;
                            }
                        })
                .setOnClickListener((dialog, view) -> {
                    // The footer's cancel view is matched by id; other clicks in the dialog do
                    // nothing here.
                    if (view.getId() == com.torvora.app.sjkh.R.id.tv_cancel) {
                        dialog.dismiss();
                    }
                })
                .setHeader(title)
                .setFooter(cancel)
                .setExpanded(true)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    if (type == 0) {
                        currentSelectPt = position;
                    } else {
                        currentSelectXy = position;
                    }

                    doLogin(type, position);
                    dialog.dismiss();
                });
        // With more accounts than fit, the list is limited to half the window height.
        if ((type == 0 ? ptAccount : xyAccount).size() > MAX_ITEM_NUM) {
            builder.setContentHeight(HexinUtils.getWindowHeight() / 2);   // 账户过多时限制列表高度
        }
        builder.create()
                .show();
    }

    /**
     * Returns "" when no activity is available.
     */
    public String getCurrentAccountType(boolean isPt) {

        Activity a = MiddlewareProxy.getActivity();
        if (a != null) {
            return a.getString(isPt ? R.string.weituo_login_yihutong_zjzh_prefix : R.string.weituo_login_yihutong_xyzh_prefix);
        }
        return "";
    }

    /**
     * Uses position 0 for ordinary and 1 for credit, and returns "" when the array is shorter.
     */
    public String getCurrentYyb(boolean isPt) {
        int mIndexYyb = isPt ? 0 : 1;
        if (yybStrs.length > mIndexYyb) {
            return yybStrs[mIndexYyb];
        }
        return EMPTY_STR;
    }

    /**
     * @param isPt 是否为普通账户
     * @return 当前选中的账户，没有时为空串
     */
    public String getCurrentAccount(boolean isPt) {

        // Returns "" for an INVALID selection or an index past the end of the list for the type.
        if ((isPt && (currentSelectPt == -1 || ptAccount.size() <= currentSelectPt)) || (!isPt && (currentSelectXy == -1 || xyAccount.size() <= currentSelectXy))) {
            return EMPTY_STR;
        }
        List<String> datas = isPt ? ptAccount : xyAccount;
        int select = isPt ? currentSelectPt : currentSelectXy;
        return datas.get(select);
    }

    /**
     * Returns "<type prefix> <account>" for currentType, with the account formatted by the
     * typeIsShowZJZHFull rule. For example, with 10000 and account 123456 the result is the
     * prefix, a space and 123456. It returns "" when no activity or no selection exists.
     */
    public String getCurrentAccountInfo() {

        final Activity activity = MiddlewareProxy.getActivity();
        if (activity == null)
            return "";
        boolean isPt = currentType == 0;
        String account = getCurrentAccount(isPt);
        if (TextUtils.isEmpty(account)) {
            return EMPTY_STR;
        }
        String tips = getCurrentAccountType(isPt);
        String tipsAccount = account;
        if (10000 != typeIsShowZJZHFull) {    // 10000 时显示全部
            if (0 == typeIsShowZJZHFull) {
                tipsAccount = LoginAccount.formatWeituoAccountStr(tipsAccount);
            } else {
                tipsAccount = LoginAccount.newFormatWeituoAccountStr(tipsAccount);
            }
        }
        return tips + " " + tipsAccount;
    }

    /**
     * 注入当前账户信息的控件
     */
    public void injectView(int accountType) {
        // Passes the switch view for the type together with that type's account count.
        boolean isPt = accountType == 0;
        if (isPt) {
            injectAndRemove(switchViewPt, ptAccount.size());
        } else {
            injectAndRemove(switchViewXy, xyAccount.size());
        }
    }

    /**
     * 展示选择账户的控件
     *
     * @param switchView 切换账户的控件
     * @param compose    账户数量，多于一个时才显示
     */
    private void injectAndRemove(View switchView, final int compose) {

        // Does nothing before initViewData has built the view.
        if (switchView == null)
            return;
        // The view is re-parented only when the current page has an account_layout.
        RelativeLayout layout = (RelativeLayout) MiddlewareProxy.getCurrentPage().getView().findViewById(R.id.account_layout);
        if (layout != null) {
            // The view change is posted to run as a separate task rather than inline.
            ThreadHelper.post(() -> {
                // The view is first detached from any parent, since Android's addView throws
                // IllegalStateException for a view that already has one.
                ViewGroup last = ((ViewGroup) switchView.getParent());

                if (last != null) {
                    last.removeView(switchView);
                }
                // The view is re-added only with two or more accounts, so with zero or one account
                // it stays removed.
                if (compose > TYPE_SELECT_ACCOUNT) {
                    Context context = switchView.getContext();
                    ((TextView) switchView).setTextColor(ThemeManager.getColor(context, com.torvora.app.sjkh.R.color.white));
                    switchView.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.view_yihutong_switch_account_bg));
                    layout.addView(switchView);
                    if (layout instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Pins the view to the right edge, centred vertically, with marginOffset
                        // as its right margin.
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        params.rightMargin = marginOffset;
                        switchView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    /**
     * 1. 保存营业部与账户类型数据
     * 2. 创建切换账户的控件
     */
    public void initViewData(String[] yybNames, final int indexYyb, final String[] typeNames, int indexType) {
        // The labels and indexes are stored and isYihutong is set even when no activity is
        // available; only the request and the view setup below need one.
        this.yybStrs = yybNames;
        this.indexYyb = indexYyb;
        this.typeStrs = typeNames;
        this.indexType = indexType;

        isYihutong = indexType == 1;
        final Activity activity = MiddlewareProxy.getCurrentActivity();
        if (activity == null)
            return;

        requestYihutongInfo();

        // 10dp converted to pixels for the switch view's right margin.
        marginOffset = DensityUtil.dpToPx(activity, 10.0F);

        // Each view is created once and then reused; its tag 0 or 1 is the type that
        // showSwitchAccount receives on click.
        if (switchViewPt == null) {
            switchViewPt = LayoutInflater.from(activity).inflate(R.layout.view_yihutong_switch_account, null, false);
            switchViewPt.setTag(0);             // 记录普通账户选项
            switchViewPt.setOnClickListener(v -> {
                showSwitchAccount((int) v.getTag());
            });
        }

        if (switchViewXy == null) {
            switchViewXy = LayoutInflater.from(activity).inflate(R.layout.view_yihutong_switch_account, null, false);
            switchViewXy.setTag(1);
            switchViewXy.setOnClickListener(v -> showSwitchAccount((int) v.getTag()));
        }

    }

    /**
     * Clears the account lists, selections, update runnables, labels, yihutong flag and temporary
     * password. The switch views, callbacks and login ticket fields are left as they are.
     */
    public void logout() {
        ptAccount.clear();
        xyAccount.clear();
        ptClientNumber.clear();
        xyClientNumber.clear();

        isFirstGetInfoPt = true;
        isFirstGetInfoXy = true;

        currentSelectPt = INVALID;
        currentSelectXy = INVALID;

        updateAccountInfoPt = null;
        updateAccountInfoXy = null;

        yybStrs = new String[0];                  // 营业部
        indexYyb = INVALID;

        typeStrs = new String[0];                 // 账户类型
        indexType = INVALID;

        isYihutong = false;
        tmpLoginPwd = EMPTY_STR;
    }



    /**
     * 记录登陆的回调，转发给当前类型注册的回调及外部传入的一次性回调
     */
    public StockEventCenter.WeituoLoginCallback weituoLoginStateListener = new StockEventCenter.WeituoLoginCallback() {

        @Override
        public void handleReceiveData(StuffBaseStruct stuffStruct, LoginResult loginInfo) {

            // The callback is chosen by currentType when the result arrives, not when the login
            // was sent.
            StockEventCenter.WeituoLoginCallback listener = getCallBack(currentType);
            if (listener != null) {
                listener.handleReceiveData(stuffStruct, loginInfo);
            }
            // The password check runs after the data has been forwarded. Data callbacks never
            // clear the one-shot listener.
            if (stuffStruct instanceof StuffTextStruct && ((StuffTextStruct) stuffStruct).getContent().contains(REL_ACCOUNT_LOGIN_FAIL_TYPE_PWD_ERROR)) {    // 密码错误
                handleLoginFail();
            }
        }

        @Override
        public void onWeituoLoginFaild(String errorMsg, String tmpAccount, LoginResult loginInfo) {
            // After a failure the one-shot listener is notified and then released.
            StockEventCenter.WeituoLoginCallback listener = getCallBack(currentType);
            if (listener != null) {
                listener.onWeituoLoginFaild(errorMsg, tmpAccount, loginInfo);
            }
            if (loginListenerForApp != null) {  // 一次性调用， 用完就释放，不影响其他的监听
                loginListenerForApp.onWeituoLoginFaild(errorMsg, tmpAccount, loginInfo);
                loginListenerForApp = null;
            }
        }

        @Override
        public void onWeituoLoginSuccess(String accoutId, String accountClient, LoginResult loginInfo) {
            // Cleared on success so that later logins go back to the stored password.
            tmpLoginPwd = EMPTY_STR;
            StockEventCenter.WeituoLoginCallback listener = getCallBack(currentType);
            if (listener != null) {
                listener.onWeituoLoginSuccess(accoutId, accountClient, loginInfo);
            }
            if (loginListenerForApp != null) {  // 一次性调用， 用完就释放
                loginListenerForApp.onWeituoLoginSuccess(accoutId, accountClient, loginInfo);
                loginListenerForApp = null;
            }
        }
    };

    /**
     * 密码错误时弹窗重新输入密码
     */
    public void handleLoginFail() {

        ThreadHelper.post(() -> {
            final Activity a = MiddlewareProxy.getActivity();
            if (a == null)
                return;

            final boolean isPT = currentType == 0;

            View view = LayoutInflater.from(a).inflate(R.layout.view_rzrq_login_for_special, null);
            TextView tips = view.findViewById(R.id.rzrq_relogin_tv);
            final EditText edit = view.findViewById(R.id.rzrq_relogin_ed);
            String tempTips = "";

            // The tips text is set to an empty string, so only the edit field's hint explains the
            // input.
            tips.setText(tempTips);
            edit.setHint(isPT ? "请输入普通交易密码" : "请输入信用交易密码");

            DialogFactory.show(a, isPT ? "普通交易密码" : "信用交易密码",
                    view, "返回", null, "确定", (v, dialog) -> {
                        // Empty input just closes the dialog without logging in again.
                        if (!EMPTY_STR.equals(edit.getText().toString())) {
                            // 用新输入的密码重新自动登录
                            tmpLoginPwd = edit.getText().toString();
                            autoLogin(currentType, currentType == 0 ? updateAccountInfoPt : updateAccountInfoXy);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }).show();

        });
    }


    /**
     * 从外部传入一个 loginlistener
     *
     * @param loginListenerForApp 一次性的登录回调
     * @return 单例
     */
    public WeituoYihutongUtil autoLogin(int accountType, StockEventCenter.WeituoLoginCallback loginListenerForApp) {
        // The field is overwritten even with null, which drops any earlier one-shot listener; with
        // null nothing else happens.
        this.loginListenerForApp = loginListenerForApp;
        if (loginListenerForApp != null) {
            // An ordinary request logs in and returns when the list is longer than the selection
            // index. Otherwise it falls to the else branch below and reports failure with null
            // arguments.
            if (accountType == TYPE_PT_ACCOUNT && ptAccount.size() > currentSelectPt) {
                doLogin(accountType, currentSelectPt);
                return getInstance();
            }
            if (accountType == TYPE_XY_ACCOUNT) {
                if (xyAccount.size() > currentSelectXy) {
                    doLogin(accountType, currentSelectXy);

                } else {
                    // A credit request whose selection index is not below the list size reports
                    // failure with null arguments instead of logging in.
                    loginListenerForApp.onWeituoLoginFaild(null, null, null);
                }
            } else {
                loginListenerForApp.onWeituoLoginFaild(null, null, null);
            }
        }
        return getInstance();
    }

    /**
     * 回到交易总入口
     */
    public void gotoWeituoFirstPage() {

        // Resets the middleware state and the bound network client before checking the login
        // state.
        MidManager.resetState();
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        runtimeData.getBindLoginAccountNetworkClient().resetClient();
        // setLoginState returns true when already logged in; otherwise it marks the login and the
        // entry page is opened.
        if (setLoginState()) {     // 已是登录状态时不再跳转
            return;
        }
        // 获取总入口
        EQGotoFrameAction action = NavigationIds.buildGotoAction((RuntimeParam) null);
        RuntimeParam param = new RuntimeParam(57, true);
        action.setParam(param);

        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * 关闭普通和信用的账户登录状态
     */
    public void weituoLogout() {
        // Does nothing when the runtime data is missing. The cached account lists are left alone;
        // logout clears those.
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeData != null) {
            runtimeData.setLoginState(false);
            runtimeData.setGgqqLoginState(false);
            runtimeData.setRzrqLoginState(false);
            runtimeData.setRzrqXYLoginState(false);

            runtimeData.setPTWeiTuoLoginState(false);

            // The current login name is saved as the last name before it is cleared.
            runtimeData.setLastWeiTuoLoginName(runtimeData.getWeiLoginName());
            runtimeData.setWeiTuoLoginName(null);
            runtimeData.setShiJiaWeiTuoMap(null);
        }
    }
}

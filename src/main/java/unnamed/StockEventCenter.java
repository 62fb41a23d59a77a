/*
 * A process-wide singleton holds the registered trade pages. Each login builds its own
 * LoginClient, which formats the request text and sends it through MiddlewareProxy; when the
 * answer arrives, the client unregisters itself and passes the result to the callback and the
 * pages. The listener list is guarded by the instance lock and read as a copy, so callbacks run
 * outside the lock. Logout sends an empty request through a throwaway client that ignores the
 * answer.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.weituo.TransAutoReloginManager;
import com.evtanix.android.weituo.WeituoYihutongUtil;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade login and its events. login sends the account, password and branch to the trade
 * server (page 1791 under the current page's frame); the answer is the account's ctrls (2908
 * account, 2111 customer number, 2115 name, 2112 nature, 2106/2107 shareholder accounts) or a
 * text "code|message" (code mmcw: wrong password). A success makes the account the last login of
 * WeituoAccountManager and sets the login states of RuntimeDataManager; the callback hears the
 * answer, then the success or failure. Trade pages that live on (WithdrawalsScannable) register
 * here and hear when the logged-in account changes.
 */
public class StockEventCenter {

    public static final int PAGE_LOGIN = 1791;
    public static final int PAGE_LOGOUT = 1792;
    /**
     * These ctrl ids are read from the StuffCtrlStruct of a successful answer in onSuccess.
     */
    public static final int ID_ACCOUNT = 2908;
    public static final int ID_CUSTOMER = 2111;
    public static final int ID_CUSTOMER_NAME = 2115;
    public static final int ID_ACCOUNT_NATURE = 2112;
    public static final int ID_SH_HOLDER = 2106;
    public static final int ID_SZ_HOLDER = 2107;

    /** Hears a trade login: the answer as it came, then success or failure. */
    public interface WeituoLoginCallback {
        /**
         * @param accountId the account logged in
         * @param customerId the customer number the server gave
         */
        void onWeituoLoginSuccess(String accountId, String customerId, LoginResult loginInfo);

        /**
         * @param errorMsg the server's message, null when no login was made
         * @param account the account of the login, or null
         */
        void onWeituoLoginFaild(String errorMsg, String account, LoginResult loginInfo);

        /**
         * Called first for every answer, before the struct's type decides between success and
         * failure.
         */
        void handleReceiveData(StuffBaseStruct struct, LoginResult loginInfo);
    }

    /**
     * A trade page that stays registered while it lives (StockEventCenter.addListener); when the
     * logged-in account changes, a WeiTuoActionbarFrame among them hears onWeituoSwitchAccountSuccess.
     * Every one hears the outcome of each trade login.
     */
    public interface WithdrawalsScannable {
        /** A trade login succeeded: the account and the customer number. */
        default void handleLoginSuccssEvent(String userId, String userName) {
        }

        /** A trade login was given up before an answer. */
        default void handleLoginCancelEvent() {
        }

        /** A trade login was refused. */
        default void handleLoginFailEvent() {
        }

        /** Scans the order list for a cancelled order; the answer goes to scheduler.notifyWithdrawablsStatus. */
        default void scanWithdrawalsStatus(WithdrawalsScheduler scheduler, String contractNo, String stockCode) {
        }
    }

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static StockEventCenter sInstance;

    /**
     * Guarded by the instance lock; addListener keeps out null and duplicates.
     */
    private final List<WithdrawalsScannable> mListeners = new ArrayList<WithdrawalsScannable>();

    public static synchronized StockEventCenter getInstance() {
        if (sInstance == null) {
            sInstance = new StockEventCenter();
        }
        return sInstance;
    }

    public synchronized void addListener(WithdrawalsScannable listener) {
        // contains uses equals, so an equal listener is added only once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(WithdrawalsScannable listener) {
        // Removing a listener that was never registered does nothing.
        mListeners.remove(listener);
    }

    /**
     * Same as addListener.
     */
    public void registerWithdrawalsScannable(WithdrawalsScannable listener) {
        addListener(listener);
    }

    public void unregisterWithdrawalsScannable(WithdrawalsScannable listener) {
        removeListener(listener);
    }

    /**
     * Logs a trade account in.
     *
     * @param callback hears the answer (may be null)
     * @param loginResult account, passwords, branch key and nature of the login
     * @param loginType how the login was started (2: by the account switcher or a re-login)
     * @param jyfs trade mode: 1 ordinary, 2 credit
     * @param yybInfo the branch; when null, the branch of loginResult's key
     */
    public void login(WeituoLoginCallback callback, LoginResult loginResult, int loginType, int jyfs,
                      WeituoYybInfo yybInfo) {
        // Without login data no request is made, and the callback hears a failure with all
        // arguments null.
        if (loginResult == null) {
            if (callback != null) {
                callback.onWeituoLoginFaild(null, null, null);
            }
            return;
        }
        // The branch is looked up by the login's wtid and qsid. It can still be null, and the
        // request then takes those ids from loginResult.
        if (yybInfo == null) {
            yybInfo = WeituoAccountManager.getInstance().getWeituoYYBInfoManager()
                    .getYybInfo(loginResult.getWtid(), loginResult.getQsid());
        }
        // Each login gets a new client, so overlapping logins keep their own data and callbacks.
        LoginClient client = new LoginClient(callback, loginResult, jyfs, yybInfo);
        client.request();
    }

    /** Tells the trade server that the user's trade account logged out. */
    public void logout() {
        // The anonymous client has nothing to send itself; its receive only unregisters it, so the
        // answer is discarded.
        ComponentLifecycle client = new ComponentLifecycle() {
            @Override
            public void request() {
            }

            @Override
            public void receive(StuffBaseStruct struct) {
                RequestManager.unregister(this);
            }
        };
        int instanceId = HexinUtils.getInstanceid(client);
        // When getInstanceid gives -1, no logout request is sent.
        if (instanceId != -1) {
            MiddlewareProxy.request(MiddlewareProxy.getCurrentPageId(), PAGE_LOGOUT, instanceId, "");
        }
    }

    /** One login's request and answer. */
    private class LoginClient implements ComponentLifecycle {
        /**
         * The state of one login, fixed at construction; only mLoginResult's nature type may be
         * updated later, in onSuccess.
         */
        private final WeituoLoginCallback mCallback;
        private final LoginResult mLoginResult;
        private final int mJyfs;
        private final WeituoYybInfo mYybInfo;

        LoginClient(WeituoLoginCallback callback, LoginResult loginResult, int jyfs, WeituoYybInfo yybInfo) {
            mCallback = callback;
            mLoginResult = loginResult;
            mJyfs = jyfs;
            mYybInfo = yybInfo;
        }

        @Override
        public void request() {
            int instanceId = HexinUtils.getInstanceid(this);
            // Without an instance id the login fails at once with a null message, so the callback
            // never waits for an answer.
            if (instanceId == -1) {
                if (mCallback != null) {
                    mCallback.onWeituoLoginFaild(null, mLoginResult.account, mLoginResult);
                }
                return;
            }
            // The request is a series of key=value lines, each ending in a newline, such as jyfs=1
            // for an ordinary trade; a null value leaves nothing after the equals sign.
            StringBuilder text = new StringBuilder();
            // When a branch is known, its ids take precedence over those in loginResult.
            appendLine(text, WeituoConstants.QSID_KEY, mYybInfo != null ? mYybInfo.qsid : mLoginResult.getQsid());
            appendLine(text, WeituoConstants.WTID_KEY, mYybInfo != null ? mYybInfo.wtid : mLoginResult.getWtid());
            appendLine(text, WeituoConstants.ACCOUNT_KEY, mLoginResult.account);
            appendLine(text, "password", mLoginResult.password);
            appendLine(text, WeituoConstants.ACCOUNT_TYPE_KEY, mLoginResult.accountType);
            appendLine(text, "accountnaturetype", String.valueOf(mLoginResult.accountNatureType));
            appendLine(text, WeituoConstants.COMP_PWD_KEY, mLoginResult.comPassword);
            appendLine(text, "jyfs", String.valueOf(mJyfs));
            appendLine(text, "channeltype", mLoginResult.channelType);
            // Only channel type "2" adds the yht line.
            if ("2".equals(mLoginResult.channelType)) {
                // the one-account scheme names the account chosen among the customer's
                appendLine(text, "yht", WeituoYihutongUtil.getInstance().getYihutongScheme());
            }
            MiddlewareProxy.request(MiddlewareProxy.getCurrentPageId(), PAGE_LOGIN, instanceId, text.toString());
        }

        @Override
        public void receive(StuffBaseStruct struct) {
            // The client unregisters first, whatever the type of the answer.
            RequestManager.unregister(this);
            if (mCallback != null) {
                mCallback.handleReceiveData(struct, mLoginResult);
            }
            // Any other struct type reaches only handleReceiveData: neither success nor failure is
            // reported, and the pages hear nothing.
            if (struct instanceof StuffCtrlStruct) {
                onSuccess((StuffCtrlStruct) struct);
            } else if (struct instanceof StuffTextStruct) {
                String content = ((StuffTextStruct) struct).getContent();
                // "code|message": the user sees the message
                String message = content;
                // Everything after the first bar is the message, so "x|a|b" gives "a|b"; without a
                // bar the whole text is used, and a null content stays null.
                int bar = content == null ? -1 : content.indexOf('|');
                if (bar >= 0) {
                    message = content.substring(bar + 1);
                }
                if (mCallback != null) {
                    mCallback.onWeituoLoginFaild(message, mLoginResult.account, mLoginResult);
                }
                // The pages hear the failure after the callback.
                for (WithdrawalsScannable listener : listeners()) {
                    listener.handleLoginFailEvent();
                }
            }
        }

        private void onSuccess(StuffCtrlStruct ctrl) {
            // the trade server says whether the account is a credit (margin) one ("0" ordinary,
            // "3" Hong Kong, "4" US)
            String nature = trim(ctrl.getCtrlContent(ID_ACCOUNT_NATURE));
            // Only a login started as ordinary is re-typed, and only when the server names another
            // nature: "3" gives NATURE_HK, "4" gives NATURE_US, and any other non-zero value, such
            // as "1", gives NATURE_RZRQ. An empty or "0" answer keeps it ordinary.
            if (!nature.isEmpty() && mLoginResult.accountNatureType == LoginAccount.NATURE_PT && !"0".equals(nature)) {
                mLoginResult.accountNatureType = "3".equals(nature) ? LoginAccount.NATURE_HK
                        : "4".equals(nature) ? LoginAccount.NATURE_US : LoginAccount.NATURE_RZRQ;
            }
            LoginAccount account = LoginAccount.generateAccountByAccountNatureType(mLoginResult.accountNatureType);
            // With account type "1", a login typed as 1001 keeps 1001 even if the server answers
            // 2002. Otherwise the trimmed server account replaces the typed one, and an empty
            // answer keeps the typed one.
            String accountId = ctrl.getCtrlContent(ID_ACCOUNT);
            // a login by customer number (type 1) keeps that number: a re-login repeats it
            account.setAccount(TextUtils.isEmpty(accountId) || "1".equals(mLoginResult.accountType)
                    ? mLoginResult.account : accountId.trim());
            account.setAccountType(mLoginResult.accountType);
            account.setPWDText(mLoginResult.password);
            account.setComPWDText(mLoginResult.comPassword);
            account.setDynamicPWDText(mLoginResult.dynamicPassword);
            account.setSaveComPWD(mLoginResult.saveComPassword);
            account.setmYybIndex(mLoginResult.yybIndex);
            account.setWeituoYYBInfo(mYybInfo);
            // Without a branch only the ids come from loginResult; the broker name and the account
            // type name are not set here.
            if (mYybInfo != null) {
                account.setQsId(mYybInfo.qsid);
                account.setWtId(mYybInfo.wtid);
                account.setQsName(mYybInfo.qsname);
                account.setAccountTypeName(mYybInfo.getAccountTypeText(mLoginResult.accountType));
            } else {
                account.setQsId(mLoginResult.getQsid());
                account.setWtId(mLoginResult.getWtid());
            }
            // trim turns missing ctrls into empty strings, so these fields are never null after a
            // login.
            account.mCustomerId = trim(ctrl.getCtrlContent(ID_CUSTOMER));
            account.mCustomerName = trim(ctrl.getCtrlContent(ID_CUSTOMER_NAME));
            account.mShHolder = trim(ctrl.getCtrlContent(ID_SH_HOLDER));
            account.mSzHolder = trim(ctrl.getCtrlContent(ID_SZ_HOLDER));
            account.setLoginSuccessTime(System.currentTimeMillis());

            WeituoAccountManager manager = WeituoAccountManager.getInstance();
            // Read before onLoginSuccess makes the new account the last login, so it still holds
            // the previous one.
            LoginAccount before = manager.getLastLoginAccount();
            manager.onLoginSuccess(account);
            RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeData != null) {
                runtimeData.setLoginState(true);
                // The ordinary-trade state is only ever switched on here: once set it stays true
                // through later credit logins, while the credit state follows each login.
                boolean credit = account.getAccountNatureType() == LoginAccount.NATURE_RZRQ;
                runtimeData.setPTWeiTuoLoginState(account.getAccountNatureType() == LoginAccount.NATURE_PT
                        || runtimeData.isPTWeiTuoLoginState());
                runtimeData.setRzrqXYLoginState(credit);
                runtimeData.setWeiTuoLoginName(account.getAccount());
                runtimeData.getBindLoginAccountNetworkClient().resetClient();
            }
            TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).setLastTransLoginData(mLoginResult);
            if (mCallback != null) {
                mCallback.onWeituoLoginSuccess(account.getAccount(), account.mCustomerId, mLoginResult);
            }
            // No switch is announced on the first login, when there is no previous account, or
            // when equals finds the same account. The announcement comes after the callback and
            // before the per-page success events.
            if (before != null && !before.equals(account)) {
                notifyAccountSwitched(account, mLoginResult);
            }
            for (WithdrawalsScannable listener : listeners()) {
                listener.handleLoginSuccssEvent(account.getAccount(), account.mCustomerId);
            }
        }
    }

    /**
     * A copy taken under the lock lets callbacks add or remove listeners without a
     * ConcurrentModificationException and without holding the lock.
     */
    private synchronized List<WithdrawalsScannable> listeners() {
        return new ArrayList<WithdrawalsScannable>(mListeners);
    }

    /** The logged-in account changed: the registered trade pages hear it. */
    private void notifyAccountSwitched(LoginAccount account, LoginResult result) {
        for (WithdrawalsScannable listener : listeners()) {
            // Only pages that are WeiTuoActionbarFrame hear the switch; the others get only the
            // success event.
            if (listener instanceof WeiTuoActionbarFrame) {
                ((WeiTuoActionbarFrame) listener).onWeituoSwitchAccountSuccess(account.getAccount(),
                        account.getAccountType(), result);
            }
        }
    }

    private static void appendLine(StringBuilder text, String key, String value) {
        // A null value becomes empty: key "password" with null gives "password=" followed by a
        // line break.
        text.append(key).append('=').append(value == null ? "" : value).append('\n');
    }

    private static String trim(String value) {
        // A null-safe trim for ctrl contents; null gives "".
        return value == null ? "" : value.trim();
    }
}

/*
 * Lets the user or the app move the trade tab from one account to another by logging the chosen
 * account in again. switchAccount builds a single-choice dialog from WeituoAccountManager's lists
 * and calls login when the user picks a row. autoSwitchAccount picks the last margin or ordinary
 * login itself and, through the login callback, routes to that account's home page or to a
 * fallback page. login rebuilds a LoginResult from the account's stored data, posts a toast
 * through the main-thread handler, then starts the login on StockEventCenter. One process-wide
 * instance comes from getInstance.
 */
package com.evtanix.android.weituo.yyb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Account;
import unnamed.BaseUIManager;
import unnamed.LoginAccount;
import unnamed.LoginResult;
import unnamed.StockEventCenter;
import unnamed.StuffBaseStruct;
import unnamed.WeituoAccount;

/**
 * Switches the trade tab between accounts: the list of the ordinary accounts known (or only the
 * logged-in ones) to pick one from, and the automatic switch back to the last ordinary account.
 * A switch logs the account in again with the data of its last login (the trade server keeps one
 * login per user). Messages to its handler (what 1, obj the text) show that a login is under way.
 */
public class WeituoSwitchAccountManager {

    /** Message of the handler: a login is under way (obj: the text to show). */
    public static final int WHAT_LOGINING = 1;
    /** switchAccount types: all ordinary accounts known, the HK/US ones, or only the logged-in ones. */
    public static final int TYPE_ALL_ACCOUNTS = 1;
    /**
     * Only TYPE_LOGINED_ACCOUNTS and TYPE_GMG_ACCOUNTS are tested; any other value lists every
     * known AccountHS, as TYPE_ALL_ACCOUNTS does.
     */
    public static final int TYPE_GMG_ACCOUNTS = 2;
    public static final int TYPE_LOGINED_ACCOUNTS = 3;
    /** The login page and the margin trade home. */
    private static final int FRAME_WEITUO_LOGIN = 4037;
    private static final int FRAME_RZRQ_FIRSTPAGE = 2647;

    /**
     * Bound to the main looper, so login may post from any thread and the toast is still made on
     * the main thread; without an activity the message is dropped.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = MiddlewareProxy.getActivity();
            if (msg.what == WHAT_LOGINING && msg.obj != null && activity != null) {
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /** Trade first page shown when no account is logged in, and the ordinary trade home. */
    private static final int FRAME_WEITUO_FIRSTPAGE = 2602;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static WeituoSwitchAccountManager sInstance;

    public static synchronized WeituoSwitchAccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new WeituoSwitchAccountManager();
        }
        return sInstance;
    }

    /**
     * Back from the account page while trading on a simulated account: the simulated account is
     * logged out and the trade tab returns to the root page of the account now logged in last
     * (the login page 2602 when there is none).
     */
    public void handleMoniAccountBack() {
        WeituoAccountManager accountManager = WeituoAccountManager.getInstance();
        Account account = accountManager.getLastLoginAccount();
        // getLastLoginAccount gives the newest login; only when that login is simulated is it
        // logged out, which makes the previous login the last one again.
        if (account != null && account.getWeituoYYBInfo() != null && account.getWeituoYYBInfo().isMoni) {
            accountManager.logout(account);
        }
        // The trade tab is reset to its root page when the UI manager is a TabUIManager; otherwise
        // the app goes to FRAME_WEITUO_FIRSTPAGE directly.
        BaseUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager instanceof TabUIManager) {
            ((TabUIManager) uiManager).doResetTab(TabUIManager.TAB_JIAOYI_INDEX);
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, FRAME_WEITUO_FIRSTPAGE));
        }
    }

    /** ≡ switchAccount (the margin home's name for it). */
    public HexinDialog showAccountSwitchDialog(final StockEventCenter.WeituoLoginCallback listener, int type) {
        return switchAccount(listener, type);
    }

    /**
     * Shows the ordinary accounts (all known ones for TYPE_ALL_ACCOUNTS, only the logged-in ones
     * for TYPE_LOGINED_ACCOUNTS; the HK/US ones for TYPE_GMG_ACCOUNTS) to pick one, and "add an account" (the login page). Picking
     * another account logs it in; the listener hears the login.
     */
    public HexinDialog switchAccount(final StockEventCenter.WeituoLoginCallback listener, int type) {
        Activity activity = MiddlewareProxy.getActivity();
        // With no activity to host the dialog, nothing is shown and null is returned.
        if (activity == null) {
            return null;
        }
        WeituoAccountManager manager = WeituoAccountManager.getInstance();
        final List<LoginAccount> accounts = new ArrayList<LoginAccount>();
        if (type == TYPE_LOGINED_ACCOUNTS) {
            // Takes the logged-in AccountHS accounts, oldest login first.
            accounts.addAll(manager.getPtLoginAccounts());
        } else if (type == TYPE_GMG_ACCOUNTS) {
            for (Account account : manager.getAccounts()) {
                if (account instanceof WeituoAccount) {
                    accounts.add((LoginAccount) account);
                }
            }
        } else {
            for (Account account : manager.getAccounts()) {
                if (account instanceof AccountHS) {
                    accounts.add((LoginAccount) account);
                }
            }
        }
        // The last login marks the checked row; when it is not in the list, for example a margin
        // account, checked stays -1 and no row is checked.
        LoginAccount current = manager.getLastLoginAccount();
        // One extra slot holds the add-account row: two accounts give three items, and which == 2
        // opens the login page.
        String[] items = new String[accounts.size() + 1];
        int checked = -1;
        for (int i = 0; i < accounts.size(); i++) {
            LoginAccount account = accounts.get(i);
            // Each row shows the account's type name and its formatted account number.
            items[i] = account.getAccountTypeName() + " " + LoginAccount.formatWeituoAccountStr(account.getAccount());
            if (account.equals(current)) {
                checked = i;
            }
        }
        items[accounts.size()] = activity.getString(R.string.weituo_switch_add_account);
        // A one-element array lets the click lambda reach the dialog, which is assigned only after
        // the lambda is built.
        final HexinDialog[] dialog = new HexinDialog[1];
        dialog[0] = DialogFactory.createSingleChoiceDialog(activity, activity.getString(R.string.weituo_switch_title),
                items, activity.getString(R.string.button_cancel), checked, (d, which) -> {
                    dialog[0].dismiss();
                    if (which >= accounts.size()) {
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, FRAME_WEITUO_LOGIN));
                    } else if (!accounts.get(which).equals(WeituoAccountManager.getInstance().getLastLoginAccount())
                            || !MiddlewareProxy.ptLoginState()) {
                        // A pick logs in unless the account is already the last login and the
                        // ordinary login state holds; re-picking the current account after that
                        // state has lapsed logs it in again.
                        login(accounts.get(which), listener);
                    }
                });
        // When DialogFactory gives null, nothing is shown and null reaches the caller.
        if (dialog[0] != null) {
            dialog[0].show();
        }
        return dialog[0];
    }

    /**
     * Switches back to the last ordinary (or, for rzrq, margin) account: it logs in again and its
     * trade home shows; without such an account the login page (the margin home) shows.
     *
     * @param auto a switch the app makes, not the user
     * @param type how the switch is made (1: log in again)
     */
    public void autoSwitchAccount(boolean auto, int type, final boolean rzrq) {
        WeituoAccountManager manager = WeituoAccountManager.getInstance();
        // Looks up the newest logged-in margin or ordinary account by class, in
        // WeituoAccountManager's login order.
        LoginAccount account = rzrq ? manager.getLastLoginRZRQAccount() : manager.getLastLoginPTAccount();
        // Final so the anonymous callback can use it after login has returned.
        final int home = rzrq ? FRAME_RZRQ_FIRSTPAGE : FRAME_WEITUO_FIRSTPAGE;
        if (account == null) {
            // With no such login, the app goes to the margin home for rzrq and to the login page
            // otherwise, the same fallback the failure callback uses.
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, rzrq ? FRAME_RZRQ_FIRSTPAGE : FRAME_WEITUO_LOGIN));
            return;
        }
        login(account, new StockEventCenter.WeituoLoginCallback() {
            @Override
            public void onWeituoLoginSuccess(String accountId, String customerId, LoginResult loginInfo) {
                // Navigation runs only after the server accepts the login, so the home page opens
                // on the new session.
                EQGotoFrameAction action = new EQGotoFrameAction(1, home);
                action.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(action);
            }

            @Override
            public void onWeituoLoginFaild(String errorMsg, String account, LoginResult loginInfo) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, rzrq ? FRAME_RZRQ_FIRSTPAGE : FRAME_WEITUO_LOGIN));
            }

            @Override
            public void handleReceiveData(StuffBaseStruct struct, LoginResult loginInfo) {
            }
        });
    }

    /** Logs an account in again with the data of its last login. */
    private void login(LoginAccount account, StockEventCenter.WeituoLoginCallback listener) {
        // Rebuilt from what the account kept from its last login, so the user is not asked for the
        // credentials again.
        LoginResult result = new LoginResult(account.getAccount(), account.getPWDText(), account.getComPWDText(),
                account.getmYybIndex(), account.getAccountType(), account.getDynamicPWDText(),
                LoginResult.buildYybKey(account.getWeituoYYBInfo()), null, account.isSaveComPWD(), "1",
                account.isSynccc());
        // Set after construction because the constructor takes no nature field.
        result.accountNatureType = account.getAccountNatureType();
        // The toast is queued before the login starts, so it appears while the request is in
        // flight.
        Message message = Message.obtain(handler, WHAT_LOGINING,
                com.evtanix.android.weituo.WeiTuoUtil.buildLoginMessage(account));
        handler.sendMessage(message);
        // The fourth argument is 2 for an account whose nature is NATURE_RZRQ and 1 otherwise; the
        // listener hears the outcome.
        StockEventCenter.getInstance().login(listener, result, 2,
                account.getAccountNatureType() == LoginAccount.NATURE_RZRQ ? 2 : 1, account.getWeituoYYBInfo());
    }

    /**
     * The simulated account cannot do what the user asked (type: 2 new-share subscription of the
     * stock): a dialog offers to switch accounts, which opens the trade login.
     */
    public void showSwitchAccountDialog(boolean cancelable, int type, String stockCode) {
        android.app.Activity activity = MiddlewareProxy.getActivity();
        // Without an activity, no dialog is made.
        if (activity == null) {
            return;
        }
        final android.app.Dialog dialog = com.evtanix.android.weituo.component.DialogFactory.createTwoButtonDialog(activity,
                "提示", "模拟账户不支持该功能，是否切换账户？", "取消", "切换");
        // cancelable decides whether back or a tap outside closes the dialog; either button closes
        // it in any case.
        dialog.setCancelable(cancelable);
        dialog.findViewById(com.evtanix.plat.android.R.id.ok_btn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, FRAME_WEITUO_FIRSTPAGE));
            }
        });
        dialog.findViewById(com.evtanix.plat.android.R.id.cancel_btn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

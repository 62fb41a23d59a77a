/*
 * Holds the app's trade accounts in one process-wide instance and tracks which of them are logged
 * in. Accounts enter through addAccount, addIFundAccount or onLoginSuccess. onLoginSuccess also
 * moves the account to the tail of mLoginedAccounts, so that list is ordered by login recency and
 * its tail is the last login. logout and removeAccount take accounts out and move
 * mLastLoginAccount back to the newest remaining login. The getLastLogin lookups scan the login
 * list from its tail by class, and the count methods scan mAccounts by class. Every list is
 * guarded by the instance's monitor; exitWeituoTrade logs a whole kind out under it, then resets
 * the middleware's login state outside it.
 */
package com.evtanix.android.weituo.yyb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.evtanix.android.weituo.TransAutoReloginManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.Account;
import unnamed.RuntimeDataManager;
import unnamed.StockEventCenter;
import unnamed.LoginAccount;
import unnamed.WeituoAccount;

/**
 * The trade accounts of this app, in memory: the real accounts (A-share, margin, HK, US), the
 * simulated ones and the fund ones, which of them are bound for quick login, which are logged in,
 * and the account logged in last. At start there is no account and none is logged in.
 */
public class WeituoAccountManager {

    /** exitWeituoTrade kinds: ordinary, margin, Hong Kong/US accounts. */
    public static final int LOGOUT_ACCOUNT_TYPE_PT = 1;
    /**
     * exitWeituoTrade maps 2 to AccountRZRQStepOne and 3 to WeituoAccount, which AccountUS
     * extends; 1 and any other value map to AccountHS.
     */
    public static final int LOGOUT_ACCOUNT_TYPE_RZRQ_STEPONE = 2;
    public static final int LOGOUT_ACCOUNT_TYPE_GMG = 3;

    /**
     * Created lazily by getInstance, whose class lock keeps two threads from building two
     * managers.
     */
    private static WeituoAccountManager sInstance;

    /** Real trade accounts, in the order they were added. */
    private final List<Account> mAccounts = new ArrayList<Account>();
    /** Simulated (moni) accounts; not counted in mAccounts. */
    private final List<Account> mVirtualAccounts = new ArrayList<Account>();
    /** Fund accounts; not counted in mAccounts. */
    private final List<Account> mIFundAccounts = new ArrayList<Account>();
    /**
     * Accounts bound for quick login; setAccountBinded does not require the account to be in any
     * other list, and removeAccount clears it here too.
     */
    private final List<Account> mBindedAccounts = new ArrayList<Account>();
    /** Logged-in accounts, oldest login first. */
    private final List<Account> mLoginedAccounts = new ArrayList<Account>();
    /**
     * Set to the newest login by onLoginSuccess and moved back to the newest remaining login by
     * logout; null while nobody is logged in.
     */
    private Account mLastLoginAccount;
    /**
     * Shared through getWeituoYYBInfoManager, so every caller of this manager reads the same
     * cached branch list.
     */
    private final WeituoYYBInfoManager mYybInfoManager = new WeituoYYBInfoManager();

    public static synchronized WeituoAccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new WeituoAccountManager();
        }
        return sInstance;
    }

    /**
     * Adds an account; a simulated one (its yyb info says moni) goes to the simulated list.
     */
    public synchronized void addAccount(Account account) {
        // Duplicates are found with equals across the real, simulated and fund lists, so an
        // account sits in at most one of them and a second add is dropped.
        if (account == null || contains(account)) {
            return;
        }
        // An account without yyb info counts as real.
        if (account.getWeituoYYBInfo() != null && account.getWeituoYYBInfo().isMoni) {
            mVirtualAccounts.add(account);
        } else {
            mAccounts.add(account);
        }
    }

    public synchronized void addIFundAccount(Account account) {
        // Uses the same cross-list check, so an account already added as real or simulated is not
        // added again as a fund account.
        if (account != null && !contains(account)) {
            mIFundAccounts.add(account);
        }
    }

    /** Removes the account everywhere, logging it out first. */
    public synchronized void removeAccount(Account account) {
        // Logging out first moves mLastLoginAccount on before the account leaves the lists;
        // ArrayList.remove of an absent account or of null only returns false.
        logout(account);
        mAccounts.remove(account);
        mVirtualAccounts.remove(account);
        mIFundAccounts.remove(account);
        mBindedAccounts.remove(account);
    }

    /** Binds or unbinds the account for quick login. */
    public synchronized void setAccountBinded(Account account, boolean binded) {
        // Removing first keeps one entry per account, so binding the same account twice still
        // gives a count of 1; null is only removed, never added.
        mBindedAccounts.remove(account);
        if (binded && account != null) {
            mBindedAccounts.add(account);
        }
    }

    /** A login succeeded: the account is added if new, marked logged in and becomes the last login. */
    public synchronized void onLoginSuccess(Account account) {
        if (account == null) {
            return;
        }
        // addAccount ignores an account that is already known, so logging in again does not add a
        // second copy.
        addAccount(account);
        // Remove then add moves the account to the tail: with A then B logged in, A logging in
        // again gives [B, A], and A becomes the last login.
        mLoginedAccounts.remove(account);
        mLoginedAccounts.add(account);
        mLastLoginAccount = account;
    }

    /**
     * Logs the account out. When it was the last login, the most recent account still logged in
     * takes its place, or none.
     */
    public synchronized void logout(Account account) {
        if (account == null) {
            return;
        }
        mLoginedAccounts.remove(account);
        // Worked case: with logins [A, B, C] and C last, logging out C makes B the last login,
        // while logging out A leaves C as the last login.
        if (account == mLastLoginAccount) {
            mLastLoginAccount = mLoginedAccounts.isEmpty() ? null
                    : mLoginedAccounts.get(mLoginedAccounts.size() - 1);
        }
    }

    /** The account logged in last, or null when there is none. */
    public synchronized LoginAccount getLastLoginAccount() {
        return (LoginAccount) mLastLoginAccount;
    }

    /** The real (not simulated) account logged in last, or null. */
    public synchronized LoginAccount getLastLoginAccountWithoutMoni() {
        // Scans newest first: with logins [real R, simulated S], S is skipped and R is returned,
        // although S is the last login.
        for (int i = mLoginedAccounts.size() - 1; i >= 0; i--) {
            Account account = mLoginedAccounts.get(i);
            if (account instanceof LoginAccount && !mVirtualAccounts.contains(account)) {
                return (LoginAccount) account;
            }
        }
        return null;
    }

    /** The ordinary A-share account logged in last (AccountHS), or null. */
    public synchronized LoginAccount getLastLoginPTAccount() {
        // lastLoginOf matches by isInstance, so a subclass of AccountHS matches too.
        return (LoginAccount) lastLoginOf(AccountHS.class);
    }

    /** The margin account logged in last, or null. */
    public synchronized LoginAccount getLastLoginRZRQAccount() {
        return (LoginAccount) lastLoginOf(AccountRZRQStepOne.class);
    }

    /** The Hong Kong or US account logged in last, or null. */
    /** The credit account of the last margin login (step one: the credit trade login). */
    public synchronized LoginAccount getLastLoginAccountRZRQStepOne() {
        // Does the same lookup as getLastLoginRZRQAccount, which returns the newest logged-in
        // AccountRZRQStepOne; the step-one name adds no other rule.
        return getLastLoginRZRQAccount();
    }

    /** The known credit accounts (step one), as the account switcher offers them. */
    public synchronized List<LoginAccount> getRZRQAccountsStepOne() {
        List<LoginAccount> list = new ArrayList<LoginAccount>();
        // Scans the known accounts, logged in or not, in the order they were added.
        for (Account account : mAccounts) {
            if (account instanceof AccountRZRQStepOne) {
                list.add((LoginAccount) account);
            }
        }
        return list;
    }

    public synchronized WeituoAccount getLastLoginGMGAccount() {
        // Matches every WeituoAccount subclass, AccountUS among them, and takes the newest login
        // first.
        return (WeituoAccount) lastLoginOf(WeituoAccount.class);
    }

    /** The ordinary A-share accounts logged in, oldest login first. */
    public synchronized List<LoginAccount> getPtLoginAccounts() {
        List<LoginAccount> list = new ArrayList<LoginAccount>();
        // Scans the logged-in list, so the result follows login order and leaves out known
        // accounts that are logged out.
        for (Account account : mLoginedAccounts) {
            if (account instanceof AccountHS) {
                list.add((LoginAccount) account);
            }
        }
        return list;
    }

    /** True while this account is logged in. */
    public synchronized boolean isLogined(Account account) {
        // Matches with equals, as every list lookup here does.
        return mLoginedAccounts.contains(account);
    }

    /** The branches accounts log in through. */
    private final WtFlagManager mWtFlagManager = new WtFlagManager();

    /** The limit of how often trade pages refresh. */
    public WtFlagManager getWtFlagManager() {
        return mWtFlagManager;
    }

    /**
     * Not synchronized: the field is final and is set at construction.
     */
    public WeituoYYBInfoManager getWeituoYYBInfoManager() {
        return mYybInfoManager;
    }

    /** True while a margin account is logged in, so trade pages may be on its session. */
    public synchronized boolean isCurrentAccountRzrq() {
        // True when any margin account is among the logins, even if a later login of another kind
        // is the last one.
        for (Account account : mLoginedAccounts) {
            if (account instanceof AccountRZRQStepOne) {
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves trading with the accounts of a kind (LOGOUT_ACCOUNT_TYPE_*): they log out here and on
     * the trade server, the login states end (those of a margin login for a margin logout) and the
     * page of frameId shows.
     */
    public void exitWeituoTrade(int frameId, int type) {
        // Examples: type 2 gives AccountRZRQStepOne, type 3 gives WeituoAccount, and type 1 or any
        // other value gives AccountHS.
        Class<? extends Account> kind = type == LOGOUT_ACCOUNT_TYPE_RZRQ_STEPONE ? AccountRZRQStepOne.class
                : type == LOGOUT_ACCOUNT_TYPE_GMG ? WeituoAccount.class : AccountHS.class;
        synchronized (this) {
            // Iterates over a copy because logout removes from mLoginedAccounts; looping over the
            // live list would throw ConcurrentModificationException.
            for (Account account : new ArrayList<Account>(mLoginedAccounts)) {
                if (kind.isInstance(account)) {
                    logout(account);
                }
            }
        }
        // The monitor is released here, so the event center, the relogin manager and the runtime
        // data are called without holding this manager's lock.
        StockEventCenter.getInstance().logout();
        TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).clear();
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeData != null) {
            // Only the flags of the kind logged out are cleared; a WeituoAccount logout touches
            // neither the margin flags nor the ordinary flag.
            if (kind == AccountRZRQStepOne.class) {
                runtimeData.setRzrqLoginState(false);
                runtimeData.setRzrqXYLoginState(false);
            } else if (kind == AccountHS.class) {
                runtimeData.setPTWeiTuoLoginState(false);
            }
            // Computed after the logouts, so the overall login state stays true while accounts of
            // another kind are still logged in.
            runtimeData.setLoginState(getLoginedAccountCounts() > 0);
            // The current login name is kept as the last one before it is cleared.
            runtimeData.setLastWeiTuoLoginName(runtimeData.getWeiLoginName());
            runtimeData.setWeiTuoLoginName(null);
        }
        // A frameId of 0 or less logs out without moving to another page.
        if (frameId > 0) {
            EQGotoFrameAction action = new EQGotoFrameAction(1, frameId);
            action.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(action);
        }
    }

    /** Leaves HK/US trading: the HK/US accounts log out and the trade home shows. */
    public void exitHkUsWeituoTrade() {
        // Runs the same steps as exitWeituoTrade for the WeituoAccount kind.
        exitWeituoTrade(2602, LOGOUT_ACCOUNT_TYPE_GMG);
    }

    /** The real accounts (without simulated and fund ones), as a copy. */
    public synchronized List<Account> getAccounts() {
        // Returns a snapshot: later adds and removes do not show in it, and callers cannot change
        // it.
        return Collections.unmodifiableList(new ArrayList<Account>(mAccounts));
    }

    public synchronized int getBindedAccountCounts() {
        return mBindedAccounts.size();
    }

    public synchronized int getLoginedAccountCounts() {
        return mLoginedAccounts.size();
    }

    public synchronized int getVirtualAccountCounts() {
        return mVirtualAccounts.size();
    }

    public synchronized int getIFundAccountCounts() {
        return mIFundAccounts.size();
    }

    /** A-share ordinary accounts; margin accounts are counted apart. */
    public synchronized int getHSAccountCountsWithoutRzrq() {
        // Counts known accounts, not logins; simulated and fund accounts are never in mAccounts,
        // so they are never counted.
        return countOf(AccountHS.class);
    }

    public synchronized int getRzrqAccountCounts() {
        return countOf(AccountRZRQStepOne.class);
    }

    public synchronized int getHKAccountCounts() {
        return countOf(AccountHK.class);
    }

    public synchronized int getUSAccountCounts() {
        return countOf(AccountUS.class);
    }

    /**
     * Must run under the monitor, and its only callers are synchronized methods. It scans from the
     * tail, so the newest login of the class wins.
     */
    private Account lastLoginOf(Class<? extends Account> kind) {
        for (int i = mLoginedAccounts.size() - 1; i >= 0; i--) {
            if (kind.isInstance(mLoginedAccounts.get(i))) {
                return mLoginedAccounts.get(i);
            }
        }
        return null;
    }

    /**
     * Uses isInstance, so an account of a subclass is also counted under its parent class.
     */
    private int countOf(Class<? extends Account> kind) {
        int count = 0;
        for (Account account : mAccounts) {
            if (kind.isInstance(account)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Checks membership with equals over the three account lists; the bound and logged-in lists
     * are not consulted.
     */
    private boolean contains(Account account) {
        return mAccounts.contains(account) || mVirtualAccounts.contains(account)
                || mIFundAccounts.contains(account);
    }
}

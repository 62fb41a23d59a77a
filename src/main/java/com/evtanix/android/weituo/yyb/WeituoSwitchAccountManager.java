package com.evtanix.android.weituo.yyb;

import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.Account;
import unnamed.BaseUIManager;

/**
 * Switches the trade tab between accounts.
 */
public class WeituoSwitchAccountManager {

    /** Trade first page shown when no account is logged in. */
    private static final int FRAME_WEITUO_FIRSTPAGE = 2602;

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
        if (account != null && account.getWeituoYYBInfo() != null && account.getWeituoYYBInfo().isMoni) {
            accountManager.logout(account);
        }
        BaseUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager instanceof TabUIManager) {
            ((TabUIManager) uiManager).doResetTab(TabUIManager.TAB_JIAOYI_INDEX);
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, FRAME_WEITUO_FIRSTPAGE));
        }
    }
}

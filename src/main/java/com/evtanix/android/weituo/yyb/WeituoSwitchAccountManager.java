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

    /**
     * The simulated account cannot do what the user asked (type: 2 new-share subscription of the
     * stock): a dialog offers to switch accounts, which opens the trade login.
     */
    public void showSwitchAccountDialog(boolean cancelable, int type, String stockCode) {
        android.app.Activity activity = MiddlewareProxy.getActivity();
        if (activity == null) {
            return;
        }
        final android.app.Dialog dialog = com.evtanix.android.weituo.component.DialogFactory.createTwoButtonDialog(activity,
                "提示", "模拟账户不支持该功能，是否切换账户？", "取消", "切换");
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

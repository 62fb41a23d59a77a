package com.evtanix.plat.android.hxdialog;

import android.app.Activity;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.hxdialog.impl.HxIPODialog;
import com.evtanix.plat.android.hxdialog.impl.HxNewStockAndBondDialog;
import com.evtanix.plat.android.hxdialog.impl.HxWinningLotTipDialog;

import unnamed.AuthProcessListener;
import unnamed.DialogQueue;
import unnamed.DialogQueueManager;
import unnamed.SchedulerUtil;

/**
 * The notices the main activity pops up once the quote session is authenticated (each at most
 * once a day, by its own check): today's new stocks and bonds, the new stock and new bond
 * notices, the user's winning lots. They go to the main activity's dialog queue.
 */
public class AuthDialogLoader implements AuthProcessListener {

    private static final AuthDialogLoader sInstance = new AuthDialogLoader();

    public static AuthDialogLoader getInstance() {
        return sInstance;
    }

    @Override
    public void onAuthSuccess(boolean isChangePassport) {
        SchedulerUtil.getScheduler().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Activity activity = MiddlewareProxy.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                DialogQueue queue = DialogQueueManager.getDialogQueue(activity);
                queue.addDialog(HxNewStockAndBondDialog.loadNewStockDialog(activity));
                queue.addDialog(HxIPODialog.showNewStockDialog(activity));
                queue.addDialog(HxIPODialog.showConvertibleBondsDialog(activity));
                queue.addDialog(HxWinningLotTipDialog.loadDefaultWinningLotDialog(activity));
            }
        });
    }
}

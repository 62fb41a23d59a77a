/*
 * On a successful authentication, posts work to the scheduler from SchedulerUtil that queues the
 * start-up dialogs on the current activity's queue. When the combined new stock and bond dialog
 * exists, the two separate notices are queued only once its observable ends by completion, error
 * or disposal. Otherwise they are queued at once. The winning-lot dialog is queued synchronously,
 * so when the combined dialog exists it sits ahead of the two notices.
 */
package com.evtanix.plat.android.hxdialog;

import android.app.Activity;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.hxdialog.impl.HxIPODialog;
import com.evtanix.plat.android.hxdialog.impl.HxNewStockAndBondDialog;
import com.evtanix.plat.android.hxdialog.impl.HxWinningLotTipDialog;

import io.reactivex.Observable;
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

    /**
     * Created eagerly with the class, so getInstance always returns the same listener.
     */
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
                // With no activity, or one that is finishing, there is no queue to show on.
                // Nothing is queued and nothing is retried.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The queue is looked up once and captured by the notices runnable, which may run
                // later from doFinally.
                final DialogQueue queue = DialogQueueManager.getDialogQueue(activity);
                // The notices go by today's counts, which the combined dialog takes when its answer
                // comes (when it is off they ask the server themselves): they follow it.
                Runnable notices = () -> {
                    queue.addDialog(HxIPODialog.showNewStockDialog(activity));
                    queue.addDialog(HxIPODialog.showConvertibleBondsDialog(activity));
                };
                Observable<DialogTask> today = HxNewStockAndBondDialog.loadNewStockDialog(activity);
                // A null observable means there is no combined dialog to wait for, so the notices
                // go in directly.
                if (today == null) {
                    notices.run();
                } else {
                    // doFinally makes the notices follow the combined dialog whether it succeeds,
                    // fails or is disposed.
                    queue.addDialog(today.doFinally(notices::run));
                }
                queue.addDialog(HxWinningLotTipDialog.loadDefaultWinningLotDialog(activity));
            }
        });
    }
}

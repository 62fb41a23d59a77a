package com.evtanix.plat.android.hxdialog.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.evtanix.app.AndroidAppFrame;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.hxdialog.impl.HexinSweetReminderDialog;
import com.evtanix.plat.android.hxdialog.impl.HxAnnouncementDialog;

import unnamed.DialogQueueManager;

/**
 * Shows the quote server's messages through the main activity's dialog queue: the once-a-day
 * reminder for a trade account ("温馨提示", HexinSweetReminderDialog; reading it records the
 * account for today) and a plain message after the session opened (HxAnnouncementDialog).
 */
public class HangqingDialogHelper {

    /**
     * Posts to the main handler and looks up the activity only when the post runs.
     */
    public static void showWxtsDialog(final AndroidAppFrame frame, final String userName, final String thsAccount,
                                      final String msg) {
        show(new Runnable() {
            @Override
            public void run() {
                Activity activity = MiddlewareProxy.getActivity();
                // TextUtils.isEmpty covers both null and "", so neither queues a reminder.
                if (activity == null || activity.isFinishing() || TextUtils.isEmpty(msg)) {
                    return;
                }
                // thsAccount is passed before userName here, the reverse of this method's
                // parameter order.
                DialogQueueManager.getDialogQueue(activity).addDialog(
                        HexinSweetReminderDialog.showReminderAsync(activity, frame, thsAccount, userName, msg));
            }
        });
    }

    /**
     * Unlike showWxtsDialog, an empty msg is not filtered here; it is passed on as is.
     */
    public static void showAuthMessage(final String msg) {
        show(new Runnable() {
            @Override
            public void run() {
                Activity activity = MiddlewareProxy.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                DialogQueueManager.getDialogQueue(activity).addDialog(
                        HxAnnouncementDialog.showAnnouncementAsync(activity, msg));
            }
        });
    }

    private static void show(Runnable run) {
        // Posting defers the activity check until the handler runs, even when the caller is
        // already on the handler's thread.
        MiddlewareProxy.mMainHandler.post(run);
    }
}

package com.evtanix.plat.android.hxdialog.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evtanix.app.AndroidAppFrame;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * Shows the quote server's messages: the once-a-day reminder for a trade account ("温馨提示";
 * reading it records the account for today) and a plain message after the session opened.
 */
public class HangqingDialogHelper {

    public static void showWxtsDialog(final AndroidAppFrame frame, String userName, final String thsAccount,
                                      final String msg) {
        show(new Runnable() {
            @Override
            public void run() {
                Activity activity = MiddlewareProxy.getActivity();
                if (activity == null || activity.isFinishing() || TextUtils.isEmpty(msg)) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.hq_wxts_title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.hq_wxts_read, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (frame != null && thsAccount != null) {
                                    frame.saveWXTSID(thsAccount);
                                }
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    public static void showAuthMessage(final String msg) {
        show(new Runnable() {
            @Override
            public void run() {
                Activity activity = MiddlewareProxy.getActivity();
                if (activity == null || activity.isFinishing() || TextUtils.isEmpty(msg)) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.hq_wxts_title)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    private static void show(Runnable run) {
        MiddlewareProxy.mMainHandler.post(run);
    }
}

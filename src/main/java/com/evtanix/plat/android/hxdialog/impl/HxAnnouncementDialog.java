/*
 * Builds an announcement dialog for a piece of text, either at once through
 * buildAnnouncementDialog or later when the RxTriggerManager source emits. The dialog comes from
 * HxPushDialog's single-button builder and gets a tag, priority 4 and a request code taken from
 * the content's hashCode. When it is dismissed, the runtime data manager's show-after-auth string
 * is cleared if its hashCode equals the content's.
 */
package com.evtanix.plat.android.hxdialog.impl;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.hxdialog.DialogTask;
import com.evtanix.plat.android.hxdialog.base.DismissTag;
import com.evtanix.plat.android.rxjava.RxTrigger;

import java.lang.ref.WeakReference;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import unnamed.DialogDismissListener;
import unnamed.RxTriggerManager;

public class HxAnnouncementDialog {
    public static Observable<DialogTask> showAnnouncementAsync(Activity activity, final String finalContent) {
        // Returns null before creating an Observable. buildAnnouncementDialog repeats these checks
        // because the Activity may finish before the trigger emits.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(finalContent)) {
            return null;
        }

        final WeakReference<Activity> refActivity = new WeakReference<>(activity);
        return RxTriggerManager.getInstance().map(new Function<RxTrigger, DialogTask>() {
            @Override
            public DialogTask apply(RxTrigger rxTrigger) throws Exception {
                // refActivity.get() may be null by this point, and buildAnnouncementDialog turns
                // that into a null result.
                return buildAnnouncementDialog(refActivity.get(), finalContent);
            }
        });
    }

    public static DialogTask buildAnnouncementDialog(Activity activity, final String finalContent) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // Returns null unless both middleware managers exist; the runtime data manager is read
        // again in the dismiss listener.
        if (MiddlewareProxy.getmRuntimeDataManager() == null) {
            return null;
        }

        if (MiddlewareProxy.getUiManager() == null) {
            return null;
        }

        if (TextUtils.isEmpty(finalContent)) {
            return null;
        }

        return HxPushDialog.createPushDialogWithDefaults(activity, activity.getResources().getString(R.string.notice)
                , finalContent, null, activity.getResources().getString(R.string.button_ok)
                , 0, 10, true, null)
                .setPriority(4)
                .setRequestCodeWithFlag(true, finalContent.hashCode())
                .setTag("公告")
                .setOnDismissListener(new DialogDismissListener() {
                    @Override
                    public DismissTag onDismiss(DialogTask task, Dialog dialog) {
                        String showMsgAfterAuth = MiddlewareProxy.getmRuntimeDataManager().getShowMsgAfterAuthString();
                        // Matching is by hashCode only; a null stored string is left untouched.
                        if (showMsgAfterAuth != null && finalContent.hashCode() == showMsgAfterAuth.hashCode()) {
                            MiddlewareProxy.getmRuntimeDataManager().setShowMsgAfterAuthString(null);
                        }
                        return null;
                    }
                });
    }

}

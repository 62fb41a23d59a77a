/*
 * Builds the standard push-notification dialog as a DialogTask, either directly or each time the
 * RxTriggerManager source emits. createPushDialog asks DialogFactory for a one- or two-button
 * dialog, then wires the OK button to act on the type code. Depending on the type, OK opens login,
 * new-stock or push-detail pages, or exits the app; it stores PAUSE in a shared holder when the
 * flow should wait. Cancel stores RESUME and writes a per-user push flag to preferences. The
 * dismiss listener returns the holder's value and, for type 39, navigates to a frame.
 */
package com.evtanix.plat.android.hxdialog.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.service.push.PushService;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.hxdialog.DialogTask;
import com.evtanix.plat.android.hxdialog.base.DismissTag;
import com.evtanix.plat.android.rxjava.RxTrigger;

import unnamed.NavigationIds;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import unnamed.DialogDismissListener;
import unnamed.DismissTagHolder;
import unnamed.DialogActionHelper;
import unnamed.RxTriggerManager;

public class HxPushDialog {

    public static void savePushFlag(Activity ctx, boolean flag) {
        writePushFlag(ctx, flag);
    }

    public static void writePushFlag(final Activity ctx, final boolean flag) {
        // The flag is keyed by the logged-in user's id, or by is_new_push when no UserInfo is
        // available, so each user keeps a separate value in push_setting.dat.
        SharedPreferences sp = ctx.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            UserInfo info = MiddlewareProxy.getUserInfo();
            if (info != null) {
                editor.putBoolean(info.getUserId(), flag);
            } else {
                editor.putBoolean("is_new_push", flag);
            }
            // commit writes synchronously, so the caller waits until the file is written.
            editor.commit();
        }
    }

    public static Observable<DialogTask> showPushDialogAsync(final Activity activity, final String titleStr, final String bodyStr, final String cancelStr, final String confirmStr
            , final int requestCode, final int dialogId, final boolean isSingleButton, final Bundle bundle) {
        // A new dialog is built on each emission from the unchanged arguments captured here.
        return RxTriggerManager.getInstance()
                .map(new Function<RxTrigger, DialogTask>() {
                    @Override
                    public DialogTask apply(RxTrigger trigger) throws Exception {
                        return createPushDialogWithDefaults(activity, titleStr, bodyStr, cancelStr, confirmStr, requestCode, dialogId, isSingleButton, bundle);
                    }
                });

    }

    /**
     * 创建推送弹框
     *
     * @param ctx            : 上下文
     * @param titleStr       : 标题
     * @param bodyStr        : 内容
     * @param cancelStr      : 取消按钮
     * @param confirmStr     : 确定按钮
     * @param id             : id
     * @param type           : 备注编号
     * @param isSingleBtn    : 是否单按钮
     * @param bundle         : 相关数据
     */
    public static DialogTask createPushDialogWithDefaults(Activity ctx, String titleStr, String bodyStr, String cancelStr, String confirmStr
            , int id, int type, boolean isSingleBtn, Bundle bundle) {
        // Passes isCancelable as true, which leaves DialogFactory's cancelable setting as it is.
        return createPushDialog(ctx, titleStr, bodyStr, cancelStr, confirmStr, id, type, isSingleBtn, bundle, true);
    }

    /**
     * 创建推送弹框
     *
     * @param ctx            : 上下文
     * @param titleStr       : 标题
     * @param bodyStr        : 内容
     * @param cancelStr      : 取消按钮
     * @param confirmStr     : 确定按钮
     * @param id             : id
     * @param type           : 备注编号
     * @param isSingleBtn    : 是否单按钮
     * @param bundle         : 相关数据
     * @param isCancelable   : 确定是否允许点击空白区域自动隐藏弹框
     */
    public static DialogTask createPushDialog(final Activity ctx, String titleStr, String bodyStr, String cancelStr, String confirmStr,
                                              int id, final int type, boolean isSingleBtn, final Bundle bundle
            , boolean isCancelable) {

        // A null Activity gives null, and so does a null dialog from DialogFactory below.
        if (ctx == null) {
            return null;
        }

        // Starts as RESUME; only the OK branches below switch it to PAUSE, and Cancel sets it
        // back.
        final DismissTagHolder dismissTag = new DismissTagHolder(DismissTag.RESUME);
        final Dialog hxDialog = isSingleBtn
                ? DialogFactory.createSingleButtonDialog(ctx, titleStr, bodyStr, confirmStr)
                : DialogFactory.createDoubleButtonDialog(ctx, titleStr, bodyStr, cancelStr, confirmStr);

        if (hxDialog == null) {
            return null;
        }

        // 确定点击事件
        View okBtn = hxDialog.findViewById(R.id.ok_btn);
        final int finalType = type;
        final int finalId = id;

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hxDialog.dismiss();
                // Types not matched below, and type 10 without the FROM_WEIXIN flag, only dismiss
                // the dialog.
                switch (finalType) {
                    case 10:
                        if (bundle != null && bundle.getBoolean("FROM_WEIXIN")) {
                            dismissTag.set(DismissTag.PAUSE);
                            // Only this type-10 path pauses the flow, and it needs a bundle whose
                            // FROM_WEIXIN boolean is true.
                            MiddlewareProxy.gotoLoginActivityWithParam("directStartWeixin");
                        }
                        break;
                    case 25:
                    case 35://新股申购
                        // Types 25 and 35 both store false in the push flag and reset the UI stack
                        // to 0 before their own action.
                        savePushFlag(ctx, false);
                        IHXUiManager uiManager = MiddlewareProxy.getUiManager();
                        if (uiManager != null) {
                            uiManager.navigateStack(0);
                        }
                        if (finalType == 35) {
                            dismissTag.set(DismissTag.PAUSE);
                            DialogActionHelper.openNewStock();
                        } else if (finalType == 25 && bundle != null) {
                            dismissTag.set(DismissTag.PAUSE);
                            // A pushType of GJYJ opens the detail page with the pushDialogBody
                            // text; any other value, or none, replays push finalId through
                            // PushService.
                            if ("GJYJ".equals(bundle.getString("pushType"))) {
                                DialogActionHelper.openPushDetail(bundle.getString("pushDialogBody"));
                            } else {
                                PushService.getInstance().doPushMessage(finalId);
                            }
                        }
                        break;
                    case 29:
                        // The holder is left unchanged here, so dismissal reports RESUME.
                        MiddlewareProxy.executorAction(new EQExitappAction(1));
                        break;
                    default:
                        break;
                }
            }
        });

        // The cancel button is wired only when cancel text is given; the single-button callers in
        // this package pass null.
        if (!TextUtils.isEmpty(cancelStr)) {
            View cancelBtn = hxDialog.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTag.set(DismissTag.RESUME);
                    // Dialog.cancel also dismisses the dialog; true is then stored in the push
                    // flag for this user.
                    hxDialog.cancel();
                    savePushFlag(ctx, true);
                    int cancelType = finalType;
                }
            });
        }
        if (!isCancelable) {
            hxDialog.setCancelable(false);
        }

        // The request code is the type, not the id.
        return new DialogTask(hxDialog).setRequestCode(type).setOnDismissListener(new DialogDismissListener() {
            @Override
            public DismissTag onDismiss(DialogTask dialogTask, Dialog dialog) {
                // For type 39, if another page is current when the dialog closes, an action is
                // sent to go to NavigationIds.getFrameId, marked not to run in the UI thread.
                if (finalType == 39 && MiddlewareProxy.getCurrentPageId() != NavigationIds.getFrameId()) {
                    EQGotoFrameAction action = new EQGotoFrameAction(1, NavigationIds.getFrameId());
                    action.setRuningInUIThread(false);
                    MiddlewareProxy.executorAction(action);
                }
                return dismissTag.get();
            }
        });
    }
}

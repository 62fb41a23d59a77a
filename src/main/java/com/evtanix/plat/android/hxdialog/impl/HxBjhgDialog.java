/*
 * Shows a tip dialog that the user can silence for the rest of the day by ticking a checkbox.
 * Ticking it stores today's date as yyyyMMdd in default preferences, and shouldShowToday compares
 * that date on the next attempt. tryShowDialog checks shouldShowToday and only then builds the
 * dialog. The confirm button opens a jump URI and makes the dismiss listener return PAUSE; the
 * close icon leaves RESUME. With either button, the dismiss listener saves the date if the
 * checkbox is ticked.
 */
package com.evtanix.plat.android.hxdialog.impl;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtanix.android.component.databinding.OnViewClickListener;
import com.evtanix.android.component.function.edit.JumpUtils;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.hxdialog.DialogTask;
import com.evtanix.plat.android.hxdialog.base.DismissTag;

import unnamed.DateFormatUtil;
import unnamed.DialogDismissListener;
import unnamed.DismissTagHolder;
import unnamed.ViewBackgroundUtil;
import unnamed.PrefsHelper;

public class HxBjhgDialog {


    public static DialogTask tryShowDialog(Activity ctx) {
        if (!shouldShowToday()) {
            return null;
        }
        return createBjhgDialog(ctx);

    }

    /**
     * 标记今日不再提示
     */
    public static void markNoMoreDisplay() {
        saveNoMoreDisplayDate();
    }

    /**
     * 把当日日期写进sp
     */
    public static void saveNoMoreDisplayDate() {
        // Overwrites any earlier value, so only the most recent day is kept.
        PrefsHelper.saveDefaultString(
                "sp_file_bjhg_dialog_nomore_display",
                "sp_key_bjhg_dialog_nomore_display",
                DateFormatUtil.format("yyyyMMdd"));
    }


    public static DialogTask createBjhgDialog(final Activity ctx) {
        // Mutable holder shared by the click listener and the dismiss listener; it starts as
        // RESUME so that closing through the icon lets the flow continue.
        final DismissTagHolder dismissTag = new DismissTagHolder(DismissTag.RESUME);

        final Dialog dialog = new Dialog(ctx, R.style.JiaoYiDialog);
        final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.dialog_bjhg_tip_content, null, false);

        // 点击事件绑定、尺寸适配
        binding.setVariable(24, new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_close_icon) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_confirm_and_go) {
                    // Set before dismiss so the value is already in place whenever the dismiss
                    // listener reads it.
                    dismissTag.set(DismissTag.PAUSE);
                    String uri = v.getContext().getString(R.string.jumpuri_wt, String.valueOf(3515));
                    // The view's Context is the Activity passed to createBjhgDialog, because the
                    // layout was inflated from it; that makes this cast valid.
                    JumpUtils.jump((Activity) v.getContext(), uri, null);
                    dialog.dismiss();
                }
            }
        });
        // The same width sizes both the background drawable and the content layout params, so the
        // background matches the dialog.
        int dialogWidth = (int) ctx.getResources().getDimension(R.dimen.hx_dialog_width);
        ViewBackgroundUtil.setBackgroundDrawable(binding.getRoot().findViewById(R.id.llv_container)
                , R.drawable.dialog_bjhg_bg
                , dialogWidth);

        dialog.setContentView(binding.getRoot(), new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The Back key cannot close the dialog, which leaves the two buttons as the way out.
        dialog.setCancelable(false);

        return new DialogTask(dialog)
                .setTag("报价回购弹框")
                .setPriority(4)
                .setOnDismissListener(new DialogDismissListener() {
                    @Override
                    public DismissTag onDismiss(DialogTask task, Dialog dialog) {
                        // The checkbox is read at dismiss time, so its final state decides whether
                        // today is saved.
                        CheckBox cb = (CheckBox) dialog.findViewById(R.id.cb_no_more_display);
                        if (cb.isChecked()) {
                            markNoMoreDisplay();
                        }
                        return dismissTag.get();
                    }
                });
    }

    public static boolean shouldShowToday() {
        String today = DateFormatUtil.format("yyyyMMdd");

        String theDayBefore = PrefsHelper.getDefaultString(
                "sp_file_bjhg_dialog_nomore_display",
                "sp_key_bjhg_dialog_nomore_display");

        // A null stored value means the box was never ticked, so the dialog shows. Both values are
        // parsed as yyyyMMdd integers; a stored value that is not numeric makes parseInt throw
        // NumberFormatException.
        if (theDayBefore != null && Integer.parseInt(today) == Integer.parseInt(theDayBefore)) {
            return false;
        }
        return true;
    }
}

/*
 * Builds a reminder dialog that stays hidden once the user has marked a message as read. The marks
 * live in a JSON object cached through SpCacheManager under CONTENT_MD5_KEY, keyed by the decimal
 * String.hashCode of each message. showSweetDialog reads that cache and returns null if the
 * message's key is present. Otherwise it builds a data-bound dialog whose read button writes the
 * key back, with an expiry equal to the time left until next midnight. showReminderAsync uses a
 * FunctionManager setting to choose between this style and HxPushDialog's regular style, and
 * builds the dialog only when the RxTriggerManager source emits; isAlreadyShown repeats the cache
 * lookup without building anything.
 */
package com.evtanix.plat.android.hxdialog.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtanix.android.component.databinding.OnViewClickListener;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.hxdialog.DialogTask;
import com.evtanix.plat.android.hxdialog.base.DismissTag;
import com.evtanix.plat.android.rxjava.RxTrigger;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import unnamed.DialogDismissListener;
import unnamed.RxTriggerManager;
import unnamed.SpCacheManager;
import unnamed.ExceptionLogger;

public class HexinSweetReminderDialog {

    /**
     * 调用：{@code SpCacheManager.getString(CONTENT_MD5_KEY)} <br/>
     * 该key缓存的是一个json对象，以提示内容的hashCode为key<br/>
     * 在{@link #showSweetDialog(android.content.Context, AndroidAppFrame, String,  String)}有涉及
     */
    public static final String CONTENT_MD5_KEY = "key_sweet_content_md5";

    /**
     * Same result as showSweetDialog, including null when the message is already marked as read
     * for today.
     */
    public static DialogTask showReminder(Context ctx, AndroidAppFrame frame, String title, String msg) {
        return showSweetDialog(ctx, frame, title, msg);
    }

    public static DialogTask showSweetDialog(Context ctx, AndroidAppFrame frame, final String title,
                                              final String msg) {
        // 内容的hashCode
        final String msgHashCode = String.valueOf(msg.hashCode());

        // 本地缓存的json
        JSONObject contentJsonObj = null;

        // 本地缓存的值
        String contentMD5 = SpCacheManager.getInstance(ctx).getString(CONTENT_MD5_KEY);

        // An empty or absent cache leaves contentJsonObj null, so a later read click starts from a
        // fresh JSONObject.
        if (!TextUtils.isEmpty(contentMD5)) {
            try {
                contentJsonObj = new JSONObject(contentMD5);
                if (contentJsonObj.has(msgHashCode)) {
                    // 如果信息已展示则不再展示
                    return null;
                }
                // The message is added only to the in-memory object here; it reaches the cache
                // only if the read button saves it, so closing with the ignore button leaves the
                // cache unchanged.
                contentJsonObj.put(msgHashCode, msg);
            } catch (JSONException e) {
                e.printStackTrace();
                // Cached text that fails to parse is discarded, so a later read click saves an
                // object holding only this message and replaces the old cache value.
                contentJsonObj = null;
            }
        }

        // The click listener reads the Context through this weak reference when read is pressed,
        // so that listener does not keep the Context reachable.
        final WeakReference<Context> refCtx = new WeakReference<>(ctx);

        final Dialog dialog = new Dialog(ctx, R.style.JiaoYiDialog);
        final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.dialog_notice_view, null, false);

        // A null title falls back to the R.string.notice resource.
        binding.setVariable(51, title != null ? title : ctx.getResources().getString(R.string.notice));
        binding.setVariable(70, msg);

        // The anonymous listener can capture only effectively final locals, and contentJsonObj is
        // reassigned above, so a final copy is made.
        final JSONObject finalContentJsonObj = contentJsonObj;
        binding.setVariable(24, new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.read) {
                    JSONObject sweetBody = finalContentJsonObj != null ? finalContentJsonObj : new JSONObject();
                    try {
                        // The stored value is the hash string itself; only the presence of the key
                        // matters to the checks in showSweetDialog and isAlreadyShown.
                        sweetBody.put(msgHashCode, msgHashCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The expiry is passed in whole seconds. For example, at 22:30:00
                    // getExpireMillis returns 5,400,000, which becomes 5400, so the mark lapses at
                    // next midnight and the message can appear again the next day.
                    SpCacheManager.getInstance(refCtx.get())
                            .putWithExpire(CONTENT_MD5_KEY, sweetBody.toString(), Long.valueOf(getExpireMillis() / 1000).intValue());
                    dialog.dismiss();
                } else if (v.getId() == R.id.ignore) {
                    dialog.dismiss();
                }
            }
        });


        dialog.setContentView(binding.getRoot());
        // Every reminder built here gets request code 1 with the flag set to true.
        return new DialogTask(dialog).setRequestCodeWithFlag(true, 1);
    }

    /**
     * 过期时间，距离‘明天的零点’的时长，单位：毫秒
     */
    public static long getExpireMillis() {
        // 距离明天凌晨的毫秒数
        return getMillisUntilTomorrow();
    }

    /**
     * 异步获取显示的提醒任务
     */
    public static Observable<DialogTask> showReminderAsync(final Context ctx, final AndroidAppFrame frame
            , final String typeName, final String pageName, final String msg) {
        final WeakReference<Context> refCtx = new WeakReference<>(ctx);

        FunctionManager fm = MiddlewareProxy.getFunctionManager();
        // A missing FunctionManager counts as 0, which selects the regular push style.
        int value = fm != null ? fm.getInt("wxts_need_to_handle_for_special", 0) : 0;

        // Only the exact value 10000 selects the sweet style; any other value uses HxPushDialog.
        final boolean isSweetReminder = 10000 == value;

        // The early read-check applies only to the sweet style and returns null instead of an
        // Observable, so callers must handle a null return; the regular style is never suppressed
        // by the cache.
        if (isSweetReminder && isAlreadyShown(ctx, msg)) {
            return null;
        }

        // Nothing is built until the trigger source emits; each emission builds a new task and
        // reads the Context from the weak reference at that moment.
        return RxTriggerManager.getInstance().map(new Function<RxTrigger, DialogTask>() {
            @Override
            public DialogTask apply(RxTrigger rxTrigger) throws Exception {
                Context context = refCtx.get();
                if (context == null) {
                    return null;
                }

                DialogTask dialogTask;
                String title = context.getResources().getString(R.string.dialog_alert_title);
                if (isSweetReminder) {
                    // 小清新风格
                    dialogTask = HexinSweetReminderDialog.showReminder(refCtx.get(), frame, title, msg);
                } else {
                    // 常规风格
                    dialogTask = HxPushDialog.createPushDialogWithDefaults((Activity) refCtx.get(), title, msg, null
                            , context.getResources().getString(R.string.button_ok), 0, 10, true, null);
                }

                if (dialogTask == null) {
                    return null;
                }
                // Both styles end with priority 4 and request code 1. The dismiss listener records
                // the message against pageName and typeName through frame.saveWXTSID and returns
                // null as its DismissTag.
                return dialogTask.setPriority(4)
                        .setRequestCodeWithFlag(true, 1)
                        .setOnDismissListener(new DialogDismissListener() {
                            @Override
                            public DismissTag onDismiss(DialogTask task, Dialog dialog) {
                                frame.saveWXTSID(pageName, typeName, "true", msg);
                                return null;
                            }
                        });
            }
        });
    }

    /**
     * 内容是否已经展示
     *
     * @param msg : 提示内容
     */
    public static boolean isAlreadyShown(Context ctx, String msg) {
        // Uses the same key scheme as showSweetDialog. If parsing the cached value throws, the
        // exception is logged and the result is false.
        final String msgHashCode = String.valueOf(msg.hashCode());
        JSONObject contentJsonObj = null;
        // 本地缓存的值
        String contentMD5 = SpCacheManager.getInstance(ctx).getString(CONTENT_MD5_KEY);
        try {
            contentJsonObj = new JSONObject(contentMD5);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

        return contentJsonObj != null && contentJsonObj.has(msgHashCode);
    }

    /**
     * 距离明天凌晨的毫秒数
     */
    public static long getMillisUntilTomorrow() {
        // nextDate is moved to 00:00:00.000 of the following day. Calendar is lenient by default,
        // so DAY_OF_YEAR + 1 on the last day of a year rolls over to January 1. The time zone is
        // the device default; the locale does not change it. For example, at 23:59:59.500 the
        // result is 500.
        Calendar currentDate = Calendar.getInstance(Locale.CHINA);
        Calendar nextDate = Calendar.getInstance(Locale.CHINA);
        nextDate.set(Calendar.DAY_OF_YEAR, currentDate.get(Calendar.DAY_OF_YEAR) + 1);
        nextDate.set(Calendar.HOUR_OF_DAY, 0);
        nextDate.set(Calendar.MINUTE, 0);
        nextDate.set(Calendar.SECOND, 0);
        nextDate.set(Calendar.MILLISECOND, 0);
        return nextDate.getTimeInMillis() - currentDate.getTimeInMillis();
    }

}

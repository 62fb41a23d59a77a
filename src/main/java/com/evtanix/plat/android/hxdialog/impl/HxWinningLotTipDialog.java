/*
 * Decides whether a winning-lot notice should be shown, fetches its text over HTTP and wraps the
 * resulting dialog in a DialogTask for the dialog queue. requestOrScheduleWinningLot checks the
 * notice time and then either requests at once or arms the shared static timer so the same request
 * runs later; requestWinningLotDialog itself checks the account and read status first. The
 * request's formatter turns the response into HTML text and passes a flag to the mapping step
 * through a one-element array, and the mapping step picks one of three dialog builders. Each
 * builder keeps a DismissTagHolder that its buttons set and its dismiss listener returns.
 * SaveReadStatusCallBack marks the account as read on show, so shouldShowTip rejects the next
 * request.
 */
package com.evtanix.plat.android.hxdialog.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.MainThread;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.IPOManager;
import com.evtanix.android.weituo.MidManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.hxdialog.DialogTask;
import com.evtanix.plat.android.hxdialog.base.DismissTag;
import com.evtanix.plat.android.rxjava.RxTrigger;
import com.evtanix.plat.android.rxjava.request.impl.http.NoHttpObservable;
import com.evtanix.util.HexinHeaderCompat4DA;

import io.reactivex.subjects.AsyncSubject;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DateFormatUtil;
import unnamed.LoginAccount;
import io.reactivex.functions.Function;
import unnamed.HttpRequestBuilder;
import unnamed.RuntimeDataManager;
import io.reactivex.Observable;
import unnamed.ActionDispatcher;
import unnamed.DialogDismissListener;
import unnamed.DialogShowListener;
import unnamed.DismissTagHolder;
import unnamed.DialogActionHelper;
import unnamed.RxTriggerManager;
import unnamed.ResponseFormatter;
import unnamed.SchedulerUtil;
import io.reactivex.functions.Consumer;

public class HxWinningLotTipDialog {

    /**
     * Holds the only pending schedule; resetTimer cancels it before creating a new one, so across
     * all callers at most one scheduled request is waiting.
     */
    public static Timer timer;

    /**
     * Arms the timer to run requestWinningLotDialog after the delay derived from the configured
     * notice time, and returns the AsyncSubject at once. The subject emits the task and completes
     * only when the timed request succeeds, and AsyncSubject replays that last value to late
     * subscribers. If the context was collected or the request returns null, the subject never
     * emits or completes.
     */
    public static Observable<DialogTask> scheduleWinningLotDialog(Context context, final boolean isWeiTuo) {
        // A weak reference keeps the pending timer from holding the Activity alive; if it has been
        // collected by the time the task runs, the task does nothing.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        final AsyncSubject<DialogTask> subject = AsyncSubject.create();
        int time = getNoticeTime(context);
        // The TimerTask runs on the Timer's own background thread, not the main thread, so the
        // request is started from there.
        resetTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                Context context = contextRef.get();
                if (context != null) {
                    Observable<DialogTask> task = loadWinningLotDialog(context, isWeiTuo);
                    if (task != null) {
                        task.subscribe(new Consumer<DialogTask>() {
                            @Override
                            public void accept(DialogTask task) throws Exception {
                                // Forced show is set only on this scheduled path; tasks returned
                                // directly by requestWinningLotDialog keep their default.
                                task.setForcedShow(true);
                                subject.onNext(task);
                                subject.onComplete();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                subject.onError(throwable);
                            }
                        });
                    }
                }
            }
        }, DateFormatUtil.toDelayMillis(time));
        return subject;
    }

    /**
     * Cancelling discards any task armed by an earlier call, so a second schedule replaces the
     * first instead of adding a second request. A cancelled Timer accepts no new tasks, hence the
     * fresh instance.
     */
    public static Timer resetTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        return timer;
    }

    /**
     * Builds the tip dialog with no show callback, so showing it does not save read status. It
     * creates views, hence the main-thread annotation.
     */
    @MainThread
    public static DialogTask showTipDialog(Context context, String content, boolean isRzrq) {
        return chooseTipDialog(context, content, isRzrq, null);
    }

    /**
     * Returns null, not an empty Observable, when there is no usable account, the notice was
     * already read, or, for isWeiTuo, the notice time has not come yet; callers must check for
     * null. Otherwise it fetches the URL for the account, formats the body and maps it to a
     * DialogTask, delivered on the scheduler from SchedulerUtil.
     */
    public static Observable<DialogTask> requestWinningLotDialog(Context context, final boolean isWeiTuo) {
        String account = getAccountForDialog(isWeiTuo);
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        if (!shouldShowTip(context, isWeiTuo, account)) {
            return null;
        }
        if (isWeiTuo && !isAfterNoticeTime(context)) {
            return null;
        }
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        String url = getWinningLotUrl(context, isWeiTuo);
        // One-element array shared by the two lambdas of this one request: the formatter fills the
        // flag while formatting, and the map step reads it afterwards.
        final boolean[] isRzrqHandle = {false};
        return new NoHttpObservable<String>()
                // The session header names who asks: the trade account (hxat f) or the quote user (s).
                .setBaseRequest(HttpRequestBuilder.buildRequest(url).addHeader(new HexinHeaderCompat4DA(isWeiTuo)))
                .setJsonFormater(new ResponseFormatter<String>() {
                    @Override
                    public String format(String s) {
                        // contextRef.get() can be null if the Activity was collected, and is
                        // passed on as it is.
                        return formatWinningLotContent(contextRef.get(), s, isRzrqHandle);
                    }
                })
                .build()
                .map(new Function<String, DialogTask>() {
                    @Override
                    public DialogTask apply(String s) throws Exception {
                        Context context = contextRef.get();
                        boolean isRzrq = isRzrqHandle[0];
                        // Saves read status for this account and flag when the dialog is shown, so
                        // shouldShowTip returns false on the next request.
                        DialogShowListener callBack = new SaveReadStatusCallBack(account, isWeiTuo);
                        DialogTask task;
                        // IPOManager.isTipDialogEnabled chooses between the two layouts of
                        // chooseTipDialog and the single-button dialog of buildWinningLotDialog.
                        if (IPOManager.isTipDialogEnabled()) {
                            task = buildTipDialog(context, s, isRzrq, callBack);
                        } else {
                            task = createWinningLotDialog(context, s, isRzrq, callBack);
                        }

                        // Applied after the builder's own request code, using the content's hash,
                        // so two responses with identical text get the same code.
                        return task.setPriorityAndKeepOnRotation(10, true).setRequestCodeWithFlag(true, s.hashCode());
                    }
                })
                .observeOn(SchedulerUtil.getScheduler());
    }

    public static String formatWinningLotContent(Context context, String s, boolean[] isRzrqHandle) {
        return getContentText(context, s, isRzrqHandle);
    }

    /**
     * Casts the context to Activity, so it must be one. After the notice time it requests at once;
     * before it, only the non-isWeiTuo case is scheduled and isWeiTuo gets null. Example with
     * notice time 930: at 09:15 nowTime is 915, below 930, so a false isWeiTuo is scheduled and a
     * true one returns null.
     */
    public static Observable<DialogTask> requestOrScheduleWinningLot(Context context, boolean isWeiTuo) {
        if (context == null || ((Activity) context).isFinishing()) {
            return null;
        }

        if (isAfterNoticeTime(context)) {
            return requestWinningLotDialog(context, isWeiTuo);
        } else {
            if (!isWeiTuo) {
                return scheduleWinningLotDialog(context, isWeiTuo);
            }
        }
        return null;
    }

    public static DialogTask createWinningLotDialog(Context context, String content,
                                                    boolean isRzrq, DialogShowListener callBack) {
        return buildWinningLotDialog(context, content, isRzrq, callBack);
    }

    /**
     * Single-button dialog whose button, unless isRzrq, sets the tag to PAUSE and dispatches an
     * action before dismissing; for isRzrq it only dismisses and the tag stays RESUME. Returns
     * null for a null context.
     */
    public static DialogTask buildWinningLotDialog(Context context, String content,
                                                   final boolean isRzrq, final DialogShowListener onDialogShowListener) {
        if (context == null) {
            return null;
        }
        final Dialog dialog;
        // Shared by the click, show and dismiss listeners: onShow resets it to RESUME each time
        // the dialog appears, and onDismiss reports whatever the last click left.
        final DismissTagHolder dismissTagHolder = new DismissTagHolder(DismissTag.RESUME);
        String title = context.getResources().getString(R.string.dialog_winning_lot_title);
        String rightBtn = context.getResources().getString(R.string.go_see);
        dialog = DialogFactory.createSingleBtnDialog(context, title, Html.fromHtml(content), rightBtn);
        // The button id comes from the layout DialogFactory builds; the cast and the listener
        // depend on that view existing.
        Button b2 = (Button) dialog.findViewById(R.id.ok_btn);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRzrq) {
                    dismissTagHolder.setDismissTag(DismissTag.PAUSE);
                    ActionDispatcher.dispatch(0, 3854, 5, 3854);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Fixed request code 4 and priority 10; requestWinningLotDialog then applies its own
        // request code on top.
        return new DialogTask(dialog)
                .setRequestCodeWithFlag(true, 4)
                .setPriority(10)
                .setOnShowListener(new DialogShowListener() {
                    @Override
                    public void onShow(DialogTask dialogTask, Dialog dialog) {
                        dismissTagHolder.setDismissTag(DismissTag.RESUME);
                        if (onDialogShowListener != null) {
                            onDialogShowListener.onShow(dialogTask, dialog);
                        }
                    }
                })
                .setOnDismissListener(new DialogDismissListener() {
                    @Override
                    public DismissTag onDismiss(DialogTask dialogTask, Dialog dialog) {
                        return dismissTagHolder.getDismissTag();
                    }
                });
    }

    /**
     * Raw Observable type; returns the same as requestWinningLotDialog, including null in the same
     * cases.
     */
    public static Observable loadWinningLotDialog(Context context, boolean isWeiTuo) {
        return requestWinningLotDialog(context, isWeiTuo);
    }

    /**
     * Uses the non-isWeiTuo path, the only one requestOrScheduleWinningLot can schedule.
     */
    public static Observable<DialogTask> loadDefaultWinningLotDialog(Context context) {
        return requestOrScheduleWinningLot(context, false);
    }

    /**
     * Maps each RxTrigger emitted by RxTriggerManager's instance to a newly built tip dialog with
     * this fixed content; the dialog is built on whichever thread emits, and no read status is
     * saved.
     */
    public static Observable<DialogTask> triggerWinningLotDialog(Context context, final String content, final boolean isRzrq) {
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        return RxTriggerManager.getInstance()
                .map(new Function<RxTrigger, DialogTask>() {
                    @Override
                    public DialogTask apply(RxTrigger rxTrigger) throws Exception {
                        return showTipDialog(contextRef.get(), content, isRzrq);
                    }
                });
    }

    public static DialogTask buildTipDialog(Context context, String content,
                                            boolean isRzrq, DialogShowListener callBack) {
        return chooseTipDialog(context, content, isRzrq, callBack);
    }

    /**
     * For isWeiTuo, needs the notice feature enabled and a pt login, then takes the last login
     * account without moni, or null if there is none. Otherwise needs user info with a non-empty
     * user id and notice enabled. A null result means no dialog.
     */
    public static String getAccountForDialog(boolean isWeiTuo) {
        if (isWeiTuo) {
            if (!IPOManager.isWeiTuoNoticeEnabled()) {
                return null;
            }
            if (!MiddlewareProxy.ptLoginState()) {
                return null;
            }
            LoginAccount account = WeituoAccountManager.getInstance().getLastLoginAccountWithoutMoni();
            if (account != null) {
                return account.getAccount();
            }
        } else {
            if (MiddlewareProxy.getUserInfo() == null) {
                return null;
            }
            String account = MiddlewareProxy.getUserInfo().getUserId();
            if (!TextUtils.isEmpty(account) && IPOManager.isNoticeEnabled()) {
                return account;
            }
        }
        return null;
    }

    /**
     * Formats the account into a URL pattern from string resources. It does no null checks on the
     * account or user info, so it relies on getAccountForDialog having returned an account just
     * before.
     */
    public static String getWinningLotUrl(Context context, boolean isWeiTuo) {
        String data;
        if (isWeiTuo) {
            String account = WeituoAccountManager.getInstance().getLastLoginAccountWithoutMoni().getAccount();
            data = String.format(context.getResources().getString(R.string.winning_lot_data_zjzh_url), account);
        } else {
            String account = MiddlewareProxy.getUserInfo().getUserId();
            data = String.format(context.getResources().getString(R.string.winning_lot_data_url), account);
        }
        return data;
    }

    /**
     * The function value is compared with 10000 to pick the push-success layout; any other value,
     * including the fallback 0 passed here, gives the notice layout with cancel and OK buttons.
     */
    public static DialogTask chooseTipDialog(Context context, String content, boolean isRzrq,
                                             DialogShowListener callBack) {
        Boolean isPushSuccesss = (10000 == MiddlewareProxy.getFunctionManager().getFunctionValue("is_ipo_remind_when_login", 0));
        DialogTask task;
        if (isPushSuccesss) {
            task = createPushSuccessDialog(context, content, isRzrq, callBack);
        } else {
            task = createZqNoticeDialog(context, content, isRzrq, callBack);
        }
        // Priority 10, keep-on-rotation and request code 4 are applied the same way whichever
        // layout was chosen.
        return task.setPriorityAndKeepOnRotation(10, true)
                .setRequestCodeWithFlag(true, 4);
    }

    /**
     * Inflates a custom layout, colours its text from the theme, and sizes the dialog from the
     * screen width alone. Returns null for a null context.
     */
    public static DialogTask createPushSuccessDialog(Context context, String content,
                                                     final boolean isRzrq, final DialogShowListener onDialogShowListener) {
        if (context == null) {
            return null;
        }
        final Dialog dialog;
        final DismissTagHolder dismissTagHolder = new DismissTagHolder(DismissTag.RESUME);
        int titleColor = ThemeManager.getColor(context, R.color.text_dark_color);
        int priceColor = ThemeManager.getColor(context, R.color.new_red);
        dialog = new Dialog(context, R.style.JiaoYiDialog);
        LayoutInflater infalter = LayoutInflater.from(context);
        View dialogContent = infalter.inflate(R.layout.component_succ_note_push_dialog, null);
        dialogContent.setBackgroundResource(R.drawable.push_succ_dialog_bg);

        TextView tvNer = dialogContent.findViewById(R.id.tv_notice);
        tvNer.setTextColor(priceColor);
        Button rightBtn = dialogContent.findViewById(R.id.btn_to_zqmx);
        rightBtn.setTextColor(titleColor);
        TextView tvContent = dialogContent.findViewById(R.id.tv_content);
        tvContent.setText(Html.fromHtml(content));
        tvContent.setTextColor(titleColor);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set before dismiss, so the dismiss listener already reports PAUSE;
                // the action then runs with isRzrq.
                if (dialog != null) {
                    dismissTagHolder.setDismissTag(DismissTag.PAUSE);
                    dialog.dismiss();
                    DialogActionHelper.handleAction(isRzrq);
                }
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height is 0.8 of the dialog width, not of the screen height. Example: widthPixels 1080
        // gives width 972 and height (int)(1080 * 0.9 * 0.8) = (int)777.6 = 777.
        int dialogWidth = (int) (dm.widthPixels * 0.9);
        int dialogHeight = (int) (dm.widthPixels * 0.9 * 0.8);

        dialog.setContentView(dialogContent, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));

        // Request code from the content's hash; this builder sets no priority of its own,
        // chooseTipDialog adds it.
        return new DialogTask(dialog)
                .setRequestCodeWithFlag(true, content.hashCode())
                .setOnShowListener(new DialogShowListener() {
                    @Override
                    public void onShow(DialogTask dialogTask, Dialog dialog) {
                        dismissTagHolder.setDismissTag(DismissTag.RESUME);
                        if (onDialogShowListener != null) {
                            onDialogShowListener.onShow(dialogTask, dialog);
                        }
                    }
                })
                .setOnDismissListener(new DialogDismissListener() {
                    @Override
                    public DismissTag onDismiss(DialogTask dialogTask, Dialog dialog) {
                        return dismissTagHolder.getDismissTag();
                    }
                });
    }

    /**
     * Two-button themed notice: cancel dismisses with RESUME, OK dismisses with PAUSE and then
     * runs the action for isRzrq. Returns null for a null context.
     */
    public static DialogTask createZqNoticeDialog(Context context, String content, final boolean isRzrq, final DialogShowListener onDialogShowListener) {
        if (context == null) {
            return null;
        }
        String messageTitle = context.getResources().getString(R.string.zq_notice_title);

        String okText = context.getResources().getString(R.string.zq_notice_button_ok);
        String cancelText = context.getResources().getString(R.string.zq_notice_button_cancel);

        final DismissTagHolder dismissTagHolder = new DismissTagHolder(DismissTag.RESUME);

        int titleColor = ThemeManager.getColor(context, R.color.text_dark_color);
        int weituoDialogLineColor = ThemeManager.getColor(context, R.color.list_divide_color);
        int buttonTextColor = ThemeManager.getColor(context, R.color.text_light_color);
        int messageTextColor = ThemeManager.getColor(context, R.color.winning_lot_dialog_title_color);
        int messageTextBtn = ThemeManager.getColor(context, R.color.winning_lot_dialog_ok_color);
        LayoutInflater infalter = LayoutInflater.from(context);
        View dialogContent = infalter.inflate(R.layout.ipo_manager_dialog, null);
        dialogContent.setBackgroundResource(ThemeManager.getDrawableRes(context,
                R.drawable.weituo_global_bg_circle));
        final Dialog hxDialog = new Dialog(context, R.style.JiaoYiDialog);
        TextView messageTitleTv = dialogContent.findViewById(R.id.dialog_title);
        messageTitleTv.setText(messageTitle);
        messageTitleTv.setTextColor(messageTextColor);
        TextView messageView = dialogContent.findViewById(R.id.prompt_content);
        TextView messageStyle2TV = dialogContent.findViewById(R.id.prompt_content_style2);
        // The body goes into one of two text views, and the check must agree with the one
        // getContentText used to format it. Style 2 hides the default view and shows the
        // alternate; the other branch leaves visibility as the layout sets it.
        if (IPOManager.isContentStyle2(context)) {
            messageView.setVisibility(View.GONE);
            messageStyle2TV.setVisibility(View.VISIBLE);
            messageStyle2TV.setTextColor(titleColor);
            messageStyle2TV.setText(Html.fromHtml(content));
        } else {
            messageView.setTextColor(titleColor);
            messageView.setText(Html.fromHtml(content));
        }

        Button cancelTextBtn = dialogContent.findViewById(R.id.btn_cancel);
        final Button okTextBtn = dialogContent.findViewById(R.id.btn_ok);

        okTextBtn.setText(okText);
        cancelTextBtn.setText(cancelText);
        cancelTextBtn.setTextColor(buttonTextColor);
        okTextBtn.setTextColor(messageTextBtn);
        dialogContent.findViewById(R.id.top_line).setBackgroundColor(weituoDialogLineColor);
        dialogContent.findViewById(R.id.mid_line).setBackgroundColor(weituoDialogLineColor);
        dialogContent.findViewById(R.id.btn_line).setBackgroundColor(weituoDialogLineColor);
        cancelTextBtn.setBackgroundResource(ThemeManager.getDrawableRes(context,
                R.drawable.jiaoyi_dialog_btn_bg));
        okTextBtn.setBackgroundResource(ThemeManager.getDrawableRes(context,
                R.drawable.jiaoyi_dialog_btn_bg));

        cancelTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps RESUME explicitly, so leaving through cancel reports the same tag
                // as a dismiss that came from no button.
                dismissTagHolder.setDismissTag(DismissTag.RESUME);
                if (hxDialog != null) {
                    hxDialog.dismiss();
                }
            }
        });

        okTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PAUSE is set before dismiss so the dismiss listener sees it; the action runs
                // after the dialog is closed.
                dismissTagHolder.setDismissTag(DismissTag.PAUSE);
                if (hxDialog != null) {
                    hxDialog.dismiss();
                }

                DialogActionHelper.handleAction(isRzrq);
            }
        });
        hxDialog.setContentView(dialogContent);
        return new DialogTask(hxDialog)
                .setRequestCodeWithFlag(true, content.hashCode())
                .setOnShowListener(new DialogShowListener() {
                    @Override
                    public void onShow(DialogTask dialogTask, Dialog dialog) {
                        dismissTagHolder.setDismissTag(DismissTag.RESUME);
                        if (onDialogShowListener != null) {
                            onDialogShowListener.onShow(dialogTask, dialog);
                        }
                    }
                })
                .setOnDismissListener(new DialogDismissListener() {
                    @Override
                    public DismissTag onDismiss(DialogTask dialogTask, Dialog dialog) {
                        return dismissTagHolder.getDismissTag();
                    }
                });
    }

    /**
     * The resource integer serves both as the HHmm threshold in isAfterNoticeTime and as the
     * argument to DateFormatUtil.toDelayMillis in scheduleWinningLotDialog.
     */
    public static int getNoticeTime(Context context) {
        return context.getResources().getInteger(R.integer.zq_notice_time);
    }

    // The notice time is compared as HHmm (hour * 100 + minute)
    public static boolean isAfterNoticeTime(Context context) {
        // Example: at 14:05 nowTime is 1405; with notice time 1400 this returns true, and exactly
        // at 14:00 it is also true. Locale.CHINA selects only the calendar locale; the time zone
        // stays the device default.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        int nowTime = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        int noticeTime = getNoticeTime(context);
        return nowTime >= noticeTime;
    }

    /**
     * Style 2 text has literal backslash-t and backslash-n sequences replaced by four spaces and
     * an HTML line break, because the dialogs render content with Html.fromHtml. isRzrqHandle is
     * passed through to IPOManager unchanged.
     */
    public static String getContentText(Context context, String content, boolean[] isRzrqHandle) {
        if (IPOManager.isContentStyle2(context)) {
            return IPOManager.formatContentStyle2(content, context, isRzrqHandle).replace("\\t", "    ").replace("\\n", "<br>");
        } else {
            return IPOManager.formatContent(content, context, isRzrqHandle);
        }
    }

    /**
     * Read status is kept per account and per isWeiTuo flag. The non-isWeiTuo case also refuses
     * when login is required and the runtime data manager is missing or not in login state.
     */
    public static boolean shouldShowTip(Context context, boolean isWeiTuo, String account) {
        if (isWeiTuo) {
            return !IPOManager.hasReadStatus(context, account, true);
        } else {
            if (IPOManager.hasReadStatus(context, account, false)) {
                return false;
            }
            if (MidManager.isLoginRequired()) {
                RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (null == mRuntimeDataManager || !mRuntimeDataManager.isLoginState()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Show listener that saves read status for its account and flag; it takes the context from the
     * shown dialog instead of holding one.
     */
    public static class SaveReadStatusCallBack implements DialogShowListener {

        public String account;
        public boolean isWeiTuo;

        public SaveReadStatusCallBack(String account, boolean isWeiTuo) {
            this.account = account;
            this.isWeiTuo = isWeiTuo;
        }

        @Override
        public void onShow(DialogTask dialogTask, Dialog dialog) {
            Context context = dialog.getContext();
            IPOManager.saveReadStatus(context, account, isWeiTuo);
        }
    }
}

/*
 * Produces the convertible-bond and new-stock notice dialogs from text fetched over HTTP. Each
 * show method first asks IPOManager whether there is data and whether today's notice was already
 * shown. It then calls requestIpoDialog, which issues a GET, optionally at a scheduled time, turns
 * the response into message text, drops empty text and builds the dialog with buildIpoDialog. The
 * show methods then tag the task and mark the notice as shown once the dialog appears. In the
 * dialog, OK makes dismissal return PAUSE and runs the confirm callback, while Cancel and every
 * show reset it to RESUME.
 */
package com.evtanix.plat.android.hxdialog.impl;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.IPOManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.hxdialog.DialogTask;
import com.evtanix.plat.android.hxdialog.base.DismissTag;
import com.evtanix.plat.android.rxjava.request.impl.http.NoHttpObservable;
import com.evtanix.util.HexinHeaderCompat;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.json.JSONException;

import unnamed.DateFormatUtil;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import unnamed.HttpRequestBuilder;
import io.reactivex.Observable;
import unnamed.DialogDismissListener;
import unnamed.DialogShowListener;
import unnamed.DismissTagHolder;
import unnamed.DialogActionHelper;
import unnamed.ResponseFormatter;
import unnamed.SchedulerUtil;

public class HxIPODialog {

    /**
     * 是否展示可转债提醒
     */
    public static Observable<DialogTask> showConvertibleBondsDialog(Context ctx) {
        // 判断今天可转债数据是否大于0，并且今天还没提示过
        if (!IPOManager.hasConvertibleBonds() || IPOManager.isConvertibleBondsNoticeShown(ctx)) {
            // Returns null rather than an empty Observable; callers must check for null.
            return null;
        }

        final String title = ctx.getResources().getString(R.string.convertible_bonds_notice_title);
        String confirmTxt = ctx.getResources().getString(R.string.convertible_bonds_notice_button_ok);
        String cancelTxt = ctx.getResources().getString(R.string.convertible_bonds_notice_button_cancel);
        String dataUrl = ctx.getResources().getString(R.string.convertible_bonds_data_url);

        // Lets the pending request and show listener avoid holding the Context strongly;
        // markConvertibleBondsNoticeShown receives whatever get() returns when the dialog shows.
        final WeakReference<Context> refCtx = new WeakReference<>(ctx);
        final Observable<DialogTask> dialogTaskRx = requestIpoDialog(ctx, dataUrl, title, confirmTxt, cancelTxt, new OnConfirmListener() {
            @Override
            public void onClick(View v) {
                DialogActionHelper.openConvertibleBonds();
            }
        });

        // requestIpoDialog returns null when IPO notices are disabled.
        if (dialogTaskRx == null) {
            return null;
        }

        // The notice is marked on show, not on build. A request that yields no text, or a dialog
        // that is never shown, leaves today unmarked, so the notice can be tried again.
        return dialogTaskRx.map(new Function<DialogTask, DialogTask>() {
            @Override
            public DialogTask apply(DialogTask dialogTask) throws Exception {
                return dialogTask.setTag("新债弹框")
                        .setOnShowListener(new DialogShowListener() {
                            @Override
                            public void onShow(DialogTask dialogTask, Dialog dialog) {
                                IPOManager.markConvertibleBondsNoticeShown(refCtx.get());
                            }
                        });
            }
        });
    }

    /**
     * 是否展示今日新股提醒
     */
    public static Observable<DialogTask> showNewStockDialog(Context ctx) {
        // 判断新股数量是否大于0，并且今天还没显示过
        if (IPOManager.getNewStockCount() == 0 || IPOManager.isNewStockNoticeShown(ctx)) {
            // A count of exactly 0, or a notice already shown today, gives null.
            return null;
        }

        final WeakReference<Context> refCtx = new WeakReference<>(ctx);

        final String title = ctx.getResources().getString(R.string.today_newstock_notice_title);
        String confirmTxt = ctx.getResources().getString(R.string.today_newstock_notice_button_ok);
        String cancelTxt = ctx.getResources().getString(R.string.today_newstock_notice_button_cancel);
        String dataUrl = ctx.getResources().getString(R.string.ipo_data_url);

        final Observable<DialogTask> rxTaskObservable = requestIpoDialog(ctx, dataUrl, title, confirmTxt, cancelTxt, new OnConfirmListener() {
            @Override
            public void onClick(View v) {
                DialogActionHelper.openNewStock();
            }
        });

        if (rxTaskObservable == null) {
            return null;
        }

        // Mirrors showConvertibleBondsDialog but uses the new-stock tag and marker.
        return rxTaskObservable.map(new Function<DialogTask, DialogTask>() {
            @Override
            public DialogTask apply(DialogTask dialogTask) throws Exception {
                return dialogTask.setTag("新股弹框")
                        .setOnShowListener(new DialogShowListener() {
                            @Override
                            public void onShow(DialogTask dialogTask, Dialog dialog) {
                                IPOManager.markNewStockNoticeShown(refCtx.get());
                            }
                        });
            }
        });
    }

    /**
     * 创建IPO弹框
     *
     * @param ctx        : 上下文
     * @param title      : 标题
     * @param message    : 展示内容
     * @param ok         : 确定按钮内容
     * @param cancel     : 取消按钮内容
     * @param okListener : 确定回调
     */
    public static DialogTask buildIpoDialog(Context ctx, String title, String message, String ok, String cancel,
                                             HxIPODialog.OnConfirmListener okListener) {
        // Empty text gives null. requestIpoDialog's filter already removes that case, so this
        // guards direct callers.
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        // Shared by both buttons, the show listener and the dismiss listener; whatever it holds at
        // dismissal decides whether the flow pauses.
        final DismissTagHolder dismissTag = new DismissTagHolder(DismissTag.RESUME);

        int textColor = ThemeManager.getColor(ctx, R.color.text_dark_color);
        final int borderColor = ThemeManager.getColor(ctx, R.color.list_divide_color);
        int cancelColor = ThemeManager.getColor(ctx, R.color.text_light_color);
        int okColor = ThemeManager.getColor(ctx, R.color.new_blue);
        // Every view lookup below depends on the ids in this layout.
        View dialogLayout = LayoutInflater.from(ctx).inflate(R.layout.weituo_loginout_dialog, null);
        dialogLayout.setBackgroundResource(ThemeManager.getDrawableRes(ctx, R.drawable.weituo_global_bg_circle));

        // The content below is set through Html.fromHtml, so markup in the fetched message renders
        // as formatting rather than as literal tags.
        final Dialog hxDialog = new Dialog(ctx, R.style.JiaoYiDialog);
        ((TextView) dialogLayout.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialogLayout.findViewById(R.id.dialog_title)).setTextColor(cancelColor);
        ((TextView) dialogLayout.findViewById(R.id.prompt_content)).setTextColor(textColor);
        ((TextView) dialogLayout.findViewById(R.id.prompt_content))
                .setText(Html.fromHtml(message));
        final Button btnCancel = (Button) dialogLayout.findViewById(R.id.btn_cancel);
        final Button btnOk = (Button) dialogLayout.findViewById(R.id.btn_ok);
        btnOk.setText(ok);
        btnCancel.setText(cancel);
        btnCancel.setTextColor(cancelColor);
        btnOk.setTextColor(okColor);
        dialogLayout.findViewById(R.id.top_line).setBackgroundColor(borderColor);
        dialogLayout.findViewById(R.id.mid_line).setBackgroundColor(borderColor);
        dialogLayout.findViewById(R.id.btn_line).setBackgroundColor(borderColor);
        btnCancel.setBackgroundResource(ThemeManager
                .getDrawableRes(ctx, R.drawable.jiaoyi_dialog_btn_bg));
        btnOk.setBackgroundResource(ThemeManager
                .getDrawableRes(ctx, R.drawable.jiaoyi_dialog_btn_bg));


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets RESUME so the flow moves on to the next dialog.
                dismissTag.set(DismissTag.RESUME);
                if (hxDialog != null) {
                    hxDialog.dismiss();
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PAUSE is stored before the dialog closes and before the callback opens another
                // page, so the dismiss listener reports that the flow should wait.
                dismissTag.set(DismissTag.PAUSE);
                if (hxDialog != null) {
                    hxDialog.dismiss();
                }

                if (okListener != null)
                    okListener.onClick(v);
            }
        });


        hxDialog.setContentView(dialogLayout);
        // Priority 10, while the other builders in this package use 4. The request code comes from
        // the message text, so identical messages share one code.
        return new DialogTask(hxDialog)
                .setPriorityAndKeepOnRotation(10, true)
                .setRequestCodeWithFlag(true, message.hashCode())
                .setOnShowListener(new DialogShowListener() {
                    @Override
                    public void onShow(DialogTask dialogTask, Dialog dialog) {
                        // Each show resets the holder, so a PAUSE left from an earlier dismissal
                        // of the same task does not carry over.
                        dismissTag.set(DismissTag.RESUME);
                    }
                })
                .setOnDismissListener(new DialogDismissListener() {
                    @Override
                    public DismissTag onDismiss(DialogTask dialogTask, Dialog dialog) {
                        return dismissTag.get();
                    }
                });
    }


    public static Observable<DialogTask> requestIpoDialog(final Context ctx, final String url
            , final String title, final String confirmTxt, final String cancelTxt
            , final HxIPODialog.OnConfirmListener okListener) {
        // Null here passes straight through the show methods to their callers.
        if (!IPOManager.isNoticeEnabled()) {
            return null;
        }

        // While the notice time has not passed, executeTime is the time today given by
        // DateFormatUtil.getTodayAt and is handed to time(); otherwise it is null. A non-null
        // executeTime also forces the built task to show.
        final Date executeTime = IPOManager.isAfterNoticeTime() ? null : DateFormatUtil.getTodayAt(930);

        final WeakReference<Context> refCtx = new WeakReference<>(ctx);
        // The Context is read inside map only after the response arrives, which is why the weak
        // reference is used. The chain subscribes on SchedulerUtil's scheduler.
        return new NoHttpObservable<String>()
                .setBaseRequest(HttpRequestBuilder.createGet(url).addHeader(HexinHeaderCompat.INSTANCE))
                .time(executeTime)
                .setJsonFormater(new ResponseFormatter<String>() {
                    @Override
                    public String format(String data) throws JSONException {
                        // The raw response is turned into the dialog message here. An empty result
                        // is filtered out and gives no dialog.
                        return IPOManager.parseNoticeContent(data);
                    }
                })
                .build()
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String message) throws Exception {
                        // Drops null or empty text, so no task is emitted for it.
                        return !TextUtils.isEmpty(message);
                    }
                })
                .map(new Function<String, DialogTask>() {
                    @Override
                    public DialogTask apply(String message) throws Exception {
                        // setForcedShow(true) is applied only to requests that had a scheduled
                        // time.
                        return buildIpoDialog(refCtx.get(), title, message, confirmTxt, cancelTxt, okListener)
                                .setForcedShow(executeTime != null);
                    }
                })
                .subscribeOn(SchedulerUtil.getScheduler());
    }

    /**
     * A separate subtype so confirm callbacks have their own type; the View passed to onClick is
     * the OK button.
     */
    public interface OnConfirmListener extends View.OnClickListener {
    }

}

/*
 * Builds and gates the start-up dialogs that list today's new stock and new bond issues, and also
 * the one-key apply confirmation and apply-result dialogs, each wrapped in a DialogTask.
 * loadNewStockDialog fetches the issue list over HTTP, parses it into IPOManager.YJDXModel items
 * and hands it to buildNewStockDialogTask. That method rechecks isDialogDisabled and picks
 * buildCombinedDialog, buildTemplate1Dialog or buildTemplate2Dialog from a function switch and an
 * integer resource. Every builder uses one pattern: a DismissTagHolder starts at RESUME, is reset
 * to RESUME on show, is set to PAUSE by buttons that navigate away, and is returned from the
 * dismiss listener.
 */
package com.evtanix.plat.android.hxdialog.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.framework.provider.ui.IHXUiManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.IPOManager;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.yjdxkzz.OneKeyApplyConfirmDialogView;
import com.evtanix.android.weituo.yjdxkzz.XgxzQuickShenGouManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.hxdialog.DialogTask;
import com.evtanix.plat.android.hxdialog.base.DismissTag;
import com.evtanix.plat.android.rxjava.request.impl.http.NoHttpObservable;
import com.evtanix.util.HexinHeaderCompat;
import com.evtanix.util.HexinUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.NavigationIds;
import unnamed.DateFormatUtil;
import unnamed.AppContext;
import unnamed.NewStockCountRecorder;
import io.reactivex.functions.Function;
import unnamed.HttpRequestBuilder;
import unnamed.RuntimeDataManager;
import io.reactivex.Observable;
import unnamed.DialogDismissListener;
import unnamed.DialogShowListener;
import unnamed.DismissTagHolder;
import unnamed.RuntimeParam;
import unnamed.DialogActionHelper;
import unnamed.ResponseFormatter;
import unnamed.PrefsHelper;
import unnamed.SchedulerUtil;

/**
 * 新股新债弹出框
 */
public class HxNewStockAndBondDialog {


    /**
     * Forwards to buildNewStockDialogTask unchanged. isRefresh ends up as the task's forced-show
     * flag, and null comes back whenever that method declines to build a dialog.
     */
    public static DialogTask buildNewStockDialog(Context context,List list,boolean isRefresh) {
        return buildNewStockDialogTask(context, list,isRefresh);
    }

    /**
     * Returns null, not an empty Observable, when isDialogDisabled is already true, so callers
     * must check for null before subscribing. Otherwise the Observable emits at most one
     * DialogTask: the response is parsed, turned into a task in flatMap, and delivered on the
     * scheduler from SchedulerUtil.
     */
    public static Observable<DialogTask> loadNewStockDialog(Context context) {

        if (isDialogDisabled(context)) {
            return null;
        }
        // requestDate stays null once IPOManager.isAfterNotifyTime() is true; before that it is
        // what DateFormatUtil.getTodayDateAt(930) returns. The same value goes to the request's
        // time(...) and decides isRefresh below.
        Date requestDate = null;
        if(!IPOManager.isAfterNotifyTime()){
            requestDate = DateFormatUtil.getTodayDateAt(930);
        }

        // The context is held weakly so the pending request does not keep it reachable. If it has
        // been collected by the time the response arrives, contextRef.get() yields null,
        // buildNewStockDialogTask returns null and the stream completes empty.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        final Date  requestDateFin = requestDate;
        // A plain GET to the URL in the xgxz_data_url string resource, with HexinHeaderCompat
        // headers attached; the body text is converted by the formatter below before flatMap sees
        // it.
        return new NoHttpObservable<List<IPOManager.YJDXModel>>().setBaseRequest(HttpRequestBuilder
                        .get(context.getResources().getString(R.string.xgxz_data_url))
                        .addHeader(HexinHeaderCompat.INSTANCE)).time(requestDate).setJsonFormater(
                new ResponseFormatter<List<IPOManager.YJDXModel>>() {
                    @Override
                    public List<IPOManager.YJDXModel> format(String s) {
                        // Parsing is left entirely to IPOManager.parseYJDXModels; whatever it
                        // returns flows straight into buildNewStockDialog.
                        return IPOManager.parseYJDXModels(s);
                    }
                }).build().flatMap(new Function<List<IPOManager.YJDXModel>, Observable<DialogTask>>() {
            @Override
            public Observable<DialogTask> apply(List<IPOManager.YJDXModel> datas) throws Exception {
                // isRefresh is true exactly when requestDate was set, i.e. when the request was
                // made before isAfterNotifyTime() turned true. The disabled check runs again
                // inside, so a change of state while the request was in flight can still stop the
                // dialog.
                DialogTask task = buildNewStockDialog(contextRef.get(),datas,requestDateFin != null);
                // A null task (disabled, empty data, lost context, or nothing worth showing)
                // becomes Observable.empty(), so subscribers see completion without an item;
                // RxJava does not allow emitting null.
                return task == null ? Observable.<DialogTask>empty() : Observable.just(task);
            }
        }).observeOn(SchedulerUtil.getScheduler());
    }

    /**
     * 创建合并今日新股新债数量的弹出框
     */
    public static DialogTask buildCombinedDialog(final Context context, final List<IPOManager.YJDXModel> list) {
        // Starts at RESUME; only the OK button switches it to PAUSE, and the show listener resets
        // it so a reshown task starts from RESUME again.
        final DismissTagHolder dismissTagHolder = new DismissTagHolder(DismissTag.RESUME);
        // An empty or null list still records zero counts, so NewStockCountRecorder reflects
        // today's state even when no dialog is built.
        if (list == null || list.size() == 0) {
            NewStockCountRecorder.record(context, 0, 0);
            return null;
        } else {
            int xgCount = 0;
            int xzCount = 0;

            // Only type "1" counts as a bond; every other value, including "0", null and unknown
            // codes, counts as a new stock. For types "1", "0", null the counts are xz=1, xg=2.
            for(IPOManager.YJDXModel m : list) {
                if ("1".equals(m.type)) {
                    xzCount++;
                } else {
                    xgCount++;
                }
            }
            // Counts are recorded before any view work, so they are stored whether or not a dialog
            // follows.
            NewStockCountRecorder.record(context, xgCount, xzCount);

            if (xgCount == 0 && xzCount == 0) {
                return null;
            }

            String title = context.getResources().getString(R.string.jh_firstpage_new_stock_bond_tips_title);
            String Button_cancel = context.getResources().getString(R.string.jh_firstpage_new_stock_bond_tips_left_btn);
            String btnString = context.getResources().getString(R.string.jh_firstpage_new_stock_bond_tips_right_btn);

            int normalTextColor = ThemeManager.getColor(context, R.color.user_center_dark_text);

            // DialogFactory.createTextDialog supplies the layout with an empty message; the title
            // view and the prompt_content view are then filled in below by id.
            final Dialog hxDialog = DialogFactory.createTextDialog(context, title, "", Button_cancel, btnString);
            if(hxDialog.getWindow() != null) {
                hxDialog.getWindow().setGravity(Gravity.CENTER);
            }

            TextView dialogTitle = (TextView) hxDialog.findViewById(R.id.dialog_title);
            TextView tvTips = (TextView) hxDialog.findViewById(R.id.prompt_content);
            dialogTitle.setText(title);
            dialogTitle.setTextColor(normalTextColor);

            // The tip text is assembled piece by piece. Before each coloured piece, addSpanRange
            // records its [start, end) from the builder's current length, so each range covers
            // exactly the text appended right after it.
            String strXgCount = xgCount + "";
            String strXzCount = xzCount + "";
            SpannableStringBuilder tipsBuilder = new SpannableStringBuilder();
            List<int[]> spanRangeList = new ArrayList<>();
            String defaultTips = "今日发行";
            tipsBuilder.append(defaultTips);
            if (xzCount > 0) {
                // Trace: "今日发行" has length 4, so with xzCount=1 the bond range is {4,5}. After
                // "1只新债和" (5 chars) the length is 9, and an xgCount of 2 gets {9,10}. With no
                // bonds the bond phrase is skipped and the stock count starts at 4.
                addSpanRange(spanRangeList, tipsBuilder.length(), strXzCount.length());
                tipsBuilder.append(strXzCount).append("只新债和");
            }
            // The stock count is appended and highlighted even when it is zero; only the bond
            // phrase is conditional.
            addSpanRange(spanRangeList, tipsBuilder.length(), strXgCount.length());
            tipsBuilder.append(strXgCount).append("只新股:\n\n");
            // Each item adds one line: market label, type label, name, the word for code, and the
            // subscription code, with double tabs between parts. Empty fields add no text, but
            // their separators stay.
            for (IPOManager.YJDXModel item : list) {
                if (!TextUtils.isEmpty(item.ssdd)) {
                    // Only market types 1 and 2 get a label; any other value from
                    // WeiTuoUtil.getMarketType leaves the market part empty.
                    int marketIndex = WeiTuoUtil.getMarketType(item.ssdd);
                    if (1 == marketIndex) {
                        tipsBuilder.append("深市");
                    } else if(2 == marketIndex) {
                        tipsBuilder.append("沪市");
                    }
                }

                // Unlike the counting loop, labels are written only for "1" and "0"; an item of
                // another type is counted as a stock but gets no type label.
                if (!TextUtils.isEmpty(item.type)) {
                    if (item.type.equals("1")) {
                        tipsBuilder.append("新债");
                    } else if (item.type.equals("0")) {
                        tipsBuilder.append("新股");
                    }
                }

                tipsBuilder.append("\t\t");

                // Names and codes are highlighted. TextUtils.isEmpty keeps null and empty values
                // from adding either text or a span.
                if (!TextUtils.isEmpty(item.stockname)) {
                    addSpanRange(spanRangeList, tipsBuilder.length(), item.stockname.length());
                    tipsBuilder.append(item.stockname);
                }

                tipsBuilder.append("\t\t");

                tipsBuilder.append("代码").append("\t\t");
                if (!TextUtils.isEmpty(item.sgcode)) {
                    addSpanRange(spanRangeList, tipsBuilder.length(), item.sgcode.length());
                    tipsBuilder.append(item.sgcode);
                }

                tipsBuilder.append("\n\n");
            }

            tipsBuilder.append("赶紧去打新吧！").append("\n\n");

            // 内容文本颜色
            tvTips.setTextColor(normalTextColor);

            // Ranges are applied only once the text is complete, and entries that are null or not
            // pairs are skipped. Each range gets its own ForegroundColorSpan, because setting one
            // span object a second time moves it instead of adding another.
            for (int[] spanRange : spanRangeList) {
                if (spanRange == null || spanRange.length != 2) {
                    continue;
                }
                tipsBuilder.setSpan(
                    new ForegroundColorSpan(ThemeManager.getColor(context, R.color.gznhg_product_list_rate_color)),
                    spanRange[0],
                    spanRange[1],
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
            tvTips.setText(tipsBuilder);

            Button okBtn = (Button) hxDialog.findViewById(R.id.ok_btn);
            Button cancelBtn = (Button) hxDialog.findViewById(R.id.cancel_btn);
            okBtn.setTextColor(ThemeManager.getColor(context, R.color.new_red));
            // An effectively final copy is needed for the anonymous listener. It decides which
            // apply page the OK button opens.
            final int finalXgCount = xgCount;

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PAUSE is set before dismiss, so the dismiss listener reports PAUSE on this
                    // path. navigateToApply receives true only when the list held bonds alone.
                    dismissTagHolder.setDismissTag(DismissTag.PAUSE);
                    if (hxDialog != null) {
                        hxDialog.dismiss();
                    }
                    DialogActionHelper.navigateToApply(finalXgCount == 0);
                }
            });
            // Cancel explicitly restores RESUME, so the dismiss listener reports RESUME on this
            // path.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTagHolder.setDismissTag(DismissTag.RESUME);
                    if (hxDialog != null) {
                        hxDialog.dismiss();
                    }
                }
            });
            // The listener pair links the holder to the DialogTask: onShow resets the tag, and
            // onDismiss returns whatever the last button left in it.
            return new DialogTask(hxDialog).setOnShowListener(new DialogShowListener() {
                @Override
                public void onShow(DialogTask dialogTask, Dialog dialog) {
                    dismissTagHolder.setDismissTag(DismissTag.RESUME);

                }
            }).setOnDismissListener(new DialogDismissListener() {
                @Override
                public DismissTag onDismiss(DialogTask dialogTask, Dialog dialog) {
                    return dismissTagHolder.getDismissTag();
                }
            });

        }
    }

    /**
     * Template 2 shows stocks, and bonds unless the not-bond preference is on, in one table of
     * name, code and issue price, with a summary line above. Returns null for a null context, an
     * empty list, or when nothing would remain to show.
     */
    public static DialogTask buildTemplate2Dialog(final Context context,final List<IPOManager.YJDXModel> datas) {
        if (context == null) {
            return null;
        }
        final DismissTagHolder dismissTagHolder = new DismissTagHolder(DismissTag.RESUME);

        // Read through MiddlewareProxy.getActivity() rather than the passed context, with its
        // default from the yjdx_notify_setting_not_kzz_default resource. When true, bonds are left
        // out of the table, the summary and the header label.
        boolean isNotify = PrefsHelper.getBoolean(MiddlewareProxy.getActivity(),
                "SP_YJDX_NOTIFY_SETTING", "SP_YJDX_NOTIFY_SETTING_NOT_KZZ",
                context.getResources().getBoolean(R.bool.yjdx_notify_setting_not_kzz_default));
        if (datas == null || datas.size() == 0) {
            NewStockCountRecorder.record(context.getApplicationContext(), 0, 0);
            return null;
        } else {
            int xgCount = 0;
            int zqCount = 0;
            for (IPOManager.YJDXModel m : datas) {
                if ("1".equals(m.type)) {
                    zqCount++;
                } else {
                    xgCount++;
                }
            }
            NewStockCountRecorder.record(context.getApplicationContext(), xgCount, zqCount);
            // Null when there are no stocks and bonds are excluded, or when both counts are zero.
            // Example: two bonds and no stocks give null with isNotify true; with isNotify false
            // the dialog lists both bonds.
            if ((xgCount == 0 && isNotify) || (xgCount == 0 && zqCount == 0)) {
                return null;
            }

            String title;
            if (isNotify) {
                title = context.getResources().getString(R.string.today_newstock_notice_title);
            } else {
                title = context.getResources().getString(R.string.yjdx_today_new_stock_title);
            }
            String Button_cancel = context.getResources().getString(R.string.i_got_it);
            String btnString = context.getResources().getString(R.string.today_newstock_notice_button_ok);

            int normalTextColor = ThemeManager.getColor(context, R.color.text_dark_color);
            int orangeTextColor = ThemeManager
                    .getColor(context, R.color.orange_FF801A);
            int headerBgColorByTheme = ThemeManager.getColor(context, R.color.yjdxzkk_notify_header_bg_color);
            int headerTextColorByTheme = ThemeManager.getColor(context, R.color.yjdxzkk_notify_header_text_color);
            // Inflated without a parent and attached later by setContentView, so the root's layout
            // attributes are not turned into params at inflation.
            View content = LayoutInflater.from(context).inflate(R.layout.dialog_yjdxkzz_template2, null);
            content.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_global_bg_circle));

            final Dialog hxDialog = new Dialog(context, R.style.JiaoYiDialog);
            if(hxDialog.getWindow() != null) {
                hxDialog.getWindow().setGravity(Gravity.CENTER);
            }
            TextView dialogTitle = (TextView) content.findViewById(R.id.dialog_title);
            dialogTitle.setText(title);
            dialogTitle.setTextColor(normalTextColor);
            // Header cells take theme colours; only the name header's text depends on isNotify.
            View llStockHeader = content.findViewById(R.id.llStocksHeader);
            llStockHeader.setBackgroundColor(headerBgColorByTheme);
            ((TextView) llStockHeader.findViewById(R.id.tvName)).setText(isNotify?"新股":"新股/新债");
            ((TextView) llStockHeader.findViewById(R.id.tvName)).setTextColor(headerTextColorByTheme);
            ((TextView) llStockHeader.findViewById(R.id.tvCode)).setTextColor(headerTextColorByTheme);
            ((TextView) llStockHeader.findViewById(R.id.tvPrice)).setTextColor(headerTextColorByTheme);

            LinearLayout llNewStockAndKZZ = (LinearLayout) content.findViewById(R.id.llNewStockAndKZZ);
            for (IPOManager.YJDXModel model : datas) {
                // Bonds are skipped only when isNotify is true; every other item, including
                // unknown types, becomes a table row.
                if ("1".equals(model.type) && isNotify) {
                    continue;
                }
                View itemView = LayoutInflater.from(context).inflate( R.layout.dialog_yjdxkzz_item, null);
                ((TextView) itemView.findViewById(R.id.tvName)).setText(model.stockname);
                ((TextView) itemView.findViewById(R.id.tvName)).setTextColor(normalTextColor);

                ((TextView) itemView.findViewById(R.id.tvCode)).setText(model.sgcode);
                ((TextView) itemView.findViewById(R.id.tvCode)).setTextColor(normalTextColor);

                ((TextView) itemView.findViewById(R.id.tvPrice)).setText(model.fxjg);
                ((TextView) itemView.findViewById(R.id.tvPrice)).setTextColor(normalTextColor);

                llNewStockAndKZZ.addView(itemView);
            }
            SpannableStringBuilder spanStrBuilder;

            // kzzCount is forced to 0 when bonds are excluded, so the summary matches the rows
            // actually added.
            int newStockCount = xgCount;
            int kzzCount = isNotify?0:zqCount;

            String stockSpan="";
            if(newStockCount!=0){
                stockSpan = newStockCount+"支"+"新股";
            }
            String kzzSpan="";
            if(kzzCount!=0){
                kzzSpan = kzzCount+"支"+"新债";
            }

            String bondSpan;
            // The separator is added only when both parts are non-empty. Example: 2 stocks and 1
            // bond give "2支新股，1支新债"; 3 stocks and 0 bonds give "3支新股".
            if(newStockCount * kzzCount==0){
                bondSpan = stockSpan + kzzSpan;
            }else{
                bondSpan = stockSpan + "，" + kzzSpan;
            }
            // bondSpan is placed into the yjdx_today_new_stock_count_tips string by String.format,
            // so that resource needs one string placeholder.
            spanStrBuilder = new SpannableStringBuilder(String.format(
                    context.getResources().getString(R.string.yjdx_today_new_stock_count_tips),
                    bondSpan
            ));


            // More than five rows fix the scroll area's height: a third of the window height when
            // the window is taller than 200, else 200. Example: a window of 1800 gives 600, one of
            // 150 gives 200. The params object is changed in place.
            if (newStockCount + kzzCount > 5) {
                View scrollNewStock = content.findViewById(R.id.scrollNewStock);
                int defaultScrollNewStockHeight = HexinUtils.getWindowHeight() > 200 ? HexinUtils.getWindowHeight() / 3 : 200;
                ViewGroup.LayoutParams params = scrollNewStock.getLayoutParams();
                params.height = defaultScrollNewStockHeight;
            }

            // The orange span covers characters 4 through 4 plus bondSpan's length, so it matches
            // bondSpan only when the formatted string puts the placeholder after exactly four
            // characters. For "2支新股，1支新债" (9 chars) the span is [4, 13).
            spanStrBuilder.setSpan(
                    new ForegroundColorSpan(ThemeManager.getColor(context, R.color.orange_FF801A)),
                    4,
                    4 + String.valueOf(bondSpan).length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            ((TextView) content.findViewById(R.id.txtTodayStockAndKZZ)).setText(spanStrBuilder);
            ((TextView) content.findViewById(R.id.txtTodayStockAndKZZ)).setTextColor(normalTextColor);
            ((TextView) content.findViewById(R.id.txtMaxApplyTips)).setTextColor(normalTextColor);

            Button btnCancel = (Button) content.findViewById(R.id.btn_cancel);
            Button btnOK = (Button) content.findViewById(R.id.btn_ok);
            View imageNotifySetting = content.findViewById(R.id.imgSetting);
            btnCancel.setText(Button_cancel);
            btnOK.setText(btnString);

            btnCancel.setTextColor(orangeTextColor);
            // Cancel only dismisses; the tag keeps the RESUME value set on show.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hxDialog != null) {
                        hxDialog.dismiss();
                    }
                }
            });
            // OK hands the full datas list to jumpToApplyPage, bonds included even when they were
            // hidden from the table, and marks the dismiss as PAUSE.
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hxDialog != null) {
                        hxDialog.dismiss();
                    }
                    dismissTagHolder.setDismissTag(DismissTag.PAUSE);
                    jumpToApplyPage(context, datas);
                }
            });

            // The settings icon dismisses without changing the tag. It then opens frame 3700
            // through the UI manager when logged in, or runs frame 2602 carrying EQGotoParam(5,
            // 3700) when logged out.
            imageNotifySetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hxDialog != null) {
                        hxDialog.dismiss();
                    }

                    if (!AppContext.getInstance().getRuntimeDataManager().isLoginState()) {
                        EQAction notifyAction = new EQGotoFrameAction(1, 2602);
                        notifyAction.setParam(new EQGotoParam(5, 3700));
                        MiddlewareProxy.executorAction(notifyAction);
                    } else {
                        // Navigation is skipped when no UI manager is available.
                        IHXUiManager uiManager = MiddlewareProxy.getUiManager();
                        if (null != uiManager) {
                            uiManager.navigate(new EQGotoFrameAction(0, 3700).buildHXIntent());
                        }
                    }

                }
            });


            // The inflated view becomes the dialog's content only after all its views and
            // listeners are set up.
            hxDialog.setContentView(content);
            return new DialogTask(hxDialog).setOnShowListener(new DialogShowListener() {
                @Override
                public void onShow(DialogTask dialogTask, Dialog dialog) {
                    dismissTagHolder.setDismissTag(DismissTag.RESUME);

                }
            }).setOnDismissListener(new DialogDismissListener() {
                @Override
                public DismissTag onDismiss(DialogTask dialogTask, Dialog dialog) {
                    return dismissTagHolder.getDismissTag();
                }
            });

        }

    }



    /**
     * Routes to the apply flow by login state. When isRzrqXYLoginState() holds it goes straight to
     * the page from xgsg_xy_jump_page_id. Any other login hands the list to
     * XgxzQuickShenGouManager.quickApply and returns without a frame action. When logged out, the
     * user goes to the page from NavigationIds.getPageId() first.
     */
    public static void gotoApplyPage(Context context, List<IPOManager.YJDXModel> list){
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        EQAction action;
        int jumpId = context.getResources().getInteger(R.integer.xgsg_jump_page_id);
        int rzrqJumpId = context.getResources().getInteger(R.integer.xgsg_xy_jump_page_id);
        // A null data manager is treated the same as logged out.
        if (dataManager != null && dataManager.isLoginState()) {
            if (dataManager.isRzrqXYLoginState()) {
                // 融资融券登录状态下直接跳转到融资融券页面
                action = new EQGotoFrameAction(0, rzrqJumpId);
            }else{
                // Only this branch uses list; the other two ignore it.
                XgxzQuickShenGouManager.getInstance().quickApply(context,list);
                return;
            }
        } else {

            // The logged-out action carries a return action to the jumpId page as RuntimeParam 53.
            // A second action for the rzrqJumpId page is stored as the trade jump page action.
            action = new EQGotoFrameAction(1, NavigationIds.getPageId());

            EQGotoFrameAction returnAction = new EQGotoFrameAction(1, jumpId);
            action.setParam(new RuntimeParam(53, returnAction));
            EQGotoFrameAction jumpAction = new EQGotoFrameAction(1, rzrqJumpId);
            // The jump action is stored only when a data manager exists; the navigation action
            // runs either way.
            if(dataManager != null) {
                MiddlewareProxy.getmRuntimeDataManager().setWeiTuoJumpPageAction(jumpAction);
            }
        }
        MiddlewareProxy.executorAction(action);
    }


    /**
     * Forwards to gotoApplyPage; template 2's OK button calls this.
     */
    public static void jumpToApplyPage(Context context, List<IPOManager.YJDXModel> list) {
        gotoApplyPage(context,list);
    }

    /**
     * True, meaning do not show, when any one holds: IPOManager reports the feature off, or the
     * notify preference is false (default true, so an absent value allows the dialog). It is also
     * true when the dialog was already shown today or IPOManager.canNotify() is false.
     */
    public static boolean isDialogDisabled(Context context) {
        boolean isNotifySetting = PrefsHelper.getBoolean(context,
                "SP_YJDX_NOTIFY_SETTING", "sp_is_notify_setting_notify_state", true);
        return !IPOManager.isYJDXEnabled() || !isNotifySetting
                || IPOManager.hasShownToday(context)
                || !IPOManager.canNotify();
    }



    /**
     * Stores [startPos, startPos + length) for a later setSpan. A null list, a negative start or a
     * zero length is ignored, so an empty piece never yields a span. Example: start 9, length 2
     * gives {9, 11}.
     */
    public static void addSpanRange(List<int[]> listSpan, int startPos, int length) {
        if (listSpan != null && startPos >= 0 && length != 0) {
            listSpan.add(new int[]{startPos, startPos + length});
        }
    }


    /**
     * 根据 Bundle 创建一键申购确认弹框或申购结果弹框
     */
    public static DialogTask buildDialogFromBundle(Context context,Bundle bundle){
        // The bundle must be non-null; only the context is checked here.
        if(context == null) {
            return null;
        }
        String title = bundle.getString("title") ;
        String[] confirmTips = bundle.getStringArray("applyConfirmString");
        String extraTips = bundle.getString("edu");
        String resultTips = bundle.getString("tips");
        // "title" and "applyConfirmString" feed the confirm dialog; "edu", "tips" and "list" feed
        // the result dialog.
        ArrayList<IPOManager.YJDXModel> dataList = bundle.getParcelableArrayList("list");

        DialogTask dialog = null;
        // The confirm dialog wins when both kinds of data are present; with neither, the method
        // returns null.
        if(confirmTips!=null){
            dialog = buildOneKeyConfirmDialog(context,title,confirmTips);
        }else if(dataList!=null && dataList.size()>0){
            dialog = buildApplyResultDialog(context,
                    extraTips,
                    resultTips,dataList);
        }
        // Both bundle dialogs get request code 5 with the flag set and are kept on rotation. Their
        // priority is 11, one above the 10 used for the new-stock dialog.
        if(dialog!=null){
            dialog.setRequestCodeWithFlag(true, 5).setPriorityAndKeepOnRotation(
                    11, true);
        }
        return dialog;
    }


    /**
     * 创建新股新债弹框
     */
    public static DialogTask buildNewStockDialogTask(final Context context,final List<IPOManager.YJDXModel> datas,boolean isRefresh){
        // The disabled check repeats the one in loadNewStockDialog because this method is also
        // reached through buildNewStockDialog directly.
        if (context == null)
            return null;
        if(isDialogDisabled(context)){
            return null;
        }
        // An empty list records zero counts here and returns before any builder runs.
        if (datas == null || datas.size() == 0) {
            NewStockCountRecorder.record(context, 0, 0);
            return null;
        }
        DialogTask taskInfo = null;

        // The old combined layout is used only when the function value equals 10000. A missing
        // function manager, or any other value (default 0), falls through to the template
        // resource.
        boolean isOldStyle =MiddlewareProxy.getFunctionManager()!=null &&
                10000==MiddlewareProxy.getFunctionManager().
                getFunctionValue("is_one_key_shengou_dialog_use_style", 0);
        if (isOldStyle) {
            taskInfo = buildCombinedDialog(context,datas);
        } else {
            // A resource value of 2 picks template 2; every other value picks template 1.
            int result = context.getResources().getInteger(R.integer.dialog_yjdxkzz_template);
            if(result ==2){
                taskInfo = buildTemplate2Dialog(context,datas);
            }else{
                taskInfo = buildTemplate1Dialog(context,datas);
            }

        }
        if (taskInfo != null) {
            // Shared settings are applied only to a built task. setForcedShow takes isRefresh, and
            // the extra show listener records the show through IPOManager.saveShowState.
            taskInfo = taskInfo.setRequestCodeWithFlag(true, 5).setPriorityAndKeepOnRotation(
                    10, true)
                    .setTag("新股新债 二合一弹框")
                    .setForcedShow(isRefresh)
                    .setOnShowListener(new DialogShowListener() {
                        @Override
                        public void onShow(DialogTask dialogTask, Dialog dialog) {
                            IPOManager.saveShowState(context);
                        }
                    });
        }
        return taskInfo;

    }



    /**
     * 创建一键申购确认弹框
     *
     * @param content 弹框中的内容
     */
    public static DialogTask buildOneKeyConfirmDialog(final Context context,String title, String[] content) {
        // Same tag pattern as the other builders: only OK sets PAUSE, after calling confirmApply.
        final DismissTagHolder dismissTagHolder = new DismissTagHolder(DismissTag.RESUME);
        String okString = context.getResources().getString(R.string.button_ok);
        String cancelString = context.getResources().getString(R.string.button_cancel);

        // The inflated root is cast to OneKeyApplyConfirmDialogView, so
        // apply_one_key_confirm_dialog_view_sw must have that view as its root.
        final OneKeyApplyConfirmDialogView confirmView = (OneKeyApplyConfirmDialogView) LayoutInflater.from(context).inflate(
                R.layout.apply_one_key_confirm_dialog_view_sw, null);

        // The view is filled with the content strings before DialogFactory wraps it with the title
        // and buttons.
        confirmView.buildOneKeyApplyConfirmDialogView(content);
        final Dialog hxDialog = DialogFactory.createViewDialog(context, title, confirmView, cancelString, okString);

        TextView ok_btn_tv = (TextView)hxDialog.findViewById(R.id.tv_dialog_base_ok);
        ok_btn_tv.setTextColor(context.getResources().getColor(R.color.red_happy));

        // Listeners are set on the factory's button ids, replacing any click listener already on
        // those views.
        hxDialog.findViewById(R.id.tv_dialog_base_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hxDialog.dismiss();
                XgxzQuickShenGouManager.getInstance().confirmApply();
                dismissTagHolder.setDismissTag(DismissTag.PAUSE);
            }
        });
        // Cancel only dismisses, leaving the RESUME tag.
        hxDialog.findViewById(R.id.tv_dialog_base_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hxDialog.dismiss();
            }
        });

        return new DialogTask(hxDialog).setOnShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogTask dialogTask, Dialog dialog) {
                dismissTagHolder.setDismissTag(DismissTag.RESUME);

            }
        }).setOnDismissListener(new DialogDismissListener() {
            @Override
            public DismissTag onDismiss(DialogTask dialogTask, Dialog dialog) {
                return dismissTagHolder.getDismissTag();
            }
        });

    }

    /**
     * Template 1 splits rows into a stock list and a bond list, each with its own apply button,
     * and hides a list whose count is zero. It returns null in the same cases as template 2: null
     * context, empty list, no stocks with bonds excluded, or both counts zero.
     */
    public static DialogTask buildTemplate1Dialog(final Context context,final List<IPOManager.YJDXModel> datas) {
        if (context == null) {
            return null;
        }
        final DismissTagHolder dismissTagHolder = new DismissTagHolder(DismissTag.RESUME);

        // Same preference as template 2, read through MiddlewareProxy.getActivity(); true leaves
        // the bond list hidden and its button unwired.
        boolean isNotify = PrefsHelper.getBoolean(MiddlewareProxy.getActivity(),
                "SP_YJDX_NOTIFY_SETTING", "SP_YJDX_NOTIFY_SETTING_NOT_KZZ",
                context.getResources().getBoolean(R.bool.yjdx_notify_setting_not_kzz_default));
        if (datas == null || datas.size() == 0) {
            NewStockCountRecorder.record(context.getApplicationContext(), 0, 0);
            return null;
        } else {
            int xgCount = 0;
            int zqCount = 0;
            for (IPOManager.YJDXModel m : datas) {
                if ("1".equals(m.type)) {
                    zqCount++;
                } else {
                    xgCount++;
                }
            }
            NewStockCountRecorder.record(context.getApplicationContext(), xgCount, zqCount);
            if ((xgCount == 0 && isNotify) || (xgCount == 0 && zqCount == 0)) {
                return null;
            }

            String title = context.getResources().getString(R.string.yjdx_today_new_stock_title);
            String Button_cancel = context.getResources().getString(R.string.i_got_it);

            int normalTextColor = ThemeManager.getColor(context, R.color.text_dark_color);
            int dividerColor = ThemeManager.getColor(context, R.color.list_divide_color);
            int greyColor = ThemeManager.getColor(context, R.color.text_light_color);
            int blueColor = ThemeManager.getColor(context, R.color.new_blue);
            View content = LayoutInflater.from(context).inflate(R.layout.dialog_yjdxkzz_template1, null);
            content.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_global_bg_circle));

            final Dialog hxDialog = new Dialog(context, R.style.JiaoYiDialog);
            if(hxDialog.getWindow() != null) {
                hxDialog.getWindow().setGravity(Gravity.CENTER);
            }
            TextView dialogTitle = (TextView) content.findViewById(R.id.dialog_title);
            dialogTitle.setText(title);
            dialogTitle.setTextColor(greyColor);
            LinearLayout newStockList = (LinearLayout) content.findViewById(R.id.llNewStock);
            LinearLayout newKZZList = (LinearLayout) content.findViewById(R.id.llNewKZZ);
            // Bonds are skipped when excluded. Remaining items go to the bond list when type is
            // "1", otherwise to the stock list.
            for (IPOManager.YJDXModel model : datas) {
                if ("1".equals(model.type) && isNotify) {
                    continue;
                }
                View view = LayoutInflater.from(context).inflate( R.layout.dialog_yjdxkzz_item, null);
                ((TextView) view.findViewById(R.id.tvName)).setText(model.stockname);
                ((TextView) view.findViewById(R.id.tvName)).setTextColor(normalTextColor);

                ((TextView) view.findViewById(R.id.tvCode)).setText(model.sgcode);
                ((TextView) view.findViewById(R.id.tvCode)).setTextColor(normalTextColor);
                // Bond rows show the word for new bond in the price column; stock rows show the
                // issue price followed by the yuan suffix.
                if ("1".equals(model.type)) {
                    ((TextView) view.findViewById(R.id.tvPrice)).setText("新债");
                    ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(normalTextColor);

                    newKZZList.addView(view);
                } else {
                    ((TextView) view.findViewById(R.id.tvPrice)).setText(model.fxjg + "元");
                    ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(normalTextColor);

                    newStockList.addView(view);
                }
            }

            int newStockCount = xgCount;
            int kzzCount = isNotify?0:zqCount;
            // Each list's button is coloured and wired only when that list has rows; a hidden
            // list's button is left untouched.
            if (newStockCount == 0) {
                newStockList.setVisibility(View.GONE);
            } else {
                Button btnNewStock = (Button) content.findViewById(R.id.btn_NewStock);
                btnNewStock.setTextColor(blueColor);
                btnNewStock.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
                // The stock button passes false and the bond button passes true to
                // navigateToApply. True is also the value buildCombinedDialog passes when its list
                // holds only bonds.
                btnNewStock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissTagHolder.setDismissTag(DismissTag.PAUSE);
                        if(hxDialog != null) {
                            hxDialog.dismiss();
                        }
                        DialogActionHelper.navigateToApply(false);
                    }
                });
            }

            if (kzzCount == 0) {
                newKZZList.setVisibility(View.GONE);
            } else {
                Button btnNewKZZ = (Button) content.findViewById(R.id.btn_NewKZZ);
                btnNewKZZ.setTextColor(blueColor);
                btnNewKZZ.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
                btnNewKZZ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissTagHolder.setDismissTag(DismissTag.PAUSE);
                        if(hxDialog != null) {
                            hxDialog.dismiss();
                        }
                        DialogActionHelper.navigateToApply(true);
                    }
                });
            }

            Button btnCancel = (Button) content.findViewById(R.id.btn_cancel);
            btnCancel.setText(Button_cancel);
            btnCancel.setTextColor(greyColor);
            content.findViewById(R.id.top_line).setBackgroundColor(dividerColor);
            content.findViewById(R.id.mid_line).setBackgroundColor(dividerColor);
            btnCancel.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
            // Cancel resets the tag to RESUME, so only the two list buttons report PAUSE.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTagHolder.setDismissTag(DismissTag.RESUME);
                    if(hxDialog != null) {
                        hxDialog.dismiss();
                    }
                }
            });

            hxDialog.setContentView(content);
            return new DialogTask(hxDialog).setOnShowListener(new DialogShowListener() {
                @Override
                public void onShow(DialogTask dialogTask, Dialog dialog) {
                    dismissTagHolder.setDismissTag(DismissTag.RESUME);

                }
            }).setOnDismissListener(new DialogDismissListener() {
                @Override
                public DismissTag onDismiss(DialogTask dialogTask, Dialog dialog) {
                    return dismissTagHolder.getDismissTag();
                }
            });

        }

    }



    /**
     * Shows the outcome of a one-key apply. accountTips and resultTips fill two text views, and
     * each model in stockResult becomes a row styled by its status. The list is iterated directly,
     * so it must be non-null; buildDialogFromBundle passes only non-empty lists.
     */
    public static DialogTask buildApplyResultDialog(final Context context, final String accountTips, String resultTips,ArrayList<IPOManager.YJDXModel> stockResult) {
        final DismissTagHolder dismissTagHolder = new DismissTagHolder(DismissTag.RESUME);

        String title = context.getResources().getString(R.string.yjdx_today_new_stock_result_title);
        String Button = context.getResources().getString(R.string.yjdx_today_new_stock_result_complete);

        int normalTextColor = ThemeManager.getColor(context, R.color.text_dark_color);
        int orangeTextColor = ThemeManager
                .getColor(context, R.color.orange_FF801A);
        int headerTextColorByTheme = ThemeManager.getColor(context,
                R.color.yjdxzkk_notify_header_text_color);
        // Orange marks status 2 rows; the theme fail colour marks status 0 rows.
        int failTextColorByTheme = ThemeManager.getColor(context,R.color.apply_text_fail_color);

        View content = LayoutInflater.from(context).inflate(R.layout.dialog_yjdxkzz_result, null);
        content.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_global_bg_circle));

        final Dialog hxDialog = new Dialog(context, R.style.JiaoYiDialog);
        ((TextView) content.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) content.findViewById(R.id.dialog_title)).setTextColor(normalTextColor);

        ((TextView) content.findViewById(R.id.tv_account_edu)).setText(accountTips);
        ((TextView) content.findViewById(R.id.tv_account_edu)).setTextColor(normalTextColor);

        ((TextView) content.findViewById(R.id.tv_extra_tips)).setText(resultTips);
        ((TextView) content.findViewById(R.id.tv_extra_tips)).setTextColor(headerTextColorByTheme);

        LinearLayout llSgResult = (LinearLayout) content.findViewById(R.id.ll_stock_sg_result);

        String applyFailed = context.getResources().getString(R.string.applyfailed);
        String failedReason = context.getResources().getString(R.string.failedreason);

        for (IPOManager.YJDXModel model : stockResult) {
            StringBuffer sb = new StringBuffer();
            View view = LayoutInflater.from(context).inflate(R.layout.quick_apply_purchase_item,null);
            int status = model.status;
            // A status 2 row shows name and code, failTips in orange and the success icon, and
            // makes tv_extra_tips visible. So the extra tip is shown whenever at least one row has
            // status 2.
            if(status ==2){
                sb.append(model.stockname);
                sb.append("（").append(model.sgcode).append("）");
                ((TextView) view.findViewById(R.id.applypurcharsetips)).setText(model.failTips);
                ((TextView) view.findViewById(R.id.applypurcharsetips)).setTextColor(orangeTextColor);
                ((ImageView) view.findViewById(R.id.iv_status)).setImageResource(ThemeManager
                        .getDrawableRes(context, R.drawable.quick_apply_success));
                ((TextView) content.findViewById(R.id.tv_extra_tips)).setVisibility(View.VISIBLE);

            }else if(status ==0){
                // A status 0 row appends the failure string to name and code, prefixes failTips
                // with the failure-reason string, and uses the fail icon. Any other status leaves
                // sb empty, so that row shows an empty name and the item layout's defaults.
                sb.append(model.stockname);
                sb.append("（").append(model.sgcode).append("）");
                sb.append(applyFailed);
                ((TextView) view.findViewById(R.id.applypurcharsetips)).setText(failedReason+model.failTips);
                ((TextView) view.findViewById(R.id.applypurcharsetips)).setTextColor(failTextColorByTheme);
                ((ImageView) view.findViewById(R.id.iv_status)).setImageResource(ThemeManager
                        .getDrawableRes(context, R.drawable.quick_apply_fail));

            }
            ((TextView) view.findViewById(R.id.apply_newstock_name)).setTextColor(normalTextColor);
            ((TextView) view.findViewById(R.id.apply_newstock_name)).setText(sb.toString());
            llSgResult.addView(view);
        }

        // The complete button only dismisses. No path changes the tag, so this dialog always
        // reports RESUME on dismiss.
        Button btnComplete = (Button) content.findViewById(R.id.btn_complete);
        btnComplete.setText(Button);

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hxDialog != null) {
                    hxDialog.dismiss();
                }
            }
        });
        hxDialog.setContentView(content);
        // Same show and dismiss listener pair as the other builders.
        return new DialogTask(hxDialog).setOnShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogTask dialogTask, Dialog dialog) {
                dismissTagHolder.setDismissTag(DismissTag.RESUME);

            }
        }).setOnDismissListener(new DialogDismissListener() {
            @Override
            public DismissTag onDismiss(DialogTask dialogTask, Dialog dialog) {
                return dismissTagHolder.getDismissTag();
            }
        });
    }


}

/*
 * Runs a one-key subscription as a singleton that holds the pending list between steps. quickApply
 * copies the list and queues a confirm dialog. confirmApply, or request, sends the codes of that
 * same list under WEITUO_FIRSTPAGE. receive unregisters itself, turns a table reply into a result
 * dialog or a text reply into a plain dialog, and queues the dialog on the current activity.
 */
package com.evtanix.android.weituo.yjdxkzz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtanix.android.weituo.IPOManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.hxdialog.DialogTask;
import com.evtanix.plat.android.hxdialog.impl.HxNewStockAndBondDialog;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentLifecycle;
import unnamed.DialogQueueManager;
import unnamed.NavigationIds;
import unnamed.RequestManager;
import unnamed.StuffBaseStruct;

/**
 * One-key subscription (一键申购) of today's new stocks and bonds with the logged-in trade account:
 * quickApply shows what will be subscribed for confirmation, confirmApply sends it (page 1796)
 * and the answer is shown as the result dialog, both through the current activity's dialog
 * queue.
 */
public class XgxzQuickShenGouManager implements ComponentLifecycle {

    /**
     * The page the joined codes are sent to; the four ids below are the reply's columns for code,
     * name, status and tips.
     */
    public static final int PAGE_APPLY = 1796;
    public static final int ID_SGCODE = 2102;
    public static final int ID_NAME = 2103;
    public static final int ID_STATUS = 36810;
    public static final int ID_TIPS = 36811;

    private static final XgxzQuickShenGouManager sInstance = new XgxzQuickShenGouManager();

    /**
     * Shared between quickApply and request: confirmApply sends whatever list quickApply last
     * stored, which is empty before the first call.
     */
    private List<IPOManager.YJDXModel> mApplyList = new ArrayList<IPOManager.YJDXModel>();

    public static XgxzQuickShenGouManager getInstance() {
        return sInstance;
    }

    /** Asks to confirm the subscription of the list. */
    public void quickApply(Context context, List<IPOManager.YJDXModel> list) {
        // Null or empty input returns early and keeps the previously stored list.
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        // Copied, so later changes to the caller's list do not change what is sent.
        mApplyList = new ArrayList<IPOManager.YJDXModel>(list);
        String[] lines = new String[mApplyList.size()];
        for (int i = 0; i < lines.length; i++) {
            IPOManager.YJDXModel m = mApplyList.get(i);
            // A type "1" entry shows the bond label after the code; any other type shows the issue
            // price. Each line is name, two spaces, then code.
            lines[i] = m.stockname + "  " + m.sgcode + ("1".equals(m.type) ? "  新债" : "  发行价" + m.fxjg + "元");
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "一键申购确认");
        bundle.putStringArray("applyConfirmString", lines);
        show(context, HxNewStockAndBondDialog.buildDialogFromBundle(context, bundle));
    }

    /** Sends the confirmed subscription. */
    public void confirmApply() {
        request();
    }

    @Override
    public void request() {
        if (mApplyList.isEmpty()) {
            return;
        }
        // Codes are joined with '|': three entries A, B and C give "sgcodes=A|B|C".
        StringBuilder codes = new StringBuilder();
        for (IPOManager.YJDXModel m : mApplyList) {
            if (codes.length() > 0) {
                codes.append('|');
            }
            codes.append(m.sgcode);
        }
        int instanceId = HexinUtils.getInstanceid(this);
        // An instance id of -1 sends nothing.
        if (instanceId != -1) {
            MiddlewareProxy.request(NavigationIds.WEITUO_FIRSTPAGE, PAGE_APPLY, instanceId, "sgcodes=" + codes);
        }
    }

    /** The results: the result dialog lists each subscription. */
    @Override
    public void receive(StuffBaseStruct struct) {
        // Unregisters on every reply, before the activity check, so a reply with no activity still
        // ends the registration.
        RequestManager.unregister(this);
        Activity activity = MiddlewareProxy.getActivity();
        if (activity == null) {
            return;
        }
        ArrayList<IPOManager.YJDXModel> results = new ArrayList<IPOManager.YJDXModel>();
        String tips = null;
        if (struct instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) struct;
            String[] codes = table.getData(ID_SGCODE);
            String[] names = table.getData(ID_NAME);
            String[] status = table.getData(ID_STATUS);
            String[] words = table.getData(ID_TIPS);
            // The code column sets the row count. Shorter name or tips columns give "", and a
            // status of "2" becomes 2 while anything else becomes 0.
            for (int i = 0; codes != null && i < codes.length; i++) {
                IPOManager.YJDXModel m = new IPOManager.YJDXModel();
                m.sgcode = codes[i];
                m.stockname = names != null && i < names.length ? names[i] : "";
                m.status = status != null && i < status.length && "2".equals(status[i]) ? 2 : 0;
                m.failTips = words != null && i < words.length ? words[i] : "";
                results.add(m);
            }
        } else if (struct instanceof StuffTextStruct) {
            tips = ((StuffTextStruct) struct).getContent();
            MiddlewareProxy.showDialog(((StuffTextStruct) struct).getCaption(), tips);
        }
        // A text reply adds no rows, so it ends here after its own dialog; an empty table does
        // too.
        if (results.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", results);
        bundle.putString("edu", "共申购" + results.size() + "只");
        bundle.putString("tips", TextUtils.isEmpty(tips) ? "申购结果以交易所配号为准，请留意中签通知" : tips);
        show(activity, HxNewStockAndBondDialog.buildDialogFromBundle(activity, bundle));
    }

    private static void show(Context context, DialogTask task) {
        // A context that is not an Activity falls back to the current activity. A null task or a
        // null activity drops the dialog.
        Activity activity = context instanceof Activity ? (Activity) context : MiddlewareProxy.getActivity();
        if (task != null && activity != null) {
            DialogQueueManager.getDialogQueue(activity).addDialog(task);
        }
    }
}

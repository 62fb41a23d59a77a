/*
 * Cancels one order in two server round trips and reports the outcome to the registered listeners.
 * request stores the order's details and sends its control fields. The first text answer (3016 or
 * 3020) opens a confirm dialog, and the OK button sends the confirm request and sets confirming.
 * The next answer opens a result dialog, after which listeners hear success or failure at once.
 * When operatorType is 2, they hear only after a WithdrawalsScheduler has scanned the order list
 * for the order. All answer handling runs on the main thread, and onRemove ends the client.
 */
package com.evtanix.android.weituo.networkclient;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentLifecycle;
import unnamed.RequestManager;
import unnamed.RevokeStatus;
import unnamed.StockEventCenter;
import unnamed.StuffBaseStruct;
import unnamed.WithdrawalsScheduler;

/**
 * Cancels (撤单) one order of a cancel table. The cancel goes in two steps: the request names
 * the order (contract number 2135, code 2102, branch 2930) and the trade server answers with
 * the order to confirm (text 3016/3020); once the user confirms, the confirm request carries it
 * out and the server answers with the result (3004/3006 success, any other text a refusal). The
 * listeners hear whether it succeeded; operatorType and the side come back with the answer.
 */
public class CheDanNetworkClient implements ComponentLifecycle {

    /**
     * Control ids the cancel request fills in; the server takes them as the order number, stock
     * code and branch.
     */
    public static final int CTRL_CONTRACT_NO = 2135;
    public static final int CTRL_STOCK_CODE = 2102;
    public static final int CTRL_ORG_ID = 2930;

    public interface CheDanStatusListener {
        void handleCheDanFail();

        /** The order was cancelled; operatorType and isBuy as requested, multipleID as the answer names it. */
        void handleCheDanSuccess(int operatorType, boolean isBuy, String multipleID);

        /** The cancel is about to be asked for. */
        void initPopViewData();
    }

    public Context context;
    /**
     * Listeners are held strongly until removed or until onRemove clears the list; duplicates are
     * refused.
     */
    public final List<CheDanStatusListener> listeners = new ArrayList<CheDanStatusListener>();
    /**
     * Answers can arrive off the main thread, and dialogs must be shown on it, so every answer is
     * posted here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Dialog dialog;
    public int frameId;
    public int pageId;
    public int confirmFrameId;
    public int confirmPageId;
    public int operatorType;
    public boolean isBuy;
    /** True between the confirm request and its answer. */
    public boolean confirming = false;
    public String contractNo;
    public String stockCode;
    /** The page that lists the orders: after a cancel of operatorType 2 it is scanned until the order reads revoked. */
    public StockEventCenter.WithdrawalsScannable withdrawalsScannable;
    /**
     * At most one scan runs; a new cancel result of type 2 cancels the one before it.
     */
    public WithdrawalsScheduler withdrawalsScheduler;

    public CheDanNetworkClient(Context context) {
        this.context = context;
    }

    public void setWithdrawalsScannable(StockEventCenter.WithdrawalsScannable scannable) {
        withdrawalsScannable = scannable;
    }

    public void addCheDanStatusListener(CheDanStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCheDanStatusListener(CheDanStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks to cancel an order: frameId/pageId take the order, confirmFrameId/confirmPageId the
     * user's confirmation.
     */
    public void request(int frameId, int pageId, int confirmFrameId, int confirmPageId, String contractNo,
                        String stockCode, boolean isBuy, int operatorType, String orgId) {
        // The ids and order details are kept because later answers use them: the confirm ids when
        // OK is tapped, and operatorType, isBuy, contractNo and stockCode when reporting and
        // scanning.
        this.frameId = frameId;
        this.pageId = pageId;
        this.confirmFrameId = confirmFrameId;
        this.confirmPageId = confirmPageId;
        this.isBuy = isBuy;
        this.operatorType = operatorType;
        this.contractNo = contractNo;
        this.stockCode = stockCode;
        // Cleared so that the first answer to this request is read as the confirm prompt even if
        // an earlier cancel was left waiting.
        confirming = false;
        // A copy is iterated so that a listener may remove itself during the callback.
        for (CheDanStatusListener listener : new ArrayList<CheDanStatusListener>(listeners)) {
            listener.initPopViewData();
        }
        StringBuilder text = new StringBuilder();
        // count is the next free control index and, at the end, the number of controls, so the
        // optional fields stay numbered without gaps.
        int count = 1;
        text.append("ctrlid_0=").append(CTRL_CONTRACT_NO).append("\nctrlvalue_0=").append(contractNo);
        if (!TextUtils.isEmpty(stockCode)) {
            text.append("\nctrlid_").append(count).append('=').append(CTRL_STOCK_CODE)
                    .append("\nctrlvalue_").append(count).append('=').append(stockCode);
            count++;
        }
        if (!TextUtils.isEmpty(orgId)) {
            text.append("\nctrlid_").append(count).append('=').append(CTRL_ORG_ID)
                    .append("\nctrlvalue_").append(count).append('=').append(orgId);
            count++;
        }
        // With contract "123", code "600000" and an empty branch, the text is
        // "ctrlcount=2\nctrlid_0=2135\nctrlvalue_0=123\nctrlid_1=2102\nctrlvalue_1=600000".
        MiddlewareProxy.request(frameId, pageId, getInstanceId(), "ctrlcount=" + count + "\n" + text);
    }

    private int getInstanceId() {
        return HexinUtils.getInstanceid(this);
    }

    /**
     * Does nothing; a cancel needs the order's details, which only request(...) supplies.
     */
    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // Only text answers take part in a cancel; table or other replies are dropped.
        if (!(struct instanceof StuffTextStruct)) {
            return;
        }
        final StuffTextStruct text = (StuffTextStruct) struct;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleText(text);
            }
        });
    }

    private void handleText(StuffTextStruct text) {
        int id = text.getId();
        // Any answer after OK is tapped, or any first answer other than 3016/3020, is treated as
        // the result; for example a 3004 after confirming counts as success, and a refusal text as
        // the first answer counts as failure.
        if (!confirming && (id == 3016 || id == 3020)) {
            showConfirmDialog(text);
        } else {
            final boolean success = id == 3004 || id == 3006;
            // Reset so that a later answer cannot be mistaken for this cancel's result.
            confirming = false;
            showResultDialog(text, success);
        }
    }

    private void showConfirmDialog(StuffTextStruct text) {
        // Any open dialog is closed first, so only one of this client's dialogs is ever shown.
        hideDialog();
        // After onRemove the context is null, and no dialog is shown.
        if (context == null) {
            return;
        }
        dialog = DialogFactory.createDialog(context, text.getCaption(), text.getContent(),
                context.getString(R.string.button_cancel), context.getString(R.string.chedan_confirm));
        if (dialog == null) {
            return;
        }
        // The dialog is captured so the button closes this dialog even after the dialog field has
        // moved on to another one.
        final Dialog shown = dialog;
        shown.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                // Set before the request goes out, so that its answer is handled as the result.
                confirming = true;
                MiddlewareProxy.request(confirmFrameId, confirmPageId, getInstanceId(), "");
            }
        });
        shown.show();
    }

    private void showResultDialog(StuffTextStruct text, final boolean success) {
        hideDialog();
        // With no context the method returns before notifying, so listeners hear nothing, though
        // onRemove has already cleared them.
        if (context == null) {
            return;
        }
        dialog = DialogFactory.createDialog(context, text.getCaption(), text.getContent(), null,
                context.getString(R.string.button_ok));
        if (dialog == null) {
            return;
        }
        final Dialog shown = dialog;
        shown.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });
        shown.show();
        // For operatorType 2 the listeners wait for the scan's verdict, and are told "revoked" or
        // not along with the order number it found as multipleID.
        if (success && operatorType == 2 && withdrawalsScannable != null) {
            // the order goes on to the order form only once the list reads it revoked
            if (withdrawalsScheduler != null) {
                withdrawalsScheduler.cancel();
            }
            withdrawalsScheduler = new WithdrawalsScheduler(withdrawalsScannable, contractNo, stockCode,
                    new WithdrawalsScheduler.Listener() {
                        @Override
                        public void onWithdrawalsStatus(boolean revoked, RevokeStatus status) {
                            // The field is cleared before the listeners run, so a listener that
                            // starts a new cancel is not affected by this finished scan.
                            withdrawalsScheduler = null;
                            notifyListeners(revoked, status.orderNo);
                        }
                    });
            withdrawalsScheduler.start();
            return;
        }
        // Every other case reports at once, without an order number.
        notifyListeners(success, null);
    }

    private void notifyListeners(boolean success, String multipleID) {
        // A copy again, because a listener may unregister while it is being notified.
        for (CheDanStatusListener listener : new ArrayList<CheDanStatusListener>(listeners)) {
            if (success) {
                listener.handleCheDanSuccess(operatorType, isBuy, multipleID);
            } else {
                listener.handleCheDanFail();
            }
        }
    }

    /** Closes the open dialog, if any. */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already dismissed, so a later hide does not touch it.
        dialog = null;
    }

    /**
     * Stops everything in an order that prevents late callbacks: dialog, scan, pending posted
     * answers, then the request id. A null context makes any show attempt that is still running
     * return early.
     */
    public void onRemove() {
        hideDialog();
        if (withdrawalsScheduler != null) {
            withdrawalsScheduler.cancel();
            withdrawalsScheduler = null;
        }
        withdrawalsScannable = null;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        RequestManager.removeInstance(this);
        context = null;
    }
}

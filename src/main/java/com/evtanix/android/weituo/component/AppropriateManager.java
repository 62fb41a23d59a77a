/*
 * A process-wide manager. getInstance keeps one instance but points it at the latest non-null
 * context. The order form registers with setListener and hands each stock-lookup reply to
 * handleCtrlStruct. On a buy whose reply carries the suitability ctrl, a two-button dialog from
 * DialogFactory is shown. ok calls handleButtonStatus(true) and then handleConfirmRequest, and
 * cancel calls handleButtonStatus(false). release() closes any dialog and drops the listener and
 * the context, so a new getInstance with a context is needed before another notice can show.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;

/**
 * Suitability (适当性) of an order: when the trade server's answer to a stock lookup carries a
 * suitability notice (ctrl CTRL_APPROPRIATE_TIP: the customer's risk level does not match the
 * product's), the customer must confirm it before ordering. The order form listens: a confirmed
 * notice lets it go on, a refused one keeps its order button off.
 */
public class AppropriateManager {

    /** The suitability notice of a stock lookup ("caption\ntext"), absent when the order suits. */
    public static final int CTRL_APPROPRIATE_TIP = 36692;

    public interface AppropriateListener {
        /** Back from the suitability agreement page. */
        void backFromProtocolpage();

        /** false: ordering is refused until another stock is chosen; true: allowed again. */
        void handleButtonStatus(boolean status);

        /** The customer confirmed the notice. */
        void handleConfirmRequest();
    }

    private static AppropriateManager sInstance;

    /**
     * Replaced on every getInstance with a context, and nulled by release().
     */
    public Context context;
    public AppropriateListener listener;
    public boolean isBuy;
    /**
     * The notice on screen, if any, kept so that a newer notice or release() can close it.
     */
    public Dialog dialog;

    private AppropriateManager(Context context) {
        this.context = context;
    }

    public static synchronized AppropriateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppropriateManager(context);
        } else if (context != null) {
            sInstance.context = context;
        }
        return sInstance;
    }

    public void setListener(AppropriateListener listener, boolean isBuy) {
        this.listener = listener;
        this.isBuy = isBuy;
    }

    /** Shows the suitability notice of a stock lookup, if it has one (buys only). */
    public void handleCtrlStruct(StuffCtrlStruct struct, boolean isBuy) {
        // Sales never show the notice. Neither does a manager that was released and has not yet
        // been given a new context.
        if (struct == null || !isBuy || context == null) {
            return;
        }
        String tip = struct.getCtrlContent(CTRL_APPROPRIATE_TIP);
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        // The limit of 2 splits at the first newline only. "Risk\nLevel\nmismatch" gives the
        // caption "Risk" and the message "Level\nmismatch". Text without a newline becomes the
        // message, with no caption.
        String[] lines = tip.split("\n", 2);
        String message = lines.length > 1 ? lines[1] : lines[0];
        // A caption followed by empty text shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Only one notice at a time: an older one still open is closed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cancel comes before ok in the arguments. A null caption hides the title line.
        dialog = DialogFactory.createDialog(context, lines.length > 1 ? lines[0] : null, message,
                context.getString(R.string.button_cancel), context.getString(R.string.button_ok));
        if (dialog == null) {
            return;
        }
        // A final copy for the click handlers, so they act on this dialog even after the field
        // points to a newer one or is nulled by release().
        final Dialog shown = dialog;
        // These handlers replace the dismiss-only ones DialogFactory sets, so each one closes the
        // dialog itself.
        shown.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                if (listener != null) {
                    // The order button is turned back on before the confirm handler runs.
                    listener.handleButtonStatus(true);
                    listener.handleConfirmRequest();
                }
            }
        });
        shown.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                if (listener != null) {
                    // Cancel only turns the order button off. No confirm follows.
                    listener.handleButtonStatus(false);
                }
            }
        });
        shown.show();
    }

    /** The page is gone: the listener and any open notice go too. */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        listener = null;
        // The context is dropped too, so the manager holds no part of a finished page.
        context = null;
    }
}

/*
 * Wires the buttons of the exit dialog that holds this view. setDialog looks the buttons up in the
 * dialog, not in this view, and replaces their click listeners. The ok path dismisses first,
 * finishes this view's activity when it is not the one MiddlewareProxy holds, then hands the exit
 * to MiddlewareProxy.
 */
package com.evtanix.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * The content of the "exit the app?" dialog (page_exit_app_qs): given the dialog that holds it,
 * its ok button leaves the app (the current activity and the main one), cancel closes the dialog.
 */
public class ExitAppQS extends LinearLayout {

    public Dialog mDialog;

    public ExitAppQS(Context context) {
        super(context);
    }

    public ExitAppQS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialog(final Dialog dialog) {
        mDialog = dialog;
        // A null dialog only clears mDialog; listeners set by an earlier call stay on that
        // dialog's buttons.
        if (dialog == null) {
            return;
        }
        View ok = dialog.findViewById(R.id.ok_btn);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Context context = getContext();
                    // The activity MiddlewareProxy holds is not finished here; only a different
                    // activity showing this dialog is.
                    if (context instanceof Activity && context != MiddlewareProxy.getActivity()) {
                        ((Activity) context).finish();
                    }
                    MiddlewareProxy.executorAction(new EQExitappAction(1));
                }
            });
        }
        View cancel = dialog.findViewById(R.id.cancel_btn);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}

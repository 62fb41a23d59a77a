package com.evtanix.lib.uiframework.uicontroller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.app.node.EQPageNode;

import unnamed.HXUIManager2;
import unnamed.HxIntent;

/**
 * A page of the page-stack framework shown in a dialog window above the page beneath it. The
 * window is cancelable when the page node is back-able; closing it by the user takes the page off
 * its stack through HXUIManager2.onDialogDismiss.
 */
public class HXDialog extends HXUIController implements DialogInterface.OnDismissListener {

    /** The window showing this page, null while it is not shown. */
    public Dialog mDialog;

    public HXDialog(HXUIManager2 manager, View view, EQPageNode pageNode, HxIntent intent) {
        super(manager, view, pageNode, intent);
    }

    /**
     * Shows the page's view in a dialog window on the manager's activity. Does nothing while the
     * window is already showing or when there is no view or context.
     */
    public void show() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        View view = getView();
        if (view == null) {
            return;
        }
        Context context = null;
        if (mHXUIManager != null) {
            context = mHXUIManager.getHolderActivityValue();
        }
        if (context == null) {
            context = view.getContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(context);
        EQPageNode node = getNode();
        if (node != null) {
            dialog.setTitle(node.getTitle());
            dialog.setCancelable(node.isBackAble());
        }
        dialog.setContentView(view);
        dialog.setOnDismissListener(this);
        mDialog = dialog;
        dialog.show();
    }

    /**
     * Closes the window. Closing it this way does not notify the manager, which is the caller.
     */
    public void dismiss() {
        Dialog dialog = mDialog;
        mDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The window was closed by the user (back key, outside touch): the manager takes the page off
     * its stack.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDialog != dialog) {
            return;
        }
        mDialog = null;
        if (mHXUIManager != null) {
            mHXUIManager.onDialogDismiss(this);
        }
    }
}

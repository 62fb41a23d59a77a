/*
 * Ties a page controller to a dialog window and keeps the two ways of closing apart. dismiss()
 * clears mDialogView before it closes the window, so the onDismiss callback that follows finds
 * null and returns. A close started by the user still finds the field set and reports to the
 * manager. resisterDialog must run before the window closes, or the listener is not set and no
 * close is reported.
 */
package com.evtanix.lib.uiframework.uicontroller;

import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.framework.provider.ui.IHXDialogView;
import com.evtanix.app.node.EQPageNode;

import unnamed.HXUIManager2;
import unnamed.HxIntent;

/**
 * A page of the page-stack framework shown in a dialog window above the page beneath it. The
 * displayer registers the window (resisterDialog) and shows it, cancelable when the page node is
 * back-able; closing it by the user takes the page off its stack through
 * HXUIManager2.onDialogDismiss.
 */
public class HXDialog extends HXUIController implements DialogInterface.OnDismissListener {

    /** The window showing this page, null while it is not shown. */
    public IHXDialogView mDialogView;

    public HXDialog(HXUIManager2 manager, View view, EQPageNode pageNode, HxIntent intent) {
        super(manager, view, pageNode, intent);
    }

    /**
     * The window this page is about to be shown in; its closing by the user is reported here.
     */
    public void resisterDialog(IHXDialogView dialogView) {
        mDialogView = dialogView;
        dialogView.setOnDismissListener(this);
    }

    /**
     * Closes the window. Closing it this way does not notify the manager, which is the caller.
     */
    public void dismiss() {
        IHXDialogView dialogView = mDialogView;
        mDialogView = null;
        // isShowing skips a window that was registered but never shown or is already gone; the
        // field is cleared in either case.
        if (dialogView != null && dialogView.isShowing()) {
            dialogView.dismiss();
        }
    }

    /**
     * The window was closed by the user (back key, outside touch): the manager takes the page off
     * its stack.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null means the close came through dismiss() or was already reported, so a second
        // callback for the same window does nothing.
        if (mDialogView == null) {
            return;
        }
        mDialogView = null;
        if (mHXUIManager != null) {
            mHXUIManager.onDialogDismiss(this);
        }
    }
}

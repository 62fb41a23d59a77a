/*
 * Holds the title, view, cancelable flag and dismiss listener in public fields until show copies
 * them into a new Dialog, so changes made after show reach only the next window. mDialog tracks
 * the open window for isShowing and dismiss.
 */
package com.evtanix.android.framework.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.framework.provider.ui.IHXDialogView;

/**
 * Shows a dialog page of the page framework in a dialog window on the host activity. One instance
 * is filled and shown again for each dialog page.
 */
public class HXDialogView implements IHXDialogView {
    public String mTitle;
    public View mView;
    public boolean mCancelable = true;
    public DialogInterface.OnDismissListener mOnDismissListener;
    /** The window shown now, null while none is. */
    public Dialog mDialog;

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void setView(View view) {
        mView = view;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * Opens a window with the title and view set. Nothing happens without a view or on a finishing
     * activity.
     */
    @Override
    public void show(Activity activity) {
        if (mView == null || activity.isFinishing()) {
            return;
        }
        // A View can have only one parent, and setContentView on a view still attached elsewhere,
        // such as in an earlier window, would throw, so it is detached first.
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(mTitle);
        dialog.setCancelable(mCancelable);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(mOnDismissListener);
        mDialog = dialog;
        dialog.show();
    }

    @Override
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void dismiss() {
        // mDialog is cleared before dismissing, so isShowing reports false from then on, including
        // inside the dismiss listener, and a second dismiss does nothing.
        Dialog dialog = mDialog;
        mDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Keeps the view passed to setContentView so callers can get it back through getMainView. It can
 * also pin the dialog's window to the bottom edge at full width.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The app's dialog: a plain Dialog shown with one of the app's dialog themes. DialogFactory fills
 * it with a title, a message and the cancel/ok buttons (R.id.cancel_btn, R.id.ok_btn).
 */
public class HexinDialog extends Dialog {

    /** The view the dialog shows (its content view). */
    public View mMainView;

    public HexinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(View view) {
        // Both overloads record the view before passing it on, so getMainView returns the view set
        // last, or null before any was set.
        mMainView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mMainView = view;
        super.setContentView(view, params);
    }

    public View getMainView() {
        return mMainView;
    }

    /** Shows the dialog at the bottom of the window, as wide as the window. */
    public void initDialogWindowShowAtBottom() {
        Window window = getWindow();
        // Both calls only place the window. When getWindow returns null there is nothing to place,
        // and the method does nothing.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

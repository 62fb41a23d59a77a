/*
 * Configured through its four setters, opened on an activity by show, then queried with isShowing
 * and closed with dismiss.
 */
package com.evtanix.android.framework.provider.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * The window a dialog page of the page framework is shown in.
 */
public interface IHXDialogView {
    void setTitle(String title);

    void setView(View view);

    void setCancelable(boolean cancelable);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void show(Activity activity);

    boolean isShowing();

    void dismiss();
}

/*
 * Configures a ProgressDialog to spin without a progress value and to stay open when the user
 * touches outside it.
 */
package com.evtanix.android.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog: a spinning wheel with a message, while a page waits for an answer.
 */
public class HXProgressDialog extends ProgressDialog {

    public HXProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}

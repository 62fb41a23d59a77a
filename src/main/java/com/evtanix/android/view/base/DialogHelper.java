package com.evtanix.android.view.base;

import android.app.AlertDialog;
import android.content.Context;

import com.evtanix.plat.android.R;

/**
 * Small dialogs the pages show.
 */
public class DialogHelper {

    /** A message with an OK button. */
    public static void showMessageDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.button_ok, null).show();
    }
}

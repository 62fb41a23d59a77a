/*
 * Static helpers that build and show dialogs at once. The plain message variants all end in
 * showMessageDialog, and each of those does nothing when the context is null. The disclaimer
 * dialog comes from DialogFactory; its buttons first dismiss the dialog, then call the caller's
 * optional listener.
 */
package com.evtanix.android.view.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evtanix.android.weituo.component.DialogFactory;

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
        // A null listener on the OK button means the tap only closes the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.button_ok, null).show();
    }

    /** The message dialog under another name. */
    public static void showTip(Context context, String message) {
        showMessageDialog(context, message);
    }

    /**
     * A question with two buttons: positiveText (BUTTON_POSITIVE) and negativeText
     * (BUTTON_NEGATIVE); the listener hears either tap, which closes it.
     */
    public static void showConfirmDialog(Context context, String title, String message, String positiveText,
                                         String negativeText, android.content.DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        // Both buttons share one listener, whose which argument tells BUTTON_POSITIVE from
        // BUTTON_NEGATIVE.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, listener).setNegativeButton(negativeText, listener).show();
    }

    /** The same message dialog, for a CharSequence message. */
    public static void showDialog(Context context, CharSequence message) {
        // A null message stays null instead of becoming the text "null".
        showMessageDialog(context, message == null ? null : message.toString());
    }

    /**
     * The disclaimer on personal data shown before a phone number is registered: ok runs
     * okListener, cancel runs cancelListener (either may be null); both close the dialog.
     */
    public static Dialog show(Context context, final View.OnClickListener okListener,
                              final View.OnClickListener cancelListener) {
        final Dialog dialog = DialogFactory.createDialog(context,
                context.getString(R.string.register_disclaimer_title), context.getString(R.string.register_disclaimer),
                context.getString(R.string.button_cancel), context.getString(R.string.button_ok));
        // When DialogFactory gives no dialog, nothing is shown and the caller gets null.
        if (dialog == null) {
            return null;
        }
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so a listener that opens another dialog
                // does not leave this one on screen.
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        // The dialog is returned already shown; the caller may keep it to dismiss it from
        // elsewhere.
        dialog.show();
        return dialog;
    }
}

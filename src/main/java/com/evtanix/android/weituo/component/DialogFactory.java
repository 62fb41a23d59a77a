package com.evtanix.android.weituo.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * Builds the app's standard dialogs from R.layout.view_hexin_dialog: title (R.id.dialog_title),
 * message (R.id.prompt_content) and two buttons, cancel (R.id.cancel_btn) and ok (R.id.ok_btn).
 * Both buttons dismiss the dialog until the caller sets its own click listeners.
 */
public class DialogFactory {

    /**
     * A dialog with a title, a message and the two buttons. An empty title hides the title line, an
     * empty button text hides that button. Returns null without a context.
     */
    public static HexinDialog createDialog(Context context, String title, CharSequence message,
                                           String cancelText, String okText) {
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_hexin_dialog, null);
        final HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);

        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        TextView contentView = (TextView) view.findViewById(R.id.prompt_content);
        contentView.setText(message);

        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        setButton((Button) view.findViewById(R.id.cancel_btn), cancelText, dismiss);
        setButton((Button) view.findViewById(R.id.ok_btn), okText, dismiss);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** A dialog with one button (okText), which closes it. */
    public static HexinDialog createSingleButtonDialog(Context context, String title, CharSequence message,
                                                       String okText) {
        return createDialog(context, title, message, null, okText);
    }

    /** The same as createSingleButtonDialog: a message with one button that closes it. */
    public static HexinDialog createMessageDialog(Context context, String title, CharSequence message,
                                                  String okText) {
        return createSingleButtonDialog(context, title, message, okText);
    }

    private static void setButton(Button button, String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }
}

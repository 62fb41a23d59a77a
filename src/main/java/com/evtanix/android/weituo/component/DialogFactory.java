package com.evtanix.android.weituo.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

    private static void setButton(Button button, String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }
    /* ---------------- login, privacy and pop-up dialogs ---------------- */

    /** A message with one button (okText) that closes it. */
    public static HexinDialog createTipDialog(Context context, String title, CharSequence message, String okText) {
        return createDialog(context, title, message, null, okText);
    }

    /** The same as createTipDialog. */
    public static HexinDialog createOneButtonDialog(Context context, String title, CharSequence message,
                                                    String okText) {
        return createDialog(context, title, message, null, okText);
    }

    /** The same as createTipDialog. */
    public static HexinDialog createSingleBtnDialog(Context context, String title, CharSequence message,
                                                    String okText) {
        return createDialog(context, title, message, null, okText);
    }

    /** A message with the cancel and ok buttons. */
    public static HexinDialog createDoubleButtonDialog(Context context, String title, CharSequence message,
                                                       String cancelText, String okText) {
        return createDialog(context, title, message, cancelText, okText);
    }

    /** A message without a title, with the cancel and ok buttons. */
    public static HexinDialog createTextDialog(Context context, CharSequence message, String cancelText,
                                               String okText) {
        return createDialog(context, null, message, cancelText, okText);
    }

    public static HexinDialog createTextDialog(Context context, String title, CharSequence message,
                                               String cancelText, String okText) {
        return createDialog(context, title, message, cancelText, okText);
    }

    /**
     * A dialog with the caller's view as content, the cancel and ok buttons (R.id.cancel_btn,
     * R.id.ok_btn, which close it until the caller sets its own listeners); cancelable says
     * whether the back key closes it.
     */
    public static HexinDialog createCustomViewDialog(Context context, String title, View content,
                                                     String cancelText, String okText, boolean cancelable) {
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_hexin_custom_dialog, null);
        final HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        addContent((ViewGroup) view.findViewById(R.id.dialog_content), content);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        setButton((Button) view.findViewById(R.id.cancel_btn), cancelText, dismiss);
        setButton((Button) view.findViewById(R.id.ok_btn), okText, dismiss);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** The same as createCustomViewDialog with six arguments. */
    public static HexinDialog createHexinCustomViewDialog(Context context, String title, View content,
                                                          String cancelText, String okText, boolean cancelable) {
        return createCustomViewDialog(context, title, content, cancelText, okText, cancelable);
    }

    /**
     * A dialog with the caller's view as content and two text buttons (R.id.tv_dialog_base_cancel,
     * R.id.tv_dialog_base_ok), which close it until the caller sets its own listeners.
     */
    public static HexinDialog createCustomViewDialog(Context context, String title, View content,
                                                     String cancelText, String okText) {
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_base_dialog, null);
        final HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_base_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        addContent((ViewGroup) view.findViewById(R.id.dialog_base_content), content);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        TextView cancel = (TextView) view.findViewById(R.id.tv_dialog_base_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(dismiss);
        TextView ok = (TextView) view.findViewById(R.id.tv_dialog_base_ok);
        ok.setText(okText);
        ok.setOnClickListener(dismiss);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** The same as createCustomViewDialog with five arguments. */
    public static HexinDialog createViewDialog(Context context, String title, View content,
                                               String cancelText, String okText) {
        return createCustomViewDialog(context, title, content, cancelText, okText);
    }

    private static void addContent(ViewGroup container, View content) {
        if (content == null) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        container.addView(content);
    }
}

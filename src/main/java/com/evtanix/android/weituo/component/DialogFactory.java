/*
 * Static builders that inflate a dialog layout, fill or hide its title, message and buttons, and
 * wrap it in a HexinDialog with the JiaoYiDialog style. Almost every public method leads into one
 * of three builders: the message createDialog, the content-view createDialog, or
 * createCustomViewDialog. build() hides the empty parts and gives each shown button a dismiss
 * listener. Callers that want an action replace that listener, by findViewById on the returned
 * dialog or through show() and createLogoutDialog, and a button set that way no longer closes the
 * dialog unless its listener does. Dialogs come back unshown.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * Builds the app's standard dialogs from R.layout.view_hexin_dialog: title (R.id.dialog_title),
 * message (R.id.prompt_content) or a content view in its place, and two buttons, cancel
 * (R.id.cancel_btn) and ok (R.id.ok_btn). Both buttons dismiss the dialog until the caller sets
 * its own click listeners. The callers name the same dialogs in several ways: the one-button tip
 * (createOneButtonDialog, createOneBtnDialog, createSingleButtonDialog, createSingleBtnDialog,
 * createTipDialog, createMessageDialog, createDialog with one button text), the two-button one
 * (createDialog, createTwoButtonDialog, createTwoBtnDialog, createDoubleButtonDialog,
 * createConfirmDialog, createTextDialog) and the content-view one (createViewDialog,
 * createDialog with a view, createHexinCustomViewDialog, show). createCustomViewDialog with five
 * arguments uses R.layout.view_dialog_base (R.id.tv_dialog_base_title, _ok, _cancel).
 */
public class DialogFactory {

    /** A button of a dialog was tapped. */
    public interface OnDialogButtonClickListener {
        /**
         * Receives the tapped view and the dialog, so the listener can close the dialog or read
         * from it.
         */
        void onClick(View v, Dialog dialog);
    }

    /**
     * A dialog with a title, a message and the two buttons. An empty title hides the title line, an
     * empty button text hides that button. Returns null without a context.
     */
    public static HexinDialog createDialog(Context context, String title, CharSequence message,
                                           String cancelText, String okText) {
        // A null context gives null, and every variant built on this method hands that null back.
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_hexin_dialog, null);
        TextView contentView = (TextView) view.findViewById(R.id.prompt_content);
        // The message is a CharSequence, so styled text keeps its spans.
        contentView.setText(message);
        return build(context, view, title, cancelText, okText);
    }

    /** A dialog with one button (okText), which closes it. */
    public static HexinDialog createDialog(Context context, String title, CharSequence message, String okText) {
        // A null cancel text hides the cancel button, leaving only ok.
        return createDialog(context, title, message, null, okText);
    }

    /**
     * A dialog with a title, a content view in place of the message and the two buttons; cancelable
     * says whether the back key and a touch outside close it.
     */
    public static HexinDialog createDialog(Context context, String title, View content, String cancelText,
                                           String okText, boolean cancelable) {
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_hexin_dialog, null);
        // The message view is hidden but kept, and the content goes right after it in the same
        // parent, taking its place.
        View contentView = view.findViewById(R.id.prompt_content);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        contentView.setVisibility(View.GONE);
        if (content != null) {
            // A view can have only one parent, so it is detached from any earlier one first.
            // addView would throw otherwise.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // LinearLayout params at full width and the content's own height, matching the
            // message's parent.
            parent.addView(content, index + 1, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        HexinDialog dialog = build(context, view, title, cancelText, okText);
        // These two lines override build()'s fixed false for outside touches, so the back key and
        // outside touches follow the same flag.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * This and the next five one-button names all pass null as the cancel text. They differ only
     * in name.
     */
    public static HexinDialog createSingleButtonDialog(Context context, String title, CharSequence message,
                                                       String okText) {
        return createDialog(context, title, message, null, okText);
    }

    public static HexinDialog createOneButtonDialog(Context context, String title, CharSequence message,
                                                    String okText) {
        return createDialog(context, title, message, null, okText);
    }

    public static HexinDialog createOneBtnDialog(Context context, String title, CharSequence message,
                                                 String okText) {
        return createDialog(context, title, message, null, okText);
    }

    public static HexinDialog createSingleBtnDialog(Context context, String title, CharSequence message,
                                                    String okText) {
        return createDialog(context, title, message, null, okText);
    }

    public static HexinDialog createTipDialog(Context context, String title, CharSequence message, String okText) {
        return createDialog(context, title, message, null, okText);
    }

    public static HexinDialog createMessageDialog(Context context, String title, CharSequence message,
                                                  String okText) {
        return createDialog(context, title, message, null, okText);
    }

    /**
     * The two-button names pass their arguments through unchanged.
     */
    public static HexinDialog createTwoButtonDialog(Context context, String title, CharSequence message,
                                                    String cancelText, String okText) {
        return createDialog(context, title, message, cancelText, okText);
    }

    public static HexinDialog createTwoButtonDialog(Context context, CharSequence title, CharSequence message,
                                                    CharSequence cancelText, CharSequence okText) {
        // Turning the texts into Strings drops any spans in the title and the buttons. The message
        // keeps its own type.
        return createDialog(context, str(title), message, str(cancelText), str(okText));
    }

    /**
     * A confirm table (view_table_dialog): title, then the values in rows under their titles
     * (R.id.table_price, table_code, table_amount for the first three), and the buttons
     * R.id.yes_button / R.id.no_button, which do nothing until the caller sets listeners.
     */
    public static unnamed.TableDialog createTableDialog(Context context, String title, String[] values) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_table_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        int[] ids = {R.id.table_price, R.id.table_code, R.id.table_amount};
        // At most three values are shown. Extra values are ignored, and with fewer values the
        // later rows keep what the layout has.
        for (int i = 0; i < ids.length && values != null && i < values.length; i++) {
            ((TextView) view.findViewById(ids[i])).setText(values[i]);
        }
        unnamed.TableDialog dialog = new unnamed.TableDialog(context, R.style.JiaoYiDialog);
        dialog.setContentView(view);
        return dialog;
    }

    private static String str(CharSequence text) {
        // Null stays null, so an absent text still hides its part.
        return text == null ? null : text.toString();
    }

    public static HexinDialog createTwoBtnDialog(Context context, String title, CharSequence message,
                                                 String cancelText, String okText) {
        return createDialog(context, title, message, cancelText, okText);
    }

    public static HexinDialog createDoubleButtonDialog(Context context, String title, CharSequence message,
                                                       String cancelText, String okText) {
        return createDialog(context, title, message, cancelText, okText);
    }

    /** The two-button dialog; cancelable false keeps it open on back and outside touches. */
    public static HexinDialog createDoubleButtonDialog(Context context, String title, CharSequence message,
                                                       String cancelText, String okText, boolean cancelable) {
        // Only the back key follows cancelable here. Outside touches stay off, as build() set
        // them.
        HexinDialog dialog = createDialog(context, title, message, cancelText, okText);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static HexinDialog createConfirmDialog(Context context, String title, CharSequence message,
                                                  String cancelText, String okText) {
        return createDialog(context, title, message, cancelText, okText);
    }

    /** The two-button dialog without a title. */
    public static HexinDialog createTextDialog(Context context, CharSequence message, String cancelText,
                                              String okText) {
        // The null title hides the title line.
        return createDialog(context, null, message, cancelText, okText);
    }

    public static HexinDialog createTextDialog(Context context, String title, CharSequence message,
                                              String cancelText, String okText) {
        return createDialog(context, title, message, cancelText, okText);
    }

    /**
     * This and the next two names are the same content-view builder under other names, so
     * cancelable governs both the back key and outside touches.
     */
    public static HexinDialog createViewDialog(Context context, String title, View content, String cancelText,
                                               String okText, boolean cancelable) {
        return createDialog(context, title, content, cancelText, okText, cancelable);
    }

    public static HexinDialog createHexinCustomViewDialog(Context context, String title, View content,
                                                          String cancelText, String okText, boolean cancelable) {
        return createDialog(context, title, content, cancelText, okText, cancelable);
    }

    /**
     * With six arguments this uses view_hexin_dialog through createDialog. Only the five-argument
     * overload uses view_dialog_base.
     */
    public static HexinDialog createCustomViewDialog(Context context, String title, View content,
                                                     String cancelText, String okText, boolean cancelable) {
        return createDialog(context, title, content, cancelText, okText, cancelable);
    }

    /** The same as createCustomViewDialog with five arguments (text buttons). */
    public static Dialog createViewDialog(Context context, String title, View content, String cancelText,
                                          String okText) {
        // Returns the plain Dialog of view_dialog_base, not a HexinDialog.
        return createCustomViewDialog(context, title, content, cancelText, okText);
    }

    /**
     * A dialog of R.layout.view_dialog_base: title (R.id.tv_dialog_base_title), the content view
     * and the text buttons R.id.tv_dialog_base_cancel and R.id.tv_dialog_base_ok, which dismiss it
     * until the caller sets its own listeners.
     */
    public static Dialog createCustomViewDialog(Context context, String title, View content, String cancelText,
                                                String okText) {
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_base, null);
        // Created before the views are filled, so the dismiss listener below can refer to it.
        final HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_base_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        // The content goes into a container of its own instead of replacing a message view.
        ViewGroup container = (ViewGroup) view.findViewById(R.id.dialog_base_content);
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Appended at the end of the container with the container's default layout params.
            container.addView(content);
        }
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // The same rule as build(): empty text hides the button, any other text makes it close the
        // dialog.
        setButton((TextView) view.findViewById(R.id.tv_dialog_base_cancel), cancelText, dismiss);
        setButton((TextView) view.findViewById(R.id.tv_dialog_base_ok), okText, dismiss);
        dialog.setContentView(view);
        // The back key still closes the dialog. Outside touches do not.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The content-view dialog with a listener on each button; a null listener leaves the button
     * dismissing the dialog.
     */
    public static HexinDialog show(Context context, String title, View content, String cancelText,
                                   final OnDialogButtonClickListener cancelListener, String okText,
                                   final OnDialogButtonClickListener okListener) {
        // Always cancelable, so the back key and outside touches close it without calling either
        // listener.
        final HexinDialog dialog = createDialog(context, title, content, cancelText, okText, true);
        if (dialog == null) {
            return null;
        }
        // A listener replaces the dismiss handler, so it must close the dialog itself if it wants
        // it gone.
        setListener(dialog, R.id.cancel_btn, cancelListener);
        setListener(dialog, R.id.ok_btn, okListener);
        return dialog;
    }

    /**
     * The dialog asking to log the trade account out: cancel closes it, ok closes it and calls the
     * listener.
     */
    public static HexinDialog createLogoutDialog(Context context, final OnDialogButtonClickListener okListener) {
        if (context == null) {
            return null;
        }
        // A two-button dialog built only from string resources.
        final HexinDialog dialog = createDialog(context, context.getString(R.string.weituo_logout_title),
                context.getString(R.string.weituo_logout_message), context.getString(R.string.button_cancel),
                context.getString(R.string.button_ok));
        // Only ok is replaced, and cancel keeps build()'s dismiss. The dialog is dismissed before
        // the listener runs, so the listener gets a dialog that is already closing.
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick(v, dialog);
                }
            }
        });
        return dialog;
    }

    /**
     * A list of choices with the checked one marked; a tap calls the listener with its position
     * (the listener closes the dialog when it wants). The button (cancelText) closes it.
     */
    public static HexinDialog createSingleChoiceDialog(Context context, String title, String[] items,
                                                       String cancelText, int checkedItem,
                                                       final DialogInterface.OnClickListener listener) {
        if (context == null) {
            return null;
        }
        // The list becomes the content view, and single-choice mode draws the check mark.
        final ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,
                items == null ? new String[0] : items));
        // A negative checkedItem marks nothing.
        if (checkedItem >= 0) {
            list.setItemChecked(checkedItem, true);
        }
        // No ok text is passed, so only the cancel button shows.
        final HexinDialog dialog = createDialog(context, title, list, cancelText, null, true);
        // The listener gets the dialog as its DialogInterface and the tapped position. A tap does
        // not close the dialog by itself.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onClick(dialog, position);
            }
        });
        return dialog;
    }

    /**
     * The shared last step. It fills the title, gives both buttons a dismiss-only listener, and
     * makes the view the dialog's content.
     */
    private static HexinDialog build(Context context, View view, String title, String cancelText, String okText) {
        final HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        // A null or empty title hides the title line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        setButton((Button) view.findViewById(R.id.cancel_btn), cancelText, dismiss);
        setButton((Button) view.findViewById(R.id.ok_btn), okText, dismiss);

        dialog.setContentView(view);
        // Outside touches never close these dialogs unless a caller turns them back on.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static void setListener(final Dialog dialog, int id, final OnDialogButtonClickListener listener) {
        // A null listener leaves the dismiss handler from build() in place.
        if (listener != null) {
            dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, dialog);
                }
            });
        }
    }

    /**
     * Takes a TextView, so both the Button ids of view_hexin_dialog and the text buttons of
     * view_dialog_base fit.
     */
    private static void setButton(TextView button, String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            // A hidden button gets no listener.
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }
}

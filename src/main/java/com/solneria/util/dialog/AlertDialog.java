/*
 * Wraps a platform AlertDialog in a custom layout. The constructor creates and shows the dialog,
 * swaps the window content for a layout with or without a title, and caches the message, button
 * and spacer views. Callers then fill the dialog through setters that write into those cached
 * views, and close it with dismiss(). The setView methods place content in a container inside the
 * layout and hide the message text.
 */
package com.solneria.util.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.solneria.util.R;
import com.solneria.util.util.StringUtil;

@Keep
public class AlertDialog {
    public Context mContext;
    public android.app.AlertDialog ad;
    public TextView messageView;
    public TextView titleView;
    public TextView btnCancel;
    public TextView btnOK;
    public View spaceView;
    public boolean hasTitle;

    /**
     * Both stay null until a setView call fills them.
     */
    public RelativeLayout customRL = null;
    public View customView = null;

    // 标题部分需要设定
    public AlertDialog(Context context) {
        this(context, true);
    }

    public AlertDialog(Context context, boolean hasTitle) {
        this.mContext = context;
        ad = new android.app.AlertDialog.Builder(context).create();

        // show() runs first because the dialog installs its own content when first shown, which
        // would replace a layout set earlier. As a result the dialog is already on screen when the
        // constructor returns.
        ad.show();
        Window window = ad.getWindow();
        // Clearing this flag lets the soft keyboard appear for text fields placed inside the
        // dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (hasTitle) {
            window.setContentView(R.layout.alert_dialog_view);
            // titleView is looked up only here, so with hasTitle false it stays null and setTitle
            // needs the titled layout.
            titleView = (TextView)window.findViewById(R.id.alert_dialog_title);
        } else {
            window.setContentView(R.layout.alert_dialog_notitle_view);
        }
        messageView = (TextView)window.findViewById(R.id.alert_dialog_message);
        btnCancel = (TextView)window.findViewById(R.id.alert_dialog_cancel);
        btnOK = (TextView)window.findViewById(R.id.alert_dialog_ok);
        spaceView = (View) window.findViewById(R.id.alert_dialog_space);
    }

    public void dismiss() {
        ad.dismiss();
    }

    public View getCustomView() {
        return customView;
    }

    public void seCancelable(boolean cancel) {
        ad.setCancelable(cancel);
    }

    public void setMessage(String strMsg) {
        messageView.setText(strMsg);
    }

    public void setMessage(String strMsg, int gravity) {
        messageView.setGravity(gravity);
        messageView.setText(strMsg);
    }

    public void setMessage(int intMessage) {
        messageView.setText(intMessage);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * If the layout has a cancel button, the button and the spacer are shown and OK takes the
     * right-hand background. Otherwise OK takes the background for a single button spanning both
     * sides.
     */
    public void setNegativeButton(String strButton, View.OnClickListener listener) {
        if (btnCancel != null) {
            btnCancel.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            btnOK.setBackgroundResource(R.drawable.sl_alert_dialog_btn_right);
            btnCancel.setText(strButton);
            btnCancel.setOnClickListener(listener);
            btnOK.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sl_alert_dialog_btn_right));
        } else {
            btnOK.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.sl_alert_dialog_btn_left_right));
        }

    }

    public void setPositiveButton(String strButton, View.OnClickListener listener) {
        if (btnOK != null) {
            btnOK.setText(strButton);
            btnOK.setOnClickListener(listener);
        }
    }

    public void setPositiveButtonText(String strButton) {
        btnOK.setText(strButton);
    }

    public void setTitle(int intTitle) {
        // A resource id of 0 hides the title instead of setting its text.
        if (intTitle != 0) {
            titleView.setText(intTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String strTitle) {
        if (!StringUtil.isEmpty(strTitle)) {
            titleView.setText(strTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setView(int resId) {
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customRL = (RelativeLayout) ad.getWindow().findViewById(R.id.rl_alert_dialog_custom_view);
        // With a non-null root, inflate attaches the layout and returns that root, so customView
        // here is the container itself, not the inflated layout.
        customView = inflater.inflate(resId, customRL);
        customRL.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    public void setView(View view) {
        // A null view is ignored, and a view that already has a parent cannot be added again.
        if (view == null) {
            return;
        }
        customView = view;
        customRL = (RelativeLayout) ad.getWindow().findViewById(R.id.rl_alert_dialog_custom_view);
        customRL.addView(view);
        customRL.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

}

/*
 * Fills the confirm dialog's line container with one themed text line per string. Each call
 * rebuilds the list from scratch. The call requires the inflated layout to contain
 * apply_confirm_lines.
 */
package com.evtanix.android.weituo.yjdxkzz;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * The content of the one-key subscription confirm dialog (apply_one_key_confirm_dialog_view_sw):
 * one line for each subscription.
 */
public class OneKeyApplyConfirmDialogView extends LinearLayout {

    public OneKeyApplyConfirmDialogView(Context context) {
        super(context);
    }

    public OneKeyApplyConfirmDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void buildOneKeyApplyConfirmDialogView(String[] content) {
        LinearLayout lines = (LinearLayout) findViewById(R.id.apply_confirm_lines);
        // Clears the previous lines first, so repeat calls replace the content instead of adding
        // to it.
        lines.removeAllViews();
        // Null content leaves the container empty.
        if (content == null) {
            return;
        }
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        for (String line : content) {
            TextView text = new TextView(getContext());
            text.setText(line);
            text.setTextColor(color);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The padding is in raw pixels, since setPadding takes pixels.
            text.setPadding(0, 6, 0, 6);
            lines.addView(text);
        }
    }
}

/*
 * A vertical list of key and value lines built in code from a list of KeyValueModel. Each call to
 * setModelValues removes the old lines and builds one horizontal line per model. The keys use the
 * theme's light text colour and the values use the colour the caller passes. KeyValueModel is a
 * plain holder filled by the caller.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * Rows of a US order as the trade server describes it (key, value): one line per row, the key
 * on the left, the value on the right.
 */
public class WeituoUsWithdrawalsView extends LinearLayout {

    /** One row: its name and value. */
    public static class KeyValueModel {
        /**
         * Either field may be null, and it is then shown as given by TextView.setText.
         */
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public WeituoUsWithdrawalsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WeituoUsWithdrawalsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the rows; each value in valueColor. */
    public void setModelValues(List<KeyValueModel> models, int valueColor) {
        // The old lines are removed first, so repeated calls replace the list instead of adding to
        // it; an empty list leaves the view blank.
        removeAllViews();
        // The key colour is read once per call, so a theme change takes effect at the next fill.
        int keyColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        for (KeyValueModel model : models) {
            LinearLayout line = new LinearLayout(getContext());
            line.setPadding(0, dp(4), 0, dp(4));
            // The weights 1 and 2 on zero widths split each line's width between key and value as
            // one third to two thirds, whatever the text lengths.
            line.addView(text(model.getKey(), keyColor, Gravity.START), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            line.addView(text(model.getValue(), valueColor, Gravity.END), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView text(String text, int color, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(gravity);
        // Sizes are in sp, so the text follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 4 dp at density 2.625 is 10.5, plus 0.5 gives 11.0, which
        // casts to 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The portrait self-stock row of the new UI, put into a DragableListViewItem either as its fixed
 * column (name over code) or as its column strip. In the strip the change-percent column
 * (setZhangDieFuIndex) shows as white text on a box of the row's rise/fall colour.
 */
public class HangQingSelfCodeTableItem extends LinearLayout {
    public int zhangDieFuIndex = -1;

    public HangQingSelfCodeTableItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public HangQingSelfCodeTableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** The value index of the change-percent column; -1 for none. */
    public void setZhangDieFuIndex(int index) {
        zhangDieFuIndex = index;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView newText(int textSizeSp) {
        TextView text = new TextView(getContext());
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return text;
    }

    /** Shows the fixed column: the name in nameColor over the code in defaultColor. */
    public void setFixValues(String name, String code, int nameColor, int defaultColor) {
        setOrientation(VERTICAL);
        if (getChildCount() != 2) {
            removeAllViews();
            addView(newText(16));
            addView(newText(12));
        }
        TextView nameText = (TextView) getChildAt(0);
        TextView codeText = (TextView) getChildAt(1);
        nameText.setText(name);
        nameText.setTextColor(nameColor);
        codeText.setText(code);
        codeText.setTextColor(defaultColor);
        codeText.setVisibility(TextUtils.isEmpty(code) ? GONE : VISIBLE);
    }

    /**
     * Shows values[1..] that are not in filterIndex, one columnWidth cell each, in the row colours
     * (ARGB; a colour without alpha shows in defaultColor).
     */
    public void setColumnValues(String[] values, int[] colors, List<Integer> filterIndex, int columnWidth,
                                int defaultColor) {
        setOrientation(HORIZONTAL);
        removeAllViews();
        if (values == null) {
            return;
        }
        for (int i = 1; i < values.length; i++) {
            if (filterIndex != null && filterIndex.contains(i)) {
                continue;
            }
            int color = colors != null && i < colors.length && (colors[i] >>> 24) != 0 ? colors[i] : defaultColor;
            TextView cell = newText(16);
            cell.setGravity(Gravity.CENTER);
            cell.setText(values[i]);
            LayoutParams params = new LayoutParams(columnWidth, LayoutParams.MATCH_PARENT);
            if (i == zhangDieFuIndex) {
                GradientDrawable box = new GradientDrawable();
                box.setCornerRadius(dp(2));
                box.setColor(color);
                cell.setBackground(box);
                cell.setTextColor(Color.WHITE);
                params = new LayoutParams(columnWidth - dp(16), dp(30));
                params.leftMargin = dp(8);
                params.rightMargin = dp(8);
            } else {
                cell.setTextColor(color);
            }
            addView(cell, params);
        }
    }
}

package com.solneria.util.tabrow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the JH SDK's table row: a centred title with a thin line under it. */
public class TextTableRow extends LinearLayout {

    private final TextView title;
    private final View line;

    public TextTableRow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        title.setPadding(0, pad, 0, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public CharSequence getTitleText() {
        return title.getText();
    }

    public void setTitleColor(int colorRes) {
        title.setTextColor(getResources().getColor(colorRes));
    }

    public void setIsShowLine(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
    }
}

/*
 * A TextView that shrinks its font so the text fits the view's width. On each text or width change
 * it restarts from the default size. If the text is still too wide, it binary-searches between
 * that size and the minimum, measuring on a scratch Paint.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class AutoScaleTextView extends TextView {

    public static float MINSIZE = 0.5f;
    public float defaultTextSize;
    public float minTextSize;
    public float largeSize;
    public float smallSize;
    public Paint textPaint = new Paint();

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoScaleTextViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyle, 0);

        // When the attribute is absent, the minimum defaults to half the starting text size.
        minTextSize = a.getDimension(2, getTextSize() * MINSIZE);
        defaultTextSize = a.getDimension(1, getTextSize());
        int color = a.getColor(0,ThemeManager.getColor(getContext(),R.color.text_dark_color));
        a.recycle();

        largeSize = defaultTextSize;
        smallSize = minTextSize;

        setTextColor(color);
    }

    /**
     * Setting text size
     *
     * @param text
     * @param textFieldWidth
     */
    private void refitText(String text, int textFieldWidth) {
        if (textFieldWidth <= 0 || text == null || text.length() == 0) {
            return;
        }

        // A default of 0 falls back to the current text size.
        largeSize = defaultTextSize == 0 ? getTextSize() : defaultTextSize;
        smallSize = minTextSize;

        setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize);

        int targetWidth = textFieldWidth - this.getPaddingLeft() - this.getPaddingRight();
        // Copied after the reset, so measurements use the view's typeface at the default size.
        textPaint.set(this.getPaint());

        float textWidth = textPaint.measureText(text);

        if (textWidth <= targetWidth) {
            return;
        }

        // Each step moves largeSize to a size that is too wide, or smallSize to one that fits. For
        // example, 40 and 20 first try 30, then 25 or 35, until the gap is at most 0.01 px. If no
        // tried size fits, smallSize stays at the minimum.
        while (largeSize - smallSize > 0.01f) {
            float size = (largeSize + smallSize) / 2;
            textPaint.setTextSize(size);
            if (textPaint.measureText(text) >= targetWidth) {
                largeSize = size;
            } else {
                smallSize = size;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a width change triggers a refit; a change in height alone does not.
        if (w != oldw) {
            this.refitText(this.getText().toString(), w);
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        refitText(text.toString(), this.getWidth());
    }

    /**
     * default font size
     */
    public void setDefaultTextSize(float size) {
        this.defaultTextSize = size;
    }
}

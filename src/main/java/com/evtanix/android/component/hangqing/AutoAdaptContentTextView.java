/*
 * Keeps single-line text within the view's width by measuring it at the largest size and lowering
 * the size one pixel at a time. Both onTextChanged and onSizeChanged run the fit.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text that shrinks its text size (down to half the size set) until the text fits its
 * width, for figures of any length.
 */
public class AutoAdaptContentTextView extends TextView {

    private float mMaxTextSize;

    public AutoAdaptContentTextView(Context context) {
        super(context);
        init();
    }

    public AutoAdaptContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        // The upper bound is the size the view has when construction ends; later calls to
        // setTextSize do not change it.
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w);
    }

    private void fit(int width) {
        if (mMaxTextSize == 0) {
            return;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        CharSequence text = getText();
        // Before the first layout the width is 0, so the fit is skipped; onSizeChanged runs it
        // again once the width is known.
        if (available <= 0 || text == null || text.length() == 0) {
            return;
        }
        Paint paint = new Paint(getPaint());
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // With a largest size of 40 px, the loop stops at 20 px at the least, even if the text is
        // still too wide.
        while (size > mMaxTextSize / 2 && paint.measureText(text, 0, text.length()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Setting the size only when it changed avoids a needless layout pass.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}

package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;

/**
 * An input field whose text shrinks to fit its width, down to (1 - scaling) of its size, and
 * which can draw attention to a value the app writes into it with a short zoom (setRunAnimator
 * before the write; the zoom runs once).
 */
public class ZoomInAndOutEditText extends EditText {

    public static final long ANIMATION_MS = 200;

    public double scaling = 0;
    public boolean runAnimator = false;
    public float baseTextSize;

    public ZoomInAndOutEditText(Context context) {
        super(context);
        baseTextSize = getTextSize();
    }

    public ZoomInAndOutEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextSize = getTextSize();
    }

    /** How much the text may shrink to fit: 0.2 lets it go down to 80% of its size. */
    public void setScaling(double scaling) {
        this.scaling = Math.max(0, Math.min(scaling, 0.9));
        fitText();
    }

    /** True: the next change of the text is shown with a short zoom. */
    public void setRunAnimator(boolean runAnimator) {
        this.runAnimator = runAnimator;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (baseTextSize == 0) {
            return;
        }
        fitText();
        if (runAnimator) {
            runAnimator = false;
            if (!TextUtils.isEmpty(text)) {
                ScaleAnimation zoom = new ScaleAnimation(1.15f, 1f, 1.15f, 1f, getWidth() / 2f, getHeight() / 2f);
                zoom.setDuration(ANIMATION_MS);
                startAnimation(zoom);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    private void fitText() {
        if (baseTextSize == 0) {
            return;
        }
        float size = baseTextSize;
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (available > 0 && scaling > 0 && !TextUtils.isEmpty(text)) {
            Paint paint = new Paint(getPaint());
            paint.setTextSize(size);
            float width = paint.measureText(text.toString());
            if (width > available) {
                size = (float) Math.max(baseTextSize * (1 - scaling), size * available / width);
            }
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}

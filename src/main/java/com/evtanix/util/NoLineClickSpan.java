/*
 * Clickable text span drawn in a themed blue with no underline, which forwards clicks to an
 * optional listener.
 */
package com.evtanix.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

public class NoLineClickSpan extends ClickableSpan {
    public SpanClickListener mSpanClickListener;

    public interface SpanClickListener {
        void onSpanClick();
    }

    public NoLineClickSpan(SpanClickListener spanClickListener) {
        this.mSpanClickListener = spanClickListener;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Removes the underline that the base span draws, and reads the theme color on every
        // draw-state update instead of storing it.
        textPaint.setUnderlineText(false);
        textPaint.setColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.blue_4691EE));
    }

    @Override
    public void onClick(View view) {
        // A null listener makes clicks do nothing.
        SpanClickListener spanClickListener = this.mSpanClickListener;
        if (spanClickListener != null) {
            spanClickListener.onSpanClick();
        }
    }
}

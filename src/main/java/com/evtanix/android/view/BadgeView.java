package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A red dot on the corner of another view (unread messages): bound to its target, it sits over
 * the target's top right corner in the target's parent.
 */
public class BadgeView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mTarget;

    public BadgeView(Context context) {
        super(context);
        mPaint.setColor(0xFFE93030);
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
    }

    /** Puts the dot over the target; a target without a parent gets none. */
    public void bindTarget(View target) {
        mTarget = target;
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this);
        setX(target.getX() + target.getWidth() - getLayoutParams().width);
        setY(target.getY());
    }

    public View getTarget() {
        return mTarget;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}

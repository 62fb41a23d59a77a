/*
 * A FrameLayout that paints a filled shape over its children. The shape is the area below a curve
 * that dips from both top corners to a point center pixels above the bottom middle. The same path
 * backs a Region, and touches are claimed only inside it.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.plat.android.R;

public class ArcCoverView extends FrameLayout {

    public Paint paint;

    public Region region;

    public Path path;
    public RectF rectF;

    public int coverColor = Color.WHITE;

    public int center = (int) getResources().getDimension(R.dimen.dp_26);

    /**
     * Divisor for the x positions of the curve's control points. It must not be 0, because
     * getWidth() / startPoint is integer division.
     */
    public int startPoint = 3;

    public ArcCoverView(@NonNull final Context context) {
        this(context, null);
    }

    public ArcCoverView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        if (context != null && attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcCover);
            coverColor = ta.getColor(2, coverColor);
            center = ta.getDimensionPixelSize(0, center);
            startPoint = ta.getInt(1, startPoint);
            ta.recycle();
        }
        init();
    }

    public ArcCoverView(@NonNull final Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }


    /**
     * Rebuilt on every draw, since at construction the width and height are still 0. Example with
     * width 300, height 100, center 26 and startPoint 3: the curve meets (150, 74), and its
     * control points sit at x 100 and 200 with y 74 + 37 - 3 = 108.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(coverColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(0, 0, getWidth() / startPoint, getHeight() - center + (getHeight() - center) / 2 - 3, getWidth() / 2, getHeight() - center);
        path.cubicTo(getWidth() / 2, getHeight() - center, getWidth() * (1 - (float) 1 / startPoint), getHeight() - center + (getHeight() - center) / 2 - 3, getWidth(), 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.lineTo(0, 0);
        region = new Region();
        rectF = new RectF();
        path.computeBounds(rectF, true);
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // Children are drawn first, so the cover paints on top of them.
        super.dispatchDraw(canvas);
        init();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        super.onTouchEvent(event);
        // Returns false outside the region, so a touch there is not consumed and can reach other
        // views.
        return region.contains((int) event.getX(), (int) event.getY());
    }
}

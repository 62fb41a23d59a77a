/*
 * Draws a white vertical bar, 3 pixels wide and as tall as the view, that moves one pixel right on
 * each frame. The bar starts at the left edge and jumps back to one fifth of the width when it
 * reaches four fifths. Each onDraw reads the canvas size, moves and draws the bar, then schedules
 * the next redraw.
 */
package com.solneria.ocr.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomView extends View {

    public Paint paint;
    public Context mContext;
    public int xLinePos = 0;
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    /**
     * Milliseconds between frames, passed to postInvalidateDelayed.
     */
    public static final long ANIMATION_DELAY = 10;
    public CustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }


    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }


    public CustomView(Context context) {
        super(context);
        mContext = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    /**
     * For example, a width of 500 gives start 100 and end 400, so the bar steps right one pixel
     * per frame and returns to 100 on reaching 400.
     */
    private void drawLine(Canvas canvas) {
        int start = canvasWidth / 5;
        int end = 4 * canvasWidth / 5;
        int len = canvasHeight;

        xLinePos++;

        if (xLinePos == end) {
            xLinePos = start;
        }

        canvas.drawRect(xLinePos, 0, xLinePos + 3, len, paint);
    }

    // 重写此方法，产生动画。
    public void onDraw(Canvas canvas) {
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
        drawLine(canvas);
        // 调用此方法使View无效, 并强制重绘
        this.postInvalidateDelayed(ANIMATION_DELAY, 0, 0, canvasWidth, canvasHeight); //通过调用postInvalidateDelayed来产生动画效果
        super.onDraw(canvas);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}

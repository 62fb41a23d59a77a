/*
 * Draws a dashed rectangular frame inset from the view edges, with a centered prompt set into its
 * top edge. The top edge is split into two segments that stop on either side of the text. Margins
 * start as dp values and are converted to pixels once in the constructor, and the text is 14sp.
 */
package com.solneria.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.solneria.core.R;
import com.solneria.util.util.DisplayUtil;

public class BoundingView extends View {
    public Paint mPaint;

    /**
     * The top edge sits at margin + topMargin, the other three edges at margin, all in pixels
     * after the constructor runs.
     */
    public float margin = 10;
    public float topMargin = 10;
    public String title = "请确保您的面部出现并保持在头像检测区内";


    public Path mPath;
    public Paint mFontPaint;

    public BoundingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.C6));
        mPaint.setStrokeWidth(3);
        // Dashes of 15 pixels alternate with gaps of 15 pixels, starting at phase 0.
        mPaint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));
        mFontPaint = new Paint();
        mFontPaint.setColor(getResources().getColor(R.color.C6));
        mFontPaint.setStrokeWidth(5);
        mFontPaint.setAntiAlias(true);
        mFontPaint.setStyle(Paint.Style.FILL);
        mFontPaint.setTextAlign(Paint.Align.CENTER);
        mFontPaint.setTextSize(DisplayUtil.sp2Px(context, 14));
        mPath = new Path();
        margin = DisplayUtil.dp2Px(context, margin);
        topMargin = DisplayUtil.dp2Px(context, topMargin);
    }

    /**
     * Full font height from ascent to descent, truncated to whole pixels.
     */
    private int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (fm.descent - fm.ascent);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline lies a third of the font height below the top edge, so the text sits on the
        // dashed line; center alignment makes x the view's midpoint.
        canvas.drawText(title, getWidth() / 2, margin + topMargin + getTextHeight(mFontPaint) / 3, mFontPaint);
        float measureText = mFontPaint.measureText(title);
        mPath.moveTo(margin, margin + topMargin);
        // The left top segment stops where the centered text begins: with width 1000 and text 600
        // wide it ends at x 200, and the right segment starts at 200 + 600 = 800.
        mPath.lineTo((getWidth() - measureText) / 2, margin + topMargin);
        canvas.drawPath(mPath, mPaint);
        // The frame goes on down the left side, along the bottom, up the right side, then closes
        // with the top segment right of the text.
        mPath.moveTo(margin, margin + topMargin);
        mPath.lineTo(margin, getHeight() - margin);
        canvas.drawPath(mPath, mPaint);
        mPath.moveTo(margin, getHeight() - margin);
        mPath.lineTo(getWidth() - margin, getHeight() - margin);
        canvas.drawPath(mPath, mPaint);
        mPath.moveTo(getWidth() - margin, getHeight() - margin);
        mPath.lineTo(getWidth() - margin, margin + topMargin);
        canvas.drawPath(mPath, mPaint);
        mPath.moveTo((getWidth() - measureText) / 2 + measureText, margin + topMargin);
        mPath.lineTo(getWidth() - margin, margin + topMargin);
        canvas.drawPath(mPath, mPaint);
    }


}

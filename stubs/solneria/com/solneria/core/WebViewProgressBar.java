package com.solneria.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the JH wealth web SDK's page-load bar: a thin bar in the theme colour whose
 * width is the progress (0-100); startProgress creeps it toward 90 until finishProgress fills
 * it and hides it.
 */
public class WebViewProgressBar extends View {

    private final Paint paint = new Paint();
    private int progress;
    private boolean running;

    private final Runnable creep = new Runnable() {
        @Override
        public void run() {
            if (running && progress < 90) {
                setProgress(progress + Math.max(1, (90 - progress) / 10));
                postDelayed(this, 50);
            }
        }
    };

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(JHWebViewManager.getInstance().getThemeColor());
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void startProgress() {
        running = true;
        setVisibility(VISIBLE);
        removeCallbacks(creep);
        post(creep);
    }

    public void finishProgress() {
        running = false;
        removeCallbacks(creep);
        setProgress(100);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}

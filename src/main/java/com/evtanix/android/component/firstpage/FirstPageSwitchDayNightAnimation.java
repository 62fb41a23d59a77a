/*
 * Cover view that flips the app between the day and night themes. showAnimation picks the opposite
 * of the current theme and applies it through ThemeManager, then fades the cover from fully opaque
 * to invisible over DURATION. When the fade ends it calls the listener set by
 * setAnimationEndListener, so that listener must be set before the fade finishes.
 */
package com.evtanix.android.component.firstpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evtanix.android.theme.ThemeManager;

/**
 * The cover shown while the home page switches between day and night: it switches the theme,
 * then fades out and tells its listener that it has ended.
 */
public class FirstPageSwitchDayNightAnimation extends FrameLayout {

    /**
     * Length of the fade in milliseconds, as passed to setDuration.
     */
    public static final long DURATION = 600;

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private AnimationEndListener mListener;

    public FirstPageSwitchDayNightAnimation(Context context) {
        super(context);
    }

    public FirstPageSwitchDayNightAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        mListener = listener;
    }

    /** Switches the theme (day to night or back) and fades the cover out. */
    public void showAnimation() {
        // Any current theme other than night leads to night; only night leads back to day.
        int theme = ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT ? ThemeManager.THEME_DAY : ThemeManager.THEME_NIGHT;
        ThemeManager.setCurrentTheme(getContext(), theme);
        setAlpha(1f);
        animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
            }
        }).start();
    }
}

/*
 * View that, once attached, decodes the logo bytes into a full-size, center-cropped image and
 * schedules its own removal through the hosting TabActivity.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtanix.plat.android.TabActivity;
import com.evtanix.plat.android.database.EQLogosManager;

/**
 * The optional splash view of the home screen (开屏, id kaiping in activity_hexin). It covers the
 * page content with today's splash logo (logo.db, EQLogosManager) for SHOW_MILLIS, then
 * TabActivity.clearKaiping removes it; without a logo for today it goes at once.
 */
public class FirstPageKaiPing extends FrameLayout {

    public static final long SHOW_MILLIS = 2000;

    public ImageView mLogoView;

    public FirstPageKaiPing(Context context) {
        super(context);
    }

    public FirstPageKaiPing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The application context is cast to ContextWrapper for the manager; a null result means
        // no logo is added.
        byte[] logo = EQLogosManager.getInstance().getLogoBytes((ContextWrapper) getContext().getApplicationContext());
        if (logo != null) {
            mLogoView = new ImageView(getContext());
            mLogoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mLogoView.setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
            addView(mLogoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The removal is posted even without a logo, with delay 0, so the view goes on the next
        // pass of the message queue. If the context is not a TabActivity, nothing removes it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof TabActivity) {
                    ((TabActivity) getContext()).clearKaiping();
                }
            }
        }, logo != null ? SHOW_MILLIS : 0);
    }
}

/*
 * Keeps one lazily created bar, built on the application context, and moves it in and out of the
 * container MiddlewareProxy reports as the root. add and remove share a lock on the instance and
 * both do nothing while isCloseByUser is set, so a closed bar stays as it is.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

/**
 * The floating ad bar along the bottom of the main screen, the partner of LevitationView: one
 * view for the app, added to and removed from the root container. Once the user closed the
 * floating ad for the day, neither add nor remove acts until setCloseByUser(false).
 */
public class LevitationBottomView extends FrameLayout {

    public static volatile LevitationBottomView INSTANCE;

    public boolean isCloseByUser;
    public FrameLayout containerAndroid;

    public static LevitationBottomView getInstance() {
        if (INSTANCE == null) {
            synchronized (LevitationBottomView.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LevitationBottomView(HexinApplication.getHxApplication());
                }
            }
        }
        return INSTANCE;
    }

    public LevitationBottomView(Context context) {
        super(context);
        // These params travel with the view, since addView without params uses the child's own;
        // they pin it full-width to the bottom of the frame.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        setLayoutParams(lp);
    }

    public void setCloseByUser(boolean close) {
        isCloseByUser = close;
    }

    public boolean isCloseByUser() {
        return isCloseByUser;
    }

    public LevitationBottomView add() {
        synchronized (this) {
            if (containerAndroid == null) {
                // The root is looked up until it is first non-null and then kept for every later
                // add and remove.
                containerAndroid = MiddlewareProxy.getContainerAndroidRoot();
            }
            if (containerAndroid != null && !ViewCompat.isAttachedToWindow(this) && !isCloseByUser) {
                // A view can have only one parent, so it is taken out of any other parent first,
                // or addView would throw.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                containerAndroid.addView(this);
            }
        }
        return this;
    }

    public LevitationBottomView remove() {
        synchronized (this) {
            if (ViewCompat.isAttachedToWindow(this) && containerAndroid != null && !isCloseByUser) {
                containerAndroid.removeView(this);
            }
        }
        return this;
    }
}

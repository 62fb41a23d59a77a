/*
 * Plain frame layout that holds ad content. destroyAd stops its animation, empties it and sets it
 * to GONE so it takes no space; it can be filled again by adding views and making it visible.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The advertisement area of the tab frame. TabUIManager destroys it when the app closes.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the ad content and its running animation and hides the area.
     */
    public void destroyAd() {
        clearAnimation();
        removeAllViews();
        setVisibility(GONE);
    }
}

/*
 * Adds nothing to CurveSurfaceView but its own type: both constructors pass straight to the
 * parent, so it draws and reacts exactly as the parent does.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The portrait call-auction (竞价) chart of the stock page. GuideManager looks for it.
 */
public class BidVerticalPage extends CurveSurfaceView {

    public BidVerticalPage(Context context) {
        super(context);
    }

    public BidVerticalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

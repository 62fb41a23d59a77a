/*
 * Only passes both constructors to CurveSurfaceView; it adds no drawing or lifecycle of its own
 * and is told apart by its type alone.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The portrait intraday (分时) chart of the stock page. GuideManager looks for the visible one.
 */
public class FenshiVerticalPage extends CurveSurfaceView {

    public FenshiVerticalPage(Context context) {
        super(context);
    }

    public FenshiVerticalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The optional splash view of the home screen (开屏, id kaiping in activity_hexin). It covers the
 * page content until TabActivity.clearKaiping removes it.
 */
public class FirstPageKaiPing extends FrameLayout {

    public FirstPageKaiPing(Context context) {
        super(context);
    }

    public FirstPageKaiPing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

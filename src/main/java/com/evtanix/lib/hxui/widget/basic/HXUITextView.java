package com.evtanix.lib.hxui.widget.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The UI library's text view: a TextView themed by its layout. */
public class HXUITextView extends TextView {

    public HXUITextView(Context context) {
        super(context);
    }

    public HXUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HXUITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

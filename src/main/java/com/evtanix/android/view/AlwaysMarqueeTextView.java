/*
 * A TextView that always reports itself focused, so a marquee ellipsize setting keeps scrolling
 * even when another view holds focus.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    @Override
	public boolean isFocused() {
		return true;
	}

}

/*
 * Wraps DrawerLayout's two touch entry points so that an IllegalArgumentException from a bad
 * pointer index drops that one event instead of crashing.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A DrawerLayout that survives the "pointerIndex out of range" IllegalArgumentException which
 * DrawerLayout's drag helper can throw on some multitouch sequences. Such an event is dropped.
 */
public class HackyDrawerLayout extends DrawerLayout {

    public HackyDrawerLayout(Context context) {
        super(context);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the event to the children, and the drawer's later events
            // arrive as usual.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False marks the event unconsumed; on a down event, this view then gets no more of
            // that gesture.
            return false;
        }
    }
}

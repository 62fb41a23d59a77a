/*
 * A ZiXunPageQueueNavBar that, as a HeadVisibleListener, follows the visibility changes it is told
 * of for the head of its page queue.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.HeadVisibleListener;

/**
 * The quote pages' tab bar: a ZiXunPageQueueNavBar that also shows and hides with the head of
 * its page queue.
 */
public class HangQingPageQueueNavBar extends ZiXunPageQueueNavBar implements HeadVisibleListener {

    public HangQingPageQueueNavBar(Context context) {
        super(context);
    }

    public HangQingPageQueueNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onVisibleChange(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden bar gives up its space in the layout.
        setVisibility(visible ? VISIBLE : GONE);
    }
}

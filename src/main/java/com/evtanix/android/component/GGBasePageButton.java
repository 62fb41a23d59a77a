/*
 * A LinearLayout that answers whether the order book is the page on show by a depth-first walk
 * over its children. The walk passes only through visible views, so a hidden branch counts as not
 * shown. The search is static and keeps no state, so isWDMM can be called at any time.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The switchable area of the stock page that shows either the five-level order book (StockWDMM)
 * or the trade details (StockCJMX), one at a time.
 */
public class GGBasePageButton extends LinearLayout {

    public GGBasePageButton(Context context) {
        super(context);
    }

    public GGBasePageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when the order book is the page shown: a StockWDMM inside this view is VISIBLE and so
     * is every view between it and this one.
     */
    public boolean isWDMM() {
        return findShownWDMM(this);
    }

    private static boolean findShownWDMM(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // An INVISIBLE or GONE child is skipped with its whole subtree, so a StockWDMM under a
            // hidden container never counts.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof StockWDMM) {
                return true;
            }
            // Depth-first: the first match returns at once, and a group with no children yields
            // false.
            if (child instanceof ViewGroup && findShownWDMM((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }
}

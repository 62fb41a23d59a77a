/*
 * Shows one equally wide, single-line title per page of a page queue and marks the focused title
 * as selected and bold. setTitles rebuilds the row and applies the focus. After that, the queue's
 * focus callback moves the mark through setFocusIndex, so both paths style the titles the same
 * way.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.app.event.param.EQParam;

import unnamed.FocusPageChangeListener;
import unnamed.NaviBar;

/**
 * Title strip of a page queue: one title per page, the focused page's title selected and bold.
 * It follows the queue's focus; it does not switch pages itself.
 */
public class SimplePageQueueNaviBar extends LinearLayout implements NaviBar, FocusPageChangeListener {
    public int focusIndex = -1;

    public SimplePageQueueNaviBar(Context context) {
        super(context);
    }

    public SimplePageQueueNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the titles, one equally wide label per page, and selects focusIndex.
     */
    public void setTitles(String[] titles, int focusIndex) {
        // Everything is rebuilt on each call, so old titles never remain.
        removeAllViews();
        setOrientation(HORIZONTAL);
        if (titles != null) {
            for (String title : titles) {
                TextView label = new TextView(getContext());
                label.setGravity(Gravity.CENTER);
                label.setSingleLine(true);
                label.setText(title);
                // Zero width with weight 1 splits the bar's width evenly; for example, four titles
                // each get a quarter.
                addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        // An index outside the titles, such as -1, leaves every title plain and unselected.
        setFocusIndex(focusIndex);
    }

    public void setFocusIndex(int index) {
        focusIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // Assumes every child is a TextView, as setTitles adds them.
            TextView label = (TextView) getChildAt(i);
            boolean focused = i == index;
            label.setSelected(focused);
            // Bold and the selected state change together, so a selector text colour and the
            // weight always agree.
            label.setTypeface(null, focused ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public void pageQueueFocusPageChange(int pageQueueId, int focusPageId, int focusIndex) {
        setFocusIndex(focusIndex);
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }
}

/*
 * Builds one TextView tab per title, each weighted equally across the bar. Taps call onTabClick,
 * which records the tab's CBAS id and asks the ViewScroller for the page but does not select the
 * tab. The selection changes only through setFocusIndex, which the queue reaches through
 * pageQueueFocusPageChange.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.view.ViewScroller;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.FocusPageChangeListener;
import unnamed.NaviBar;

/**
 * Tab bar of a page queue: one equally wide tab per page. A tap scrolls the queue to that page
 * and records the tab's CBAS id; the queue's focus changes select the tab.
 */
public class ZiXunPageQueueNavBar extends LinearLayout implements NaviBar, FocusPageChangeListener {
    public ViewScroller viewScroller;
    public String[] cbasIds;
    /**
     * -1 until the queue reports a focus; kept across initToolBarModel so rebuilt tabs get the
     * last selection.
     */
    public int focusIndex = -1;

    public ZiXunPageQueueNavBar(Context context) {
        super(context);
    }

    public ZiXunPageQueueNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the tabs. cbasIds may be null or shorter than titles; a tab without one records
     * nothing.
     */
    public void initToolBarModel(String[] titles, String[] cbasIds) {
        this.cbasIds = cbasIds;
        // Old tabs are dropped so repeated calls do not add up.
        removeAllViews();
        setOrientation(HORIZONTAL);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                TextView tab = new TextView(getContext());
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine(true);
                tab.setText(titles[i]);
                final int index = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTabClick(index);
                    }
                });
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        // Re-applies the stored focus to the new tabs; an index beyond them selects none.
        setFocusIndex(focusIndex);
    }

    public void setViewScroller(ViewScroller viewScroller) {
        this.viewScroller = viewScroller;
    }

    public void onTabClick(int index) {
        // The id is recorded on every tap, even of the focused tab; with two ids, a tap on the
        // third tab records nothing.
        if (cbasIds != null && index < cbasIds.length && !TextUtils.isEmpty(cbasIds[index])) {
            MiddlewareProxy.saveBehaviorStr(cbasIds[index]);
        }
        // A tap on the focused tab, or before a scroller is set, does not move the queue.
        if (index != focusIndex && viewScroller != null) {
            viewScroller.setCurrentView(index);
        }
    }

    public void setFocusIndex(int index) {
        focusIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because initToolBarModel adds only TextViews.
            TextView tab = (TextView) getChildAt(i);
            boolean focused = i == index;
            tab.setSelected(focused);
            tab.setTypeface(null, focused ? Typeface.BOLD : Typeface.NORMAL);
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
        // Dropping the scroller makes later taps only record ids.
        viewScroller = null;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }
}

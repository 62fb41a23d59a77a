/*
 * Keeps one horizontal LinearLayout inside the scroll view and rebuilds its tabs on
 * initToolBarModel, each as wide as its text plus padding. Taps only ask the ViewScroller for the
 * page. The queue's focus report through pageQueueFocusPageChange calls setFocusIndex, which marks
 * the tab and later scrolls it to the centre. Unlike ZiXunPageQueueNavBar it records no CBAS ids.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.view.ViewScroller;
import com.evtanix.app.event.param.EQParam;

import unnamed.FocusPageChangeListener;
import unnamed.NaviBar;

/**
 * Horizontally scrolling tab bar of a page queue, for more tabs than fit the width. A tap scrolls
 * the queue to that page; the queue's focus changes select the tab and bring it into view.
 */
public class ZiXunPageQueueNavBarHScroll extends HorizontalScrollView implements NaviBar, FocusPageChangeListener {
    /**
     * The only child of the scroll view; all tabs live here, so child indexes equal tab indexes.
     */
    public LinearLayout tabContainer;
    public ViewScroller viewScroller;
    public int focusIndex = -1;

    public ZiXunPageQueueNavBarHScroll(Context context) {
        super(context);
        init();
    }

    public ZiXunPageQueueNavBarHScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow past the bar, which gives the scroll view something
        // to scroll.
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void initToolBarModel(String[] titles) {
        tabContainer.removeAllViews();
        if (titles != null) {
            // 12 dp of side padding, truncated to whole pixels: at density 1.5 it is 18 px.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < titles.length; i++) {
                TextView tab = new TextView(getContext());
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine(true);
                tab.setPadding(padding, 0, padding, 0);
                tab.setText(titles[i]);
                final int index = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the focused tab, or before a scroller is set, does nothing.
                        if (index != focusIndex && viewScroller != null) {
                            viewScroller.setCurrentView(index);
                        }
                    }
                });
                tabContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));
            }
        }
        // Re-applies the last focus so rebuilt tabs show it.
        setFocusIndex(focusIndex);
    }

    public void setViewScroller(ViewScroller viewScroller) {
        this.viewScroller = viewScroller;
    }

    public void setFocusIndex(int index) {
        focusIndex = index;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            boolean focused = i == index;
            tab.setSelected(focused);
            tab.setTypeface(null, focused ? Typeface.BOLD : Typeface.NORMAL);
        }
        // Only an index that names a tab scrolls; -1 just clears the selection.
        if (index >= 0 && index < tabContainer.getChildCount()) {
            final View tab = tabContainer.getChildAt(index);
            // Posted so the tab's position and the bar's width are read when the Runnable runs,
            // not now, when a just-added tab may not be laid out yet; a tab at left 500 and 100
            // wide in a 300-wide bar gives 500 - 100 = 400.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the focused tab as far as the scroll range allows.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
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
        // After removal, taps no longer move any queue.
        viewScroller = null;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }
}

/*
 * Forwards the HXUIViewScroller callbacks to three optional listeners. The ViewChangeListener
 * hears the page shown, the page a snap is heading for, and touch locking.
 * OnPageChangeByScrollListener hears only page changes the user made. BarChangeVisibleListener
 * hears the head bar's visibility. Each listener is optional: a null listener simply misses its
 * events.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.lib.hxui.widget.viewscroller.HXUIViewScroller;

import unnamed.BarChangeVisibleListener;
import unnamed.OnPageChangeByScrollListener;
import unnamed.ViewChangeListener;

/**
 * The pager of a PageQueue: one screen per queued page. It reports to the queue which page is
 * shown, which one a drag is heading for, and whether its head bar should be visible.
 */
public class ViewScroller extends HXUIViewScroller {

    private ViewChangeListener mViewChangeListener;
    private OnPageChangeByScrollListener mOnPageChangeByScroll;
    private BarChangeVisibleListener mBarChangeVisibleListener;

    public ViewScroller(Context context) {
        super(context);
    }

    public ViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewChangeListener(ViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    public void setOnPageChangeByScroll(OnPageChangeByScrollListener listener) {
        mOnPageChangeByScroll = listener;
    }

    public void setBarChangeVisibleListener(BarChangeVisibleListener listener) {
        mBarChangeVisibleListener = listener;
    }

    /**
     * Shows the page at index at once, after the pages were added.
     */
    public void initWorkspace(int index) {
        // Moves to the page without the snapping scroll that setCurrentView uses.
        setCurrentScreen(index);
    }

    /**
     * Scrolls to the page at index; the listener hears onViewChange when it is shown.
     */
    public void setCurrentView(int index) {
        snapToScreen(index, false);
    }

    /**
     * After a rotation the pages get the new width on the next layout; a running scroll ends on
     * its page first.
     */
    public void onScreenChange(int lastScreenOrientation) {
        // Stops a running snap before the layout is requested, so the pager does not keep
        // scrolling against the old page width.
        stopSnap();
        requestLayout();
    }

    @Override
    protected void onScreenChanged(int oldIndex, int newIndex, boolean byUser) {
        // Every page change reaches the view-change listener, whether the user or code caused it.
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewChange(newIndex);
        }
        // Only a change the user made reaches the by-scroll listener.
        if (byUser && mOnPageChangeByScroll != null) {
            mOnPageChangeByScroll.onPageChangeByScroll(newIndex);
        }
    }

    @Override
    protected void onSnapTargetChosen(int index, boolean byUser) {
        // A released drag or a tab's tap tells the bar where it goes, before the scroll has settled.
        if (index != getCurrentScreen() && mViewChangeListener != null) {
            mViewChangeListener.onNotifyTabbarShouldChange(index);
        }
    }

    /**
     * A page that keeps a drag for itself locks the pager for that gesture.
     */
    @Override
    protected void onTouchLocked(boolean locked) {
        // Passes both the lock and the release on, so the listener sees each locked gesture end.
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewLocked(locked);
        }
    }

    @Override
    protected void onHeadVisibleChanged(boolean visible) {
        if (mBarChangeVisibleListener != null) {
            mBarChangeVisibleListener.onBarVisible(visible);
        }
    }
}

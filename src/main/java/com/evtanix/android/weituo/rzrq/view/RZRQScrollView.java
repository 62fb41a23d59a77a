/*
 * Watches its own scroll offset against the position of a registered table view inside its
 * content. It reports a change to the listener only when the state crosses that boundary. The
 * position is found by adding up getTop of the view and each parent up to this scroll view. Both
 * the view and the listener must be set through setOnShowListHeaderListener before anything is
 * reported.
 */
package com.evtanix.android.weituo.rzrq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scrolling body of the collateral transfer (RZRQDBPRollInAndOut): the form and the holdings
 * table below it scroll as one. Once the table's top has scrolled out above the view, the page is
 * told to show the table's column titles fixed at the top; when it comes back, to hide them.
 */
public class RZRQScrollView extends ScrollView {

    public interface OnShowListHeaderListener {
        void onShowListHeader(boolean isShow);
    }

    public View mListLayout;
    public OnShowListHeaderListener mOnShowListHeaderListener;
    /**
     * The last state reported, so the listener fires only on a change and not on every scroll
     * pixel.
     */
    public boolean mIsHeaderShown = false;

    public RZRQScrollView(Context context) {
        super(context);
    }

    public RZRQScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** listLayout: the view holding the table, inside this scroll view. */
    public void setOnShowListHeaderListener(View listLayout, OnShowListHeaderListener listener) {
        mListLayout = listLayout;
        mOnShowListHeaderListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListLayout == null || mOnShowListHeaderListener == null) {
            return;
        }
        // For example, with the table's top at 300, a scroll to 301 reports show; scrolling back
        // to 300 or less reports hide, once each.
        boolean show = t > getTopInScroll(mListLayout);
        if (show != mIsHeaderShown) {
            mIsHeaderShown = show;
            mOnShowListHeaderListener.onShowListHeader(show);
        }
    }

    /** The top of view within this scroll view's content. */
    private int getTopInScroll(View view) {
        int top = 0;
        View v = view;
        // Stops at this view, so its own top is not counted. A view outside this scroll view sums
        // up to its root.
        while (v != null && v != this) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return top;
    }
}

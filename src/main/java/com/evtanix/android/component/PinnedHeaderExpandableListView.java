/*
 * Draws a group title over the top of an expandable list while that group's child rows scroll
 * beneath it. The list listens to its own scrolling, and on every scroll and layout refreshHeader
 * works out which group is at the top and how far the next title has pushed the pinned one up.
 * dispatchDraw then paints the header after the rows at that offset. The header view is never
 * added as a child: it is measured, laid out and drawn by hand. dispatchTouchEvent routes taps on
 * it to its clickable parts or to its group.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the title of the group at its top pinned while the group's rows
 * scroll under it; the next group's title pushes it out. The listener makes the pinned view and
 * fills it for a group. A tap on the pinned title opens or closes its group when
 * setIsOnGroupClickListener(true) was called.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /** Makes the pinned title view and fills it for the group at the top. */
    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener mHeaderUpdateListener;
    private OnScrollListener mScrollListener;
    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    /** Group of the pinned title, or -1 while none is pinned. */
    private int mPinnedGroup = -1;
    /**
     * Zero, or negative while the next group's title pushes the pinned one up; applied as a
     * vertical translation when drawing and hit testing.
     */
    private int mPinnedOffset;
    private boolean mIsOnGroupClick;
    /**
     * Set on ACTION_DOWN inside the pinned title; while set, the rest of the gesture stays with
     * the title.
     */
    private boolean mHeaderTouched;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // Registered through super because this class's override only stores the outside listener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    /** The list keeps listening itself; the given listener hears every scroll after it. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setIsOnGroupClickListener(boolean isOnGroupClick) {
        mIsOnGroupClick = isOnGroupClick;
    }

    /** A null listener removes the pinned title. */
    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        // Resetting to -1 makes the next refresh fill the new header even if the same group is at
        // the top.
        mPinnedGroup = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs, so a match_parent header is as wide as the list.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Always placed at the list's top-left; the push-up is applied only as a translation
            // when drawing.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            refreshHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so it covers them; nothing is drawn while mPinnedGroup is -1.
        if (mHeaderView != null && mPinnedGroup >= 0) {
            int save = canvas.save();
            canvas.translate(0, mPinnedOffset);
            drawChild(canvas, mHeaderView, getDrawingTime());
            canvas.restoreToCount(save);
        }
    }

    /**
     * Pins the title of the group whose row is at the top; while the next group's title reaches
     * the pinned one, the pinned one moves up with it. Nothing is pinned over a group title or a
     * list header at the top.
     */
    public void refreshHeader() {
        if (mHeaderView == null || getChildCount() == 0) {
            mPinnedGroup = -1;
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        // The first visible row is read as a packed position; a group title, list header or footer
        // at the top is not a child row and unpins.
        long packed = getExpandableListPosition(firstPosition);
        int group = getPackedPositionGroup(packed);
        if (getPackedPositionType(packed) != PACKED_POSITION_TYPE_CHILD || group < 0) {
            mPinnedGroup = -1;
            invalidate();
            return;
        }
        // The listener refills the header only when the group changes, then the header is laid out
        // again at the stored size so its new content gets positions.
        if (group != mPinnedGroup && mHeaderUpdateListener != null) {
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
        }
        mPinnedGroup = group;
        mPinnedOffset = 0;
        // Only when the second visible row is a group title does pushing happen. With header
        // height 40 and that title's top at 25, the offset becomes -15 and the pinned title is
        // drawn 15 px above the top; at top 40 or more it stays at 0.
        long nextPacked = getExpandableListPosition(firstPosition + 1);
        if (getPackedPositionType(nextPacked) == PACKED_POSITION_TYPE_GROUP && getChildAt(1) != null) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < mHeaderHeight) {
                mPinnedOffset = nextTop - mHeaderHeight;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshHeader();
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** A tap on the pinned title acts on its group instead of the row under it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The hit area ends at the title's visible bottom: with offset -15 and height 40, touches
        // at y up to 25 count.
        boolean inHeader = mHeaderView != null && mPinnedGroup >= 0
                && ev.getY() <= mPinnedOffset + mHeaderHeight;
        // Decided once on ACTION_DOWN for the whole gesture, so a drag starting on the pinned
        // title never reaches the list.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHeaderTouched = inHeader;
        }
        if (mHeaderTouched) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                mHeaderTouched = false;
                // The tap counts only if the finger is lifted still inside the title.
                if (inHeader) {
                    onPinnedHeaderClick(ev);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mHeaderTouched = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onPinnedHeaderClick(MotionEvent ev) {
        // The touch y is moved into header coordinates by undoing the push-up offset.
        View target = findClickableChild(mHeaderView, (int) ev.getX(), (int) ev.getY() - mPinnedOffset);
        // A clickable inner view takes the tap; otherwise, if enabled, the tap opens or closes the
        // pinned group.
        if (target != null && target != mHeaderView) {
            target.performClick();
            return;
        }
        if (mIsOnGroupClick) {
            int group = mPinnedGroup;
            if (isGroupExpanded(group)) {
                collapseGroup(group);
                // After collapsing, the list is moved so the collapsed group's title sits at the
                // top instead of leaving its rows' space empty.
                setSelectedGroup(group);
            } else {
                expandGroup(group);
            }
        }
    }

    /** The innermost clickable view of the pinned title under the point, or null. */
    private View findClickableChild(View view, int x, int y) {
        // x and y are in the coordinates of the view's parent; each level below subtracts the
        // view's left and top.
        if (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y >= view.getBottom()) {
            return null;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are tried last first, as the last drawn lies on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClickableChild(group.getChildAt(i), x - view.getLeft(), y - view.getTop());
                if (found != null) {
                    return found;
                }
            }
        }
        // The header itself may be returned; the caller treats that the same as no inner target.
        return view.isClickable() && view.getVisibility() == VISIBLE ? view : null;
    }
}

/*
 * Decides for each gesture whether a touch is a horizontal column drag or an ordinary list
 * gesture, then applies the finger's horizontal movement as one shared column offset.
 * trackHorizontal runs from onInterceptTouchEvent, so a drag that starts on a row is taken from
 * it, and from onTouchEvent; it keeps downX/downY, lastX and a VelocityTracker. Once a drag
 * starts, each move changes moveItemScrollX and pushes it to the header, the extra rows and every
 * attached row. A fast release starts an OverScroller fling that computeScroll replays frame by
 * frame through scrollColumnsTo. Rows bound later must take getMoveItemScrollX from the adapter.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.OverScroller;

/**
 * The list of a ColumnDragableTable. Besides scrolling vertically it drags the table's columns
 * sideways: a horizontal finger move shifts the dragable columns of every row and of the header
 * together, and a fling keeps them moving. The shift lies between 0 and the header's column width
 * beyond its visible width.
 */
public class ColumnDragableListView extends ListView {
    /** Direction of the last horizontal move of a drag: the finger went right or left. */
    public boolean isDragToRight = false;
    public boolean isDragToLeft = false;

    public DragableListViewItem headerItem;
    public int moveItemScrollX = 0;
    public boolean horizontalDragging = false;
    public float downX;
    public float downY;
    public float lastX;
    public int touchSlop;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public VelocityTracker velocityTracker;
    public OverScroller scroller;
    /** Other rows whose columns move with the list's (a header kept outside the table). */
    public final java.util.ArrayList<DragableListViewItem> scrollableItems = new java.util.ArrayList<DragableListViewItem>();
    /** False: the list does not scroll itself but is as tall as its rows (inside a scroll view). */
    public boolean isCanScrollY = true;

    /**
     * Long press on a row. Called only when the press did not turn into a horizontal drag.
     */
    public interface OnHexinItemLongClickListener {
        boolean onHexinItemLongClick(View view, int position);
    }

    public ColumnDragableListView(Context context) {
        super(context);
        init(context);
    }

    public ColumnDragableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    /** The header whose columns set the drag range and move with the rows. */
    public void setHeaderItem(DragableListViewItem header) {
        headerItem = header;
    }

    public void setOnHexinItemLongClickListener(final OnHexinItemLongClickListener listener) {
        if (listener == null) {
            setOnItemLongClickListener(null);
            return;
        }
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press that fires after the drag has begun returns false without calling
                // the listener, so pressing a row and then sliding sideways never counts as a long
                // press.
                return !horizontalDragging && listener.onHexinItemLongClick(view, position);
            }
        });
    }

    /** item's dragable columns follow the list's from now on. */
    public void addScrollableListItems(DragableListViewItem item) {
        if (item != null && !scrollableItems.contains(item)) {
            scrollableItems.add(item);
            // The new row is moved to the current offset at once, so it does not start out of line
            // with the others.
            item.scrollColumnsTo(moveItemScrollX);
        }
    }

    public void setIsCanScrollY(boolean canScrollY) {
        if (isCanScrollY != canScrollY) {
            isCanScrollY = canScrollY;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isCanScrollY) {
            // every row laid out: the scroll view around the list scrolls it
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getMaxScrollX() {
        return headerItem == null ? 0 : headerItem.getMaxColumnScrollX();
    }

    /** The current shift of the dragable columns. */
    public int getMoveItemScrollX() {
        return moveItemScrollX;
    }

    /** How much further the columns can be shifted to the left. */
    /** ≡ getMoveItemScrollX: how far the columns are dragged. */
    public int getItemScrollX() {
        return moveItemScrollX;
    }

    public int getAvailableToScroll() {
        // Never negative: when the header has no hidden width, or the offset is past a maximum
        // that has since shrunk, this is 0.
        return Math.max(0, getMaxScrollX() - moveItemScrollX);
    }

    /**
     * Shifts the columns of the header and of every row shown to x, kept within the drag range.
     */
    public void scrollColumnsTo(int x) {
        // Clamped to [0, max]. For example, with max 300 a drag to 340 stops at 300 and one to -20
        // stops at 0. With no header the max is 0, so the columns never move.
        moveItemScrollX = Math.max(0, Math.min(x, getMaxScrollX()));
        if (headerItem != null) {
            headerItem.scrollColumnsTo(moveItemScrollX);
        }
        for (DragableListViewItem item : scrollableItems) {
            item.scrollColumnsTo(moveItemScrollX);
        }
        // Only rows that are attached as children now are moved; rows bound later get the offset
        // in the adapter's getView.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DragableListViewItem) {
                ((DragableListViewItem) child).scrollColumnsTo(moveItemScrollX);
            }
        }
    }

    /** Stops a running column fling and ends the drag. */
    public void finishScroll() {
        // Aborting the fling here keeps computeScroll from moving the columns again on the next
        // frame.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        horizontalDragging = false;
        isDragToLeft = false;
        isDragToRight = false;
        recycleVelocityTracker();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Tracks a gesture and tells whether it is, or has just become, a horizontal drag.
     */
    private boolean trackHorizontal(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new down stops any fling, so the finger catches the moving columns. Velocity
                // tracking restarts with this event alone, dropping the tracker that the lines
                // above just filled.
                finishScroll();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!horizontalDragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // A move becomes a drag only when it is past the touch slop, more horizontal
                    // than vertical, and there is width to drag. For example, with slop 16, dx 20
                    // and dy 8 starts a drag, while dx 20 and dy 25 stays a list scroll.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && getMaxScrollX() > 0) {
                        horizontalDragging = true;
                        // lastX restarts at the point where the slop was crossed, so the slop
                        // distance itself does not jump the columns.
                        lastX = ev.getX();
                    }
                }
                break;
            default:
                break;
        }
        return horizontalDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (trackHorizontal(ev)) {
            // Returning true takes the rest of the gesture away from the row under the finger,
            // which receives a cancel.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Captured before tracking, so the event that turns the gesture into a drag can be told
        // apart from the ones after it.
        boolean wasDragging = horizontalDragging;
        // Events other than down are always tracked here, because once the list handles a gesture
        // itself onInterceptTouchEvent is no longer called for it. A down is tracked only when no
        // tracker exists, since the intercept pass normally records it already.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN || velocityTracker == null) {
            trackHorizontal(ev);
        }
        if (!horizontalDragging) {
            return super.onTouchEvent(ev);
        }
        if (!wasDragging) {
            // The list's own press and long press end where the drag begins.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // This is the change since the previous event. A finger moving right (dx > 0)
                // lowers the offset: offset 100 with dx 30 gives 70.
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                if (dx != 0) {
                    isDragToRight = dx > 0;
                    isDragToLeft = dx < 0;
                    scrollColumnsTo(moveItemScrollX - (int) dx);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at maxFlingVelocity. The fling uses the
                // negated velocity because the offset grows as the finger moves left.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                horizontalDragging = false;
                recycleVelocityTracker();
                if (Math.abs(velocityX) > minFlingVelocity) {
                    // The fling starts from the current offset and is bounded to [0,
                    // getMaxScrollX()]; postInvalidateOnAnimation makes computeScroll run on the
                    // next frame.
                    scroller.fling(moveItemScrollX, 0, -velocityX, 0, 0, getMaxScrollX(), 0, 0);
                    postInvalidateOnAnimation();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag with no fling.
                horizontalDragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Every event of a drag is consumed, so the list never scrolls vertically during one.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            // Each frame copies the scroller's position to all rows and asks for another frame,
            // until the fling ends or a new down calls finishScroll.
            scrollColumnsTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }
}

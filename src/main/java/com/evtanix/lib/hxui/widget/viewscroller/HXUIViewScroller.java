/*
 * Lays children out side by side, each one view-width wide, and moves between them by scrolling
 * this view horizontally. onInterceptTouchEvent decides who owns a gesture (rest, scrolling, or
 * locked by the listener); onTouchEvent drags and on release picks a target from fling velocity or
 * the nearest screen; snapToScreen animates there with a Scroller that mScrollStep advances each
 * frame. mCurrentScreen changes only in finishSnap or setCurrentScreen, so subclasses hear
 * onScreenChanged once per real change.
 */
package com.evtanix.lib.hxui.widget.viewscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

/**
 * A horizontal pager: every child is one screen as wide as this view, laid out side by side. A
 * horizontal drag scrolls between screens and snaps to one when released; a fast fling moves one
 * screen. A child that must keep a horizontal drag for itself (a table scrolling its columns)
 * registers an InterceptTouchListener.
 */
public class HXUIViewScroller extends ViewGroup {

    /**
     * Asked on every touch the scroller might take. True means the listener keeps the gesture,
     * so the scroller does not intercept it.
     */
    public interface InterceptTouchListener {
        boolean isNeedInterceptTouchEvent(MotionEvent motionEvent);
    }

    /**
     * Fling threshold in dp per second; the constructor scales it by display density into
     * mSnapVelocity.
     */
    private static final int SNAP_VELOCITY = 600; // dp per second
    /**
     * Upper bound of a snap animation in milliseconds.
     */
    private static final int MAX_SNAP_DURATION = 400;

    /**
     * REST: no gesture owned; SCROLLING: this view drags the pages; LOCKED: the listener keeps the
     * gesture and this view stays out until it ends.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int TOUCH_STATE_LOCKED = 2;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private final int mSnapVelocity;

    /**
     * Always clamped to the child range, and 0 when there are no children.
     */
    private int mCurrentScreen;
    /** The screen a running snap ends on, or -1. */
    private int mNextScreen = -1;
    /**
     * The byUser flag of the running snap, passed on to onScreenChanged when it ends.
     */
    private boolean mSnapByUser;

    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private float mDownX;
    private float mDownY;

    private InterceptTouchListener mInterceptTouchListener;

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // Each frame moves to the Scroller's next x and reposts itself; once the Scroller is
            // done, finishSnap commits the target.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                ViewCompat.postOnAnimation(HXUIViewScroller.this, this);
            } else {
                finishSnap();
            }
        }
    };

    public HXUIViewScroller(Context context) {
        this(context, null);
    }

    public HXUIViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // E.g. at density 2, 600 becomes 1200 pixels per second, the unit VelocityTracker reports
        // after computeCurrentVelocity(1000).
        mSnapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
    }

    public void setInterceptTouchListener(InterceptTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    public void removeInterceptTouchListener() {
        mInterceptTouchListener = null;
    }

    /**
     * A page tells the scroller whether the head above the pages should be visible.
     */
    public void visibleChanged(boolean visible) {
        onHeadVisibleChanged(visible);
    }

    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    /**
     * Shows a screen at once, without telling anyone.
     */
    public void setCurrentScreen(int index) {
        // Stopping first settles any running snap, which may report its own change, so that snap
        // cannot move the pages after this.
        stopSnap();
        mCurrentScreen = clampScreen(index);
        scrollTo(mCurrentScreen * getWidth(), 0);
    }

    /**
     * Scrolls to a screen. When the scroll ends, onScreenChanged reports it if it differs from the
     * screen shown before. Without a width (not laid out yet) it is shown at once.
     */
    public void snapToScreen(int index, boolean byUser) {
        int target = clampScreen(index);
        // A snap already running is ended on its own target first, so both changes are reported in
        // order.
        stopSnap();
        mNextScreen = target;
        mSnapByUser = byUser;
        onSnapTargetChosen(target, byUser);
        int width = getWidth();
        int dx = target * width - getScrollX();
        // With no width, no distance or a hidden view, the pages jump straight there and
        // finishSnap reports without animating.
        if (width == 0 || dx == 0 || !isShown()) {
            scrollTo(target * width, 0);
            finishSnap();
            return;
        }
        // Duration is 100 ms plus 400 ms per screen width moved, capped at 400; e.g. half a screen
        // on a 1000 px view takes 500*400/1000+100 = 300 ms.
        int duration = Math.min(MAX_SNAP_DURATION, Math.abs(dx) * MAX_SNAP_DURATION / width + 100);
        mScroller.startScroll(getScrollX(), 0, dx, 0, duration);
        ViewCompat.postOnAnimation(this, mScrollStep);
    }

    /**
     * Ends a running snap on its target at once.
     */
    public void stopSnap() {
        // Dropping the posted step before aborting keeps a queued frame from moving the pages
        // again.
        removeCallbacks(mScrollStep);
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Only with a snap in flight is its target shown and committed; otherwise the scroll
        // position is left alone.
        if (mNextScreen != -1) {
            scrollTo(mNextScreen * getWidth(), 0);
            finishSnap();
        }
    }

    /**
     * Stops a running snap where the pages are now; its target counts as reached.
     */
    private void catchSnap() {
        // Unlike stopSnap, the pages stay where they are under the finger, yet the target still
        // becomes the current screen that the following drag and fling measure from.
        removeCallbacks(mScrollStep);
        mScroller.abortAnimation();
        finishSnap();
    }

    private void finishSnap() {
        // Guards against double reporting, since stopSnap, catchSnap and the step runnable can all
        // reach here for one snap.
        if (mNextScreen == -1) {
            return;
        }
        int old = mCurrentScreen;
        mCurrentScreen = mNextScreen;
        mNextScreen = -1;
        if (old != mCurrentScreen) {
            onScreenChanged(old, mCurrentScreen, mSnapByUser);
        }
    }

    private int clampScreen(int index) {
        // With no children the upper bound is -1, and max gives 0.
        return Math.max(0, Math.min(index, getChildCount() - 1));
    }

    /** Called when a snap has ended on another screen than before. */
    protected void onScreenChanged(int oldIndex, int newIndex, boolean byUser) {
    }

    /** Called when a snap starts, before it has ended. */
    protected void onSnapTargetChosen(int index, boolean byUser) {
    }

    /** Called when a child starts (true) or stops (false) keeping a gesture for itself. */
    protected void onTouchLocked(boolean locked) {
    }

    /** Called by visibleChanged. */
    protected void onHeadVisibleChanged(boolean visible) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Each child gets exactly this view's width, so every screen is one page wide.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Every screen fills a fixed height; otherwise it may take up to the height offered.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(heightSize, heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Otherwise the height wraps the tallest child, capped under AT_MOST; e.g. children of 300
        // and 350 under AT_MOST 400 give 350.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight;
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i*width to (i+1)*width; its height is its measured height cut to this
            // view's height.
            child.layout(i * width, 0, (i + 1) * width, Math.min(height, child.getMeasuredHeight()));
        }
        // A new width (rotation) keeps the current screen in place.
        if (changed && mScroller.isFinished() && mTouchState != TOUCH_STATE_SCROLLING) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Once dragging, every further move is taken without running the checks below again.
        if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A gesture whose end was not seen (a child disallowed interception) ends here.
                endGesture();
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastMotionX = mDownX;
                // The listener is asked first; if it claims the down, the gesture is locked and
                // stays with the child until it ends.
                if (mInterceptTouchListener != null
                        && mInterceptTouchListener.isNeedInterceptTouchEvent(ev)) {
                    setLocked();
                } else if (!mScroller.isFinished()) {
                    // A touch during a snap catches the pages where they are.
                    catchSnap();
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A locked gesture is never taken over midway.
                if (mTouchState == TOUCH_STATE_LOCKED) {
                    break;
                }
                if (mInterceptTouchListener != null
                        && mInterceptTouchListener.isNeedInterceptTouchEvent(ev)) {
                    setLocked();
                    break;
                }
                startDragIfNeeded(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                break;
            default:
                break;
        }
        // True hands this and the rest of the gesture to onTouchEvent, and the child receives
        // ACTION_CANCEL.
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no screens nothing can scroll, so the touch is left to other views.
        if (getChildCount() == 0) {
            return false;
        }
        // Created lazily per gesture and released in endGesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastMotionX = mDownX;
                if (!mScroller.isFinished()) {
                    catchSnap();
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that reached here without being intercepted must still pass the slop
                // test before dragging.
                if (mTouchState == TOUCH_STATE_REST) {
                    startDragIfNeeded(ev);
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    float x = ev.getX();
                    // The finger's move since the last event, reversed: moving left gives a
                    // positive dx and scrolls toward higher screens.
                    int dx = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    int maxX = (getChildCount() - 1) * getWidth();
                    // Clamped so the pages never drag past the first or last screen.
                    int newX = Math.max(0, Math.min(maxX, getScrollX() + dx));
                    scrollTo(newX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocityX = mVelocityTracker.getXVelocity();
                    // At least 1, so the division below is never by zero before layout.
                    int width = Math.max(1, getWidth());
                    int target;
                    // A positive velocity (finger moving right) goes back one screen and a
                    // negative one forward, never past the ends; e.g. 1500 px/s against a
                    // threshold of 1200 on screen 2 targets screen 1.
                    if (velocityX > mSnapVelocity && mCurrentScreen > 0) {
                        target = mCurrentScreen - 1;
                    } else if (velocityX < -mSnapVelocity && mCurrentScreen < getChildCount() - 1) {
                        target = mCurrentScreen + 1;
                    } else {
                        // A slow release rounds to the nearest screen: with width 1000 and scrollX
                        // 1600, (1600+500)/1000 = 2.
                        target = (getScrollX() + width / 2) / width;
                    }
                    snapToScreen(target, true);
                }
                endGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    int width = Math.max(1, getWidth());
                    // A cancelled drag snaps to the nearest screen and ignores velocity.
                    snapToScreen((getScrollX() + width / 2) / width, true);
                }
                endGesture();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // A drag starts only past the touch slop, more horizontal than vertical, and with at least
        // two screens to move between.
        if (dx > mTouchSlop && dx > dy && getChildCount() > 1) {
            mTouchState = TOUCH_STATE_SCROLLING;
            mLastMotionX = ev.getX();
            if (getParent() != null) {
                // Keeps ancestors, such as a vertical list, from taking the gesture once the
                // horizontal drag has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void setLocked() {
        // onTouchLocked(true) fires once per lock, not on every event the listener claims.
        if (mTouchState != TOUCH_STATE_LOCKED) {
            mTouchState = TOUCH_STATE_LOCKED;
            onTouchLocked(true);
        }
    }

    private void endGesture() {
        // Pairs every onTouchLocked(true) with exactly one onTouchLocked(false).
        if (mTouchState == TOUCH_STATE_LOCKED) {
            onTouchLocked(false);
        }
        mTouchState = TOUCH_STATE_REST;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Settles a running snap and removes the posted step, so it never runs on a detached view.
        stopSnap();
    }
}

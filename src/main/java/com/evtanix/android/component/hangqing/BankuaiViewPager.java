/*
 * Through isNeedInterceptTouchEvent, tells the enclosing page scroller whether a touch point lies
 * on the visible pager, and sizes every page to the tallest child. mCount and mViewList only store
 * what the caller passes in.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.lib.hxui.widget.viewscroller.HXUIViewScroller;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * The pager of the sector page's fund-flow charts. It loops over its charts (count of them, each
 * present twice in the view list), and keeps a horizontal drag that starts on it from the page
 * queue's pager.
 */
public class BankuaiViewPager extends ViewPager implements HXUIViewScroller.InterceptTouchListener {

    public int mCount;
    public ArrayList<View> mViewList;

    public BankuaiViewPager(Context context) {
        super(context);
    }

    public BankuaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of different charts. */
    public void setCount(int count) {
        mCount = count;
    }

    public void setmViewList(ArrayList<View> viewList) {
        mViewList = viewList;
    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    /** The page queue leaves a drag to the charts when it starts on them. */
    @Override
    public boolean isNeedInterceptTouchEvent(MotionEvent motionEvent) {
        // A hidden pager claims no touches.
        if (!isShown()) {
            return false;
        }
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        // The event's raw point is tested against the pager's visible rectangle.
        return rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
    }

    /** The pages are as high as the highest chart. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified height so it reports its natural height.
            // With charts of 300 and 420 px, every page becomes exactly 420 px high.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children, or only zero-height ones, the parent's height spec is used as given.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Shows one image per page of a page queue in a centred horizontal row and marks the image at the
 * focus index as selected. setResIds rebuilds the row and then applies the focus. After that, the
 * queue's focus callback moves the selection through setFocusIndex, so the row and the focus
 * always go through the same method.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.app.event.param.EQParam;

import unnamed.FocusPageChangeListener;
import unnamed.NaviBar;

/**
 * Image strip of a page queue: one drawable per page (usually a selector), the focused page's
 * image selected. It follows the queue's focus; it does not switch pages itself.
 */
public class MultiPageQueueNaviBar extends LinearLayout implements NaviBar, FocusPageChangeListener {
    public int focusIndex = -1;

    public MultiPageQueueNaviBar(Context context) {
        super(context);
    }

    public MultiPageQueueNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the images, one per page; a resource id of 0 leaves that slot empty.
     */
    public void setResIds(int[] drawableIds, int focusIndex) {
        // Everything is rebuilt on each call, so a shorter array leaves no stale images behind.
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        if (drawableIds != null) {
            for (int resId : drawableIds) {
                ImageView image = new ImageView(getContext());
                // A zero id still adds an empty ImageView, so child i stays aligned with page i.
                if (resId != 0) {
                    image.setImageResource(resId);
                }
                addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        setFocusIndex(focusIndex);
    }

    /**
     * An index outside 0..childCount-1, such as -1, selects no image but is still stored in
     * focusIndex.
     */
    public void setFocusIndex(int index) {
        focusIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // The selected state is what makes a selector drawable show its focused variant.
            getChildAt(i).setSelected(i == index);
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

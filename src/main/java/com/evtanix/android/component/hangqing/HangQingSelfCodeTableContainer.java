package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SlidingDrawer;

import com.evtanix.android.component.ColumnDragableTable;

/**
 * The frame of the self-stock list: the table, the "add stock" views shown instead of an empty
 * list (every child that is neither the table nor a sliding drawer), and optionally a sliding
 * drawer over them.
 */
public class HangQingSelfCodeTableContainer extends FrameLayout {

    public HangQingSelfCodeTableContainer(Context context) {
        super(context);
    }

    public HangQingSelfCodeTableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides the "add stock" views. */
    public void setNormalAddStockLayoutVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ColumnDragableTable) && !(child instanceof SlidingDrawer)) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    /** True when a sliding drawer of this frame is open. */
    public boolean isMultiDirectionSlidingDrawerOpen() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SlidingDrawer && ((SlidingDrawer) child).isOpened()) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Keeps the flipper's children in step with a FlipperAdapter: child i is always the row the
 * adapter returned for position i. Because of this, getDisplayedChild doubles as the adapter
 * position for clicks. setAdapter links the adapter back to the flipper, so the adapter's
 * notifyDataSetChanged calls rebuild, which reuses, replaces or trims child views. rebuild then
 * starts or stops flipping by the row count.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.evtanix.plat.android.R;

/**
 * A flipper of text rows that an adapter fills: it shows one row at a time and, while flipping,
 * moves on to the next one at its interval. A tap on the row shown reports that row's position.
 */
public class TextViewFlipper extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** The rows of a flipper; notifyDataSetChanged rebuilds them. */
    public abstract static class FlipperAdapter {
        /**
         * Set only by setAdapter. While it is null, notifyDataSetChanged does nothing.
         */
        private TextViewFlipper mFlipper;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, android.view.ViewGroup parent);

        public void notifyDataSetChanged() {
            if (mFlipper != null) {
                mFlipper.rebuild();
            }
        }

        /** The rows take the colours of the current theme again. */
        public void notifyThemeChanged() {
            notifyDataSetChanged();
        }
    }

    private FlipperAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public TextViewFlipper(Context context) {
        super(context);
        init();
    }

    public TextViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The interval and the slide-in animation come from resources, so every flipper flips at
        // the same pace.
        setFlipInterval(getResources().getInteger(R.integer.text_flipper_interval));
        setInAnimation(getContext(), R.anim.slide_in_vertical_from_bottom);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no rows, or with no adapter, reports nothing.
                if (mOnItemClickListener != null && mAdapter != null && mAdapter.getCount() > 0) {
                    mOnItemClickListener.onItemClick(getDisplayedChild());
                }
            }
        });
    }

    public void setAdapter(FlipperAdapter adapter) {
        // Unlinks the old adapter, so its later notifications no longer rebuild this flipper.
        if (mAdapter != null) {
            mAdapter.mFlipper = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mFlipper = this;
        }
        rebuild();
    }

    public FlipperAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Builds the rows again from the adapter, reusing the rows there are; flips only with two rows or more. */
    void rebuild() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Read before any child is replaced, so the same row can be shown again after the rebuild.
        int shown = getDisplayedChild();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View row = mAdapter.getView(i, old, this);
            // When the adapter returns a different view, it takes the old view's place at the same
            // index, keeping child i equal to position i.
            if (row != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(row, i);
            }
        }
        // Drops children beyond the new count; for example, going from 5 rows to 3 removes
        // children 4 and then 3.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        if (count > 0) {
            // For example, showing row 2 when the data shrinks to 2 rows falls back to row 0. With
            // no rows, the displayed index is left alone.
            setDisplayedChild(shown < count ? shown : 0);
        }
        // A single row never flips; flipping starts again once a rebuild finds two rows or more.
        if (count > 1) {
            if (!isFlipping()) {
                startFlipping();
            }
        } else if (isFlipping()) {
            stopFlipping();
        }
    }
}

/*
 * Builds a three-part row in code: a weighted title view, a 1 px divider and an arrow. mTitles and
 * mCurrentIndex decide the title shown. onClick sends a title tap to the click listener with the
 * current index. An arrow tap opens a list dialog whose pick updates the index and then calls the
 * change listener. lock blocks both taps but not setCurrentIndex.
 */
package com.evtanix.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button with several actions: the main part shows the current action's title and a tap does
 * it (OnMultipleButtonClickListener with the index); the arrow beside it picks another action from
 * a list (OnMultipleButtonChangeListener, callBack true).
 */
public class MultipleButton extends LinearLayout implements View.OnClickListener {

    public interface OnMultipleButtonClickListener {
        void onMultipleButtonClick(View view, int buttonIndex);
    }

    public interface OnMultipleButtonChangeListener {
        void onMultipleButtonSelected(int index, boolean callBack);
    }

    /**
     * Starts empty so index checks work before any titles are set; a given array is kept, not
     * copied.
     */
    public String[] mTitles = new String[0];
    public int mCurrentIndex;
    public boolean mLocked;
    public int mDialogBackgroundResId;
    public TextView mMainView;
    public View mSplitView;
    public TextView mArrowView;
    public OnMultipleButtonClickListener mClickListener;
    public OnMultipleButtonChangeListener mChangeListener;

    public MultipleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mMainView = new TextView(context);
        mMainView.setGravity(Gravity.CENTER);
        mMainView.setOnClickListener(this);
        // Weight 1 with zero width lets the title take all the width the divider and arrow leave.
        addView(mMainView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mSplitView = new View(context);
        addView(mSplitView, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        mArrowView = new TextView(context);
        mArrowView.setGravity(Gravity.CENTER);
        mArrowView.setText("▼");
        mArrowView.setOnClickListener(this);
        addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setMultipleButtonTitles(String[] titles) {
        mTitles = titles == null ? new String[0] : titles;
        // Keeps the current index within the new titles: index 3 with two titles becomes 1 and
        // shows titles[1]. With no titles, setCurrentIndex ignores 0 and nothing changes.
        setCurrentIndex(Math.min(mCurrentIndex, Math.max(0, mTitles.length - 1)));
    }

    public void setOnMultipleButtonClickListener(OnMultipleButtonClickListener listener) {
        mClickListener = listener;
    }

    public void setOnMultipleButtonChangeListener(OnMultipleButtonChangeListener listener) {
        mChangeListener = listener;
    }

    /** Shows the action of this index; the listeners are not told. */
    public void setCurrentIndex(int index) {
        // Out-of-range indexes are ignored, keeping the old index and text.
        if (index < 0 || index >= mTitles.length) {
            return;
        }
        mCurrentIndex = index;
        mMainView.setText(mTitles[index]);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /** While locked, taps do nothing. */
    public void lock() {
        mLocked = true;
    }

    public void unlock() {
        mLocked = false;
    }

    public void setBackgroundResId(int resId) {
        setBackgroundResource(resId);
    }

    public void setDialogBackgroundResId(int resId) {
        mDialogBackgroundResId = resId;
    }

    public void setMulipleSplitColor(int color) {
        mSplitView.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        if (mLocked) {
            return;
        }
        if (v == mMainView) {
            if (mClickListener != null) {
                mClickListener.onMultipleButtonClick(this, mCurrentIndex);
            }
        } else if (v == mArrowView && mTitles.length > 1) {
            new AlertDialog.Builder(getContext()).setItems(mTitles, (dialog, which) -> {
                // The index is set before the listener runs, so getCurrentIndex already returns
                // the pick inside onMultipleButtonSelected.
                setCurrentIndex(which);
                if (mChangeListener != null) {
                    mChangeListener.onMultipleButtonSelected(which, true);
                }
            }).show();
        }
    }
}

/*
 * A checkable list row for one dynamic group that shows the group's name and query text and
 * switches between a display mode and an edit mode. onFinishInflate looks up the child views, so
 * the other methods can only be used after inflation. onAttachedToWindow applies themed colors and
 * icons, and setGroupInfo fills in the text. edit and display change which controls are visible.
 * The checked state lives in mChecked, and each change is copied onto the selection checkbox.
 */
package com.evtanix.android.component.stockgroup.dynamicgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.android.component.MarkCheckBox;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.BlockInfo;

public class AllDynamicGroupsItemView extends LinearLayout implements Checkable {
    public MarkCheckBox mCbSelection;
    public TextView mTvGroupName;
    public ImageView mIvNew;
    public TextView mTvQuery;
    public ImageView mIvRightForward;
    public FrameLayout mFlRightHandleHolder;
    public ConstraintLayout mClRightArea;
    public ImageView mIvRightUpDown;
    public ImageView mIvRightHandle;
    /**
     * The real checked state; mCbSelection only shows a copy of it, and stateChanged keeps the two
     * in step.
     */
    public boolean mChecked=false;

    public AllDynamicGroupsItemView(Context context) {
        super(context);
    }

    public AllDynamicGroupsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllDynamicGroupsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every field is null until this runs, so setGroupInfo, edit, display and the Checkable
     * methods must not be called on a row that has not been inflated.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mCbSelection = findViewById(R.id.cb_all_dg_select_all);
        mTvGroupName = findViewById(R.id.tv_all_dg_group_name);
        mIvNew = findViewById(R.id.iv_all_dg_new);
        mTvQuery = findViewById(R.id.tv_all_dg_query);

        mClRightArea = findViewById(R.id.cl_all_dg_item_right_area);
        mIvRightUpDown = findViewById(R.id.iv_all_dg_item_up_or_down);
        mFlRightHandleHolder = findViewById(R.id.fl_all_dg_item_handle_holder);
        mIvRightHandle = findViewById(R.id.iv_all_dg_item_handle);

        mIvRightForward = findViewById(R.id.iv_all_dg_right_forward);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Colors and icons are re-applied on every attach, so a row that is detached and
        // re-attached picks up the current theme's resources.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF_DG));

        mTvGroupName.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_323232));
        mIvNew.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.label_new));
        mTvQuery.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));

        mIvRightHandle.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.all_dg_edit_handle));

        mIvRightForward.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.all_dg_forward));
    }



    /**
     * A null blockInfo changes nothing, so a reused row keeps the name and query text it was last
     * given.
     */
    public void setGroupInfo(BlockInfo blockInfo){
        if(blockInfo!=null){
            mTvGroupName.setText(blockInfo.getName());
            mTvQuery.setText(blockInfo.getQueryData());
        }
    }

    /**
     * Edit mode shows the checkbox, the right-hand area and the drag handle, and hides the forward
     * arrow.
     */
    public void edit(){
        mCbSelection.setVisibility(VISIBLE);
        mClRightArea.setVisibility(VISIBLE);
        mIvRightForward.setVisibility(GONE);
        mIvRightHandle.setVisibility(VISIBLE);
    }

    /**
     * Only the checkbox, the right-hand area and the forward arrow change here; the visibility of
     * mIvRightHandle and mIvRightUpDown is not touched.
     */
    public void display(){
        mCbSelection.setVisibility(GONE);
        mClRightArea.setVisibility(GONE);
        mIvRightForward.setVisibility(VISIBLE);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked=checked;
        stateChanged();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Flips the stored state first, so stateChanged copies the new value onto the checkbox.
     */
    @Override
    public void toggle() {
        mChecked=!mChecked;
        stateChanged();
    }

    /**
     * Reads isChecked rather than the field, so the checkbox always shows the same value that
     * callers see.
     */
    private void stateChanged(){
        mCbSelection.setChecked(isChecked());
    }
}

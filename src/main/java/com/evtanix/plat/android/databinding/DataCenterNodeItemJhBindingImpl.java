/*
 * Binds one data-center row: an image, a title and a subtitle taken from a DataCenterItem, plus
 * fixed background and title styling. setDataCenterItem stores the item, sets dirty bit 1 and
 * requests a rebind, while invalidateAll sets bit 2. executeBindings reads the item's fields when
 * either bit is set, but reapplies the styling only for bit 2. Flags are taken and cleared under
 * the lock before any view is touched.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.component.databinding.IComponent;
import com.evtanix.plat.android.R;

import unnamed.DataBindingComponentMarker;

public class DataCenterNodeItemJhBindingImpl extends DataCenterNodeItemJhBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit 1 marks a new item and bit 2 the static styling; starting with all bits set makes the
     * first pass do both.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.RelativeLayout mboundView1;

    public DataCenterNodeItemJhBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: 0 is the root LinearLayout, 1 the RelativeLayout, 2 the ImageView, and 3 and 4
        // the two TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public DataCenterNodeItemJhBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        ensureBindingComponentIsNotNull(DataBindingComponentMarker.class);
        this.leftIv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.subTitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 2, but the item block tests mask 0x3, so a full invalidation
                // re-reads the item as well as reapplying the styling.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 26 is the data item; any other id returns false and changes nothing.
        if (26 == variableId) {
            setDataCenterItem((com.evtanix.android.component.firstpage.qs.DatacenterNodeQsJh.DataCenterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDataCenterItem(@Nullable com.evtanix.android.component.firstpage.qs.DatacenterNodeQsJh.DataCenterItem DataCenterItem) {
        // Only the reference is stored; changes made later inside the same item are not seen,
        // because onFieldChange always returns false.
        this.mDataCenterItem = DataCenterItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 26 are told first, then a pass is scheduled to pick up bit 1.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataCenterItemSubTitleVisibility = 0;
        java.lang.String dataCenterItemPic = null;
        java.lang.String dataCenterItemSubTitle = null;
        // The field is read once into a local, so the whole pass works from one reference.
        com.evtanix.android.component.firstpage.qs.DatacenterNodeQsJh.DataCenterItem dataCenterItem = mDataCenterItem;
        java.lang.String dataCenterItemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null item leaves the defaults: no picture URL, null texts and visibility 0,
                // which is View.VISIBLE.
                if (dataCenterItem != null) {
                    dataCenterItemPic = dataCenterItem.picUrl;
                    dataCenterItemSubTitleVisibility = dataCenterItem.getSubTitleVisibility();
                    dataCenterItemTitle = dataCenterItem.title;
                    dataCenterItemSubTitle = dataCenterItem.subTitle;
                }
        }
        // After setDataCenterItem alone the flags are 0x1, so this block runs and the 0x2 block
        // below is skipped; after invalidateAll they are 0x2 and both run.
        if ((dirtyFlags & 0x3L) != 0) {
            mBindingComponent.getImageViewBindingAdapter().setImageBitmap((IComponent) mBindingComponent, this.leftIv, dataCenterItemPic);
            // Visibility and text are set separately: visibility comes from getSubTitleVisibility
            // and text from the subTitle field.
            this.subTitle.setVisibility(dataCenterItemSubTitleVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitle, dataCenterItemSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataCenterItemTitle);
        }
        // Static styling: the RelativeLayout gets the node background drawable and the title its
        // text color; the subtitle gets no color here.
        if ((dirtyFlags & 0x2L) != 0) {
            mBindingComponent.getViewBindingAdapter().setBackgroundDrawableRes(
                (IComponent) mBindingComponent,
                this.mboundView1,
                R.drawable.firstpage_node_select_bg
            );
            mBindingComponent.getTextViewBindingAdapter().setTextColorRes(
                (IComponent) mBindingComponent,
                this.title,
                R.color.text_dark_color
            );
        }
    }
}

/*
 * Shows a DynamicDataBean's title in the text and its defaultImage resource in the icon. One dirty
 * bit covers both views. The setter sets that bit and requests a rebind. executeBindings takes a
 * snapshot of the flags and clears them under the lock, then reads the bean once, so both views
 * come from the same bean.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.weituo.component.dynamicwt.DynamicDataBean;
import com.evtanix.plat.android.BR;

/**
 * Binds item_listview_for_dynamic_otc: dynamicData (62) title into the text, its drawable into
 * the icon.
 */
public class ItemListviewForDynamicOtcBindingImpl extends ItemListviewForDynamicOtcBinding {

    /**
     * All bits are set at first, so pending bindings are reported before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemListviewForDynamicOtcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The three mapped views are the root, the icon and the title, in that order of index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemListviewForDynamicOtcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.ivIcon.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id other than dynamicData is refused with false.
        if (BR.dynamicData == variableId) {
            setDynamicData((DynamicDataBean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDynamicData(@Nullable DynamicDataBean dynamicData) {
        this.mDynamicData = dynamicData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the variable changed, before the views themselves
        // are refreshed.
        notifyPropertyChanged(BR.dynamicData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and reset under the lock, so a set during the pass marks the binding
        // dirty for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DynamicDataBean data = mDynamicData;
        if ((dirtyFlags & 0x1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, data == null ? null : data.title);
            // A defaultImage of 0 counts as no resource: the icon is cleared, as it is for a null
            // bean. For example, a bean with title "X" and defaultImage 0 shows "X" and an empty
            // icon, so a reused row never keeps the previous image.
            if (data != null && data.defaultImage != 0) {
                this.ivIcon.setImageResource(data.defaultImage);
            } else {
                this.ivIcon.setImageDrawable(null);
            }
        }
    }
}

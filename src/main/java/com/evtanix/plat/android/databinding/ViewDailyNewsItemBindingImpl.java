/*
 * Fills a news row's time and title text from the bound item. Setting the item sets the single
 * dirty bit, notifies observers and requests a rebind. executeBindings then takes the flags and
 * clears them under the lock, and writes both texts from one snapshot of the item. A null item
 * blanks both texts.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.component.firstpage.data.FirstPageContentData;
import com.evtanix.plat.android.BR;

/**
 * Binds view_daily_news_item: item (2) time and title into their texts.
 */
public class ViewDailyNewsItemBindingImpl extends ViewDailyNewsItemBinding {

    /**
     * All bits are set, so the binding is pending before its first pass.
     */
    private long mDirtyFlags = -1L;

    public ViewDailyNewsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Index 0 is the root, 1 the time text and 2 the content text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ViewDailyNewsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.tvTime.setTag(null);
        this.tvContent.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, once the views and root tag are in place, so the first rebind
        // finds everything set up.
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
        // Only the item id is taken; other ids return false.
        if (BR.item == variableId) {
            setItem((FirstPageContentData) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable FirstPageContentData Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of the new item before the texts change on the rebind.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing reports a field change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and reset together under the lock, so a setItem racing with this pass
        // leaves its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FirstPageContentData item = mItem;
        if ((dirtyFlags & 0x1L) != 0) {
            // Both texts come from one snapshot of the item, so time and title never mix two rows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, item == null ? null : item.getTime());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, item == null ? null : item.getTitle());
        }
    }
}

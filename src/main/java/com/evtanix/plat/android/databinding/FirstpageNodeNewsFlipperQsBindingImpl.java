/*
 * Fills the title text from the bound entity's title whenever the entity is set or the binding is
 * invalidated. One dirty bit covers the whole binding. executeBindings reads and clears the flags
 * under the object's lock before it touches views, so a set that arrives meanwhile leaves the bit
 * for the next pass. The flipper is only located here and never filled.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.plat.android.BR;

import unnamed.FirstPageNodeEntity;

/**
 * Binds firstpage_node_news_flipper_qs: firstpageNodeEnity's title into the title text.
 */
public class FirstpageNodeNewsFlipperQsBindingImpl extends FirstpageNodeNewsFlipperQsBinding {

    /**
     * Starts with all bits set, so hasPendingBindings reports true from construction;
     * invalidateAll at the end of the constructor narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FirstpageNodeNewsFlipperQsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three tagged views: index 0 is the root, 1 the title and 2 the
        // flipper. The two null arguments mean there are no include or id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private FirstpageNodeNewsFlipperQsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1],
                (com.evtanix.android.view.TextViewFlipper) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Clearing the binding tags after mapping keeps them from being taken as binding targets
        // again; setRootTag then marks the root so a later bind on it finds this instance.
        this.tvTitle.setTag(null);
        this.tvFlipperNews.setTag(null);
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
        // Only the firstpageNodeEnity id is accepted; false for any other id tells the caller that
        // this layout has no such variable.
        if (BR.firstpageNodeEnity == variableId) {
            setFirstpageNodeEnity((FirstPageNodeEntity) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setFirstpageNodeEnity(@Nullable FirstPageNodeEntity FirstpageNodeEnity) {
        this.mFirstpageNodeEnity = FirstpageNodeEnity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.firstpageNodeEnity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so nothing can report a
        // change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FirstPageNodeEntity entity = mFirstpageNodeEnity;
        if ((dirtyFlags & 0x1L) != 0) {
            // A null entity sets a null title, which clears the node's previous text instead of
            // keeping it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, entity == null ? null : entity.title);
        }
    }
}

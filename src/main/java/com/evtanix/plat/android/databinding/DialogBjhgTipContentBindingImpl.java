/*
 * Concrete binding of the close-icon and go-button notice. The constructor finds the three views
 * through mapBindings, creates one click callback per view and marks everything dirty. The first
 * executeBindings attaches those callbacks, and each click is forwarded with its view to the
 * listener held at that moment. setListener only stores the listener and sets a bit, because the
 * attached callbacks look it up on every click.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.component.databinding.OnViewClickListener;
import com.evtanix.plat.android.generated.callback.OnClickListener;

/**
 * Binds dialog_bjhg_tip_content: a click on the close icon or the "go" button goes to the
 * listener (24) with the view, when one is set.
 */
public class DialogBjhgTipContentBindingImpl extends DialogBjhgTipContentBinding implements OnClickListener.ClickCallback {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    // listeners of the two views, created once
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    public DialogBjhgTipContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views by the indices in their tags: 0 is the root FrameLayout, 1
        // the close icon and 2 the button. The casts in the constructor below depend on this
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public DialogBjhgTipContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // The tags mapBindings used to find the views are cleared once the views are held.
        this.btnConfirmAndGo.setTag(null);
        this.ivCloseIcon.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Source id 1 belongs to the close icon and 2 to the button; both lead to the same
        // listener call.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Leaves only the invalidate-all bit set, so the first pass attaches both callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, replaces the all-ones start value and any pending bits; bit
                // 0x2 alone covers every binding here.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left means a pass is due, including the listener bit, whose pass changes no
            // view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (24 == variableId) {
            setListener((OnViewClickListener) variable);
        }
        else {
            // Other ids return false, so the caller knows this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable OnViewClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property observers of this binding hear about variable 24 before the rebind is
        // scheduled.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared under the lock, so a setter running during the pass sets
            // bits for the next pass instead of losing them.
            mDirtyFlags = 0;
        }
        // Only a full invalidation attaches the callbacks; the listener bit 0x1 alone leaves the
        // views as they are.
        if ((dirtyFlags & 0x2L) != 0) {
            // the listeners are set once; they read the listener variable at the click
            this.ivCloseIcon.setOnClickListener(mCallback1);
            this.btnConfirmAndGo.setOnClickListener(mCallback2);
        }
    }

    // callbacks of the two views: android:onClick="@{(v) -> listener.onClick(v)}"
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Copied once into a local, so a listener cleared between the check and the call cannot
        // cause a null call. Both source ids reach the same listener with the clicked view.
        OnViewClickListener listener = mListener;
        if (listener != null) {
            listener.onClick(callbackArg_0);
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}

/*
 * Concrete binding of the reminder dialog. Setters store the title, content or listener, set one
 * dirty bit each and schedule a rebind. executeBindings takes the bits and writes only the views
 * whose masks they hit. The two buttons get their click callbacks once, on the full invalidation,
 * and each click passes the button to the listener current at that moment.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.component.databinding.OnViewClickListener;
import com.evtanix.plat.android.generated.callback.OnClickListener;

/**
 * Binds dialog_notice_view: title (51) and content (70) into their texts; a click on either
 * button goes to the listener (24) with the button, when one is set.
 */
public class DialogNoticeViewBindingImpl extends DialogNoticeViewBinding implements OnClickListener.ClickCallback {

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
    public final android.widget.LinearLayout mboundView0;
    // listeners of the two buttons, created once
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    public DialogNoticeViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views by tag index: 0 is the root LinearLayout, 1 the title text, 2 the content
        // text, 3 the ignore button and 4 the read button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public DialogNoticeViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[4]
            );
        // The tags mapBindings used are cleared once each view is held.
        this.ignore.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noticeContent.setTag(null);
        this.noticeTitle.setTag(null);
        this.read.setTag(null);
        setRootTag(root);
        // Source 1 is the ignore button and 2 the read button; both end in the same listener call.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Sets only the invalidate-all bit, so the first pass attaches the callbacks and writes
        // title and content, both still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 hits both text masks, 0x9 and 0xa, and the callback test, so one pass
                // rewrites everything.
                mDirtyFlags = 0x8L;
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
        if (51 == variableId) {
            // A value of the wrong type fails this cast with ClassCastException instead of
            // returning false.
            setTitle((java.lang.String) variable);
        }
        else if (70 == variableId) {
            setContent((java.lang.String) variable);
        }
        else if (24 == variableId) {
            setListener((OnViewClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x1 selects only the title text in the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void setContent(@Nullable java.lang.String Content) {
        this.mContent = Content;
        synchronized(this) {
            // Bit 0x2 selects only the content text in the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable OnViewClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x4 is in neither text mask nor the callback test, so its pass changes no view.
            mDirtyFlags |= 0x4L;
        }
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
            mDirtyFlags = 0;
        }
        // Read after the bits are taken; a setter that lands in between also leaves its bit, which
        // gives one more pass with the same value.
        java.lang.String title = mTitle;
        java.lang.String content = mContent;
        if ((dirtyFlags & 0x8L) != 0) {
            // the listeners are set once; they read the listener variable at the click
            this.ignore.setOnClickListener(mCallback1);
            this.read.setOnClickListener(mCallback2);
        }
        // Example: after setTitle alone the flags are 0x1; 0x1 & 0x9 is non-zero and 0x1 & 0xa is
        // 0, so only the title view is written.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noticeTitle, title);
        }
        // Example: setContent followed by setTitle before a pass gives 0x3, which hits both masks,
        // so both texts are written in that one pass.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noticeContent, content);
        }
    }

    // callbacks of the two buttons: android:onClick="@{(v) -> listener.onClick(v)}"
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Copied once into a local, so a listener cleared from another thread between the check
        // and the call cannot cause a null call.
        OnViewClickListener listener = mListener;
        if (listener != null) {
            listener.onClick(callbackArg_0);
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): content
        flag 2 (0x4L): listener
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}

/*
 * Applies fixed theme styling to a dialog layout through data binding. The constructor takes ten
 * tagged views from the bindings array, clears their tags and marks the binding dirty.
 * executeBindings then sets color and drawable resources on them through the binding component's
 * adapters. The layout has no variables or observed fields, so the only trigger for a rebind is
 * invalidateAll, which sets dirty bit 1. The flags are read and cleared under the object's lock,
 * while the view updates run outside it.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.component.databinding.IComponent;
import com.evtanix.plat.android.R;

import unnamed.DataBindingComponentMarker;

public class ComponentDialogWeituoOtcChangeorderBindingImpl extends ComponentDialogWeituoOtcChangeorderBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no views located only by id: every mapped view carries a binding
        // tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set, so the first pass sees everything as dirty; invalidateAll narrows
     * it to bit 1, the only bit executeBindings tests.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ComponentDialogWeituoOtcChangeorderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array with one slot per tagged view; slot 0 is the root
        // LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ComponentDialogWeituoOtcChangeorderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its view type in the parent constructor's parameter order; a
        // mismatched index would throw ClassCastException or bind the wrong view.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.Button) bindings[9]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[8]
            );
        // executeBindings dereferences mBindingComponent and casts it to IComponent, so a null
        // component is rejected here instead of failing on the first pass.
        ensureBindingComponentIsNotNull(DataBindingComponentMarker.class);
        // Clears the tags that were used to locate the views during mapping.
        this.bottomLine.setTag(null);
        this.cancelBtn.setTag(null);
        this.dialogTitleTv.setTag(null);
        this.hint1Tv.setTag(null);
        this.hint2Tv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numEt.setTag(null);
        this.okBtn.setTag(null);
        this.topLine.setTag(null);
        this.vline1.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings pass so the styling is applied.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification ever marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock, so an invalidateAll that
            // arrives during the pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 1 is the only flag; when it is set, every resource below is applied again.
        if ((dirtyFlags & 0x1L) != 0) {
            // Every call casts the component to IComponent; a component that does not implement it
            // throws ClassCastException.
            mBindingComponent.getViewBindingAdapter().setBackgroundColorRes(
                (IComponent) mBindingComponent,
                this.bottomLine,
                R.color.list_divide_color
            );
            mBindingComponent.getTextViewBindingAdapter().setTextColorRes(
                (IComponent) mBindingComponent,
                this.cancelBtn,
                R.color.text_light_color
            );
            mBindingComponent.getViewBindingAdapter().setBackgroundColorRes(
                (IComponent) mBindingComponent,
                this.mboundView0,
                R.color.global_bg
            );
            mBindingComponent.getViewBindingAdapter().setBackgroundColorRes(
                (IComponent) mBindingComponent,
                this.vline1,
                R.color.list_divide_color
            );
            mBindingComponent.getTextViewBindingAdapter().setTextColorRes(
                (IComponent) mBindingComponent,
                this.dialogTitleTv,
                R.color.weituo_firstpage_font_dark_color
            );
            mBindingComponent.getTextViewBindingAdapter().setTextColorRes(
                (IComponent) mBindingComponent,
                this.hint1Tv,
                R.color.weituo_firstpage_font_dark_color
            );
            mBindingComponent.getTextViewBindingAdapter().setTextColorRes(
                (IComponent) mBindingComponent,
                this.hint2Tv,
                R.color.weituo_firstpage_font_dark_color
            );
            mBindingComponent.getViewBindingAdapter().setBackgroundDrawableRes(
                (IComponent) mBindingComponent,
                this.numEt,
                R.drawable.jiaoyi_login_round_rectangle_bg
            );
            // numEt gets both a drawable background and a text color, since an EditText is a
            // TextView.
            mBindingComponent.getTextViewBindingAdapter().setTextColorRes(
                (IComponent) mBindingComponent,
                this.numEt,
                R.color.weituo_firstpage_font_dark_color
            );
            mBindingComponent.getTextViewBindingAdapter().setTextColorRes(
                (IComponent) mBindingComponent,
                this.okBtn,
                R.color.new_blue
            );
            mBindingComponent.getViewBindingAdapter().setBackgroundColorRes(
                (IComponent) mBindingComponent,
                this.topLine,
                R.color.list_divide_color
            );
            mBindingComponent.getViewBindingAdapter().setBackgroundDrawableRes(
                (IComponent) mBindingComponent,
                this.cancelBtn,
                R.drawable.jiaoyi_dialog_btn_bg
            );
            mBindingComponent.getViewBindingAdapter().setBackgroundDrawableRes(
                (IComponent) mBindingComponent,
                this.okBtn,
                R.drawable.jiaoyi_dialog_btn_bg
            );
        }
    }
}

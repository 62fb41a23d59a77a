/*
 * Keeps a LinearLayout holding six title/value text pairs and three divider views in step with a
 * FirstPageXyCapitalModel. Setting the model through setVariable or setCapitalData, or a property
 * change on it reported through onFieldChange, only sets bits in mDirtyFlags and schedules a
 * rebind. executeBindings later takes those bits under the lock and writes only the affected
 * strings into the value views. Colours for titles, values, dividers and the background come from
 * the binding component's adapters and are applied only on a full invalidation, which the
 * constructor requests, so the component must be present when the view is built.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.component.databinding.IComponent;
import com.evtanix.plat.android.R;

import unnamed.DataBindingComponentMarker;

public class ViewWeituoFirstpageCapitalRzrqBindingImpl extends ViewWeituoFirstpageCapitalRzrqBinding  {

    /**
     * Both tables stay null because the layout has no included layouts and no views looked up by
     * id alone, so mapBindings finds all 16 views through their binding tags.
     */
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

    public ViewWeituoFirstpageCapitalRzrqBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 16-slot array: index 0 is the root LinearLayout, and indices 1 to 15
        // are the title, value and divider views passed to the superclass below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public ViewWeituoFirstpageCapitalRzrqBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots this binding tracks. Slot 0 holds capitalData,
        // matching updateRegistration(0, ...) and case 0 in onFieldChange. Each cast must match
        // the view type at its index, or construction fails with ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[11]
            , (com.evtanix.android.component.hangqing.AutoAdaptContentTextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (com.evtanix.android.component.hangqing.AutoAdaptContentTextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (com.evtanix.android.component.hangqing.AutoAdaptContentTextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (com.evtanix.android.component.hangqing.AutoAdaptContentTextView) bindings[5]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (com.evtanix.android.component.hangqing.AutoAdaptContentTextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (com.evtanix.android.component.hangqing.AutoAdaptContentTextView) bindings[7]
            );
        // Fails at construction if no binding component was supplied, because executeBindings
        // calls mBindingComponent's adapters for every colour.
        ensureBindingComponentIsNotNull(DataBindingComponentMarker.class);
        // Clears the marker tags that mapBindings used to find each view; the views are already
        // held in fields, so the tags are no longer needed.
        this.dbblTitleText.setTag(null);
        this.dbblValueText.setTag(null);
        this.jzcTitleText.setTag(null);
        this.jzcValueText.setTag(null);
        this.kybzjTitleText.setTag(null);
        this.kybzjValueText.setTag(null);
        this.kyzjTitleText.setTag(null);
        this.kyzjValueText.setTag(null);
        this.line0.setTag(null);
        this.line1.setTag(null);
        this.line2.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.zfzTitleText.setTag(null);
        this.zfzValueText.setTag(null);
        this.zzcTitleText.setTag(null);
        this.zzcValueText.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Requests the first bind with only flag 0x80 set, so the colours are applied and all six
        // values are read.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 alone is enough, because every read mask and setText mask in
                // executeBindings includes 0x80. It also replaces the all-ones starting value.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // capitalData
        if (52 == variableId) {
            setCapitalData((com.evtanix.android.component.datamodel.FirstPageXyCapitalModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCapitalData(@Nullable com.evtanix.android.component.datamodel.FirstPageXyCapitalModel CapitalData) {
        // Moves the change subscription in slot 0 from the previous model to this one, so later
        // property changes arrive through onFieldChange; passing null drops the subscription.
        updateRegistration(0, CapitalData);
        this.mCapitalData = CapitalData;
        synchronized(this) {
            // Flag 0x1 is in every value mask, so all six strings are re-read from the new model.
            // With null they all become null and the value views are cleared.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that capitalData changed, using the same id 52 as
        // setVariable.
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCapitalData((com.evtanix.android.component.datamodel.FirstPageXyCapitalModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the model's property id to one dirty bit. For example, a change of id 6 sets 0x2, which
     * in executeBindings matches only the jzc mask 0x83, so only jzcValueText is refreshed. Id 0
     * means the whole model changed and sets 0x1, which every value mask includes. Returning true
     * lets the base class schedule a rebind; unknown ids return false.
     */
    private boolean onChangeCapitalData(com.evtanix.android.component.datamodel.FirstPageXyCapitalModel CapitalData, int fieldId) {
        // whole model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // jzc
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // kyzj
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // zzc
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // zfz
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // wcdbbl
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // kybzj
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change arriving during binding
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local. If it is null, all six strings stay null and the
        // value views are cleared.
        com.evtanix.android.component.datamodel.FirstPageXyCapitalModel capitalData = mCapitalData;
        java.lang.String capitalDataWcdbbl = null;
        java.lang.String capitalDataKybzj = null;
        java.lang.String capitalDataJzc = null;
        java.lang.String capitalDataZzc = null;
        java.lang.String capitalDataKyzj = null;
        java.lang.String capitalDataZfz = null;

        // 0xff covers all eight flags. Each mask below combines 0x80, 0x1 and one property bit;
        // for example, 0xc1 is invalidate-all, model and kybzj.
        if ((dirtyFlags & 0xffL) != 0) {


            if (((dirtyFlags & 0x83L) != 0)) {
                if (capitalData != null) {
                    // read capitalData.jzc
                    capitalDataJzc = capitalData.getJzc();
                }
            }
            if (((dirtyFlags & 0xc1L) != 0)) {
                if (capitalData != null) {
                    // read capitalData.kybzj
                    capitalDataKybzj = capitalData.getKybzj();
                }
            }
            if (((dirtyFlags & 0x91L) != 0)) {
                if (capitalData != null) {
                    // read capitalData.zfz
                    capitalDataZfz = capitalData.getZfz();
                }
            }
            if (((dirtyFlags & 0xa1L) != 0)) {
                if (capitalData != null) {
                    // read capitalData.wcdbbl
                    capitalDataWcdbbl = capitalData.getWcdbbl();
                }
            }
            if (((dirtyFlags & 0x85L) != 0)) {
                if (capitalData != null) {
                    // read capitalData.kyzj
                    capitalDataKyzj = capitalData.getKyzj();
                }
            }
            if (((dirtyFlags & 0x89L) != 0)) {
                if (capitalData != null) {
                    // read capitalData.zzc
                    capitalDataZzc = capitalData.getZzc();
                }
            }
        }
        // Colours depend only on the component and resource ids, not on the model, so they are
        // applied on a full invalidation and skipped on ordinary data changes.
        if ((dirtyFlags & 0x80L) != 0) {
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.dbblTitleText, R.color.wt_firstpage_text_color3);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.dbblValueText, R.color.wt_firstpage_text_color4);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.jzcTitleText, R.color.wt_firstpage_text_color3);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.jzcValueText, R.color.wt_firstpage_text_color4);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.kybzjTitleText, R.color.wt_firstpage_text_color3);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.kybzjValueText, R.color.wt_firstpage_text_color4);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.kyzjTitleText, R.color.wt_firstpage_text_color3);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.kyzjValueText, R.color.wt_firstpage_text_color4);
            this.mBindingComponent.getViewBindingAdapter().bindBackgroundColor((IComponent) this.mBindingComponent, this.line0, R.color.list_divide_color);
            this.mBindingComponent.getViewBindingAdapter().bindBackgroundColor((IComponent) this.mBindingComponent, this.line1, R.color.list_divide_color);
            this.mBindingComponent.getViewBindingAdapter().bindBackgroundColor((IComponent) this.mBindingComponent, this.line2, R.color.list_divide_color);
            this.mBindingComponent.getViewBindingAdapter().bindBackgroundColor((IComponent) this.mBindingComponent, this.mboundView0, R.color.webview_backgroud);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.zfzTitleText, R.color.wt_firstpage_text_color3);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.zfzValueText, R.color.wt_firstpage_text_color4);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.zzcTitleText, R.color.wt_firstpage_text_color3);
            this.mBindingComponent.getTextViewBindingAdapter().bindTextColor((IComponent) this.mBindingComponent, this.zzcValueText, R.color.wt_firstpage_text_color4);
        }
        // Each setText uses the same mask as its read, so a view is written only when its string
        // was read in this pass; wcdbbl feeds dbblValueText.
        if ((dirtyFlags & 0xa1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dbblValueText, capitalDataWcdbbl);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jzcValueText, capitalDataJzc);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.kybzjValueText, capitalDataKybzj);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.kyzjValueText, capitalDataKyzj);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zfzValueText, capitalDataZfz);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zzcValueText, capitalDataZzc);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): capitalData
        flag 1 (0x2L): capitalData.jzc
        flag 2 (0x4L): capitalData.kyzj
        flag 3 (0x8L): capitalData.zzc
        flag 4 (0x10L): capitalData.zfz
        flag 5 (0x20L): capitalData.wcdbbl
        flag 6 (0x40L): capitalData.kybzj
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}

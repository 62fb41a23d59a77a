/*
 * Declares a title and value pair for each of six figures (dbbl, jzc, kybzj, kyzj, zfz, zzc),
 * three further views line0 to line2, and the capital model that fills them. A subclass supplies
 * setCapitalData and the binding work. The static inflate and bind both go through
 * DataBindingUtil, which picks the concrete class through the app's binding mapper, so callers
 * receive this abstract type.
 */
package com.evtanix.plat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtanix.plat.android.R;

/**
 * Binding of view_weituo_firstpage_capital_rzrq (the margin account's capital on the trade
 * home): the six figures of the capital model (BR 52, FirstPageXyCapitalModel).
 */
public abstract class ViewWeituoFirstpageCapitalRzrqBinding extends ViewDataBinding {
    /**
     * Each figure is a pair: a plain TextView for its title and an AutoAdaptContentTextView for
     * its value.
     */
    @NonNull
    public final android.widget.TextView dbblTitleText;
    @NonNull
    public final com.evtanix.android.component.hangqing.AutoAdaptContentTextView dbblValueText;
    @NonNull
    public final android.widget.TextView jzcTitleText;
    @NonNull
    public final com.evtanix.android.component.hangqing.AutoAdaptContentTextView jzcValueText;
    @NonNull
    public final android.widget.TextView kybzjTitleText;
    @NonNull
    public final com.evtanix.android.component.hangqing.AutoAdaptContentTextView kybzjValueText;
    @NonNull
    public final android.widget.TextView kyzjTitleText;
    @NonNull
    public final com.evtanix.android.component.hangqing.AutoAdaptContentTextView kyzjValueText;
    /**
     * Held as plain Views; no text is read from or written to them here.
     */
    @NonNull
    public final android.view.View line0;
    @NonNull
    public final android.view.View line1;
    @NonNull
    public final android.view.View line2;
    @NonNull
    public final android.widget.TextView zfzTitleText;
    @NonNull
    public final com.evtanix.android.component.hangqing.AutoAdaptContentTextView zfzValueText;
    @NonNull
    public final android.widget.TextView zzcTitleText;
    @NonNull
    public final com.evtanix.android.component.hangqing.AutoAdaptContentTextView zzcValueText;

    /**
     * This class never writes the model, so getCapitalData returns whatever the subclass last
     * stored, or null before that.
     */
    @Bindable
    protected com.evtanix.android.component.datamodel.FirstPageXyCapitalModel mCapitalData;

    /**
     * The fifteen views come in the order the fields are declared. Swapping two arguments of the
     * same type compiles but puts the wrong view into a field.
     */
    protected ViewWeituoFirstpageCapitalRzrqBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            android.widget.TextView dbblTitleText,
            com.evtanix.android.component.hangqing.AutoAdaptContentTextView dbblValueText,
            android.widget.TextView jzcTitleText,
            com.evtanix.android.component.hangqing.AutoAdaptContentTextView jzcValueText,
            android.widget.TextView kybzjTitleText,
            com.evtanix.android.component.hangqing.AutoAdaptContentTextView kybzjValueText,
            android.widget.TextView kyzjTitleText,
            com.evtanix.android.component.hangqing.AutoAdaptContentTextView kyzjValueText,
            android.view.View line0,
            android.view.View line1,
            android.view.View line2,
            android.widget.TextView zfzTitleText,
            com.evtanix.android.component.hangqing.AutoAdaptContentTextView zfzValueText,
            android.widget.TextView zzcTitleText,
            com.evtanix.android.component.hangqing.AutoAdaptContentTextView zzcValueText) {
        // The base constructor runs first, and the view fields are assigned after it.
        super(bindingComponent, root, localFieldCount);
        this.dbblTitleText = dbblTitleText;
        this.dbblValueText = dbblValueText;
        this.jzcTitleText = jzcTitleText;
        this.jzcValueText = jzcValueText;
        this.kybzjTitleText = kybzjTitleText;
        this.kybzjValueText = kybzjValueText;
        this.kyzjTitleText = kyzjTitleText;
        this.kyzjValueText = kyzjValueText;
        this.line0 = line0;
        this.line1 = line1;
        this.line2 = line2;
        this.zfzTitleText = zfzTitleText;
        this.zfzValueText = zfzValueText;
        this.zzcTitleText = zzcTitleText;
        this.zzcValueText = zzcValueText;
    }

    /**
     * Abstract: the concrete binding decides how the model reaches the six value views.
     */
    public abstract void setCapitalData(@Nullable com.evtanix.android.component.datamodel.FirstPageXyCapitalModel capitalData);

    @Nullable
    public com.evtanix.android.component.datamodel.FirstPageXyCapitalModel getCapitalData() {
        return mCapitalData;
    }

    @NonNull
    public static ViewWeituoFirstpageCapitalRzrqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing the layout id lets DataBindingUtil create the binding for that layout. With
        // attachToRoot false, root only supplies layout parameters and the view is not added to
        // it.
        return DataBindingUtil.inflate(inflater, R.layout.view_weituo_firstpage_capital_rzrq, root, attachToRoot);
    }

    public static ViewWeituoFirstpageCapitalRzrqBinding bind(@NonNull View view) {
        // Reuses a binding already tagged on the view or creates one. The view must be the root of
        // this layout.
        return DataBindingUtil.bind(view);
    }
}

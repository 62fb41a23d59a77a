/*
 * Binding for the order-change dialog layout. It holds final references to the layout's views, set
 * once by the constructor, and creates instances either by inflating the layout or by binding a
 * view already inflated from it. It declares no bindable variables, so the caller fills in the
 * texts and listeners through the view fields.
 */
package com.evtanix.plat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtanix.plat.android.R;

/**
 * Binding of component_dialog_weituo_otc_changeorder (the OTC order change dialog): title, the
 * two hints, the amount input and the two buttons, in the theme's colours.
 */
public abstract class ComponentDialogWeituoOtcChangeorderBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View bottomLine;
    @NonNull
    public final android.widget.Button cancelBtn;
    @NonNull
    public final android.widget.TextView dialogTitleTv;
    @NonNull
    public final android.widget.TextView hint1Tv;
    @NonNull
    public final android.widget.TextView hint2Tv;
    /**
     * The amount input; this binding never reads its text, and whoever handles okBtn does.
     */
    @NonNull
    public final android.widget.EditText numEt;
    @NonNull
    public final android.widget.Button okBtn;
    @NonNull
    public final android.view.View topLine;
    @NonNull
    public final android.view.View vline1;

    /**
     * localFieldCount is the number of observable fields the binding watches; it is passed
     * unchanged to ViewDataBinding.
     */
    protected ComponentDialogWeituoOtcChangeorderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            android.view.View bottomLine,
            android.widget.Button cancelBtn,
            android.widget.TextView dialogTitleTv,
            android.widget.TextView hint1Tv,
            android.widget.TextView hint2Tv,
            android.widget.EditText numEt,
            android.widget.Button okBtn,
            android.view.View topLine,
            android.view.View vline1) {
        super(bindingComponent, root, localFieldCount);
        this.bottomLine = bottomLine;
        this.cancelBtn = cancelBtn;
        this.dialogTitleTv = dialogTitleTv;
        this.hint1Tv = hint1Tv;
        this.hint2Tv = hint2Tv;
        this.numEt = numEt;
        this.okBtn = okBtn;
        this.topLine = topLine;
        this.vline1 = vline1;
    }

    @NonNull
    public static ComponentDialogWeituoOtcChangeorderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate returns the binding registered for this layout. With
        // attachToRoot false, root only supplies layout params and may be null.
        return DataBindingUtil.inflate(inflater, R.layout.component_dialog_weituo_otc_changeorder, root, attachToRoot);
    }

    /**
     * DataBindingUtil rejects a view that was not inflated from a binding layout; a view from
     * another binding layout gives that layout's binding, so the cast fails.
     */
    public static ComponentDialogWeituoOtcChangeorderBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}

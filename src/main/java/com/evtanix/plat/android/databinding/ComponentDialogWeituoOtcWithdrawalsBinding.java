/*
 * Binding for the withdrawal dialog layout. It keeps final references to the title and content
 * texts, the content container, the three buttons and the divider views, all set once by the
 * constructor. The static inflate and bind methods are the two ways to get an instance. No
 * bindable variables are declared, so clicks and texts are wired by the caller through these
 * fields.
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
 * Binding of component_dialog_weituo_otc_withdrawals (the OTC withdrawal dialog): title, content
 * and the change-order, withdraw and cancel buttons, in the theme's colours.
 */
public abstract class ComponentDialogWeituoOtcWithdrawalsBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View bottomLine;
    @NonNull
    public final android.widget.Button cancelBtn;
    @NonNull
    public final android.widget.Button changeorderBtn;
    /**
     * Container around dialogContentTv, so callers can add or replace content views beside the
     * plain text.
     */
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.TextView dialogContentTv;
    @NonNull
    public final android.widget.TextView dialogTitleTv;
    @NonNull
    public final android.view.View topLine;
    @NonNull
    public final android.view.View vline1;
    @NonNull
    public final android.view.View vline2;
    @NonNull
    public final android.widget.Button withdrawalBtn;

    /**
     * The view arguments must follow the layout's view order used by the concrete binding;
     * localFieldCount goes to ViewDataBinding.
     */
    protected ComponentDialogWeituoOtcWithdrawalsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            android.view.View bottomLine,
            android.widget.Button cancelBtn,
            android.widget.Button changeorderBtn,
            android.widget.LinearLayout contentLayout,
            android.widget.TextView dialogContentTv,
            android.widget.TextView dialogTitleTv,
            android.view.View topLine,
            android.view.View vline1,
            android.view.View vline2,
            android.widget.Button withdrawalBtn) {
        super(bindingComponent, root, localFieldCount);
        this.bottomLine = bottomLine;
        this.cancelBtn = cancelBtn;
        this.changeorderBtn = changeorderBtn;
        this.contentLayout = contentLayout;
        this.dialogContentTv = dialogContentTv;
        this.dialogTitleTv = dialogTitleTv;
        this.topLine = topLine;
        this.vline1 = vline1;
        this.vline2 = vline2;
        this.withdrawalBtn = withdrawalBtn;
    }

    @NonNull
    public static ComponentDialogWeituoOtcWithdrawalsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is also added to root; the binding is
        // returned in both cases.
        return DataBindingUtil.inflate(inflater, R.layout.component_dialog_weituo_otc_withdrawals, root, attachToRoot);
    }

    /**
     * Works only on a view inflated from this layout; otherwise DataBindingUtil rejects it or
     * returns another binding type.
     */
    public static ComponentDialogWeituoOtcWithdrawalsBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}

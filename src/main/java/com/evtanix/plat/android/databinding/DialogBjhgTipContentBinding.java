/*
 * Binding for the notice dialog with a close icon and a go button. Its single bindable variable is
 * a click listener, set through the abstract setListener and read back through getListener.
 * inflate and bind are the two ways to get an instance.
 */
package com.evtanix.plat.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtanix.android.component.databinding.OnViewClickListener;
import com.evtanix.plat.android.R;

/**
 * Binding of dialog_bjhg_tip_content (the quote repurchase notice): the listener of its close
 * icon and of its "go" button.
 */
public abstract class DialogBjhgTipContentBinding extends ViewDataBinding {
    @NonNull
    public final Button btnConfirmAndGo;
    @NonNull
    public final ImageView ivCloseIcon;

    /**
     * Null until setListener runs; clicks made while it is null reach no listener in the concrete
     * binding.
     */
    @Bindable
    protected OnViewClickListener mListener;

    protected DialogBjhgTipContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          Button btnConfirmAndGo, ImageView ivCloseIcon) {
        super(bindingComponent, root, localFieldCount);
        this.btnConfirmAndGo = btnConfirmAndGo;
        this.ivCloseIcon = ivCloseIcon;
    }

    /**
     * The concrete binding stores the listener without rewiring the views, because its click
     * callbacks read this field at click time.
     */
    public abstract void setListener(@Nullable OnViewClickListener listener);

    @Nullable
    public OnViewClickListener getListener() {
        return mListener;
    }

    @NonNull
    public static DialogBjhgTipContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
        // The returned object is DialogBjhgTipContentBindingImpl, the class that implements
        // setListener.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_bjhg_tip_content, root, attachToRoot);
    }

    /**
     * Only a view inflated from this layout gives this binding type.
     */
    public static DialogBjhgTipContentBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}

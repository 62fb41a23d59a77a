/*
 * Declares the icon and title views of one list entry and the DynamicDataBean they show. The
 * subclass implements setDynamicData and fills both views from the bean.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtanix.android.weituo.component.dynamicwt.DynamicDataBean;

/**
 * Binding of item_listview_for_dynamic_otc (an entry of the OTC home's list): the entry's icon
 * and title.
 */
public abstract class ItemListviewForDynamicOtcBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvTitle;

    /**
     * Changed only through setDynamicData, which also marks the binding dirty and requests the
     * rebind that updates the views.
     */
    @Bindable
    protected DynamicDataBean mDynamicData;

    /**
     * localFieldCount is the number of observable fields the binding may watch; the subclass
     * passes 0.
     */
    protected ItemListviewForDynamicOtcBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                               ImageView ivIcon, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
    }

    public abstract void setDynamicData(@Nullable DynamicDataBean dynamicData);

    @Nullable
    public DynamicDataBean getDynamicData() {
        return mDynamicData;
    }
}

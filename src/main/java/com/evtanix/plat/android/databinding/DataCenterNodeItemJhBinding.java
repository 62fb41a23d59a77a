/*
 * Binding for one entry of the data centre list: three view references and one bindable item. The
 * item is stored by the concrete setter and read back through getDataCenterItem.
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

import com.evtanix.android.component.firstpage.qs.DatacenterNodeQsJh;

/**
 * Binding of data_center_node_item_jh (one entry of the data centre node): picture, title and
 * subtitle of its dataCenterItem (26).
 */
public abstract class DataCenterNodeItemJhBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIv;
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final TextView title;

    /**
     * Null until the concrete setter stores an item, so getDataCenterItem can return null.
     */
    @Bindable
    protected DatacenterNodeQsJh.DataCenterItem mDataCenterItem;

    /**
     * The three views are fixed for the binding's life; only the item changes.
     */
    protected DataCenterNodeItemJhBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          ImageView leftIv, TextView subTitle, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.leftIv = leftIv;
        this.subTitle = subTitle;
        this.title = title;
    }

    /**
     * The item may be null, which stands for an entry with nothing bound.
     */
    public abstract void setDataCenterItem(@Nullable DatacenterNodeQsJh.DataCenterItem dataCenterItem);

    @Nullable
    public DatacenterNodeQsJh.DataCenterItem getDataCenterItem() {
        return mDataCenterItem;
    }
}

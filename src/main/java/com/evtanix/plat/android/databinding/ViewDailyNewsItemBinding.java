/*
 * Declares the time and title views of one news flipper row and the FirstPageContentData shown in
 * them. The subclass implements setItem and performs the binding.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtanix.android.component.firstpage.data.FirstPageContentData;

/**
 * Binding of view_daily_news_item (a row of the news flipper): the item's time and title.
 */
public abstract class ViewDailyNewsItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvContent;

    /**
     * Set only through setItem, which also marks the binding dirty and requests a rebind.
     */
    @Bindable
    protected FirstPageContentData mItem;

    protected ViewDailyNewsItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                       TextView tvTime, TextView tvContent) {
        super(bindingComponent, root, localFieldCount);
        this.tvTime = tvTime;
        this.tvContent = tvContent;
    }

    /**
     * Null is accepted; the next pass then clears both texts.
     */
    public abstract void setItem(@Nullable FirstPageContentData item);

    @Nullable
    public FirstPageContentData getItem() {
        return mItem;
    }
}

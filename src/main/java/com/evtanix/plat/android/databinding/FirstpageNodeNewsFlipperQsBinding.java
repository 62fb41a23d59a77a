/*
 * Holds the title text and news flipper views of one home-page node layout, together with the
 * entity bound to them. The concrete subclass supplies the setter and the binding work. This type
 * keeps the shared view references and the static lookup from a root view.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtanix.android.view.TextViewFlipper;

import unnamed.FirstPageNodeEntity;

/**
 * Binding of firstpage_node_news_flipper_qs (要闻播报): the node's title from its entity, and the
 * flipper of its news.
 */
public abstract class FirstpageNodeNewsFlipperQsBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextViewFlipper tvFlipperNews;

    /**
     * This class never writes the field; the subclass's setter stores it, so getFirstpageNodeEnity
     * returns null until that setter has run.
     */
    @Bindable
    protected FirstPageNodeEntity mFirstpageNodeEnity;

    protected FirstpageNodeNewsFlipperQsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                                TextView tvTitle, TextViewFlipper tvFlipperNews) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.tvFlipperNews = tvFlipperNews;
    }

    public abstract void setFirstpageNodeEnity(@Nullable FirstPageNodeEntity firstpageNodeEnity);

    @Nullable
    public FirstPageNodeEntity getFirstpageNodeEnity() {
        return mFirstpageNodeEnity;
    }

    /**
     * DataBindingUtil reuses a binding already tagged on the view or creates one through the app's
     * mapper. The view must be the root of this layout.
     */
    public static FirstpageNodeNewsFlipperQsBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}

/*
 * Looks up the five menu containers and the entry list of the OTC home once, in the constructor,
 * and exposes them to the page. There are no variables or observable fields. Every binding step is
 * therefore empty, and the binding never reports pending work.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.plat.android.R;

/**
 * Binding of the OTC home's layout page_7641 (OTCFirstPage): its five menu entries and the entry
 * list; the layout binds no variables. Written by hand as the data binding compiler would make it;
 * DataBinderMapperImpl maps the layout's root tag to it.
 */
public class PageOtcFirstpageBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llMenuShengou;
    @NonNull
    public final LinearLayout llMenuRengou;
    @NonNull
    public final LinearLayout llMenuChedan;
    @NonNull
    public final LinearLayout llMenuChicang;
    @NonNull
    public final LinearLayout llMenuChaxun;
    @NonNull
    public final RecyclerView rvMenuList;

    public PageOtcFirstpageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Local field count 0: nothing observable is registered, which is why onFieldChange never
        // fires.
        super(bindingComponent, root, 0);
        // findViewById returns null for an id missing from the inflated layout, despite the
        // @NonNull marks. The layout must contain each of these ids.
        llMenuShengou = root.findViewById(R.id.ll_menu_shengou);
        llMenuRengou = root.findViewById(R.id.ll_menu_rengou);
        llMenuChedan = root.findViewById(R.id.ll_menu_chedan);
        llMenuChicang = root.findViewById(R.id.ll_menu_chicang);
        llMenuChaxun = root.findViewById(R.id.ll_menu_chaxun);
        rvMenuList = root.findViewById(R.id.rv_menu_list);
        // Tagging the root lets DataBindingUtil find this instance for the view.
        setRootTag(root);
    }

    /**
     * Empty because there is nothing to rebind; requestRebind is never called.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since executeBindings has no work to do.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused: the layout binds none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

/*
 * Collects the trade home's views by id once. The page can then switch between the login and
 * unlogin layouts, fill the capital figures and attach adapters to the two lists without repeated
 * lookups. It is a plain holder, not a ViewDataBinding: it has no variables, no rebinding and no
 * tag on the root.
 */
package com.evtanix.plat.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.plat.android.R;

/**
 * The views of the ordinary trade home (layout page_2602, DynamicWeiTuoFirstPageThird): the
 * account and capital header shown after a login, the prompt to log in before it, the two menus
 * and the exit button. Built by hand from the layout's ids (the app has no binding compiler).
 */
public class PageWeituoFirstpageDynamicThirdTradeBinding {

    public final View root;
    /**
     * loginLayout and unLoginLayout are held separately so the page can show one and hide the
     * other.
     */
    public final View loginLayout;
    public final View unLoginLayout;
    public final View accountLayout;
    public final TextView accountText;
    public final TextView totalAssetValue;
    public final TextView drykValue;
    public final TextView marketValue;
    public final TextView availableValue;
    public final TextView profitValue;
    public final View loginButton;
    /**
     * Both lists are exposed as RecyclerViews; their adapters and layout managers are set by the
     * page, not here.
     */
    public final RecyclerView rlvGridList;
    public final RecyclerView rlvList;
    public final TextView exitBtnTextview;

    /**
     * Private, so instances come only from bind. A field is null when its id is absent from the
     * root. A cast throws ClassCastException if an id names a view of another type.
     */
    private PageWeituoFirstpageDynamicThirdTradeBinding(View root) {
        this.root = root;
        loginLayout = root.findViewById(R.id.login_layout);
        unLoginLayout = root.findViewById(R.id.unlogin_layout);
        accountLayout = root.findViewById(R.id.account_layout);
        accountText = (TextView) root.findViewById(R.id.weituo_account_text);
        totalAssetValue = (TextView) root.findViewById(R.id.total_asset_value);
        drykValue = (TextView) root.findViewById(R.id.dryk_value);
        marketValue = (TextView) root.findViewById(R.id.market_value);
        availableValue = (TextView) root.findViewById(R.id.available_value);
        profitValue = (TextView) root.findViewById(R.id.profit_value);
        loginButton = root.findViewById(R.id.weituo_login_btn);
        rlvGridList = (RecyclerView) root.findViewById(R.id.rlv_grid_list);
        rlvList = (RecyclerView) root.findViewById(R.id.rlv_list);
        exitBtnTextview = (TextView) root.findViewById(R.id.exit_btn_textview);
    }

    /** The binding of an inflated trade home. */
    public static PageWeituoFirstpageDynamicThirdTradeBinding bind(View root) {
        // Nothing is cached, so calling bind twice on the same root gives two holders over the
        // same views.
        return new PageWeituoFirstpageDynamicThirdTradeBinding(root);
    }
}

/*
 * The confirmation body for a US order, in which every value is coloured by the order's side and
 * then laid out by WeituoUsWithdrawalsView.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * The body of the US order confirmation (layout view_weituo_us_withdrawal_dialog): the order's
 * rows, their values red for a buy and blue for a sale.
 */
public class WeituoUsWithdrawalDialogView extends WeituoUsWithdrawalsView {

    public WeituoUsWithdrawalDialogView(Context context) {
        super(context);
    }

    public WeituoUsWithdrawalDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModelValues(List<KeyValueModel> models, boolean isBuy) {
        // Each call clears the earlier rows, so the dialog can be filled again for a new order.
        // Buy values take the theme's red and sale values its blue.
        setModelValues(models, ThemeManager.getColor(getContext(), isBuy ? R.color.new_red : R.color.new_blue));
    }
}

/*
 * Lends money on a Shanghai repo from the products menu and checks the lending form, the ledger's
 * cash and the loan query. The path runs from menu frame 2612 to the repo list 4640, then a row
 * tap to the lending form 4626, then to query frame 3865.
 */
package com.evtanix.android.weituo.gznhg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.android.weituo.zqhg.ZqhgWdqhgQuery;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;
import com.evtanix.middleware.MiddlewareProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.standin.Ledger;

@RunWith(RobolectricTestRunner.class)
public class GZNHGTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void lendOnShanghaiRepoThenSeeTheLoan() {
        Trade.login("10080001", "111111");
        Ledger.Account account = Ledger.of(StandIn.server.market).accounts.get("10080001");
        double cash = account.cash;

        // products menu (2612) -> 国债逆回购(沪市) 4640: the Shanghai repo list
        MenuListViewWeituo menu = Trade.open(2612, MenuListViewWeituo.class);
        menu.performItemClick(null, 3, 3);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 4640));
        GZNHGShiWanTable table = Trade.find(GZNHGShiWanTable.class);
        // Five rows mean the repo list has loaded; row 0 is then checked field by field.
        assertTrue(StandIn.waitFor(() -> table.getModel() != null && table.getModel().rows == 5));
        assertEquals("GC001", table.getModel().getValueById(0, 55));
        // The figure matches 100,000 × 1.865% ÷ 365 = 5.1096, rounded to 5.11.
        assertEquals("5.11", table.getModel().getValueById(0, 36016));   // 100,000 at 1.865% for a day

        // a tap on GC001 opens the lending form with it; 1000 张 = 100,000 yuan
        table.onItemClick(table.getListView(), null, 0, 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 4626));
        Transaction form = Trade.find(Transaction.class);
        assertTrue(StandIn.waitFor(() -> "GC001".equals(form.mTvStockName.getText().toString())));
        // the sale form shows the days the money is lent (2626/22439)
        String days = "实际占款天数：" + table.getModel().getValueById(0, 130) + "天";
        assertTrue(StandIn.waitFor(() -> form.tvZkts.getVisibility() == View.VISIBLE && days.equals(form.tvZkts.getText().toString())));
        form.mStockVolumeEditView.setText("1000");
        form.buyOrSaleButton.performClick();
        assertTrue(StandIn.waitFor(() -> form.confirmDialog != null && form.confirmDialog.isShowing()));
        form.confirmDialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> shown("出借委托已提交") != null));
        // Cash drops by the 100,000 lent (1000 × 100) plus 1 more.
        assertEquals(cash - 100000 - 1, account.cash, 0.001);

        ZqhgWdqhgQuery loans = Trade.open(3865, ZqhgWdqhgQuery.class);
        // A single row shows the new loan is the only one in the query.
        assertTrue(StandIn.waitFor(() -> loans.model != null && loans.model.rows == 1));
        assertEquals("100000.00", loans.model.getValueById(0, 2131));
    }

    private static Dialog shown(String part) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = dialog.findViewById(R.id.prompt_content);
            if (dialog.isShowing() && content instanceof TextView
                    && ((TextView) content).getText().toString().contains(part)) {
                return dialog;
            }
        }
        return null;
    }
}

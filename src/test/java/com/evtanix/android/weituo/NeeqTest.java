package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.zxqygz.GzxgWithDrawals;
import com.evtanix.android.weituo.zxqygz.zxgzYXGCJHQ;
import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.android.weituo.stocksearch.ZXGZTzzlxxxQuery;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Products;

@RunWith(RobolectricTestRunner.class)
public class NeeqTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void neeqQuotesInvestorTypeABuyAndCancellingAnOrder() {
        Trade.login("10080001", "111111");
        Products products = Products.of(StandIn.server.market);

        // 股转买入 (3302): the code typed on the app's keyboard, 100 shares, confirmed
        MenuListViewWeituo menu = Trade.open(2612, MenuListViewWeituo.class);
        // Menu item 18 opens the NEEQ buy page 3302.
        menu.performItemClick(null, 18, 18);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3302));
        Transaction buy = Trade.find(Transaction.class);
        Trade.typeCode(buy, "4", "3", "0", "0", "4", "7");   // OK takes the suggestion 430047
        assertTrue(StandIn.waitFor(() -> "诺思兰德".equals(buy.mTvStockName.getText().toString())));
        buy.mStockVolumeEditView.setText("100");
        buy.buyOrSaleButton.performClick();
        assertTrue(StandIn.waitFor(() -> buy.confirmDialog != null && buy.confirmDialog.isShowing()));
        buy.confirmDialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> products.neeqOrders.size() == 3));
        assertEquals("430047", products.neeqOrders.get(0).code);

        zxgzYXGCJHQ deals = Trade.open(3309, zxgzYXGCJHQ.class);
        assertTrue(StandIn.waitFor(() -> deals.model != null && deals.model.rows == products.neeq.size()));
        assertEquals("诺思兰德", deals.model.getValueById(0, 2103));
        // The change is (8.35 − 8.20) / 8.20 = 0.15 / 8.20 ≈ 1.829%, which shows as 1.83%.
        assertEquals("1.83%", deals.model.getValueById(0, 34313));   // 8.20 -> 8.35

        ZXGZTzzlxxxQuery investor = Trade.open(3295, ZXGZTzzlxxxQuery.class);
        assertTrue(StandIn.waitFor(() -> investor.model != null && investor.model.rows == 1));
        assertEquals("一类合格投资者", investor.model.getValueById(0, 36872));

        // the NEEQ cancel page: the first open order is cancelled
        GzxgWithDrawals table = Trade.open(3303, GzxgWithDrawals.class);
        assertTrue(StandIn.waitFor(() -> table.model != null && table.model.rows == 3));
        // Row 1 holds order N9001, the one cancelled below.
        assertEquals("N9001", table.model.getValueById(1, 2135));
        ListView list = table.getListView();
        // The row index and the adapter view position are both 1, so the click lands on N9001.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(StandIn.waitFor(() -> table.mCheDanNetworkClient.dialog != null
                && table.mCheDanNetworkClient.dialog.isShowing()));
        Dialog confirm = table.mCheDanNetworkClient.dialog;
        confirm.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> table.mCheDanNetworkClient.dialog != confirm));
        String result = ((TextView) table.mCheDanNetworkClient.dialog.findViewById(R.id.prompt_content)).getText()
                .toString();
        assertTrue(result, result.contains("N9001已撤单"));
        // After the cancel the table is queried again and drops to two rows.
        assertTrue(StandIn.waitFor(() -> table.model.rows == 2));
    }
}

package com.evtanix.android.weituo.zxqygz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.Trade;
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
        Trade.logout();
        StandIn.stop();
    }

    @Test
    public void neeqQuotesInvestorTypeAndCancellingAnOrder() {
        Trade.login("10080001", "111111");
        Products products = Products.of(StandIn.server.market);

        zxgzYXGCJHQ deals = Trade.open(3309, zxgzYXGCJHQ.class);
        assertTrue(StandIn.waitFor(() -> deals.model != null && deals.model.rows == products.neeq.size()));
        assertEquals("诺思兰德", deals.model.getValueById(0, 2103));
        assertEquals("1.83%", deals.model.getValueById(0, 34313));   // 8.20 -> 8.35

        ZXGZTzzlxxxQuery investor = Trade.open(3295, ZXGZTzzlxxxQuery.class);
        assertTrue(StandIn.waitFor(() -> investor.model != null && investor.model.rows == 1));
        assertEquals("一类合格投资者", investor.model.getValueById(0, 36872));

        // the NEEQ cancel page: the first open order is cancelled
        GzxgWithDrawals table = Trade.open(3303, GzxgWithDrawals.class);
        assertTrue(StandIn.waitFor(() -> table.model != null && table.model.rows == 2));
        assertEquals("N9001", table.model.getValueById(0, 2135));
        ListView list = table.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(StandIn.waitFor(() -> table.mCheDanNetworkClient.dialog != null
                && table.mCheDanNetworkClient.dialog.isShowing()));
        Dialog confirm = table.mCheDanNetworkClient.dialog;
        confirm.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> table.mCheDanNetworkClient.dialog != confirm));
        String result = ((TextView) table.mCheDanNetworkClient.dialog.findViewById(R.id.prompt_content)).getText()
                .toString();
        assertTrue(result, result.contains("N9001已撤单"));
        assertTrue(StandIn.waitFor(() -> table.model.rows == 1));
    }
}

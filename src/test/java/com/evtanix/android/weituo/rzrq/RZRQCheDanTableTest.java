package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Ledger;
import server.standin.Stock;

@RunWith(RobolectricTestRunner.class)
public class RZRQCheDanTableTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void anOpenMarginOrderIsCancelled() throws Exception {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Ledger ledger = Ledger.of(StandIn.server.market);
        Ledger.Account credit = Rzrq.account();
        Stock stock = ledger.stock("600036", "17");
        // a buy at the down limit stays open
        Ledger.Order order = ledger.place(credit, stock.code, stock.market, Ledger.BUY, ledger.downLimit(stock), 100,
                false);
        RZRQCheDanTable table = Rzrq.tap(home, 2845, RZRQCheDanTable.class);
        assertTrue(StandIn.waitFor(() -> table.model != null && table.mCanCheDanListSize == 1));
        assertEquals(order.orderNo, table.model.getValueById(0, 2135));
        ListView list = table.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(StandIn.waitFor(() -> table.mCheDanNetworkClient.dialog != null
                && table.mCheDanNetworkClient.dialog.isShowing()));
        Dialog confirm = table.mCheDanNetworkClient.dialog;
        confirm.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> Ledger.CANCELLED.equals(order.status)));
        assertEquals(0, credit.frozen, 0.001);
        assertTrue(StandIn.waitFor(() -> table.mCheDanNetworkClient.dialog != null
                && table.mCheDanNetworkClient.dialog != confirm));
        String result = ((TextView) table.mCheDanNetworkClient.dialog.findViewById(R.id.prompt_content)).getText()
                .toString();
        assertTrue(result, result.contains("已撤单"));
        // then the order list is scanned until it reads the order revoked (4001 = 4)
        assertTrue(StandIn.waitFor(() -> order.orderNo.equals(table.mContractNo)
                && table.mCheDanNetworkClient.withdrawalsScheduler == null));
    }
}

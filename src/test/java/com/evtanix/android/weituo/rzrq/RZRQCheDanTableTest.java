/*
 * Places a margin financing buy that cannot fill, then cancels it from the cancel table and checks
 * the results in the ledger. Rzrq.login and Rzrq.tap carry the navigation from the margin home to
 * each page. The saved cash and the order object taken from the ledger are compared after the
 * cancel. The same dialog field on the table's client first holds the confirm dialog and later the
 * result dialog, so the test keeps the first one in order to tell the two apart.
 */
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
        // Cash is saved before the order, so that the test can show the cancel returns it exactly.
        double cash = credit.cash;
        Stock stock = ledger.stock("600036", "17");
        // a financing buy (3139) at the down limit stays open
        RzrqZxFinancingBuy buy = Rzrq.tap(home, 3139, RzrqZxFinancingBuy.class);
        buy.autoStockCode.setText(stock.code);
        assertTrue(StandIn.waitFor(() -> buy.stockListAdapter.getCount() > 0));
        buy.onItemClick(null, null, 0, 0);
        assertTrue(StandIn.waitFor(() -> stock.name.equals(buy.stockName.getText().toString())));
        // Pricing the buy at the down limit keeps it from matching, so it stays open for the
        // cancel.
        buy.stockPrice.setText(Ledger.money(ledger.downLimit(stock)));
        buy.stockVolume.setText("100");
        buy.buyOrSaleButton.performClick();
        assertTrue(StandIn.waitFor(() -> buy.confirmDialog != null && buy.confirmDialog.isShowing()));
        buy.confirmDialog.findViewById(R.id.ok_btn).performClick();
        // The credit account must have exactly one open order, the one just placed.
        assertTrue(StandIn.waitFor(() -> ledger.openOrders(credit).size() == 1));
        Ledger.Order order = ledger.openOrders(credit).get(0);
        // The cancel table is reached through the margin home's menus, so the home is reopened
        // before tap is called.
        com.evtanix.android.weituo.Trade.open(2647, RzrqFirstPageTrade2.class);
        RZRQCheDanTable table = Rzrq.tap(home, 2845, RZRQCheDanTable.class);
        // mCanCheDanListSize counts the rows that can be cancelled, and column 2135 of row 0 must
        // carry the order's number.
        assertTrue(StandIn.waitFor(() -> table.model != null && table.mCanCheDanListSize == 1));
        assertEquals(order.orderNo, table.model.getValueById(0, 2135));
        ListView list = table.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(StandIn.waitFor(() -> table.mCheDanNetworkClient.dialog != null
                && table.mCheDanNetworkClient.dialog.isShowing()));
        // The confirm dialog is kept so that the result dialog, which replaces it in the same
        // field, can be recognised below.
        Dialog confirm = table.mCheDanNetworkClient.dialog;
        confirm.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> Ledger.CANCELLED.equals(order.status)));
        // After the cancel nothing stays frozen and cash returns to the value saved before the
        // order.
        assertEquals(0, credit.frozen, 0.001);
        assertEquals(cash, credit.cash, 0.001);   // the loan not drawn went back
        // The wait is for a different dialog instance, because the field still holds the confirm
        // dialog until the result arrives.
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

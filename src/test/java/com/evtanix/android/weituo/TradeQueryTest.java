package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.android.weituo.component.WeiTuoQueryPage;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Ledger;
import server.standin.Stock;

@RunWith(RobolectricTestRunner.class)
public class TradeQueryTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void positionsOrdersDealsAndCapitalShowTheLedger() throws Exception {
        Trade.login("10080001", "111111");
        Ledger ledger = Ledger.of(StandIn.server.market);
        Ledger.Account account = ledger.accounts.get("10080001");
        Stock stock = ledger.stock("600036", "17");
        // A buy at the last price trades at once, while the one at the down limit stays open.
        Ledger.Order filled = ledger.place(account, stock.code, stock.market, Ledger.BUY, stock.last(), 100, false);
        Ledger.Order open = ledger.place(account, stock.code, stock.market, Ledger.BUY, ledger.downLimit(stock), 200,
                false);

        WeiTuoQueryPage positions = Trade.open(2605, WeiTuoQueryPage.class);
        // The positions table has one row per ledger position, and rowOf finds the row whose
        // column 2102 holds the code.
        assertTrue(StandIn.waitFor(() -> positions.model != null && positions.model.rows == account.positions.size()));
        int row = rowOf(positions.model, "600036");
        // Column 2117 holds the volume, and column 2125 holds the market value formatted by
        // Ledger.money.
        assertEquals(String.valueOf(account.position("600036", "17").volume), positions.model.getValueById(row, 2117));
        assertEquals(Ledger.money(ledger.marketValue(account.position("600036", "17"))),
                positions.model.getValueById(row, 2125));

        WeiTuoQueryPage orders = Trade.open(2606, WeiTuoQueryPage.class);
        assertTrue(StandIn.waitFor(() -> orders.model != null && orders.model.rows == 2));
        // The open order, placed second, is in row 0 and the filled one is in row 1.
        assertEquals(open.orderNo, orders.model.getValueById(0, 2135));
        assertEquals("已报", orders.model.getValueById(0, 2105));
        assertEquals("已成", orders.model.getValueById(1, 2105));

        WeiTuoQueryPage deals = Trade.open(2607, WeiTuoQueryPage.class);
        assertTrue(StandIn.waitFor(() -> deals.model != null && deals.model.rows == 1));
        assertEquals(filled.orderNo, deals.model.getValueById(0, 2135));
        // Only the filled order is a deal, with 100 in column 2128.
        assertEquals("100", deals.model.getValueById(0, 2128));

        WeiTuoQueryComponentBaseDate history = Trade.open(2608, WeiTuoQueryComponentBaseDate.class);
        // The dates are set before query, so the request covers 20261201 to 20261213.
        history.setDates("20261201", "20261213");
        history.query();
        // The expected row count comes from the ledger for the same range and must be above zero,
        // so an empty table cannot pass.
        int before = ledger.orders(account, "20261201", "20261213").size();
        assertTrue(StandIn.waitFor(() -> history.model != null && history.model.rows == before && before > 0));

        WeiTuoQueryPage capital = Trade.open(2610, WeiTuoQueryPage.class);
        assertTrue(StandIn.waitFor(() -> capital.model != null && capital.model.rows == 1));
        // Column 2149 holds total assets and column 2116 the available funds, both formatted by
        // Ledger.money.
        assertEquals(Ledger.money(ledger.totalAssets(account)), capital.model.getValueById(0, 2149));
        assertEquals(Ledger.money(account.available()), capital.model.getValueById(0, 2116));
    }

    /**
     * Scans column 2102 row by row for the code and returns the first match, or -1 when no row
     * holds it.
     */
    private static int rowOf(unnamed.TableModel model, String code) {
        for (int i = 0; i < model.rows; i++) {
            if (code.equals(model.getValueById(i, 2102))) {
                return i;
            }
        }
        return -1;
    }
}

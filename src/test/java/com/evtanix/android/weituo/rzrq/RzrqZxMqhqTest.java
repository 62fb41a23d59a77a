/*
 * Checks the buy-back form on frame 3141: buying 100 of 000858 has to settle the open lending
 * contract rather than add a holding. Debt is read through Margin over the server's market before
 * the order, and the test then polls until the remaining debt is zero and the contract list
 * shrinks.
 */
package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.standin.Ledger;
import server.standin.Margin;

@RunWith(RobolectricTestRunner.class)
public class RzrqZxMqhqTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void sharesBoughtGoBackAgainstTheLendingContract() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Margin margin = Margin.of(Ledger.of(StandIn.server.market));
        Ledger.Account credit = Rzrq.account();
        // The debt for 000858 under "0" is captured before the order, so remaining(debt) can later
        // be watched down to zero.
        Margin.Debt debt = margin.lendingDebt(credit, "000858", "0");
        RzrqZxMqhq page = Rzrq.tap(home, 3141, RzrqZxMqhq.class);
        assertTrue(StandIn.waitFor(() -> page.model != null && page.model.rows == 2));   // the open lending contracts
        page.autoStockCode.setText("000858");
        assertTrue(StandIn.waitFor(() -> page.stockListAdapter.getCount() > 0));
        page.onItemClick(null, null, 0, 0);   // the code's entry of the search list
        assertTrue(StandIn.waitFor(() -> "五粮液".equals(page.stockName.getText().toString())));
        page.stockVolume.setText("100");
        page.buyOrSaleButton.performClick();
        assertTrue(StandIn.waitFor(() -> page.confirmDialog != null && page.confirmDialog.isShowing()));
        page.confirmDialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> margin.remaining(debt) == 0));
        // Under "33" the account holds no 000858 afterwards: the shares went against the contract.
        assertEquals(null, credit.position("000858", "33"));
        assertTrue(StandIn.waitFor(() -> page.mDialog != null && page.mDialog.isShowing()));   // success tip
        page.mDialog.findViewById(R.id.ok_btn).performClick();
        // The list falls from two rows to one.
        assertTrue(StandIn.waitFor(() -> page.model.rows == 1));   // the repaid contract leaves the list
    }
}

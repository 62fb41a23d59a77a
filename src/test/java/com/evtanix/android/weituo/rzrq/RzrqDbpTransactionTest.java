/*
 * Moves collateral of 600036 from the ordinary account into the credit account (2855) and part of
 * it back out (2856), then checks both ledger positions. transfer picks the stock's row in the
 * page's holdings list, types the volume, sends and confirms the latest dialog. Before
 * transferring it waits until the list shows every position of the source account.
 */
package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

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
public class RzrqDbpTransactionTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void collateralMovesInFromTheOrdinaryAccountAndBackOut() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Ledger ledger = Ledger.of(StandIn.server.market);
        Ledger.Account credit = Rzrq.account();
        Ledger.Account ordinary = Margin.of(ledger).ordinaryOf(credit);
        // The credit account's starting volume is saved, because the check below is relative to
        // it.
        long before = credit.position("600036", "17").volume;
        transfer(Rzrq.tap(home, 2855, RzrqDbpTransaction.class), ordinary, "200");
        assertTrue(StandIn.waitFor(() -> credit.position("600036", "17").volume == before + 200));
        // The ordinary account ends with 800 shares after giving up 200.
        assertEquals(800, ordinary.position("600036", "17").volume);

        // Reopens the margin home, because tap navigates from its menus.
        com.evtanix.android.weituo.Trade.open(2647, RzrqFirstPageTrade2.class);
        transfer(Rzrq.tap(home, 2856, RzrqDbpTransaction.class), credit, "50");
        // Moving 50 shares back gives the ordinary account 800 + 50 = 850.
        assertTrue(StandIn.waitFor(() -> ordinary.position("600036", "17").volume == 850));
    }

    /** Picks 600036 in the page's holdings list, types the volume, sends and confirms. */
    private static void transfer(RzrqDbpTransaction page, Ledger.Account from, String volume) {
        // The rows must equal the source account's positions. The search below stops only at
        // 600036, so that code must be among them.
        assertTrue(StandIn.waitFor(() -> page.model != null && page.model.rows == from.positions.size()));
        int row = 0;
        while (!"600036".equals(page.model.getValueById(row, 2102))) {
            row++;
        }
        page.listview.performItemClick(page.listview.getAdapter().getView(row, null, page.listview), row, row);
        assertTrue(StandIn.waitFor(() -> "招商银行".equals(page.fundnameTv.getText().toString())));
        page.ghslEt.setText(volume);
        // The latest dialog is remembered so that the wait can tell the new confirm dialog apart
        // from any earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        page.searchBtn.performClick();
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
    }
}

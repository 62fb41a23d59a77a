/*
 * Checks the margin home after the credit account logs in: the capital figures against Margin and
 * Ledger, the forced repayment lists, the credit holdings and logout from the menu list. Each test
 * starts with Rzrq.login and reaches its page through Rzrq.tap. tearDown also clears the static
 * user info that the login set.
 */
package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;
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
public class RzrqFirstPageTest {

    @After
    public void tearDown() {
        StandIn.stop();
        // mUserInfo is a static field set by Rzrq.login, so it is cleared here to keep it out of
        // the next test.
        MiddlewareProxy.mUserInfo = null;
    }

    @Test
    public void aCreditAccountLogsInFromTheMarginHomeAndItsCapitalShows() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Ledger ledger = Ledger.of(StandIn.server.market);
        Ledger.Account account = Rzrq.account();
        Margin margin = Margin.of(ledger);
        assertTrue(MiddlewareProxy.isRzrqLogined());
        // Total assets are polled as the server formats them through Ledger.money. After that the
        // debt, net assets and available margin are read once, against the same Margin figures.
        assertTrue(StandIn.waitFor(() -> Ledger.money(ledger.totalAssets(account))
                .equals(home.bindingCapital().zzcValueText.getText().toString())));
        assertEquals(View.VISIBLE, home.binding().rzrqFirstpageLoginstate.getVisibility());
        assertEquals(Ledger.money(margin.totalDebt(account)), home.bindingCapital().zfzValueText.getText().toString());
        assertEquals(Ledger.money(margin.netAssets(account)), home.bindingCapital().jzcValueText.getText().toString());
        assertEquals(Ledger.money(margin.availableMargin(account)),
                home.bindingCapital().kybzjValueText.getText().toString());
    }

    @Test
    public void theForcedRepaymentQueriesListTheContractsDueTodayAndNextDay() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Margin margin = Margin.of(Ledger.of(StandIn.server.market));
        RzrqDebtQueryNew today = Rzrq.tap(home, 2666, RzrqDebtQueryNew.class);
        // The list of contracts due today has one row, whose column 2135 is R0000.
        assertTrue(StandIn.waitFor(() -> today.model != null && today.model.rows == 1));
        assertEquals("R0000", today.model.getValueById(0, 2135));
        com.evtanix.android.weituo.Trade.open(2647, RzrqFirstPageTrade2.class);
        RzrqDebtQueryNew next = Rzrq.tap(home, 2667, RzrqDebtQueryNew.class);
        // The next-day list has two rows, which must match the contracts that Margin reports as
        // due by its cutoff.
        assertTrue(StandIn.waitFor(() -> next.model != null && next.model.rows == 2));
        assertEquals(margin.dueBy(Rzrq.account(), "20261215").size(), next.model.rows);
    }

    @Test
    public void theCreditHoldingsShowTheAccountsPositions() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Ledger.Account account = Rzrq.account();
        RZRQCommonChiCang holdings = Rzrq.tap(home, 2835, RZRQCommonChiCang.class);
        // One row per position is expected, and row 0's column 2117 must show the first position's
        // volume.
        assertTrue(StandIn.waitFor(() -> holdings.model != null && holdings.model.rows == account.positions.size()));
        assertEquals(String.valueOf(account.positions.get(0).volume), holdings.model.getValueById(0, 2117));
    }

    @Test
    public void theListsLogoutEntryLogsTheCreditAccountOut() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        // row stays −1 when no entry has frame 65001; if several do, the last index wins.
        int row = -1;
        for (int i = 0; i < home.menuListView.mItems.size(); i++) {
            row = home.menuListView.mItems.get(i).frameId == 65001 ? i : row;
        }
        home.menuListView.performItemClick(null, row, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();   // the logout dialog
        // isRzrqLogined turns false only after the server answers the logout, hence the wait.
        assertTrue(StandIn.waitFor(() -> !MiddlewareProxy.isRzrqLogined()));
        assertEquals(View.VISIBLE, home.binding().rzrqFirstpageUnloginstate.getVisibility());
    }
}

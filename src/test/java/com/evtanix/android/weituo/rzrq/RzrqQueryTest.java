/*
 * Covers the margin query lists reached from the margin home. These are the collateral list with
 * its rates and code search, the lending target lists and the bookable securities for T0 and T1
 * with their code search. Each expected figure is compared with Margin, which the ledger backs.
 * The searches are typed on the app keyboard found by WeituoLoginTest.findKey. Six digits search
 * straight away, while a shorter code shows suggestions and is settled with 确定.
 */
package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.WeituoLoginTest;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Ledger;
import server.standin.Margin;

@RunWith(RobolectricTestRunner.class)
public class RzrqQueryTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void theCollateralListShowsTheRates() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Margin margin = Margin.of(Ledger.of(StandIn.server.market));
        RzrqDbpQuery list = Rzrq.tap(home, 2842, RzrqDbpQuery.class);
        // One row is expected for each security that Margin holds.
        assertTrue(StandIn.waitFor(() -> list.model != null && list.model.rows == margin.securities.size()));
        // Row 0's code is looked up in Margin, and its collateralRate, formatted by Ledger.money,
        // must equal column 2166.
        assertEquals(Ledger.money(margin.security(list.model.getValueById(0, 2102), null).collateralRate),
                list.model.getValueById(0, 2166));
    }

    @Test
    public void aCodeTypedOnTheKeyboardSearchesTheCollateralList() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        RzrqDbpQuery list = Rzrq.tap(home, 2842, RzrqDbpQuery.class);
        // The list must have more than one row first, so that the drop to one row below can only
        // come from the search.
        assertTrue(StandIn.waitFor(() -> list.model != null && list.model.rows > 1));
        list.queryAuto.requestFocus();   // a tap on the search box: the code keyboard comes up
        for (String key : new String[] {"6", "0", "0", "0", "3", "6"}) {
            WeituoLoginTest.findKey(list.getRootView(), key).performClick();
        }
        assertTrue(StandIn.waitFor(() -> list.model.rows == 1));   // six digits search the code
        assertEquals("招商银行", list.model.getValueById(0, 2103));
    }

    @Test
    public void theLendingTargetsListTheLendableShares() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Margin margin = Margin.of(Ledger.of(StandIn.server.market));
        RzrqJcBdq rz = Rzrq.tap(home, 3155, RzrqJcBdq.class);
        // The first lending list (3155) is checked only for having rows, and the home is then
        // reopened for the second one.
        assertTrue(StandIn.waitFor(() -> rz.model != null && rz.model.rows > 0));
        Trade.open(2647, RzrqFirstPageTrade2.class);
        RzrqJcBdq rq = Rzrq.tap(home, 3162, RzrqJcBdq.class);
        // Also waits for column 2168 to be filled, because it can arrive after the row count does.
        assertTrue(StandIn.waitFor(() -> rq.model != null && rq.model.rows > 0 && rq.model.getValueById(0, 2168) != null));
        assertEquals(String.valueOf(margin.security(rq.model.getValueById(0, 2102), null).lendable),
                rq.model.getValueById(0, 2168));
    }

    @Test
    public void theBookableSecuritiesOfT0AndT1() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Margin margin = Margin.of(Ledger.of(StandIn.server.market));
        RzrqZrtYyjeBookableSecurities page = Rzrq.tap(home, 3131, RzrqZrtYyjeBookableSecurities.class);
        assertTrue(StandIn.waitFor(() -> page.model != null && page.model.rows == 3));
        // Row 0 of the T0 list must show the t0 amount that Margin holds for 600036.
        assertEquals(String.valueOf(margin.security("600036", "17").t0), page.model.getValueById(0, 2169));
        page.changeToT1Btn.performClick();
        // After switching to T1, row 1 must read 10000.
        assertTrue(StandIn.waitFor(() -> page.model != null && "10000".equals(page.model.getValueById(1, 2169))));
    }

    @Test
    public void aCodeTypedOnTheKeyboardNarrowsTheBookableSecurities() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        RzrqZrtYyjeBookableSecurities page = Rzrq.tap(home, 3131, RzrqZrtYyjeBookableSecurities.class);
        assertTrue(StandIn.waitFor(() -> page.model != null && page.model.rows == 3));
        page.queryAuto.requestFocus();
        // Four digits bring up suggestions but do not search yet, so 确定 takes the first one, which
        // here is 600519.
        for (String key : new String[] {"6", "0", "0", "5"}) {
            WeituoLoginTest.findKey(page.getRootView(), key).performClick();
        }
        assertTrue(StandIn.waitFor(() -> page.stockListAdapter.getCount() > 0));
        WeituoLoginTest.findKey(page.getRootView(), "确定").performClick();   // takes the first suggestion
        assertTrue(StandIn.waitFor(() -> page.model.rows == 1 && "600519".equals(page.model.getValueById(0, 2102))));
        page.findViewById(R.id.btn_Search).performClick();   // 清除: the whole list again
        assertTrue(StandIn.waitFor(() -> page.model.rows == 3));
        // In T1 mode the full six-digit code searches directly without 确定, and the list narrows to
        // 600036.
        page.changeToT1Btn.performClick();
        page.queryAuto.requestFocus();
        for (String key : new String[] {"6", "0", "0", "0", "3", "6"}) {
            WeituoLoginTest.findKey(page.getRootView(), key).performClick();
        }
        assertTrue(StandIn.waitFor(() -> page.model.rows == 1 && "600036".equals(page.model.getValueById(0, 2102))));
    }
}

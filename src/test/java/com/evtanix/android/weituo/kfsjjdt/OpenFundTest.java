/*
 * Opens two list pages from entries 20 and 21 of the trade menu (2612) and checks the rows the
 * server returns. The first is a fund list with a code search, and the second is a list of regular
 * investment plans. The menu helper reopens the menu each time, taps the entry, waits for the
 * expected frame and returns the page object. Both pages share the KFSJJjjdtxxcx type.
 */
package com.evtanix.android.weituo.kfsjjdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.Trade;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenFundTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void fundInformationAndRegularInvestmentPlansFromTheMenu() {
        Trade.login("10080001", "111111");

        KFSJJjjdtxxcx funds = menu(20, 2613);
        // The unfiltered first load brings five funds, and row 0 is then checked by name and by
        // column 3711.
        assertTrue(StandIn.waitFor(() -> funds.model != null && funds.model.rows == 5));
        assertEquals("华夏成长混合", funds.model.getValueById(0, 2607));
        assertEquals("0.64%", funds.model.getValueById(0, 3711));
        // the search button asks for the typed code only
        funds.et.setText("110022");
        funds.btnSearch.performClick();
        // The search refills the same model, so the wait is for its row count to drop from five to
        // the single matching fund.
        assertTrue(StandIn.waitFor(() -> funds.model.rows == 1));
        assertEquals("易方达消费行业股票", funds.model.getValueById(0, 2607));

        KFSJJjjdtxxcx plans = menu(21, 2614);
        assertTrue(StandIn.waitFor(() -> plans.model != null && plans.model.rows == 2));
        assertEquals("DT20260301", plans.model.getValueById(0, 3682));
        assertEquals("1000.00", plans.model.getValueById(0, 2133));
    }

    /**
     * The menu is opened afresh on every call, because the previous call navigated away from it.
     * The index is passed as both position and id, and the wait on frameId makes sure Trade.find
     * sees the new page.
     */
    private static KFSJJjjdtxxcx menu(int i, int frameId) {
        MenuListViewWeituo menu = Trade.open(2612, MenuListViewWeituo.class);
        menu.performItemClick(null, i, i);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
        return Trade.find(KFSJJjjdtxxcx.class);
    }
}

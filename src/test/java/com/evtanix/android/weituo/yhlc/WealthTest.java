/*
 * Logs in and reaches three product pages through the 2612 menu: bank wealth products, the
 * account's holdings and OTC products. Each page is expected to fill its model from the server
 * with a fixed row count and a first row whose values the test checks by field id.
 */
package com.evtanix.android.weituo.yhlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.otc2.OTCCPLB;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WealthTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void bankWealthProductsHoldingsAndOtcProductsFromTheMenu() {
        // Login has to come first; the menu pages query the server for the logged-in account.
        Trade.login("10080001", "111111");

        YhlcProductInfoQuery products = menu(9, 3086, YhlcProductInfoQuery.class);
        // The row count is checked inside waitFor, because the model is null until the answer
        // arrives.
        assertTrue(StandIn.waitFor(() -> products.model != null && products.model.rows == 4));
        assertEquals("稳享90天理财", products.model.getValueById(0, 2103));
        assertEquals("3.10%", products.model.getValueById(0, 3762));

        // the 理财产品份额 entry: the page asks 3087/20352 for the account's holdings
        YhlcProductPortionQuery holdings = menu(10, 3087, YhlcProductPortionQuery.class);
        assertTrue(StandIn.waitFor(() -> holdings.model != null && holdings.model.rows == 2));
        assertEquals("50000.00", holdings.model.getValueById(0, 2117));

        OTCCPLB otc = menu(13, 3640, OTCCPLB.class);
        assertTrue(StandIn.waitFor(() -> otc.model != null && otc.model.rows == 3));
        assertEquals("收益凭证稳盈1号", otc.model.getValueById(0, 2103));
    }

    /**
     * The helper opens the 2612 menu and clicks entry i, passing i as both position and id. It
     * waits until the current page id is frameId and then returns the live page instance that
     * Trade.find locates by type.
     */
    private static <T> T menu(int i, int frameId, Class<T> type) {
        MenuListViewWeituo menu = Trade.open(2612, MenuListViewWeituo.class);
        menu.performItemClick(null, i, i);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
        return Trade.find(type);
    }
}

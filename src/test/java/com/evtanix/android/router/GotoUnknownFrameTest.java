package com.evtanix.android.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Stock;
import unnamed.StockInfo;

@RunWith(RobolectricTestRunner.class)
public class GotoUnknownFrameTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void aStockJumpWithoutMarketLooksTheMarketUpAndOpensTheStockPage() {
        StandIn.startApp();
        Stock pingan = StandIn.server.market.find("000001", "33");
        // The StockInfo carries only the code: its name and market are null.
        StockInfo stock = new StockInfo(null, pingan.code, (String) null);
        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, null);
        action.setParam(new EQGotoParam(1, stock));
        MiddlewareProxy.executorAction(action);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2205));
        // The action fills the market and name into the same StockInfo object the test passed in,
        // so the assertions read them back from it.
        assertEquals("33", stock.mMarket);
        assertEquals(pingan.name, stock.mStockName);
    }
}

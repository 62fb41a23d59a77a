/*
 * Checks the indicator stock-picking list against the StandIn app: three conditions are listed,
 * and the third opens the result page whose subtitle names it.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertTrue;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evtanix.android.component.StockSearchTest.open;

/** Stock picking by indicator (2883): a picked condition opens the result page 2236 named after it. */
@RunWith(RobolectricTestRunner.class)
public class SelectStockListTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void pickedConditionNamesTheResultPage() {
        StandIn.startApp();
        SelectStockList list = open(2883, SelectStockList.class);
        // The list fills asynchronously, so the count is waited for before any row is tapped.
        assertTrue(StandIn.waitFor(() -> list.getChildCount() == 3));
        // Position 2 is the third condition; its subtitle is expected to read "MACD".
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2236));
        SelectStockInCommonUseNaviBar bar = StandIn.find(
                ((com.evtanix.android.ui.Page) MiddlewareProxy.getUiManager().getCurFocusPage()).getRootView(),
                SelectStockInCommonUseNaviBar.class);
        // Waited for because the bar's subtitle is set after the page opens.
        assertTrue(StandIn.waitFor(() -> "MACD".contentEquals(bar.subTitle.getText())));
    }
}

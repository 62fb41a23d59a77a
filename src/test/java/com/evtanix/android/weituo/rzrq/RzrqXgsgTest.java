/*
 * Tests new stock subscription by the credit account. One test subscribes 1000 shares of code
 * 732999 and checks that the quota Margin computes drops by that amount. The other checks that a
 * code picked once can be restored from the search history after the box is cleared. Both type on
 * the app keyboard through WeituoLoginTest.findKey after a click brings it up.
 */
package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.android.weituo.WeituoLoginTest;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.standin.Ipos;
import server.standin.Ledger;
import server.standin.Margin;

@RunWith(RobolectricTestRunner.class)
public class RzrqXgsgTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void theCreditAccountSubscribesANewStockWithinItsQuota() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Margin margin = Margin.of(Ledger.of(StandIn.server.market));
        Map<String, String> ipo = Ipos.todayBySgcode(StandIn.server.market, "732999");
        // The quota is read before subscribing, because the final check is relative to it.
        long quota = margin.ipoSubscribable(Rzrq.account(), ipo);
        RzrqXgsg page = Rzrq.tap(home, 3057, RzrqXgsg.class);
        page.autoStockCode.performClick();   // the code keyboard comes up
        // Six digits followed by 确定 select the subscription code. The page then fills in the name
        // and price given by Ipos for today.
        for (String key : new String[] {"7", "3", "2", "9", "9", "9", "确定"}) {
            WeituoLoginTest.findKey(page.getRootView(), key).performClick();
        }
        assertTrue(StandIn.waitFor(() -> ipo.get("name").equals(page.stockName.getText().toString())));
        assertEquals(ipo.get("price"), page.stockPrice.getText().toString());
        // The text joins the quota between the two words, so a quota of 5000 reads 可买5000股.
        assertTrue(StandIn.waitFor(() -> ("可买" + quota + "股").equals(page.couldbuy.getText().toString())));
        page.stockVolume.setText("1000");
        page.buyOrSaleButton.performClick();
        assertTrue(StandIn.waitFor(() -> page.confirmDialog != null && page.confirmDialog.isShowing()));
        page.confirmButton.performClick();
        // The quota is recomputed from the ledger after the order and must have dropped by exactly
        // the 1000 shares subscribed.
        assertTrue(StandIn.waitFor(() -> margin.ipoSubscribable(Rzrq.account(), ipo) == quota - 1000));
    }

    @Test
    public void aCodeTappedInTheSearchHistoryIsFilledIntoTheCodeBox() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        RzrqXgsg page = Rzrq.tap(home, 3057, RzrqXgsg.class);
        page.autoStockCode.performClick();
        for (String key : new String[] {"6", "0", "0", "5", "1", "9"}) {
            WeituoLoginTest.findKey(page.getRootView(), key).performClick();
        }
        // Waits until suggestions exist before 确定 takes the first one, which is 600519.
        assertTrue(StandIn.waitFor(() -> page.stockListAdapter.getCount() > 0));
        WeituoLoginTest.findKey(page.getRootView(), "确定").performClick();
        assertTrue(StandIn.waitFor(() -> "600519".equals(page.autoStockCode.getText().toString())));
        // The user taps the code box, deletes the code and picks it again from the search history.
        page.autoStockCode.requestFocus();
        page.autoStockCode.performClick();
        // Six deletes clear the six digits of the code, leaving the box empty.
        for (int i = 0; i < 6; i++) {
            WeituoLoginTest.findKey(page.getRootView(), "删除").performClick();
        }
        assertEquals("", page.autoStockCode.getText().toString());
        // With the box empty the list shows the search history, which now holds the 600519 picked
        // above.
        assertTrue(StandIn.waitFor(() -> page.listView.getChildCount() > 0));
        page.listView.performItemClick(page.listView.getChildAt(0), 0, 0);
        assertTrue(StandIn.waitFor(() -> "600519".equals(page.autoStockCode.getText().toString())));
    }
}

/*
 * Checks that the right button of the repo list's title bar opens frame 2727, a page titled 逆回购收益表
 * whose web view loads a bundled asset page.
 */
package com.evtanix.android.weituo.gznhg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.android.weituo.Trade;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GuoZhaiDescriptionTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void theRepoListsProfitTableOpensTheTitledDocument() {
        Trade.login("10080001", "111111");
        GZNHGShiWanTable table = Trade.open(4640, GZNHGShiWanTable.class);
        table.getTitleStruct().getRightView().performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2727));
        GuoZhaiDescription page = Trade.find(GuoZhaiDescription.class);
        assertEquals("逆回购收益表", page.tvTitle.getText().toString());
        // The URL is read from Robolectric's shadow of the web view, which records the last page
        // loaded.
        assertEquals("file:///android_asset/gznhg_profit_table.html",
                Shadows.shadowOf(page.webView).getLastLoadedUrl());
    }
}

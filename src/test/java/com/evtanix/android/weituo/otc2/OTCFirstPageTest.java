/*
 * Opens the OTC home from entry 22 of the trade menu (2612), checks the entries of its
 * RecyclerView and follows the first entry to the product list (3640). The list has to be
 * measured, laid out and given a main-looper pass before its child views exist to be read or
 * clicked.
 */
package com.evtanix.android.weituo.otc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.Trade;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OTCFirstPageTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void otcHomeListsItsEntriesAndOpensTheProductList() {
        Trade.login("10080001", "111111");
        MenuListViewWeituo menu = Trade.open(2612, MenuListViewWeituo.class);
        menu.performItemClick(null, 22, 22);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 7641));
        OTCFirstPage home = Trade.find(OTCFirstPage.class);
        // A RecyclerView has no child views until it is measured and laid out. Without these two
        // calls and the looper pass below, getChildAt(0) would be null.
        home.rvMenuList.measure(0, 0);
        home.rvMenuList.layout(0, 0, 720, 1000);
        ShadowLooper.idleMainLooper();
        // Four entries are expected, and the first one's title is read from its tv_title view.
        assertEquals(4, home.rvMenuList.getAdapter().getItemCount());
        assertEquals("OTC柜台产品", ((TextView) home.rvMenuList.getChildAt(0).findViewById(R.id.tv_title)).getText());

        home.rvMenuList.getChildAt(0).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3640));
        OTCCPLB otc = Trade.find(OTCCPLB.class);
        // The product list is complete when its model holds three rows.
        assertTrue(StandIn.waitFor(() -> otc.model != null && otc.model.rows == 3));
    }
}

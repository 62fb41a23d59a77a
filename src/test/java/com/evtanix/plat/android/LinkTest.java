/*
 * Checks the socket link to the StandIn server. After login and auth, the self-list table on page
 * 2201 must hold values computed from the server's market: each stock's last price and change
 * percent, one row per self code. When the server drops its sessions, a request made while
 * disconnected must still be answered once the link reconnects. Values are compared as the
 * server's own numbers formatted with two decimals in the US locale.
 */
package com.evtanix.plat.android;

import static com.evtanix.plat.android.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.android.ui.Page;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.util.HexinUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

import server.standin.Stock;
import unnamed.ComponentLifecycle;
import unnamed.StuffBaseStruct;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void linkAuthenticatesAndSelfListComesBackComputedFromTheMarket() {
        Hexin hexin = StandIn.startApp();
        ((ViewGroup) hexin.findViewById(R.id.tabwidget)).getChildAt(1).performClick();
        StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2201);
        Page page = (Page) MiddlewareProxy.getUiManager().getCurFocusPage();
        assertEquals(2201, page.getId());
        HangQingSelfcodeTableLandscape table = find(page.getRootView(), HangQingSelfcodeTableLandscape.class);
        // The table's struct stays null until the self-list answer arrives.
        assertTrue(StandIn.waitFor(() -> table.tableStruct != null));

        StuffTableStruct struct = table.tableStruct;
        // The row is found through the code column 4, since the row order is not assumed.
        int row = Arrays.asList(struct.getData(4)).indexOf("600519");
        assertTrue(row >= 0);
        Stock maotai = StandIn.server.market.find("600519", "17");
        assertEquals(String.format(Locale.US, "%.2f", maotai.last()), struct.getData(10)[row]);
        // Field 34818 holds the change percent with a percent sign.
        assertEquals(String.format(Locale.US, "%.2f%%", maotai.changePercent()), struct.getData(34818)[row]);
        assertEquals(StandIn.server.market.selfCodes.size(), struct.getRow());
    }

    @Test
    public void aDroppedLinkReconnectsAndSendsTheRequestsMadeMeanwhile() {
        StandIn.startApp();
        CommunicationManager link = MiddlewareProxy.getCommunicationManager();
        // Dropping the server's sessions has to be seen by the app before the request is made, so
        // the request falls in the disconnected time.
        StandIn.server.dropSessions();
        assertTrue(StandIn.waitFor(() -> !link.isConnectToServer()));
        StuffBaseStruct[] answer = new StuffBaseStruct[1];
        ComponentLifecycle client = new ComponentLifecycle() {
            @Override
            public void request() {
                // The instance id of this client goes with the request, and the answer is
                // delivered to receive.
                MiddlewareProxy.request(2201, 1264, HexinUtils.getInstanceid(this), "columnorder=4|10|");
            }

            @Override
            public void receive(StuffBaseStruct struct) {
                answer[0] = struct;
            }
        };
        client.request();
        assertTrue(StandIn.waitFor(() -> answer[0] != null));
        // The answer came over a reconnected link, and its row count matches the self list.
        assertTrue(link.isConnectToServer());
        assertEquals(StandIn.server.market.selfCodes.size(), ((StuffTableStruct) answer[0]).getRow());
    }

}

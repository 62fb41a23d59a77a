/*
 * Robolectric tests of the server choice page against StandInServer instances. A server list is
 * put in preferences before the app starts. The app is started and linked, then the page is
 * reached through the title bar's settings menu. Its radio buttons are checked against the list,
 * and a pick is checked to reconnect and save the chosen index.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.plat.android.HexinStartTest;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.standin.StandInServer;
import unnamed.ServerInfo;
import unnamed.ServerInfoList;

@RunWith(RobolectricTestRunner.class)
public class ChangeServerTest {

    /**
     * A field so tearDown can stop the second server even when the test fails midway.
     */
    StandInServer second;

    @After
    public void tearDown() {
        StandIn.stop();
        if (second != null) {
            second.stop();
        }
    }

    @Test
    public void pickingTheOtherServerSavesItAndReconnectsThere() throws Exception {
        StandInServer first = StandIn.startServer();
        second = StandInServer.start();
        String list = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><servers>"
                + "<server name=\"一号站\" ip=\"127.0.0.1\" tcp_port=\"" + first.getPort() + "\" vip=\"false\" net=\"3\"/>"
                + "<server name=\"二号站\" ip=\"127.0.0.1\" tcp_port=\"" + second.getPort() + "\" vip=\"false\" net=\"3\"/>"
                + "</servers>";
        // Committed before HexinStartTest.start, so the app reads this list instead of its own at
        // startup.
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", Context.MODE_PRIVATE).edit()
                .putString("mast_server_list_key", list).commit();
        HexinStartTest.start();
        StandIn.startLink();
        StandIn.waitForAuth();

        RadioGroup group = openServerPage();
        assertNotNull(group);
        CommunicationManager link = MiddlewareProxy.getCommunicationManager();
        ServerInfoList servers = link.getServerManager().getServerList();
        // Two servers plus the auto-select button, which always comes last, at index 2.
        assertEquals(3, group.getChildCount());
        assertEquals("自动选择", ((RadioButton) group.getChildAt(2)).getText().toString());
        // Picks the server the link is not on. If server 0's port equals the current one, other is
        // 1; otherwise it is 0.
        int other = ((ServerInfo) servers.get(0)).getPort() == link.getCurrentServerInfo().getPort() ? 1 : 0;
        RadioButton button = (RadioButton) group.getChildAt(other);
        assertEquals(((ServerInfo) servers.get(other)).getName(), button.getText().toString());

        button.performClick();
        int otherPort = ((ServerInfo) servers.get(other)).getPort();
        // Both conditions are needed: a matching port alone could be seen before the new
        // connection is up.
        assertTrue(StandIn.waitFor(() -> link.getCurrentServerInfo().getPort() == otherPort && link.isConnectToServer()));
        // The saved index is the list position of the picked server; -1 would mean nothing was
        // saved.
        assertEquals(other, RuntimeEnvironment.getApplication()
                .getSharedPreferences("_sp_sever_index_record", Context.MODE_PRIVATE).getInt("sever_index", -1));
    }

    @Test
    public void theServerPageOpensWhileTheAppHasNoServerYet() {
        // a user who chose 自动选择 (the slot after the one server) on a run before
        StandIn.startServer();
        // With one server, index 1 is the slot after it, the auto-select slot.
        RuntimeEnvironment.getApplication().getSharedPreferences("_sp_sever_index_record", Context.MODE_PRIVATE).edit()
                .putInt("sever_index", 1).commit();
        HexinStartTest.start();
        StandIn.startLink();
        CommunicationManager link = MiddlewareProxy.getCommunicationManager();
        // Nothing has answered yet, so the page below is built while the current server is null.
        assertNull(link.getCurrentServerInfo());

        // the server page, before a server answers
        RadioGroup group = openServerPage();
        // One server plus auto-select, with the server named after the StandIn's list entry.
        assertEquals(2, group.getChildCount());
        assertEquals("stand-in", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("自动选择", ((RadioButton) group.getChildAt(1)).getText().toString());
        // The link is let finish authenticating before the test ends.
        StandIn.waitForAuth();
    }

    /** Taps the home title bar's settings (2282), then its 服务器选择 entry (2107). */
    private static RadioGroup openServerPage() {
        // Each wait checks that the tap reached the named page before the next tap is made.
        MiddlewareProxy.getTitleBar().findViewById(R.id.navi_title_setting).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2282));
        StandIn.find(MiddlewareProxy.getHexin().getPageContainer(),
                com.evtanix.android.view.base.MenuListViewWeituo.class).performItemClick(null, 1, 1);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2107));
        // Returns null if the page has no serverGroup; the first test asserts it is there.
        return MiddlewareProxy.getHexin().getPageContainer().findViewById(R.id.serverGroup);
    }
}

/*
 * Shared steps for the margin tests. login starts the app, opens the margin home
 * (RzrqFirstPageTrade.FRAME_ID) and logs the credit account in through the login page. It returns
 * the same home object, which tap then uses to reach every page in the home's menus. account reads
 * the credit account from the ledger, whose account number and password the login form uses. login
 * has to run before tap, because tap navigates from the home that login returns.
 */
package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

import server.standin.Ledger;

/** Test steps of the margin pages: the credit account logs in from the margin home (2647). */
final class Rzrq {

    /**
     * The ledger key of the credit account that every margin test logs in with.
     */
    static final String ACCOUNT = "10080004";

    private Rzrq() {
    }

    /** Starts the app, opens the margin home and logs the credit account in from its button. */
    static RzrqFirstPageTrade2 login() {
        StandIn.startApp();
        // A user named u1 is set on the static MiddlewareProxy before the home opens.
        // RzrqFirstPageTest clears it again in its tearDown.
        MiddlewareProxy.mUserInfo = new com.evtanix.app.UserInfo("u1", MiddlewareProxy.getActivity());
        MiddlewareProxy.mUserInfo.setUserName("u1");
        Ledger.Account account = account();
        RzrqFirstPageTrade2 home = Trade.open(RzrqFirstPageTrade.FRAME_ID, RzrqFirstPageTrade2.class);
        // The logged-out state needs no server reply, so it is checked immediately.
        assertEquals(View.VISIBLE, home.binding().rzrqFirstpageUnloginstate.getVisibility());
        // logged out, the home shows its ad (get_rzrq_ads_url)
        assertTrue(StandIn.waitFor(() -> home.binding().rzrqAdsText.getVisibility() == View.VISIBLE));
        home.binding().buttonRzrqLogin.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == WeituoLogin.FRAME_ID));
        WeituoLogin login = Trade.find(WeituoLogin.class);
        // Waits until mYybSpinner has entries before typing, so that the login is sent with the
        // spinner loaded.
        assertTrue(StandIn.waitFor(() -> login.mYybSpinner.getCount() > 0));
        login.mAccountEdit.setText(account.account);
        login.mPasswordEdit.setText(account.password);
        login.mLoginButton.performClick();
        // A successful login returns to the margin home, and the home object opened above is what
        // the caller keeps using.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == RzrqFirstPageTrade.FRAME_ID));
        return home;
    }

    static Ledger.Account account() {
        return Ledger.of(StandIn.server.market).accounts.get(ACCOUNT);
    }

    /** Taps the home's menu entry (grid or list) of the frame and waits for its page. */
    static <T> T tap(RzrqFirstPageTrade2 home, int frameId, Class<T> type) {
        // The grid is scanned first and the list second, and the last match wins, so a frame found
        // in both menus resolves to the list's item. If neither menu has frameId, item stays null
        // and is passed to gotoMenu as null. The grid's gotoMenu is used for items from either
        // menu.
        com.evtanix.android.view.base.MenuListViewWeituo.MenuItem item = null;
        for (com.evtanix.android.view.base.MenuListViewWeituo.MenuItem i : home.mGridView.mItems) {
            item = i.frameId == frameId ? i : item;
        }
        for (com.evtanix.android.view.base.MenuListViewWeituo.MenuItem i : home.menuListView.mItems) {
            item = i.frameId == frameId ? i : item;
        }
        home.mGridView.gotoMenu(item);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
        return Trade.find(type);
    }
}

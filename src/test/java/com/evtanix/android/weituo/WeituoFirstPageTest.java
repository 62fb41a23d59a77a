package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evtanix.android.ui.Page;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPageThirdTrade;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.standin.Ledger;

@RunWith(RobolectricTestRunner.class)
public class WeituoFirstPageTest {

    @After
    public void tearDown() {
        StandIn.stop();
        // mUserInfo is static and set by the first test; clearing it means the next test does not
        // start with that signed-in user.
        MiddlewareProxy.mUserInfo = null;
    }

    @Test
    public void fromTheTradeTabAUserLogsInTheHomeShowsTheCapitalAndExitLogsOut() {
        StandIn.startApp();
        Ledger ledger = Ledger.of(StandIn.server.market);
        Ledger.Account account = ledger.accounts.get("10080001");
        // a signed-in user (the trade login of a temporary user goes to the user login first)
        MiddlewareProxy.mUserInfo = new com.evtanix.app.UserInfo("u1", MiddlewareProxy.getActivity());
        MiddlewareProxy.mUserInfo.setUserName("u1");
        ((android.view.ViewGroup) MiddlewareProxy.getActivity().findViewById(R.id.tabwidget)).getChildAt(3).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2602));
        DynamicWeiTuoFirstPageThirdTrade home = StandIn.find(currentPageView(),
                DynamicWeiTuoFirstPageThirdTrade.class);
        assertEquals(View.VISIBLE, home.unLoginLayout.getVisibility());
        home.findViewById(R.id.weituo_login_btn).performClick();
        login(account);
        // The totals arrive after the page switch, so they are awaited; Ledger.money formats the
        // ledger's figure the way the label shows it, so text equality compares the amounts.
        assertTrue(StandIn.waitFor(() -> Ledger.money(ledger.totalAssets(account))
                .equals(home.mTotalAssetText.getText().toString())));
        assertEquals(View.VISIBLE, home.loginLayout.getVisibility());
        assertEquals(View.GONE, home.unLoginLayout.getVisibility());
        assertEquals(Ledger.money(ledger.marketValue(account)), home.mMarketValueText.getText().toString());
        assertEquals(Ledger.money(account.available()), home.mAvailableText.getText().toString());
        assertEquals(2682, home.rlv_grid_list.getChildAt(0).getId());   // the grid leads to the buy page
        // the trade tab tapped again keeps the home of the logged-in account
        ((android.view.ViewGroup) MiddlewareProxy.getActivity().findViewById(R.id.tabwidget)).getChildAt(3).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2602));
        assertEquals(View.VISIBLE, home.loginLayout.getVisibility());

        home.mExitBtn.performClick();
        // The exit button asks for confirmation first; the latest dialog is that prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> home.unLoginLayout.getVisibility() == View.VISIBLE));
        // The app's login flag is already down once the layout flips, while the ledger's logout is
        // awaited because it arrives on the server side later.
        assertFalse(MiddlewareProxy.ptLoginState());
        assertTrue(StandIn.waitFor(() -> ledger.loggedIn(StandIn.quoteUser()) == null));
    }

    @Test
    public void theAccountSwitcherListsTheCustomersAccountsAndAsksForThePasswordOfAnother() {
        StandIn.startApp();
        Ledger ledger = Ledger.of(StandIn.server.market);
        Ledger.Account first = ledger.accounts.get("10080001");
        Ledger.Account second = ledger.accounts.get("10080002");   // same customer, other password
        login(first);
        View page = currentPageView();
        // the switch button comes into the account line when the customer has more accounts
        assertTrue(StandIn.waitFor(() -> WeituoLoginTest.findKey(page, "切换") != null));
        WeituoLoginTest.findKey(page, "切换").performClick();
        android.widget.ListView list = StandIn.find(page.getRootView(), android.widget.ListView.class);
        // The switcher lists both of the customer's accounts, and item 1 is the second one.
        assertEquals(2, list.getCount());
        org.robolectric.Shadows.shadowOf(list).performItemClick(1);
        // the first account's password is wrong for the second: the password is asked for
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rzrq_relogin_ed) != null));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.rzrq_relogin_ed)).setText(second.password);
        dialog.findViewById(R.id.ok_btn).performClick();
        // The ledger shows the switch on the server side; the account manager's last PT account
        // shows what the app records.
        assertTrue(StandIn.waitFor(() -> ledger.loggedIn(StandIn.quoteUser()) == second));
        assertTrue(StandIn.waitFor(() -> second.account.equals(
                com.evtanix.android.weituo.yyb.WeituoAccountManager.getInstance().getLastLoginPTAccount().getAccount())));
    }

    @Test
    public void backOnTheHomeTheAccountOfAnotherBranchIsLoggedInAgainThroughItsBranch() {
        StandIn.startApp();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, WeituoLogin.FRAME_ID));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == WeituoLogin.FRAME_ID));
        WeituoLogin login = StandIn.find(currentPageView(), WeituoLogin.class);
        // A count above 1 means the branch list has loaded past its first entry, so index 1
        // exists.
        assertTrue(StandIn.waitFor(() -> login.mYybSpinner.getCount() > 1));
        login.mYybSpinner.setSelection(1);   // 10080003 is of the second branch (102)
        login(Ledger.of(StandIn.server.market).accounts.get("10080003"));
        com.evtanix.android.weituo.yyb.WeituoAccountManager manager =
                com.evtanix.android.weituo.yyb.WeituoAccountManager.getInstance();
        // A non-empty ptAccount shows the login is recorded before its account object is captured.
        assertTrue(StandIn.waitFor(() -> !WeituoYihutongUtil.getInstance().ptAccount.isEmpty()));
        // first is compared by identity below: a new LoginAccount object is what shows the home
        // logged in again.
        unnamed.LoginAccount first = manager.getLastLoginAccount();
        // positions, then back: the home logs the account in again (weituo_support_yihutong)
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2605));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2605));
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2602));
        assertTrue(StandIn.waitFor(() -> manager.getLastLoginAccount() != first));
        // The repeated login carries wtId 102, the account's own branch, and a null latest dialog
        // shows that no dialog was shown at any point in the test.
        assertEquals("102", manager.getLastLoginAccount().getWtId());
        assertNull(ShadowDialog.getLatestDialog());
    }

    static void login(Ledger.Account account) {
        // When the login frame is already current, as after the branch choice above, it is used as
        // is, so a selected branch is kept.
        if (MiddlewareProxy.getCurrentPageId() != WeituoLogin.FRAME_ID) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, WeituoLogin.FRAME_ID));
        }
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == WeituoLogin.FRAME_ID));
        WeituoLogin login = StandIn.find(currentPageView(), WeituoLogin.class);
        // Waits until the branch list has at least one entry before filling the fields.
        assertTrue(StandIn.waitFor(() -> login.mYybSpinner.getCount() > 0));
        login.mAccountEdit.setText(account.account);
        login.mPasswordEdit.setText(account.password);
        login.mLoginButton.performClick();
        // Success is judged only by reaching frame 2602; a refused login lets the wait run out and
        // the assertion fails.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2602));
    }

    static View currentPageView() {
        // Casts whichever page has focus to Page and returns its root view, the tree the finders
        // search.
        return ((Page) MiddlewareProxy.getUiManager().getCurFocusPage()).getRootView();
    }
}

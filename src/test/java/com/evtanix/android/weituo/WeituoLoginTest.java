package com.evtanix.android.weituo;

import static com.evtanix.plat.android.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.ui.Page;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.plat.android.LoginTest;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.standin.Ledger;
import unnamed.LoginAccount;

@RunWith(RobolectricTestRunner.class)
public class WeituoLoginTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void loginIsRefusedWithAWrongOrEmptyPasswordAndSucceedsWithTheRightOne() {
        // a new user: the 交易 tab, its login button, the user's own login first, then the button again
        com.evtanix.plat.android.Hexin hexin = StandIn.startApp();
        ((android.view.ViewGroup) hexin.findViewById(com.evtanix.plat.android.R.id.tabwidget)).getChildAt(3).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2602));
        hexin.findViewById(com.evtanix.plat.android.R.id.weituo_login_btn).performClick();
        // With no signed-in user the trade login button starts the user login first; startedLogin
        // hands back that screen.
        com.evtanix.android.component.LoginQSNew user = LoginTest.startedLogin(hexin);
        user.userEdit.setText("13800138000");
        user.passEdit.setText("abc123");
        user.loginButton.performClick();
        // The user login screen finishing marks its success, after which the trade login button is
        // tapped a second time.
        assertTrue(StandIn.waitFor(() -> user.activity.isFinishing()));
        hexin.findViewById(com.evtanix.plat.android.R.id.weituo_login_btn).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == WeituoLogin.FRAME_ID));
        WeituoLogin login = find(((Page) MiddlewareProxy.getUiManager().getCurFocusPage()).getRootView(),
                WeituoLogin.class);
        // the branch list comes from the stand-in's branches.csv
        assertTrue(StandIn.waitFor(() -> login.mYybSpinner.getCount() == 3));
        Ledger.Account account = Ledger.of(StandIn.server.market).accounts.get("10080001");

        login.mAccountEdit.setText(account.account);
        login.mPasswordEdit.setText("999999");
        login.mLoginButton.performClick();
        assertTrue(StandIn.waitFor(() -> "交易密码错误".equals(login.mTipView.getText().toString())));
        // The same refusal is also shown in a message dialog, read from its prompt_content.
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.evtanix.plat.android.R.id.prompt_content);
        assertEquals("交易密码错误", message.getText().toString());
        Ledger ledger = Ledger.of(StandIn.server.market);
        String userId = StandIn.quoteUser();
        // quoteUser identifies this app to the ledger; null means the refused attempt logged no
        // account in.
        assertNull(ledger.loggedIn(userId));

        login.mPasswordEdit.setText("");
        login.mLoginButton.performClick();
        // An empty password gets a different tip, and still nothing is logged in.
        assertTrue(StandIn.waitFor(() -> "请输入交易密码".equals(login.mTipView.getText().toString())));
        assertNull(ledger.loggedIn(userId));

        // typed on the app's keyboard: the password field brings it up
        login.mPasswordEdit.performClick();
        // Only the key labelled 1 is used: the field was emptied above, so tapping it
        // password.length() times types the password only because it is all 1s, six taps giving
        // 111111 for this account.
        View keyboardKey = findKey(login.getRootView(), "1");
        for (int i = 0; i < account.password.length(); i++) {
            keyboardKey.performClick();
        }
        login.mLoginButton.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2602));
        // The manager's last PT account is an AccountHS holding the ledger account's number and
        // customer id.
        LoginAccount logged = WeituoAccountManager.getInstance().getLastLoginPTAccount();
        assertTrue(logged instanceof AccountHS);
        assertEquals(account.account, logged.getAccount());
        assertEquals(account.customer, logged.getCustomerId());
        assertTrue(MiddlewareProxy.ptLoginState());
        assertEquals(account, ledger.loggedIn(userId));
    }

    @Test
    public void thePasswordFieldBringsTheAppKeyboardUpAgainAfterTheUserWasOnAnotherTab() {
        com.evtanix.plat.android.Hexin hexin = StandIn.startApp();
        WeituoLogin login = Trade.open(WeituoLogin.FRAME_ID, WeituoLogin.class);
        login.mPasswordEdit.performClick();
        assertTrue(login.mSoftKeyboard.isShowing());

        // the 行情 tab, back to the 交易 tab's login page, and a tap on the password field
        android.view.ViewGroup tabs = hexin.findViewById(com.evtanix.plat.android.R.id.tabwidget);
        tabs.getChildAt(1).performClick();
        // Waiting for any other page confirms the login page lost focus before the test returns to
        // it.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() != WeituoLogin.FRAME_ID));
        tabs.getChildAt(3).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == WeituoLogin.FRAME_ID));
        // Identity comparison: the tab switch brings back the same WeituoLogin instance, so the
        // keyboard is checked on a reused page rather than a new one.
        assertTrue(find(((Page) MiddlewareProxy.getUiManager().getCurFocusPage()).getRootView(), WeituoLogin.class) == login);
        login.mPasswordEdit.performClick();
        assertTrue(login.mSoftKeyboard.isShowing());
        // The key lookup confirms the keyboard's keys are in the page's view tree, not only that
        // the flag is set.
        assertTrue(findKey(login.getRootView(), "1") != null);
    }

    public static View findKey(View view, String label) {
        // Buttons extend TextView, so keys and buttons match by their label; the text must be
        // equal, not merely contain it.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Pre-order depth-first: a parent is tested before its children and the first match in
        // child order is returned; null when nothing matches.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findKey(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}

package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Ledger;
import server.standin.Margin;

@RunWith(RobolectricTestRunner.class)
public class RzrqFirstPageTest {

    @After
    public void tearDown() {
        StandIn.stop();
        MiddlewareProxy.mUserInfo = null;
    }

    @Test
    public void aCreditAccountLogsInFromTheMarginHomeAndItsCapitalShows() {
        StandIn.startApp();
        MiddlewareProxy.mUserInfo = new com.evtanix.app.UserInfo("u1", MiddlewareProxy.getActivity());
        MiddlewareProxy.mUserInfo.setUserName("u1");
        Ledger ledger = Ledger.of(StandIn.server.market);
        Ledger.Account account = ledger.accounts.get("10080004");
        Margin margin = Margin.of(ledger);

        RzrqFirstPageTrade2 home = Trade.open(2647, RzrqFirstPageTrade2.class);
        assertEquals(View.VISIBLE, home.binding().rzrqFirstpageUnloginstate.getVisibility());
        home.binding().buttonRzrqLogin.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == WeituoLogin.FRAME_ID));
        WeituoLogin login = Trade.find(WeituoLogin.class);
        assertTrue(StandIn.waitFor(() -> login.mYybSpinner.getCount() > 0));
        login.mAccountEdit.setText(account.account);
        login.mPasswordEdit.setText(account.password);
        login.mLoginButton.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2647));
        assertTrue(MiddlewareProxy.isRzrqLogined());
        assertTrue(StandIn.waitFor(() -> Ledger.money(ledger.totalAssets(account))
                .equals(home.bindingCapital().zzcValueText.getText().toString())));
        assertEquals(View.VISIBLE, home.binding().rzrqFirstpageLoginstate.getVisibility());
        assertEquals(Ledger.money(margin.totalDebt(account)), home.bindingCapital().zfzValueText.getText().toString());
        assertEquals(Ledger.money(margin.netAssets(account)), home.bindingCapital().jzcValueText.getText().toString());
        assertEquals(Ledger.money(margin.availableMargin(account)),
                home.bindingCapital().kybzjValueText.getText().toString());
    }
}

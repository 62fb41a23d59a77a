package com.evtanix.android.weituo.etf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPageThirdTrade;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.standin.Ledger;
import server.standin.Products;

@RunWith(RobolectricTestRunner.class)
public class EtfTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void etfSharesAreRedeemedForCashFromTheProductsMenu() {
        Trade.login("10080001", "111111");
        Ledger.Account account = Ledger.of(StandIn.server.market).accounts.get("10080001");
        Products products = Products.of(StandIn.server.market);
        double cash = account.cash;

        // trade home -> 更多交易 (2612) -> ETF现金赎回 (3675)
        DynamicWeiTuoFirstPageThirdTrade home = Trade.find(DynamicWeiTuoFirstPageThirdTrade.class);
        MiddlewareProxy.executorAction(home.getMenuAction(2612));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2612));
        Trade.find(MenuListViewWeituo.class).performItemClick(null, 26, 26);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3675));
        ETFKskjSg form = Trade.find(ETFKskjSg.class);
        // The amount label on this form reads 可赎回.
        assertEquals("可赎回", ((TextView) form.findViewById(R.id.sgxx_title_certain)).getText().toString());
        ((TextView) form.findViewById(R.id.wtprice)).setText("510300");
        assertTrue(StandIn.waitFor(() -> "沪深300ETF".equals(((TextView) form.findViewById(R.id.code_id)).getText().toString())));
        ((TextView) form.findViewById(R.id.wtamount)).setText("100000");
        form.findViewById(R.id.btn_confirm).performClick();
        // The confirm button opens one more dialog, and its yes button sends the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
        // The key joins account and code with a bar.
        assertTrue(StandIn.waitFor(() -> products.etfShares.get("10080001|510300") == 100000L));
        // Cash grows by the shares times 3.912 less a 0.05% fee: 100000 × 3.912 = 391,200, less
        // 195.6, gives 391,004.4.
        assertEquals(cash + 100000 * 3.912 * (1 - 0.0005), account.cash, 0.001);
    }
}

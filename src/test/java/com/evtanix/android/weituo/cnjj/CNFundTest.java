package com.evtanix.android.weituo.cnjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.cnjj.purchase.CNFundSGRG;
import com.evtanix.android.weituo.cnjj.redemption.CNFundRedemption;
import com.evtanix.android.weituo.cnjj.transaction.CNFundTransactionView;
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
public class CNFundTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void purchaseThenRedeemAFundFromTheProductsMenu() {
        Trade.login("10080001", "111111");
        Ledger.Account account = Ledger.of(StandIn.server.market).accounts.get("10080001");
        Products products = Products.of(StandIn.server.market);
        double cash = account.cash;
        // The holding is read before trading, and the later asserts add to this baseline.
        double shares = products.fundHolding("10080001", "161725", false).shares;

        // trade home -> 更多交易 (2612) -> 场内基金申购 (3053)
        DynamicWeiTuoFirstPageThirdTrade home = Trade.find(DynamicWeiTuoFirstPageThirdTrade.class);
        MiddlewareProxy.executorAction(home.getMenuAction(2612));   // what a tap on the list entry does
        menu(0, 3053);
        // The purchase form is a CNFundTransactionView inside the CNFundSGRG page, found by its
        // id.
        CNFundTransactionView form = Trade.find(CNFundSGRG.class).findViewById(R.id.view_transaction);
        form.fundCode.setText("161725");
        assertTrue(StandIn.waitFor(() -> "招商中证白酒LOF".equals(form.tvStockName.getText().toString())));
        form.tradePrice.setText("1000");
        form.tradeBtn.performClick();
        assertTrue(StandIn.waitFor(() -> form.confirmDialog != null && form.confirmDialog.isShowing()));
        form.confirmDialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> shown("合同编号") != null));
        // The whole 1000 leaves cash: the fee comes out of the amount, not on top of it.
        assertEquals(cash - 1000, account.cash, 0.001);
        // Net of the 1.2% fee the amount buys shares at 1.0618, cut down to two decimals: 1000 ×
        // 0.988 = 988, 988 / 1.0618 ≈ 930.495, floored to 930.49.
        double bought = Math.floor(1000 * (1 - 0.012) / 1.0618 * 100) / 100;
        assertEquals(shares + bought, products.fundHolding("10080001", "161725", false).shares, 0.001);
        shown("合同编号").findViewById(R.id.ok_btn).performClick();

        // the menu again -> 场内基金赎回 (3054): a tap on the holding, 500 shares, confirm
        MiddlewareProxy.executorAction(home.getMenuAction(2612));
        menu(2, 3054);
        CNFundRedemption redemption = Trade.find(CNFundRedemption.class);
        // Two rows in the page's query model show the holdings list has loaded before a code is
        // typed.
        assertTrue(StandIn.waitFor(() -> redemption.weiTuoQueryBase.model != null
                && redemption.weiTuoQueryBase.model.rows == 2));
        redemption.fundCode.setText("161725");
        assertTrue(StandIn.waitFor(() -> "招商中证白酒LOF".equals(redemption.fundName.getText().toString())));
        redemption.redemptionPrice.setText("500");
        redemption.redemptionBtn.performClick();
        // The confirmation states the shares with two decimals, so 500 shows as 500.00.
        assertTrue(StandIn.waitFor(() -> shown("赎回份额：500.00份") != null));
        shown("赎回份额：500.00份").findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> shown("赎回委托已提交") != null));
        assertEquals(shares + bought - 500, products.fundHolding("10080001", "161725", false).shares, 0.001);
        // Redeemed shares are paid at 1.0618 less a 0.5% fee: 500 × 1.0618 × 0.995 = 528.2455
        // comes back to cash.
        assertEquals(cash - 1000 + 500 * 1.0618 * (1 - 0.005), account.cash, 0.001);
    }

    @Test
    public void aFundOutsideItsOfferPeriodIsRefusedOnceOnTheSubscriptionForm() {
        Trade.login("10080001", "111111");
        MiddlewareProxy.executorAction(Trade.find(DynamicWeiTuoFirstPageThirdTrade.class).getMenuAction(2612));
        menu(1, 3055);   // 场内基金认购
        CNFundTransactionView form = Trade.find(CNFundSGRG.class).findViewById(R.id.view_transaction);
        form.fundCode.setText("161725");   // open for purchase, not in its subscription period
        assertTrue(StandIn.waitFor(() -> "招商中证白酒LOF".equals(form.tvStockName.getText().toString())));
        form.tradePrice.setText("1000");
        form.tradeBtn.performClick();
        assertTrue(StandIn.waitFor(() -> shown("不在认购期") != null));
        // Only one dialog was ever shown: the refusal came with no confirmation dialog before it
        // and was not repeated.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Taps entry i of the products menu and waits for its frame. */
    private static void menu(int i, int frameId) {
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2612));
        MenuListViewWeituo menu = Trade.find(MenuListViewWeituo.class);
        // With a null view, performItemClick passes i as both the position and the row id.
        menu.performItemClick(null, i, i);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
    }

    /** The dialog showing a message with this text, or null. */
    private static Dialog shown(String part) {
        // Dismissed dialogs stay in getShownDialogs, so only open ones whose prompt_content
        // contains the text match; the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = dialog.findViewById(R.id.prompt_content);
            if (dialog.isShowing() && content instanceof TextView
                    && ((TextView) content).getText().toString().contains(part)) {
                return dialog;
            }
        }
        return null;
    }
}

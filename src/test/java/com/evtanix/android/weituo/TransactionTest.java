package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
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
public class TransactionTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void buyAHundredSharesThenSellThemFromTheHoldings() {
        Trade.login("10080001", "111111");
        Ledger.Account account = Ledger.of(StandIn.server.market).accounts.get("10080001");
        // The position before trading is the baseline: the asserts after each order compare
        // against it rather than a fixed count, so the test holds whatever volume the ledger
        // starts with.
        long held = account.position("600036", "17").volume;

        // buy: the code typed on the app's keyboard, then the volume, the order and its confirmation
        // the trade home's 买入 entry opens the buy page
        MiddlewareProxy.getUiManager().getActivity().findViewById(2682).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2682));
        Transaction buy = Trade.find(Transaction.class);
        Trade.typeCode(buy, "600", "0", "3", "6");
        // The stock name and the 可买 line both come back asynchronously after the last digit is
        // typed, so the test waits for both before reading the price.
        assertTrue(StandIn.waitFor(() -> "招商银行".equals(buy.mTvStockName.getText().toString())
                && buy.couldbuy.getText().toString().startsWith("可买")));
        assertEquals("35.44", buy.mStockPriceEditView.getText().toString());
        // the best ask of the five-level book is the last price
        assertTrue(StandIn.waitFor(() -> "35.44".equals(buy.stockWDMMView.priceViews[4].getText().toString())));
        buy.mStockVolumeEditView.setText("100");
        order(buy, "买入确认", "数量：100股");
        // The ledger is read directly, so this proves the order reached the server and not only
        // that a success dialog appeared.
        assertEquals(held + 100, account.position("600036", "17").volume);

        // sell: a tap on the holding fills the sale form
        Transaction sell = Trade.open(2604, Transaction.class);
        WeiTuoChicangStockList holdings = sell.weiTuoChicangStockList;
        assertTrue(StandIn.waitFor(() -> holdings.getItem("600036") != null));
        // indexOf gives the row in the model, and the child tapped is 2 × that index, so each
        // holding takes two children of rowsLayout with the tappable row first. The wait above
        // ensures indexOf does not return -1 here.
        holdings.rowsLayout.getChildAt(2 * indexOf(holdings, "600036")).performClick();
        // The sellable count equals held, not held + 100: the shares just bought are not offered
        // for sale on this form.
        assertTrue(StandIn.waitFor(() -> "招商银行".equals(sell.mTvStockName.getText().toString())
                && sell.couldbuy.getText().toString().equals("可卖" + held + "股")));
        // half of the sellable shares, in whole lots
        sell.mHalfChicang.performClick();
        // Integer division rounds down to whole lots of 100: held 1350 gives 675, then 6, then
        // 600; any holding under 200 gives 0.
        assertEquals(String.valueOf(held / 2 / 100 * 100), sell.mStockVolumeEditView.getText().toString());
        sell.mStockVolumeEditView.setText("100");
        order(sell, "卖出确认", "数量：100股");
        assertEquals(held, account.position("600036", "17").volume);
    }

    @Test
    public void theLimitMarketButtonTurnsTheBuyFormToAMarketOrder() {
        Transaction buy = buyForm();
        buy.mXianjiaWeitBtn.performClick();   // 限价/市价
        // The market-order panel appears and its strategy button defaults to 最优五档即时成交剩余撤销, which
        // order() then expects in the confirmation text.
        assertEquals(View.VISIBLE, buy.mRlShijiaWeituo.getVisibility());
        assertEquals("最优五档即时成交剩余撤销", buy.contentBtn.getText().toString());
        buy.mStockVolumeEditView.setText("100");
        order(buy, "买入确认", "委托策略:最优五档即时成交剩余撤销");
    }

    @Test
    public void aPriceBeyondTheLimitsIsNoticedBeforeTheOrder() {
        Transaction buy = buyForm();
        buy.mStockPriceEditView.setText("99.00");
        buy.mStockVolumeEditView.setText("100");
        buy.buyOrSaleButton.performClick();
        // The notice text comes from the app's resources, so the check follows the app's own
        // wording.
        String notice = buy.getResources().getString(R.string.price_is_illegal);
        assertTrue(StandIn.waitFor(() -> shown(notice) != null));
        shown(notice).findViewById(R.id.cancel_btn).performClick();
        // Either no confirmation dialog was ever built or it is not showing, which shows the price
        // check stops the order before confirmation.
        assertTrue(buy.confirmDialog == null || !buy.confirmDialog.isShowing());
    }

    /** The buy form of a logged-in account with 招商银行 (600036) typed in. */
    private static Transaction buyForm() {
        Trade.login("10080001", "111111");
        Transaction buy = Trade.open(2682, Transaction.class);
        Trade.typeCode(buy, "600", "0", "3", "6");
        assertTrue(StandIn.waitFor(() -> "招商银行".equals(buy.mTvStockName.getText().toString())
                && buy.couldbuy.getText().toString().startsWith("可买")));
        return buy;
    }

    /** Taps the order button, confirms, and sees the success text. */
    private static void order(Transaction page, String title, String line) {
        // a new tap, not a double tap of the last order's button (Transaction ignores those)
        try {
            Thread.sleep(com.evtanix.util.HexinUtils.DOUBLE_CLICK_MS);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of tapping early, which would count as a
            // double tap and be ignored.
            throw new AssertionError(e);
        }
        page.buyOrSaleButton.performClick();
        // The confirmation dialog is built after the tap is handled, so confirmDialog stays null
        // until then.
        assertTrue(StandIn.waitFor(() -> page.confirmDialog != null && page.confirmDialog.isShowing()));
        Dialog confirm = page.confirmDialog;
        assertEquals(title, text(confirm, R.id.dialog_title));
        assertTrue(text(confirm, R.id.prompt_content).contains(line));
        confirm.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> shown("合同编号") != null));
        shown("合同编号").findViewById(R.id.ok_btn).performClick();
    }

    /** The dialog showing a message with this text, or null. */
    private static Dialog shown(String part) {
        // getShownDialogs lists every dialog shown in the test, closed ones included, so isShowing
        // limits the match to open ones; the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = dialog.findViewById(R.id.prompt_content);
            if (dialog.isShowing() && content instanceof TextView
                    && ((TextView) content).getText().toString().contains(part)) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // Assumes the dialog has a TextView under this id; a missing view fails with an exception
        // rather than an assertion message.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int indexOf(WeiTuoChicangStockList list, String code) {
        // Returns -1 when no row of the model has this code under ID_CODE.
        for (int i = 0; i < list.getModel().size(); i++) {
            if (code.equals(list.getModel().get(i).values.get(WeiTuoChicangStockList.ID_CODE))) {
                return i;
            }
        }
        return -1;
    }
}

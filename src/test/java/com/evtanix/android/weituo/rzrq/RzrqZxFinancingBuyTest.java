/*
 * Drives the margin-trading forms in Robolectric against the StandIn server. The tests cover a
 * full financing buy of 600036, entering a code on the app's own key pad and confirming it, the
 * code box widening over the quote panel on three forms, and a volume confirmed on the pad on the
 * sell form. Each test logs in first, opens a form by its frame id through Rzrq.tap or Trade.open,
 * and then polls with StandIn.waitFor, because prices, lists and order answers all arrive
 * asynchronously.
 */
package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.WeituoLoginTest;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Ledger;
import server.standin.Margin;

@RunWith(RobolectricTestRunner.class)
public class RzrqZxFinancingBuyTest {

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so StandIn is stopped after every
        // test.
        StandIn.stop();
    }

    @Test
    public void financingBuyOpensAContractAndAddsThePosition() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        // The account's cash and financing debt are read before the order, so the later checks can
        // compare against the values from before.
        Margin margin = Margin.of(Ledger.of(StandIn.server.market));
        Ledger.Account credit = Rzrq.account();
        double cash = credit.cash;
        double debt = margin.financingDebt(credit);
        RzrqZxFinancingBuy page = Rzrq.tap(home, 3139, RzrqZxFinancingBuy.class);
        // The contract list starts with two rows, and the test expects three once the new contract
        // is listed.
        assertTrue(StandIn.waitFor(() -> page.model != null && page.model.rows == 2));   // the open financing contracts
        page.autoStockCode.setText("600036");
        assertTrue(StandIn.waitFor(() -> page.stockListAdapter.getCount() > 0));
        // Null views and position 0 select the first search hit, as a tap on it would.
        page.onItemClick(null, null, 0, 0);   // the code's entry of the search list
        assertTrue(StandIn.waitFor(() -> "招商银行".equals(page.stockName.getText().toString())));
        page.stockVolume.setText("100");
        page.buyOrSaleButton.performClick();
        assertTrue(StandIn.waitFor(() -> page.confirmDialog != null && page.confirmDialog.isShowing()));
        page.confirmDialog.findViewById(R.id.ok_btn).performClick();
        // A rising debt is the sign that the order reached the server; the test polls because the
        // answer comes back asynchronously.
        assertTrue(StandIn.waitFor(() -> margin.financingDebt(credit) > debt));   // a new contract
        // 3100 is the 100 just ordered on top of the position the account already held in 600036
        // under "17", so the account must start with 3000.
        assertEquals(3100, credit.position("600036", "17").volume);
        // Cash is expected to stay the same, since the test treats the buy as financed by the new
        // debt rather than paid from the balance.
        assertEquals(cash, credit.cash, 0.001);
        // The success tip is a different dialog from confirmDialog, and the test waits for three
        // rows only after its OK is pressed.
        assertTrue(StandIn.waitFor(() -> page.mDialog != null && page.mDialog.isShowing()));   // success tip
        page.mDialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> page.model.rows == 3));   // the new contract is listed
    }

    @Test
    public void aCodeTypedOnTheKeyboardLoadsTheStockWithItsOkKey() {
        Rzrq.login();
        // Trade.open reaches the form by frame id, so this test needs no home page.
        RzrqZxFinancingBuy page = Trade.open(3139, RzrqZxFinancingBuy.class);
        // Keys are then found by their labels anywhere under the form's root view.
        page.autoStockCode.performClick();   // the code keyboard comes up
        for (String key : new String[] {"6", "0", "1", "3", "1", "8"}) {
            WeituoLoginTest.findKey(page.getRootView(), key).performClick();
        }
        assertTrue(StandIn.waitFor(() -> page.stockListAdapter.getCount() > 0));
        WeituoLoginTest.findKey(page.getRootView(), "确定").performClick();   // takes the first suggestion
        assertTrue(StandIn.waitFor(() -> "中国平安".equals(page.stockName.getText().toString())));
        // A non-empty price shows that the quote for the chosen code has arrived, not just the
        // name.
        assertTrue(StandIn.waitFor(() -> page.stockPrice.getText().length() > 0));
    }

    @Test
    public void theCodeFieldOfTheThreeSpecialFormsStretchesWhenTapped() {
        Rzrq.login();
        RzrqZxFinancingBuy buy = Trade.open(3139, RzrqZxFinancingBuy.class);
        // The buy form's quote view is kept so it can still be checked after another form is
        // opened.
        View quotes = buy.stockWDMMView;
        buy.autoStockCode.performClick();   // the code box widens over the quotes for the search list
        assertEquals(View.GONE, quotes.getVisibility());
        RzrqZxSecuritySold sold = Trade.open(3140, RzrqZxSecuritySold.class);
        // Opening 3140 has to restore the previous form's quote view, or it would stay hidden.
        assertEquals(View.VISIBLE, quotes.getVisibility());   // leaving, the form narrows it again
        quotes = sold.stockWDMMView;
        sold.autoStockCode.performClick();
        assertEquals(View.GONE, quotes.getVisibility());
        RzrqZxMqhq mqhq = Trade.open(3141, RzrqZxMqhq.class);
        assertEquals(View.VISIBLE, quotes.getVisibility());
        mqhq.autoStockCode.performClick();
        // The third form's own view is checked, since no form is opened after it.
        assertEquals(View.GONE, mqhq.stockWDMMView.getVisibility());
    }

    @Test
    public void aVolumeConfirmedOnTheKeyboardStaysOnTheSellFormOfThePickedStock() {
        Rzrq.login();
        RzrqZxSecuritySold page = Trade.open(3140, RzrqZxSecuritySold.class);
        page.autoStockCode.performClick();
        for (String key : new String[] {"6", "0", "0", "0", "3", "6"}) {
            WeituoLoginTest.findKey(page.getRootView(), key).performClick();
        }
        assertTrue(StandIn.waitFor(() -> page.stockListAdapter.getCount() > 0));
        WeituoLoginTest.findKey(page.getRootView(), "确定").performClick();   // takes the first suggestion
        assertTrue(StandIn.waitFor(() -> "招商银行".equals(page.stockName.getText().toString())
                && page.stockPrice.getText().length() > 0));
        // The user types the volume on the app's keyboard and confirms it.
        page.stockVolume.performClick();
        for (String key : new String[] {"1", "0", "0"}) {
            WeituoLoginTest.findKey(page.getRootView(), key).performClick();
        }
        WeituoLoginTest.findKey(page.getRootView(), "确定").performClick();
        // Waiting on the price gives any quote reload that confirm triggers time to finish before
        // the fields are read.
        assertTrue(StandIn.waitFor(() -> page.stockPrice.getText().length() > 0));
        // Confirming the volume must neither clear it nor replace the picked code with another
        // stock.
        assertEquals("100", page.stockVolume.getText().toString());
        assertEquals("600036", page.autoStockCode.getText().toString());
    }
}

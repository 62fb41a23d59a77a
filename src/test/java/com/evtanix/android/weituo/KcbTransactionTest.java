package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.kcb.KcbAfterTradingBuyTransaction;
import com.evtanix.android.weituo.kcb.KcbBuyTransaction;
import com.evtanix.android.weituo.kcb.KcbTransaction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Ledger;

@RunWith(RobolectricTestRunner.class)
public class KcbTransactionTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void buyAStarBoardStockFromTheMenu() {
        Trade.login("10080001", "111111");
        // The account object is live, so the later waitFor sees the position appear after the
        // order is confirmed.
        Ledger.Account account = Ledger.of(StandIn.server.market).accounts.get("10080001");

        MenuListViewWeituo menu = Trade.open(2612, MenuListViewWeituo.class);
        // Menu item 14 opens the buy page 3235.
        menu.performItemClick(null, 14, 14);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3235));
        KcbBuyTransaction buy = Trade.find(KcbBuyTransaction.class);
        pick(buy);
        // the STAR limit is 20% of the previous close
        assertTrue(StandIn.waitFor(() -> !buy.mStockMaxPriceTextView.getText().toString().equals("--")));
        buy.mStockVolumeEdit.setText("200");
        // The main part of the split button sends the order; its arrow part, used in the third
        // test, opens the choice of strategy.
        buy.mBuyOrSaleMutipleButton.mMainView.performClick();
        assertTrue(StandIn.waitFor(() -> buy.mDialog != null && buy.mDialog.isShowing()));
        assertEquals("买入确认", ((TextView) buy.mDialog.findViewById(R.id.dialog_title)).getText().toString());
        buy.mDialog.findViewById(R.id.ok_btn).performClick();
        // The position must exist and hold exactly 200 shares; the null check keeps the second
        // call from failing before the order is booked.
        assertTrue(StandIn.waitFor(() -> account.position("688981", "17") != null
                && account.position("688981", "17").volume == 200));
    }

    @Test
    public void anAfterHoursBuyTradesAtTheClose() {
        Trade.login("10080001", "111111");
        Ledger ledger = Ledger.of(StandIn.server.market);
        Ledger.Account account = ledger.accounts.get("10080001");
        MenuListViewWeituo menu = Trade.open(2612, MenuListViewWeituo.class);
        // Menu item 16 opens the after-hours buy page 3237.
        menu.performItemClick(null, 16, 16);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3237));
        KcbAfterTradingBuyTransaction buy = Trade.find(KcbAfterTradingBuyTransaction.class);
        pick(buy);
        buy.mStockPriceEdit.setText("95.00");   // above the close 90.20: the order still trades at the close
        buy.mStockVolumeEdit.setText("100");
        buy.mBuyOrSaleButton.performClick();
        assertTrue(StandIn.waitFor(() -> buy.mDialog != null && buy.mDialog.isShowing()));
        // The confirm text shows the price the order will trade at, 90.20, not the 95.00 typed in.
        assertTrue(((TextView) buy.mDialog.findViewById(R.id.prompt_content)).getText().toString().contains("价格：90.20"));
        buy.mDialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> !ledger.todayDeals(account).isEmpty()));
        // The first deal of the day is at 90.20, the close, within 0.001.
        assertEquals(90.20, ledger.todayDeals(account).get(0).price, 0.001);
    }

    /** The regular buy form's after-hours choice sends the after-hours strategy: the order trades at the close. */
    @Test
    public void theBuyFormsAfterHoursChoiceTradesAtTheClose() {
        Trade.login("10080001", "111111");
        Ledger ledger = Ledger.of(StandIn.server.market);
        Ledger.Account account = ledger.accounts.get("10080001");
        MenuListViewWeituo menu = Trade.open(2612, MenuListViewWeituo.class);
        menu.performItemClick(null, 14, 14);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3235));
        KcbBuyTransaction buy = Trade.find(KcbBuyTransaction.class);
        pick(buy);
        buy.mBuyOrSaleMutipleButton.mArrowView.performClick();
        // The choice at index 1 switches the form's main button to the after-hours order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 盘后固定价格买入
        buy.mStockPriceEdit.setText("95.00");
        buy.mStockVolumeEdit.setText("100");
        buy.mBuyOrSaleMutipleButton.mMainView.performClick();
        assertTrue(StandIn.waitFor(() -> buy.mDialog != null && buy.mDialog.isShowing()));
        // With that choice the form confirms and trades at the close, as the after-hours page
        // does.
        assertTrue(((TextView) buy.mDialog.findViewById(R.id.prompt_content)).getText().toString().contains("价格：90.20"));
        buy.mDialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> !ledger.todayDeals(account).isEmpty()));
        assertEquals(90.20, ledger.todayDeals(account).get(0).price, 0.001);
    }

    /** Types 688981 on the form's keyboard and taps the stock the search lists. */
    private static void pick(KcbTransaction page) {
        // Tapping the code field brings up the app's own keyboard. The keys are then pressed one
        // at a time, found by WeituoLoginTest.findKey.
        page.mStockCodeEditView.performClick();
        for (String key : new String[]{"6", "8", "8", "9", "8", "1"}) {
            WeituoLoginTest.findKey(page.getRootView(), key).performClick();
        }
        // Suggestions load asynchronously, so the list must have at least one row before row 0 is
        // clicked.
        assertTrue(StandIn.waitFor(() -> page.mStockListView.getAdapter() != null
                && page.mStockListView.getAdapter().getCount() > 0));
        page.mStockListView.performItemClick(page.mStockListView.getAdapter().getView(0, null, page.mStockListView), 0, 0);
        // The name shown for the picked stock confirms the form now holds 688981.
        assertTrue(StandIn.waitFor(() -> "中芯国际".equals(page.mStockNameTextView.getText().toString())));
    }
}

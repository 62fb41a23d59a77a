/*
 * Drives the Hong Kong and US trading pages under Robolectric, the way a user would. Each test
 * logs an account in with Trade.login, finds the page object it landed on and acts on its views.
 * It then checks both the widgets and the Ledger account read from StandIn.server.market. Every
 * step that waits on a server reply goes through StandIn.waitFor, because the pages fill their
 * views asynchronously. A plain assertEquals comes only after a waitFor has seen the page settle.
 * The fixed share counts assume each test starts from the ledger's initial holdings, and StandIn
 * is stopped after every test.
 */
package com.evtanix.android.weituo.hkustrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.WeituoLoginTest;
import com.evtanix.android.weituo.component.WeiTuoQueryPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Ledger;
import unnamed.NaviButtonBar;

@RunWith(RobolectricTestRunner.class)
public class HkUsTradeTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so a failed waitFor never leaves
        // StandIn running into the next test.
        StandIn.stop();
    }

    @Test
    public void hkAccountOpensHkUsTradingAndOrders() {
        // the login lands on the HK/US home, the trade tab's root for a Hong Kong account (2911)
        Trade.login("10080006", "666666", 2911);
        HkUsTradeFirstPage home = Trade.find(HkUsTradeFirstPage.class);
        // HKD 100000 cash, 200 of 00700 (cost 350, last 391.71)
        assertTrue(StandIn.waitFor(() -> "78342.00".equals(home.mShizhiValueText.getText().toString())));
        assertEquals("100000.00", home.mcanuseValueText.getText().toString());
        // The profit or loss is 78342.00 − 200 × 350 = 8342.00, shown with an explicit plus sign.
        assertEquals("+8342.00", home.mYingkuiValueText.getText().toString());
        // The total is cash plus market value: 100000.00 + 78342.00 = 178342.00.
        assertEquals("178342.00", home.mCapitalValue.getText().toString());

        // 买入 (page navi 2930 -> 2912): the holding tapped, 100 shares at the best ask, confirmed
        home.findViewById(R.id.menu_buy).performClick();
        // The tap navigates asynchronously, so the page id is polled before the transaction page
        // is looked up; looking it up earlier would race the navigation.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2912));
        HkUsTransaction buy = Trade.find(HkUsTransaction.class);
        // Waits for the single holding row before clicking it, because getChildAt(0) is null until
        // the list has been filled.
        assertTrue(StandIn.waitFor(() -> buy.mChicangStockList.getModel().size() == 1));
        buy.mChicangStockList.rowsLayout.getChildAt(0).performClick();
        // Picking the holding fills in its name and sets the price to 391.71, the same figure that
        // priced the holding on the home page.
        assertTrue(StandIn.waitFor(() -> "腾讯控股".equals(buy.stockName.getText().toString())
                && "391.71".equals(buy.content_price_content.getText().toString())));
        assertEquals("增强限价盘", buy.content_style_content.getText().toString());
        buy.content_stockvolumn_content.setText("100");
        buy.buyOrSaleButton.performClick();
        // The dialog field can still be null right after the click, hence the null check before
        // isShowing.
        assertTrue(StandIn.waitFor(() -> buy.mWTBuyOrSaleDialog != null && buy.mWTBuyOrSaleDialog.isShowing()));
        buy.mWTBuyOrSaleDialog.findViewById(R.id.ok_btn).performClick();
        // The account is read straight from the ledger, so the fill is checked on the server side
        // and not only through the UI.
        Ledger.Account account = Ledger.of(StandIn.server.market).accounts.get("10080006");
        // The 200 shares already held plus the 100 ordered give 300 once the order fills.
        assertTrue(StandIn.waitFor(() -> account.position("00700", "177").volume == 300));
        // The newest order is the last one in the list, and FILLED shows it matched rather than
        // resting open.
        assertEquals(Ledger.FILLED, account.orders.get(account.orders.size() - 1).status);

        // 委托 on the navi's bar (2915): today's orders of the account
        View navi = MiddlewareProxy.getUiManager().getCurFocusUIController().rootView;
        // Child 3 of the bar is the entry that leads to 2915; if the bar's entries are reordered,
        // this index must change with them.
        StandIn.find(navi, NaviButtonBar.class).getChildAt(3).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2915));
        WeiTuoQueryPage orders = Trade.find(WeiTuoQueryPage.class);
        // Exactly one row is expected, because the buy above is the account's only order today.
        assertTrue(StandIn.waitFor(() -> orders.model != null && orders.model.rows == 1));
        // Column 2102 of that row carries the code that was just bought.
        assertEquals("00700", orders.model.getValueById(0, 2102));
    }

    @Test
    public void usAccountPlacesAUsOrder() {
        // the login lands on a US account's trading: the page navi 3701 at the US buy form 3705
        Trade.login("10080007", "777777", 3705);
        UsTransaction buy = Trade.find(UsTransaction.class);
        // The US account holds one stock, so the list is complete once it has one row.
        assertTrue(StandIn.waitFor(() -> buy.mChicangStockList.getModel().size() == 1));
        buy.mChicangStockList.rowsLayout.getChildAt(0).performClick();
        // Picking the holding fills in its name and a price of 182.53.
        assertTrue(StandIn.waitFor(() -> "苹果".equals(buy.stockName.getText().toString())
                && "182.53".equals(buy.content_price_content.getText().toString())));
        buy.content_stockvolumn_content.setText("5");
        buy.buyOrSaleButton.performClick();
        assertTrue(StandIn.waitFor(() -> buy.mWTBuyOrSaleDialog != null && buy.mWTBuyOrSaleDialog.isShowing()));
        buy.mWTBuyOrSaleDialog.findViewById(R.id.ok_btn).performClick();
        Ledger.Account account = Ledger.of(StandIn.server.market).accounts.get("10080007");
        // The 10 shares held before plus the 5 bought give 15.
        assertTrue(StandIn.waitFor(() -> account.position("AAPL", "185").volume == 15));
        assertEquals(Ledger.FILLED, account.orders.get(account.orders.size() - 1).status);
    }

    @Test
    public void steppingAPriceOfOnlyADecimalPointLeavesTheFormStanding() {
        Trade.login("10080006", "666666", 2911);
        Trade.find(HkUsTradeFirstPage.class).findViewById(R.id.menu_buy).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2912));
        HkUsTransaction buy = Trade.find(HkUsTransaction.class);
        // the user types only "." in the price box on the app keyboard, then taps + and -
        buy.content_price_content.performClick();
        WeituoLoginTest.findKey(buy.getRootView(), ".").performClick();
        assertEquals(".", buy.content_price_content.getText().toString());
        // Stepping up and then down on a price that is only a decimal point must neither throw nor
        // rewrite the text.
        buy.content_price_add.performClick();
        buy.content_price_sub.performClick();
        assertEquals(".", buy.content_price_content.getText().toString());
        // An error in the step handlers would end or replace the page, so the unchanged page id
        // 2912 is what shows the form stayed up.
        assertEquals(2912, MiddlewareProxy.getCurrentPageId());
    }

    @Test
    public void aStockPickedFromTheSearchListAfterAHoldingShowsItsOwnQuote() {
        Trade.login("10080006", "666666", 2911);
        Trade.find(HkUsTradeFirstPage.class).findViewById(R.id.menu_buy).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2912));
        HkUsTransaction buy = Trade.find(HkUsTransaction.class);
        assertTrue(StandIn.waitFor(() -> buy.mChicangStockList.getModel().size() == 1));
        buy.mChicangStockList.rowsLayout.getChildAt(0).performClick();
        assertTrue(StandIn.waitFor(() -> "391.71".equals(buy.content_price_content.getText().toString())));
        // the user then taps the code box, deletes 00700, types 09988 and taps the first suggestion
        buy.autoStockCode.requestFocus();
        buy.autoStockCode.performClick();
        // Five deletes clear the five digits of 00700, and then 09988 is typed key by key.
        for (String key : new String[] {"删除", "删除", "删除", "删除", "删除", "0", "9", "9", "8", "8"}) {
            WeituoLoginTest.findKey(buy.getRootView(), key).performClick();
        }
        // The suggestion adapter exists only once the search reply has arrived, so both its
        // presence and a non-empty count are awaited.
        assertTrue(StandIn.waitFor(() -> buy.mStockListView.getAdapter() != null
                && buy.mStockListView.getAdapter().getCount() > 0));
        // Handing performItemClick the adapter's own row view for position 0 mimics a tap on the
        // first suggestion.
        buy.mStockListView.performItemClick(buy.mStockListView.getAdapter().getView(0, null, buy.mStockListView), 0, 0);
        // Waits for a non-empty price as well as the name, because the two fields can be filled at
        // different times.
        assertTrue(StandIn.waitFor(() -> "阿里巴巴-SW".equals(buy.stockName.getText().toString())
                && !buy.content_price_content.getText().toString().isEmpty()));
        assertEquals("09988", buy.autoStockCode.getText().toString());
        // 81.03 is the quote for 09988, not the holding's 391.71, which shows that picking the new
        // stock replaced the earlier quote.
        assertEquals("81.03", buy.content_price_content.getText().toString());
    }
}

package com.evtanix.android.weituo.zxqygz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.stocksearch.ZXGZSxtzzkjydmQuery;
import com.evtanix.android.weituo.stocksearch.zxgzGPGPQuery;
import com.evtanix.android.weituo.stocksearch.zxgzYXDCX;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class NeeqListsTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void neeqSecuritiesAndTheCodesTheAccountMayTrade() {
        Trade.login("10080002", "222222");

        NeeqStockList stocks = menu(23, 3313, NeeqStockList.class);
        assertTrue(StandIn.waitFor(() -> stocks.model != null && stocks.model.rows == 4));
        assertEquals("晶赛科技", stocks.model.getValueById(3, 2103));

        // 10080002 may trade the 创新层 only; a full code asks for that code
        ZXGZSxtzzkjydmQuery codes = menu(24, 3296, ZXGZSxtzzkjydmQuery.class);
        assertTrue(StandIn.waitFor(() -> codes.model != null && codes.model.rows == 3));
        codes.etStockCode.setText("830799");
        assertTrue(StandIn.waitFor(() -> codes.model.rows == 1));
        assertEquals("艾融软件", codes.model.getValueById(0, 2103));
    }

    @Test
    public void intentionDeclarationsOpenTheBuyForm() {
        Trade.login("10080001", "111111");
        zxgzYXDCX intents = menu(27, 3304, zxgzYXDCX.class);
        assertTrue(StandIn.waitFor(() -> intents.model != null && intents.model.rows == 4));
        assertEquals("买入", intents.model.getValueById(0, 2109));   // a seller's declaration

        intents.onItemClick(intents.listview, null, 0, 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3302));
    }

    @Test
    public void quotesListTheDeclarationsOfACode() {
        Trade.login("10080001", "111111");
        zxgzGPGPQuery quotes = menu(28, 3305, zxgzGPGPQuery.class);
        assertTrue(StandIn.waitFor(() -> quotes.model != null && quotes.model.rows == 4));
        quotes.autoStockCode.setText("83079");
        quotes.autoStockCode.append("9");   // six digits typed: the page asks for that code
        assertTrue(StandIn.waitFor(() -> quotes.model.rows == 1));
        assertEquals("艾融软件", quotes.model.getValueById(0, 2103));
        // a row opens the NEEQ page navi 4182 on its sale form
        quotes.onItemClick(quotes.listview, quotes.listview.getAdapter().getView(0, null, quotes.listview), 0, 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3301));
    }

    @Test
    public void brokerSideSelectorSwitchesTheQuotesAndLeavingEndsTheSearchTimer() {
        Trade.login("10080001", "111111");
        RuntimeEnvironment.getApplication().getSharedPreferences(HangqingConfigManager.PREFS_NAME, 0)
                .edit().putString("qsid", "166").commit();
        zxgzGPGPQuery quotes = menu(28, 3305, zxgzGPGPQuery.class);
        assertTrue(StandIn.waitFor(() -> quotes.model != null && quotes.model.rows > 0));
        assertEquals("买入", quotes.model.getValueById(0, 2109));   // side B: sellers' declarations
        quotes.modeSpinner.performClick();
        assertTrue(quotes.popupWindow.isShowing());
        quotes.hexinSpinnerExpandView.performItemClick(null, 1, 1);   // 卖
        assertEquals("卖", quotes.currentModeName.getText().toString());
        assertTrue(StandIn.waitFor(() -> quotes.model.rows > 0 && "卖出".equals(quotes.model.getValueById(0, 2109))));

        MiddlewareProxy.getUiManager().navigateBack();
        assertThrows(IllegalStateException.class, () -> quotes.stockListAdapter.timerForQueryStock.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void intentionQuotesOpenTheSaleForm() {
        Trade.login("10080001", "111111");
        zxgzYXGSBHQ quotes = menu(29, 3308, zxgzYXGSBHQ.class);
        assertTrue(StandIn.waitFor(() -> quotes.model != null && quotes.model.rows == 4));
        assertEquals("卖出", quotes.model.getValueById(1, 2109));   // a buyer's declaration
        quotes.onItemClick(quotes.listview, null, 1, 1);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3301));
    }

    private static <T> T menu(int i, int frameId, Class<T> type) {
        MenuListViewWeituo menu = Trade.open(2612, MenuListViewWeituo.class);
        menu.performItemClick(null, i, i);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == frameId));
        return Trade.find(type);
    }
}

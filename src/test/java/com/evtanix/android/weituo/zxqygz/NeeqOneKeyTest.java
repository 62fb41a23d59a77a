/*
 * Walks the one-key inquiry flow from menu entry 30, which opens frame 3361 listing the issues
 * open to the account. The test selects the first issue, raises its price by one step, submits and
 * confirms, then reads the bid the server recorded in Products. It also checks the result prompt
 * and the detail page 3364 reached from the same row. Dialogs are reached through ShadowDialog,
 * because the page exposes no field for them.
 */
package com.evtanix.android.weituo.zxqygz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.zxqygz.view.InquiryPriceListAdapter;
import com.evtanix.android.weituo.zxqygz.view.ZxqygzOneKeyInquiryPriceView;
import com.evtanix.android.weituo.zxqygz.view.ZxqygzOneKeyTradeDetailView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.standin.Products;

@RunWith(RobolectricTestRunner.class)
public class NeeqOneKeyTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void oneKeyInquiryOfASelectedIssue() {
        Trade.login("10080001", "111111");
        // Products wraps the server's market, where the submitted bid is recorded.
        Products products = Products.of(StandIn.server.market);

        // 股转一键询价 in the products menu: the issues the account's layers allow
        MenuListViewWeituo menu = Trade.open(2612, MenuListViewWeituo.class);
        menu.performItemClick(null, 30, 30);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3361));
        ZxqygzOneKeyInquiryPriceView page = Trade.find(ZxqygzOneKeyInquiryPriceView.class);
        // Waiting for the holder at position 1 ensures the list has laid out at least two rows
        // before row 0 is read.
        assertTrue(StandIn.waitFor(() -> page.rvStockList.findViewHolderForAdapterPosition(1) != null));
        InquiryPriceListAdapter.StockViewHolder row =
                (InquiryPriceListAdapter.StockViewHolder) page.rvStockList.findViewHolderForAdapterPosition(0);
        assertEquals("诺思兰德 889001", row.tvStockName.getText().toString());

        // selected, one price step up from the floor 7.50, submitted and confirmed
        row.cbSelect.performClick();
        // One tap on the add button raises the 7.50 floor by 0.01, giving 7.51.
        row.tvPriceAdd.performClick();
        assertEquals("7.51", row.etPrice.getText().toString());
        page.tvSubmit.performClick();
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();
        // neeqBids gains one entry; its volume of 1000 is not typed by the test, so it comes from
        // the form itself.
        assertTrue(StandIn.waitFor(() -> products.neeqBids.size() == 1));
        assertEquals("889001", products.neeqBids.get(0).code);
        assertEquals(7.51, products.neeqBids.get(0).price, 1e-9);
        assertEquals(1000, products.neeqBids.get(0).volume);
        // A newer latest dialog than confirm means the result prompt has replaced it.
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != confirm));
        String result = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString();
        assertTrue(result, result.contains("询价已提交"));

        // the row's detail page 3364 asks 3361/21710 by the code
        row.tvDetail.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3364));
        ZxqygzOneKeyTradeDetailView detail = Trade.find(ZxqygzOneKeyTradeDetailView.class);
        // The detail page is loaded once its fourth key-value row reads 9.20.
        assertTrue(StandIn.waitFor(() -> "9.20".equals(detail.keyValueRecyclerView.getValue(3))));
    }
}

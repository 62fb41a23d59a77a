package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WithDrawalsNew;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Ledger;
import server.standin.Stock;

@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void anOpenOrderIsCancelledFromTheCancelTable() throws Exception {
        Trade.login("10080001", "111111");
        Ledger ledger = Ledger.of(StandIn.server.market);
        Ledger.Account account = ledger.accounts.get("10080001");
        Stock stock = ledger.stock("600036", "17");
        // a buy at the down limit stays open
        Ledger.Order order = ledger.place(account, stock.code, stock.market, Ledger.BUY, ledger.downLimit(stock), 100,
                false);

        // The order is placed before the page opens, so the table's first query already returns it
        // as its only row.
        WithDrawalsNew table = Trade.open(WithDrawalsNew.FRAME_ID, WithDrawalsNew.class);
        assertTrue(StandIn.waitFor(() -> table.model != null && table.model.rows == 1));
        // Column 2135 holds the order number and column 2105 the status text, as the assertions
        // against the ledger order show.
        assertEquals(order.orderNo, table.model.getValueById(0, 2135));
        assertEquals("已报", table.model.getValueById(0, 2105));

        ListView list = table.getListView();
        // The row is clicked with a view built by the adapter, which starts the cancel
        // confirmation.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(StandIn.waitFor(() -> table.mCheDanNetworkClient.dialog != null
                && table.mCheDanNetworkClient.dialog.isShowing()));
        Dialog confirm = table.mCheDanNetworkClient.dialog;
        String question = ((TextView) confirm.findViewById(R.id.prompt_content)).getText().toString();
        assertTrue(question, question.contains("合同编号：" + order.orderNo));
        confirm.findViewById(R.id.ok_btn).performClick();

        // The same field is reused for the result dialog, so waiting for an object other than
        // confirm is what shows the answer has come.
        assertTrue(StandIn.waitFor(() -> table.mCheDanNetworkClient.dialog != null
                && table.mCheDanNetworkClient.dialog != confirm));
        String result = ((TextView) table.mCheDanNetworkClient.dialog.findViewById(R.id.prompt_content)).getText()
                .toString();
        assertTrue(result, result.contains("已撤单"));
        assertEquals(Ledger.CANCELLED, order.status);
        // Cancelling releases all of the account's frozen amount back to zero, within a 0.001
        // tolerance.
        assertEquals(0, account.frozen, 0.001);
        // asked again, the table is empty and says so
        assertTrue(StandIn.waitFor(() -> table.model.rows == 0 && table.mLlNoData.getVisibility() == View.VISIBLE));
    }
}

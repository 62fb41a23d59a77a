/*
 * Books a securities appointment from the first row of the bookable list (3131) and checks what
 * the server keeps. The appointment page (3121) must show the amount the security can book, the
 * available margin, and the term and mode of the row. After confirming, Margin must hold one
 * appointment with that term and mode, and the security's t1 must drop by the booked volume.
 */
package com.evtanix.android.weituo.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.android.weituo.Trade;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.Ledger;
import server.standin.Margin;

@RunWith(RobolectricTestRunner.class)
public class RzrqZrtYyjrAppointSecuritiesTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void aBookableRowOpensTheAppointmentWhichTheServerKeeps() {
        RzrqFirstPageTrade2 home = Rzrq.login();
        Margin margin = Margin.of(Ledger.of(StandIn.server.market));
        Margin.Security security = margin.security("600036", "17");
        // t1 is saved before booking, because the page's bookable amount and the final check are
        // compared with it.
        long t1 = security.t1;
        RzrqZrtYyjeBookableSecurities list = Rzrq.tap(home, 3131, RzrqZrtYyjeBookableSecurities.class);
        assertTrue(StandIn.waitFor(() -> list.model != null && list.model.rows == 3));
        list.listview.performItemClick(null, 0, 0);   // the first T0 row: 600036, a 28-day term, booked T+1 (3121's one mode)
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3121));
        RzrqZrtYyjrAppointSecurities page = Trade.find(RzrqZrtYyjrAppointSecurities.class);
        // The bookable amount shown must equal t1, and the available margin must equal what Margin
        // computes for the credit account.
        assertTrue(StandIn.waitFor(() -> String.valueOf(t1).equals(page.canBookAmountTv.getText().toString())));
        assertEquals(Ledger.money(margin.availableMargin(Rzrq.account())), page.availableBzjTv.getText().toString());
        assertEquals("28天期", page.contractLimitBtn.getText().toString());
        assertEquals("T+1", page.bookModeBtn.getText().toString());
        page.stockVolume.setText("1000");
        page.applyButton.performClick();
        assertTrue(StandIn.waitFor(() -> page.confirmDialog != null && page.confirmDialog.isShowing()));
        page.confirmButton.performClick();
        // Exactly one appointment must exist after confirming, so the checks below read the one
        // just booked.
        assertTrue(StandIn.waitFor(() -> margin.appointments.size() == 1));
        assertEquals(28, margin.appointments.get(0).days);   // the term and mode shown are the ones booked
        assertEquals(1, margin.appointments.get(0).mode);
        // Booking 1000 shares reduces the security's t1 by 1000.
        assertEquals(t1 - 1000, security.t1);
    }
}

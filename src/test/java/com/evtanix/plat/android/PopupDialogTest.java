package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.app.FunctionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupDialogTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void afterAuthenticationTheHomePageShowsTodaysNewStocksAndBonds() {
        LoginTest.agreedBefore();
        StandIn.startServer();
        HexinStartTest.start();
        // the new stock notices and the combined dialog on, from the start of the day
        FunctionManager.properties.setProperty("is_support_ipo_notice", "10000");
        FunctionManager.properties.setProperty("is_support_yjdx", "10000");
        FunctionManager.properties.setProperty("ipo_notice_time", "0");
        StandIn.startLink();
        StandIn.waitForAuth();
        assertTrue(StandIn.waitFor(() -> showing() != null));
        Dialog dialog = showing();
        assertEquals("今日新股新债", text(dialog, R.id.dialog_title));
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.llNewStockAndKZZ);
        assertEquals(3, rows.getChildCount());
        assertEquals("华联新材", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("732999", ((TextView) rows.getChildAt(0).findViewById(R.id.tvCode)).getText().toString());
        assertEquals("18.66", ((TextView) rows.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString());
        assertTrue(text(dialog, R.id.txtTodayStockAndKZZ).contains("2支新股，1支新债"));
    }
}

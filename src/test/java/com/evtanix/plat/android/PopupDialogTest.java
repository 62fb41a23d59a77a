package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.component.LoginQSNew;
import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.hxdialog.impl.HexinSweetReminderDialog;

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

    @Test
    public void theServersReminderAtLoginShowsInTheBindingDialogUntilRead() {
        Hexin hexin = StandIn.startApp();
        FunctionManager.properties.setProperty("wxts_need_to_handle_for_special", "10000");
        LoginQSNew page = LoginTest.openLogin(hexin);
        page.userEdit.setText("13800138000");
        page.passEdit.setText("abc123");
        page.loginButton.performClick();
        String notice = "您的登录密码已超过90天未修改，为了账户安全，请及时修改密码。";
        assertTrue(StandIn.waitFor(() -> showing() != null && showing().findViewById(R.id.notice_content) != null
                && notice.equals(text(showing(), R.id.notice_content))));
        Dialog dialog = showing();
        assertEquals("提示", text(dialog, R.id.notice_title));
        dialog.findViewById(R.id.read).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(HexinSweetReminderDialog.isAlreadyShown(hexin, notice));
    }

    @Test
    public void aNewStockPushShowsThePushDialogWhoseButtonOpensTheSubscription() {
        StandIn.startApp();
        MiddlewareProxy.showXGPushDialog("新股申购提醒", "今日有2只新股可申购", "去申购");
        assertTrue(StandIn.waitFor(() -> showing() != null));
        Dialog dialog = showing();
        assertEquals("今日有2只新股可申购", text(dialog, R.id.prompt_content));
        dialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2602));
    }
}

/*
 * Tests the pop-ups for today's new stocks and bonds, their notices, subscribing from them, the
 * winning-lot tip, the reminder at login and a push dialog. Dialogs are found through
 * ShadowDialog's latest dialog, so only the newest one is ever inspected, and showing() is null
 * once it is dismissed. startWithTodaysIssues repeats StandIn.startNewUser's steps so the switches
 * stay as shipped. The other tests start with StandIn.startApp, which sets them to 0, and then
 * switch one back on with "10000" before the action that brings its pop-up.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.component.LoginQSNew;
import com.evtanix.android.weituo.IPOManager;
import com.evtanix.android.weituo.Trade;
import com.evtanix.android.weituo.component.WeiTuoQueryPage;
import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.hxdialog.impl.HexinSweetReminderDialog;
import com.evtanix.plat.android.hxdialog.impl.HxWinningLotTipDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DialogQueueManager;

@RunWith(RobolectricTestRunner.class)
public class PopupDialogTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Null unless the newest dialog is still showing; older dialogs behind it are never
     * considered.
     */
    static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The view with this id must exist in the dialog and be a TextView.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Starts a new day's app with the shipped switches, from the start of the day (ipo_notice_time 0). */
    static Hexin startWithTodaysIssues() {
        LoginTest.agreedBefore();
        StandIn.startServer();
        Hexin hexin = HexinStartTest.start();
        // Set after HexinStartTest.start but before the link authenticates, because the notices
        // follow authentication.
        FunctionManager.properties.setProperty("ipo_notice_time", "0");
        StandIn.startLink();
        StandIn.waitForAuth();
        // The summary dialog is recognised by its llNewStockAndKZZ list, not by its title.
        assertTrue(StandIn.waitFor(() -> showing() != null && showing().findViewById(R.id.llNewStockAndKZZ) != null));
        return hexin;
    }

    /** The text of the next new stock or new bond notice (either may come first), which is then closed. */
    static String nextNotice() {
        // Either notice may come first, so either title ends the wait, and callers join two calls.
        assertTrue(StandIn.waitFor(() -> titled(R.string.today_newstock_notice_title)
                || titled(R.string.convertible_bonds_notice_title)));
        String text = text(showing(), R.id.prompt_content);
        // Cancelling closes this notice so the next one can become the latest dialog.
        showing().findViewById(R.id.btn_cancel).performClick();
        return text;
    }

    static boolean titled(int title) {
        Dialog dialog = showing();
        // False for a dialog with no dialog_title view, and for one whose title differs from the
        // given string resource.
        return dialog != null && dialog.findViewById(R.id.dialog_title) != null
                && dialog.getContext().getString(title).equals(text(dialog, R.id.dialog_title));
    }

    @Test
    public void afterAuthenticationTheHomePageShowsTodaysNewStocksAndBondsThenTheirNotices() {
        startWithTodaysIssues();
        Dialog dialog = showing();
        assertEquals("今日新股新债", text(dialog, R.id.dialog_title));
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.llNewStockAndKZZ);
        // One row per issue: two stocks and one bond make 3 rows, matching the summary text.
        assertEquals(3, rows.getChildCount());
        assertEquals("华联新材", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("732999", ((TextView) rows.getChildAt(0).findViewById(R.id.tvCode)).getText().toString());
        assertEquals("18.66", ((TextView) rows.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString());
        assertTrue(text(dialog, R.id.txtTodayStockAndKZZ).contains("2支新股，1支新债"));

        // then the new stock notice and the new bond notice (HxIPODialog), each as text
        dialog.findViewById(R.id.btn_cancel).performClick();
        // The notices are joined so that the contains checks hold whichever came first.
        String notices = nextNotice() + nextNotice();
        assertTrue(notices, notices.contains("今日可申购2只新股：\n沪市 华联新材 申购代码 732999 发行价 18.66元\n"
                + "深市 恒信科技 申购代码 301555 发行价 25.30元"));
        assertTrue(notices, notices.contains("今日可申购1只新债：\n沪市 华联转债 申购代码 754688"));
    }

    @Test
    public void goingToSubscribeWithATradeLoginSubscribesOnPage1796AndShowsTheServersAnswer() {
        startWithTodaysIssues();
        Dialog today = showing();
        // The trade account is logged in before the button is pressed, so the subscription goes
        // straight to its confirmation dialog.
        Trade.loginAccount("10080001", "111111", 2602);
        today.findViewById(R.id.btn_ok).performClick();   // 去申购
        assertTrue(StandIn.waitFor(() -> showing() != null && showing().findViewById(R.id.apply_confirm_lines) != null));
        Dialog confirm = showing();
        ViewGroup lines = (ViewGroup) confirm.findViewById(R.id.apply_confirm_lines);
        // One confirmation line per issue, the same 3 as in the summary.
        assertEquals(3, lines.getChildCount());
        assertEquals("华联新材  732999  发行价18.66元", ((TextView) lines.getChildAt(0)).getText().toString());
        // Confirming sends the subscription to the server, and its answer comes back in a result
        // dialog with one row per issue.
        confirm.findViewById(R.id.tv_dialog_base_ok).performClick();
        assertTrue(StandIn.waitFor(() -> showing() != null && showing().findViewById(R.id.ll_stock_sg_result) != null));
        Dialog result = showing();
        assertEquals("共申购3只", text(result, R.id.tv_account_edu));
        View first = ((ViewGroup) result.findViewById(R.id.ll_stock_sg_result)).getChildAt(0);
        assertEquals("华联新材（732999）", ((TextView) first.findViewById(R.id.apply_newstock_name)).getText().toString());
        assertEquals("申购委托已提交，申购13000股", ((TextView) first.findViewById(R.id.applypurcharsetips)).getText().toString());
    }

    @Test
    public void theWinningLotsShowAsTextAndGoSeeOpensTheAccountsWinningLots() {
        Hexin hexin = StandIn.startApp();
        // Switched on after startApp set it to 0, and before the login that leads to the tip.
        FunctionManager.properties.setProperty("is_support_ipo_notice", "10000");
        // With both notices marked as seen today, the winning-lot tip is the only one of these
        // pop-ups to wait for.
        IPOManager.markNewStockNoticeShown(hexin);   // today's new stock and bond notices were seen
        IPOManager.markConvertibleBondsNoticeShown(hexin);
        Trade.loginAccount("10080001", "111111", 2602);   // the trade login stays through the sign-in
        LoginQSNew page = LoginTest.openLogin(hexin);
        page.userEdit.setText("13912345678");
        page.passEdit.setText("888888");
        page.loginButton.performClick();
        // Waits for the user id to change instead of for the activity to finish.
        assertTrue(StandIn.waitFor(() -> "10000002".equals(MiddlewareProxy.getUserInfo().getUserId())));
        // after 09:30 (zq_notice_time) the authentication asks for them itself; asked here as then
        DialogQueueManager.getDialogQueue(hexin).addDialog(HxWinningLotTipDialog.requestWinningLotDialog(hexin, false));
        assertTrue(StandIn.waitFor(() -> titled(R.string.dialog_winning_lot_title)));
        assertEquals("恭喜您，您的申购中签了：\n汇川精工（603998）中签500股，应缴款10750.00元\n请在今日16:00前确保账户资金充足。",
                text(showing(), R.id.prompt_content));
        Dialog lots = showing();
        lots.findViewById(R.id.ok_btn).performClick();   // 去看看
        // The page with id 3854 then shows a query table whose model is filled from the server's
        // answer.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 3854));
        WeiTuoQueryPage table = Trade.find(WeiTuoQueryPage.class);
        // One row of lots is expected; columns are read by their field ids, 2103 for the name and
        // 2131 for the amount due.
        assertTrue(StandIn.waitFor(() -> table.model != null && table.model.rows == 1));
        assertEquals("汇川精工", table.model.getValueById(0, 2103));
        assertEquals("10750.00", table.model.getValueById(0, 2131));
    }

    @Test
    public void theServersReminderAtLoginShowsInTheBindingDialogUntilRead() {
        Hexin hexin = StandIn.startApp();
        // Switched on before the login, because the reminder comes in the server's answer at
        // login.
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
        // Reading closes the dialog at once and records the text as shown, which isAlreadyShown
        // then reports.
        assertFalse(dialog.isShowing());
        assertTrue(HexinSweetReminderDialog.isAlreadyShown(hexin, notice));
    }

    @Test
    public void aNewStockPushShowsThePushDialogWhoseButtonOpensTheSubscription() {
        StandIn.startApp();
        // The dialog is given a title, a message and a button text directly, without a push
        // message.
        MiddlewareProxy.showXGPushDialog("新股申购提醒", "今日有2只新股可申购", "去申购");
        assertTrue(StandIn.waitFor(() -> showing() != null));
        Dialog dialog = showing();
        assertEquals("今日有2只新股可申购", text(dialog, R.id.prompt_content));
        dialog.findViewById(R.id.ok_btn).performClick();
        // The button opens page 2602, the same page id that the trade logins in this class use.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 2602));
    }
}

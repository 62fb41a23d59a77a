/*
 * Robolectric tests of the phone-and-password login, the SMS password for a new number, the stored
 * passport file, the saved user names and the signed-in user's title-bar menu. Each test starts
 * the server and app through StandIn. It then opens the login page by firing the app's own
 * goto-activity action and builds the activity that Robolectric recorded as started, so openLogin
 * must follow an app start on the same Hexin. Prompts are read through tip(), and server answers
 * are polled with StandIn.waitFor. The static helpers agreedBefore, openLogin, startedLogin and
 * login are also used by the other test classes.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.android.component.LoginQSNew;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.standin.Users;
import unnamed.PassportCrypto;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() {
        // StandIn keeps the server, the service and the proxy in statics, so a test that skipped
        // this would leave them to the next one.
        StandIn.stop();
    }

    /** The user has agreed to the privacy policy before (no consent dialog at the start). */
    static void agreedBefore() {
        // commit writes the flag synchronously, so it is in place when the app reads it at start;
        // this must run before the app starts, or the consent dialog comes up.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_privacy_policy", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_privacy_policy_confirm", true).commit();
    }

    /** The login page, opened the way the app opens it (activity action 0). */
    static LoginQSNew openLogin(Hexin hexin) {
        // Under Robolectric an activity start only records its intent, so startedLogin builds the
        // activity from that record.
        MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        return startedLogin(hexin);
    }

    /** The login page of the login activity the app has just started. */
    public static LoginQSNew startedLogin(Hexin hexin) {
        // getNextStartedActivity takes the oldest recorded start off the queue, so an earlier
        // start that no test consumed would be built here instead of the login activity.
        LoginAndRegisterActivity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class,
                shadowOf(hexin).getNextStartedActivity()).setup().get();
        // The page reaches viewStack only after the activity's setup has run through the looper,
        // so peek waits until the stack holds an entry.
        assertTrue(StandIn.waitFor(() -> activity.viewStack != null && !activity.viewStack.isEmpty()));
        return (LoginQSNew) activity.viewStack.peek();
    }

    /**
     * The prompt text of the newest dialog, or null when there is none or it was dismissed, so
     * waitFor conditions can poll it; the dialog must have a prompt_content TextView.
     */
    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.prompt_content)).getText().toString();
    }

    @Test
    public void loginWithPhoneAndPassword() {
        LoginQSNew page = openLogin(StandIn.startApp());
        page.userEdit.setText("13800138000");
        // With a phone number but no password, the click is rejected on the page itself, so the
        // prompt is there at once without waiting.
        page.loginButton.performClick();
        assertEquals("请输入密码", tip());
        // Dismissed so tip() returns null again, and the next wait cannot be satisfied by this old
        // prompt.
        ShadowDialog.getLatestDialog().dismiss();

        page.passEdit.setText("wrong1");
        page.loginButton.performClick();
        // A wrong password is checked by the server, so its answer arrives asynchronously and is
        // polled.
        assertTrue(StandIn.waitFor(() -> "手机号或密码错误，请重新输入".equals(tip())));
        ShadowDialog.getLatestDialog().dismiss();

        page.passEdit.setText("abc123");
        page.loginButton.performClick();
        // A successful login finishes the login activity, and the user info then holds the phone
        // number as its name and the id the server keeps for it.
        assertTrue(StandIn.waitFor(() -> page.activity.isFinishing()));
        assertEquals("13800138000", MiddlewareProxy.getUserInfo().getUserName());
        assertEquals("10000001", MiddlewareProxy.getUserInfo().getUserId());
    }

    @Test
    public void aNewNumberGetsItsPasswordBySmsAndLogsIn() {
        LoginQSNew page = openLogin(StandIn.startApp());
        page.userEdit.setText("13700001111");
        page.registerButton.performClick();
        // the disclaimer on personal data comes first (is_hq_register_need_show_disclaimer)
        assertEquals(page.getContext().getString(R.string.register_disclaimer), tip());
        // Confirming the disclaimer sends the SMS request; the answer masks the middle four
        // digits, so 13700001111 shows as 137****1111.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> tip() != null && tip().startsWith("密码已通过短信发送至137****1111")));
        // After the code is sent, the button counts down from 60.
        assertEquals("获取密码(60)", page.registerButton.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The password is read from the server's user table for its market, in place of an SMS.
        page.passEdit.setText(Users.of(StandIn.server.market).codeOf("13700001111"));
        page.loginButton.performClick();
        assertTrue(StandIn.waitFor(() -> page.activity.isFinishing()));
        assertEquals("13700001111", MiddlewareProxy.getUserInfo().getUserName());
    }

    /**
     * The file the passport provider (UserInfoProvider, files/champions.dat) serves holds the
     * signed-in user. (Opening it through the provider under Robolectric needs the JVM option
     * --add-opens java.base/java.io=ALL-UNNAMED for ParcelFileDescriptor.)
     */
    @Test
    public void theSignedInUsersPassportIsTheFileThePassportProviderServes() throws Exception {
        LoginQSNew page = openLogin(StandIn.startApp());
        page.userEdit.setText("13912345678");
        page.passEdit.setText("888888");
        page.loginButton.performClick();
        assertTrue(StandIn.waitFor(() -> page.activity.isFinishing()));
        // Reads the file under the app's files directory directly, the same file the provider
        // serves.
        byte[] passport = Files.readAllBytes(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "champions.dat").toPath());
        // The result of transform is not used and the array is read afterwards, so transform
        // changes the bytes in place.
        PassportCrypto.transform(passport, false);
        // The text is read as GBK, and its fields are separated by CRLF.
        assertTrue(new String(passport, "GBK").contains("account=13912345678\r\nuserid=10000002"));
    }

    /** Logs 13912345678 in on a login page the app opens. */
    static void login(Hexin hexin) {
        LoginQSNew page = openLogin(hexin);
        page.userEdit.setText("13912345678");
        page.passEdit.setText("888888");
        page.loginButton.performClick();
        assertTrue(StandIn.waitFor(() -> page.activity.isFinishing()));
    }

    @Test
    public void theSavedUserNamesDropDownUnderThePhoneField() {
        Hexin hexin = StandIn.startApp();
        login(hexin);
        LoginQSNew again = openLogin(hexin);
        // Focus goes to the password field first, so the next request is a real focus change onto
        // userEdit, which opens the pop-up of saved names.
        again.passEdit.requestFocus();
        again.userEdit.requestFocus();
        assertTrue(again.uNamePop != null && again.uNamePop.isShowing());
        // Row 0 holds the name that the earlier login saved, and clicking it fills the phone
        // field.
        again.lvUserNamesRecord.performItemClick(null, 0, 0);
        assertEquals("13912345678", again.userEdit.getText().toString());
    }

    @Test
    public void aSignedInUsersNameOpensItsMenuWhoseScanOpensTheQrPage() {
        Hexin hexin = StandIn.startApp();
        login(hexin);
        // The navigation bar is found by type in the title bar's view tree.
        FirstPageNaviBarQs bar = StandIn.find(MiddlewareProxy.getTitleBar(), FirstPageNaviBarQs.class);
        bar.naviTitleNameLayout.performClick();
        assertTrue(bar.popupWindow != null && bar.popupWindow.isShowing());
        assertEquals(4, bar.hexinSpinnerExpandView.getCount());   // 系统设置, 扫一扫, 退出登录, 退出应用
        // Position 1 is the second menu item; the test passes once the current page id becomes
        // 5039.
        bar.hexinSpinnerExpandView.performItemClick(null, 1, 1);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getCurrentPageId() == 5039));
    }
}

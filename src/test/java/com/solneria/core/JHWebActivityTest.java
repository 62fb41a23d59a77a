/*
 * Tests the web container's bridge to the app. The first test logs a trade customer in and opens
 * the container through SdkManagerParent.jumpSdk. It waits for JHWebViewManager to hold that
 * customer's user map and for JHWebActivity to load its root URL, then sends a risk event through
 * the page's JavaScript interface. The other tests follow a login event through user and trade
 * login, and the file input through its bottom dialog. tearDown logs the JHWebViewManager
 * singleton out so no user carries over.
 */
package com.solneria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.evtanix.android.component.SdkManagerParent;
import com.evtanix.android.weituo.Trade;
import com.evtanix.plat.android.StandIn;
import com.solneria.util.webview.JHJavaScriptInterface;
import com.torvora.app.sjkh.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import unnamed.ServiceLocator2;

@RunWith(RobolectricTestRunner.class)
public class JHWebActivityTest {

    @After
    public void tearDown() {
        StandIn.stop();
        JHWebViewManager.getInstance().logout();
    }

    @Test
    public void theWealthKeyLogsTheTradeCustomerInAndTheRiskEventOpensTheRiskTest() {
        Trade.login("10080001", "111111");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(ServiceLocator2.get(SdkManagerParent.class).jumpSdk("openHCLC", new Bundle()));
        // the user info (3145/20281) of the logged-in customer logs the container in, then its root opens
        assertTrue(StandIn.waitFor(() -> JHWebViewManager.getInstance().getUser() != null));
        assertEquals("13800138001", JHWebViewManager.getInstance().getUser().get("mobile"));
        assertEquals("张明", JHWebViewManager.getInstance().getUser().get("name"));
        // A one-element array lets the lambda below store the intent it polls for, since captured
        // locals must be effectively final.
        Intent[] started = new Intent[1];
        assertTrue(StandIn.waitFor(() -> (started[0] = app.getNextStartedActivity()) != null));
        JHWebActivity web = Robolectric.buildActivity(JHWebActivity.class, started[0]).setup().get();
        // The container's first page must be the jh_licai_sdk_url resource.
        assertEquals(web.getString(R.string.jh_licai_sdk_url), shadowOf(web.jhWebView).getLastLoadedUrl());

        // the page's "risk" event goes back to the app: the account-opening SDK opens on its risk test
        JHJavaScriptInterface js = (JHJavaScriptInterface) shadowOf(web.jhWebView).getJavascriptInterface(JHWebView.JS_NAME);
        // Messages are JSON with an id, a type that selects the action, and a data object.
        js.sendApp("{\"id\":\"7\",\"type\":\"risk\",\"data\":{}}");
        assertTrue(StandIn.waitFor(() -> (started[0] = app.getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // The type extra must be 5 here, against 0 for the plain account-opening jump checked in
        // AccountOpeningTest.
        assertEquals(5, started[0].getIntExtra("type", -1));
    }

    /**
     * The page's "login" event: a new user signs in first; then the trade login (5003, global login
     * mode) opens, and its login logs the container in.
     */
    @Test
    public void theLoginEventOfThePageOpensTheUsersLoginThenTheTradeLogin() {
        com.evtanix.plat.android.Hexin hexin = StandIn.startApp();
        JHWebActivity web = Robolectric.buildActivity(JHWebActivity.class,
                new Intent().putExtra("url", hexin.getString(R.string.jh_licai_sdk_url))).setup().get();
        JHJavaScriptInterface js = (JHJavaScriptInterface) shadowOf(web.jhWebView).getJavascriptInterface(JHWebView.JS_NAME);
        // With no user signed in, this first login event is expected to open the user login, which
        // startedLogin picks up from hexin.
        js.sendApp("{\"id\":\"8\",\"type\":\"login\",\"data\":{}}");
        com.evtanix.android.component.LoginQSNew user = com.evtanix.plat.android.LoginTest.startedLogin(hexin);
        user.userEdit.setText("13800138000");
        user.passEdit.setText("abc123");
        user.loginButton.performClick();
        assertTrue(StandIn.waitFor(() -> user.activity.isFinishing()));
        // The same event, sent again after the user login has finished, now leads to the trade
        // login page 5003.
        js.sendApp("{\"id\":\"9\",\"type\":\"login\",\"data\":{}}");
        assertTrue(StandIn.waitFor(() -> com.evtanix.middleware.MiddlewareProxy.getCurrentPageId() == 5003));
        com.evtanix.android.weituo.component.WeituoLogin login = Trade.find(com.evtanix.android.weituo.component.WeituoLogin.class);
        // Waits until mYybSpinner has entries before filling in the account and clicking login.
        assertTrue(StandIn.waitFor(() -> login.mYybSpinner.getCount() > 0));
        login.mAccountEdit.setText("10080001");
        login.mPasswordEdit.setText("111111");
        login.mLoginButton.performClick();
        // The trade login alone must log the container in with the same customer's user map as the
        // first test.
        assertTrue(StandIn.waitFor(() -> JHWebViewManager.getInstance().getUser() != null));
        assertEquals("13800138001", JHWebViewManager.getInstance().getUser().get("mobile"));
    }

    /** The page's file input offers camera or album (the SDK's bottom dialog); the album opens the picker. */
    @Test
    public void theFileInputOffersCameraOrAlbum() {
        com.evtanix.plat.android.Hexin hexin = StandIn.startApp();
        JHWebActivity web = Robolectric.buildActivity(JHWebActivity.class,
                new Intent().putExtra("url", hexin.getString(R.string.jh_licai_sdk_url))).setup().get();
        // A no-op callback is enough, since only the dialog and the intent it starts are checked.
        web.jhWebView.getJhWebChromeClient().openFileChooser((Uri uri) -> { }, "image/*");
        android.widget.LinearLayout items = com.solneria.util.dialog.BottomDialog.getInstance(web).llItem;
        assertEquals(3, items.getChildCount()); // camera, album, cancel
        items.getChildAt(1).performClick();
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The album choice wraps an ACTION_GET_CONTENT intent in a chooser, so the inner intent is
        // read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}

/*
 * Checks that after authentication the app offers LoginOneKeyActivity to a user who is not signed
 * in, shows the device's line-1 number masked (13655556666 as 136****6666), and that its button
 * signs that number in. The start steps are done by hand because StandIn.startApp would switch
 * this pop-up off.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evtanix.android.component.firstpage.FirstLoginPage;
import com.evtanix.middleware.MiddlewareProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void aTemporaryUserIsOfferedTheOneKeyLoginWithTheDevicesNumber() {
        LoginTest.agreedBefore();
        Context app = RuntimeEnvironment.getApplication();
        // The permissions and the line-1 number are set before the app starts, because the page
        // shows the number that TelephonyManager reports.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13655556666");
        StandIn.startServer();
        // These are StandIn.startNewUser's steps without setting the pop-up switches to 0.
        Hexin hexin = HexinStartTest.start();
        StandIn.startLink();
        StandIn.waitForAuth();
        // The offer comes only after authentication, so the start is polled with peek, which
        // leaves the intent queued for getNextStartedActivity.
        assertTrue(StandIn.waitFor(() -> shadowOf(hexin).peekNextStartedActivity() != null));
        Intent intent = shadowOf(hexin).getNextStartedActivity();
        assertEquals(LoginOneKeyActivity.class.getName(), intent.getComponent().getClassName());

        LoginOneKeyActivity activity = Robolectric.buildActivity(LoginOneKeyActivity.class, intent).setup().get();
        assertTrue(StandIn.waitFor(() -> activity.viewStack != null && !activity.viewStack.isEmpty()));
        FirstLoginPage page = (FirstLoginPage) activity.viewStack.peek();
        assertEquals("136****6666", page.phoneView.getText().toString());
        page.oneKeyButton.performClick();
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertEquals("13655556666", MiddlewareProxy.getUserInfo().getUserName());
    }
}

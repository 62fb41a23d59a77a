/*
 * Tests the fingerprint check that follows a password login when fingerprint login is opened for a
 * user id. loginWithPassword drives the login page until the check dialog held by
 * GesturePassManager is showing. The first test then fires the success callback directly and
 * expects the login to finish and the verification time to be recorded. The second cancels and
 * expects the user info to stay temporary.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evtanix.android.component.LoginQSNew;
import com.evtanix.biometric.dialog.CheckFingerprintDialog;
import com.evtanix.biometric.fingerprint.FingerprintUtil;
import com.evtanix.middleware.MiddlewareProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GesturePassManager;

@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * The helper starts the app, submits the login page and returns it once mCheckDialog exists
     * and its dialog is showing. Callers have to set up fingerprint login first, or the wait
     * fails.
     */
    static LoginQSNew loginWithPassword() {
        LoginQSNew page = LoginTest.openLogin(StandIn.startApp());
        page.userEdit.setText("13800138000");
        page.passEdit.setText("abc123");
        page.loginButton.performClick();
        assertTrue(StandIn.waitFor(() -> GesturePassManager.getInstance().mCheckDialog != null
                && GesturePassManager.getInstance().mCheckDialog.dialog.isShowing()));
        return page;
    }

    @Test
    public void aUserWithFingerprintLoginIsSignedInOnceTheFingerMatches() {
        // The flag is set for id "10000001", which the test expects the login to resolve to,
        // before logging in, so the check dialog appears.
        FingerprintUtil.getInstance(RuntimeEnvironment.getApplication()).setOpened("10000001", true);
        LoginQSNew page = loginWithPassword();
        CheckFingerprintDialog check = GesturePassManager.getInstance().mCheckDialog;
        assertEquals("验证指纹", ((TextView) check.dialog.findViewById(R.id.ths_fingerprint_id)).getText().toString());
        // The login page stays open while the check is pending.
        assertFalse(page.activity.isFinishing());
        // The callback is called directly with null, in place of a sensor result.
        check.promptCallback.onAuthenticationSucceeded(null);   // the sensor matched the finger
        assertTrue(StandIn.waitFor(page.activity::isFinishing));
        assertEquals("13800138000", MiddlewareProxy.getUserInfo().getUserName());
        assertTrue(FingerprintUtil.getInstance(RuntimeEnvironment.getApplication()).getVerifiedTime("10000001") > 0);
    }

    @Test
    public void cancellingTheCheckUndoesTheLogin() {
        FingerprintUtil.getInstance(RuntimeEnvironment.getApplication()).setOpened("10000001", true);
        LoginQSNew page = loginWithPassword();
        GesturePassManager.getInstance().mCheckDialog.dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(page.activity.isFinishing());
        // After cancelling, the user info is still marked temporary, so the login did not
        // complete.
        assertTrue(MiddlewareProxy.isUserInfoTemp());
    }
}

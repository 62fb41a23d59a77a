/*
 * Tests the privacy-policy consent flow for a new user: a first dialog with a link to the policy,
 * a second dialog after one refusal, and agreement stored as a preference. It also checks that two
 * refusals leave the app and that withdrawing consent on the policy page leaves it too. agreed()
 * reads the preference that LoginTest.agreedBefore writes, defaulting to false.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    static boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_privacy_policy", Context.MODE_PRIVATE)
                .getBoolean("sp_key_privacy_policy_confirm", false);
    }

    static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void aNewUserRefusesOnceReadsThePolicyAndAgrees() {
        // startNewUser does not set the agreement, so the consent dialog comes up by itself and is
        // waited for.
        Hexin hexin = StandIn.startNewUser();
        assertTrue(StandIn.waitFor(() -> showing() != null));
        Dialog first = showing();
        assertEquals("隐私政策", ((TextView) first.findViewById(R.id.dialog_title)).getText().toString());

        // The text with the policy link has no id of its own; it is taken as the sibling right
        // after prompt_content in the same parent, so changing that order breaks the cast.
        android.view.View message = first.findViewById(R.id.prompt_content);
        ViewGroup body = (ViewGroup) message.getParent();
        TextView content = (TextView) body.getChildAt(body.indexOfChild(message) + 1);
        Spanned text = (Spanned) content.getText();
        // The first clickable span is invoked as a tap on the link would be, and it must start
        // ShowProtocolActivity with the policy address.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent protocol = shadowOf(hexin).getNextStartedActivity();
        assertEquals(ShowProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(hexin.getString(R.string.privacypolicy), protocol.getStringExtra(ShowProtocolActivity.URL));

        // One refusal does not leave the app; it replaces the dialog with a second one.
        first.findViewById(R.id.cancel_btn).performClick();
        Dialog second = showing();
        assertEquals("同意", ((TextView) second.findViewById(R.id.tv_dialog_base_ok)).getText().toString());
        second.findViewById(R.id.tv_dialog_base_ok).performClick();
        assertFalse(second.isShowing());
        assertTrue(agreed());
    }

    @Test
    public void refusingTwiceLeavesTheApp() {
        Hexin hexin = StandIn.startNewUser();
        assertTrue(StandIn.waitFor(() -> showing() != null));
        showing().findViewById(R.id.cancel_btn).performClick();
        // The second dialog's cancel finishes Hexin without storing an agreement.
        showing().findViewById(R.id.tv_dialog_base_cancel).performClick();
        assertTrue(StandIn.waitFor(hexin::isFinishing));
        assertFalse(agreed());
    }

    @Test
    public void withdrawingTheConsentOnThePolicyPageLeavesTheApp() {
        Hexin hexin = StandIn.startApp();
        MiddlewareProxy.goToProtocolActvity(hexin, "隐私政策", hexin.getString(R.string.privacypolicy), true);
        // The policy page is built from the recorded start, as LoginTest.startedLogin does.
        ShowProtocolActivity page = Robolectric.buildActivity(ShowProtocolActivity.class,
                shadowOf(hexin).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.tv_withdraw_exit).performClick();
        assertTrue(StandIn.waitFor(() -> showing() != null));
        showing().findViewById(R.id.cancel_btn).performClick();
        assertTrue(StandIn.waitFor(hexin::isFinishing));
        // startApp had stored true, so false here shows that withdrawing cleared the agreement.
        assertFalse(agreed());
    }
}

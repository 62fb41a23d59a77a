/*
 * Base layout for the stacked login and register pages. Its only behaviour is to close the hosting
 * LoginAndRegisterActivity with result 200 when a sign-in activity that the page started comes
 * back with 200.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.plat.android.LoginAndRegisterActivity;

/**
 * The base of the login and register pages that LoginAndRegisterActivity stacks. The activity
 * hands the top page the result of an activity that the page started for a sign-in (request
 * 920).
 */
public class BaseLoginAndRegister extends LinearLayout {

    /** The request code of a sign-in activity started from a login page. */
    public static final int REQUEST_CODE_SIGN_IN = 920;

    public BaseLoginAndRegister(Context context) {
        super(context);
    }

    public BaseLoginAndRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The sign-in activity came back: a user signed in there (result 200, as the login activity
     * closes on success) closes this login with success; otherwise the page stays.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The instanceof check makes the page do nothing when its context is anything other than
        // the login activity itself, so the cast below cannot fail.
        if (requestCode == REQUEST_CODE_SIGN_IN && resultCode == 200
                && getContext() instanceof LoginAndRegisterActivity) {
            LoginAndRegisterActivity activity = (LoginAndRegisterActivity) getContext();
            // A finishing activity is skipped, so close is never called on an activity that is
            // already going away.
            if (!activity.isFinishing()) {
                activity.close(200);
            }
        }
    }
}

/*
 * One shared instance tracks a login's pending check in mState and keeps the login's completion in
 * mOnPassed. startCheck moves to STATE_LOGGING and opens a fingerprint dialog; when the dialog
 * closes, it reports the outcome to the login activity's onActivityResult as request 3.
 * onGesturePassSuccess resets the state and runs the stored completion, or closes the login
 * activity when none was stored. onGesturePassFailed, only while a login is waiting, clears the
 * user name and refreshes the passport, then returns to STATE_NONE.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evtanix.biometric.dialog.CheckFingerprintDialog;
import com.evtanix.biometric.fingerprint.FingerprintUtil;
import com.evtanix.biometric.fingerprint.HXFingerprintManager;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.LoginOneKeyActivity;

/**
 * The check of the user's gesture password or fingerprint that a login asks for (request 3 of
 * the login activities; the fingerprint check with CheckFingerprintDialog for a user who turned
 * it on). Passed: the login is complete and the login activity closes with success. Not passed: the login is undone ("logging" turns to "logouting"): the user is signed
 * out and the quote session starts again without the user's passport.
 */
public class GesturePassManager {

    public static final int REQUEST_CODE = 3;

    /** No check pending, a login waiting for the check, a login being undone. */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOGGING = 1;
    public static final int STATE_LOGOUTING = 2;

    private static final GesturePassManager sInstance = new GesturePassManager();

    public int mState = STATE_NONE;
    /** The fingerprint check running for a login, or null. */
    public CheckFingerprintDialog mCheckDialog;
    /** What the login does once the check passed, or null. */
    private Runnable mOnPassed;

    public static GesturePassManager getInstance() {
        return sInstance;
    }

    /** The user's login waits for a fingerprint check (the user turned fingerprint login on). */
    public boolean needsCheck(Context context, String userId) {
        return FingerprintUtil.getInstance(context).isOpened(userId);
    }

    /**
     * Checks the fingerprint of the user who just logged in; the answer comes to the login
     * activity as request 3 (passed: RESULT_OK; else cancelled). onPassed completes the login.
     */
    public void startCheck(final LoginAndRegisterActivity activity, final String userId, Runnable onPassed) {
        // State and completion are set before the dialog opens, so the handlers that receive the
        // result find them in place.
        mState = STATE_LOGGING;
        mOnPassed = onPassed;
        HXFingerprintManager.getInstance().setCurrentUserId(userId);
        // One-element array used as a mutable flag that the anonymous listener can write, since it
        // may capture only effectively final locals.
        final boolean[] passed = {false};
        mCheckDialog = new CheckFingerprintDialog(activity, null);
        mCheckDialog.setCancelable(false);
        mCheckDialog.setDismissListener(new FingerprintCheckListener() {
            // Errors and failed matches change nothing here; the verdict is fixed only when the
            // dialog goes away.
            @Override
            public void onFingerprintCheckError(Context context, int errorCode, CharSequence errString) {
            }

            @Override
            public void onFingerprintCheckFailed(boolean locked) {
            }

            @Override
            public void onFingerprintCheckSuccess() {
                passed[0] = true;
            }

            @Override
            public void onFingerprintDismiss() {
                mCheckDialog = null;
                // Passed gives RESULT_OK with an intent carrying userid; anything else, including
                // an error that closed the dialog, gives RESULT_CANCELED and no intent.
                activity.onActivityResult(REQUEST_CODE, passed[0] ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        passed[0] ? new Intent().putExtra("userid", userId) : null);
            }
        });
        mCheckDialog.startAuthenticate();
    }

    public void onGesturePassSuccess(Intent data, Activity activity) {
        mState = STATE_NONE;
        // The completion is taken and cleared before it runs, so a second success call cannot run
        // it again.
        Runnable onPassed = mOnPassed;
        mOnPassed = null;
        // Without a stored completion, only the two login activity types are closed; any other
        // activity is left as it is.
        if (onPassed != null) {
            onPassed.run();
        } else if (activity instanceof LoginAndRegisterActivity) {
            ((LoginAndRegisterActivity) activity).close(200);
        } else if (activity instanceof LoginOneKeyActivity) {
            ((LoginOneKeyActivity) activity).close();
        }
    }

    public void onGesturePassFailed() {
        mOnPassed = null;
        // Outside a waiting login nothing is undone, so a repeated or stray failure call only
        // drops the completion.
        if (mState != STATE_LOGGING) {
            return;
        }
        mState = STATE_LOGOUTING;
        CommunicationService service = CommunicationService.getCommunicationService();
        // The undo is skipped when the service, its auth manager or that manager's
        // communicationManager is missing; the state still returns to STATE_NONE below.
        if (service != null && service.getHangqingAuthManager() != null
                && service.getHangqingAuthManager().communicationManager != null) {
            service.getHangqingAuthManager().getUserInfo().setUserName(null);
            service.getHangqingAuthManager().refreshPassport();
        }
        mState = STATE_NONE;
    }
}

/*
 * Keeps per-user fingerprint login state in a private SharedPreferences file, under keys "opened_"
 * or "verified_" followed by the user id, and starts or cancels a fingerprint check. Both
 * authenticate methods store a new CancellationSignal in one shared field, so cancelAuthenticate
 * reaches only the latest check. The object is a process-wide singleton tied to the application
 * context.
 */
package com.evtanix.biometric.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * The device's fingerprint check for the login: whether a user turned fingerprint login on, the
 * check itself (BiometricPrompt from API 28, FingerprintManager below), and when the user's
 * fingerprint was last verified.
 */
public class FingerprintUtil {

    public static final String SP_NAME = "sp_fingerprint_login";

    private static FingerprintUtil sInstance;

    private final Context mContext;
    private CancellationSignal mCancellationSignal;

    private FingerprintUtil(Context context) {
        // Holding the application context rather than the caller's context keeps the singleton
        // from holding an activity alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized FingerprintUtil getInstance(Context context) {
        // A caller whose application context differs from the held one gets a fresh instance that
        // replaces the old one.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new FingerprintUtil(context);
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The user logs in with a fingerprint check after the password. */
    public boolean isOpened(String userId) {
        // A null user never counts as opened, and a user with no stored key reads as false.
        return userId != null && prefs().getBoolean("opened_" + userId, false);
    }

    public void setOpened(String userId, boolean opened) {
        prefs().edit().putBoolean("opened_" + userId, opened).apply();
    }

    /** Records that the user's fingerprint was verified now. */
    public void markVerified(String userId) {
        if (userId != null) {
            prefs().edit().putLong("verified_" + userId, System.currentTimeMillis()).apply();
        }
    }

    /** When the user's fingerprint was last verified, 0 when never. */
    public long getVerifiedTime(String userId) {
        return userId == null ? 0 : prefs().getLong("verified_" + userId, 0);
    }

    /** Starts the check with the fingerprint sensor (below API 28). */
    @SuppressWarnings("deprecation")
    public void authenticate(Context context, FingerprintManager.AuthenticationCallback callback) {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null) {
            // Without the service the callback gets the hardware-unavailable error at once, and no
            // signal is stored.
            callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, null);
            return;
        }
        mCancellationSignal = new CancellationSignal();
        // No crypto object and no flags; a null handler makes the framework deliver callbacks on
        // the main looper.
        manager.authenticate(null, mCancellationSignal, 0, callback, null);
    }

    /** Starts the check with the system's biometric prompt (API 28 and up). */
    public void authenticateWithPrompt(Context context, BiometricPrompt prompt, BiometricPrompt.AuthenticationCallback callback) {
        mCancellationSignal = new CancellationSignal();
        prompt.authenticate(mCancellationSignal, context.getMainExecutor(), callback);
    }

    /** Ends a running check. */
    public void cancelAuthenticate() {
        // Clearing the field first makes a second call do nothing, and a signal that is already
        // cancelled is not cancelled again.
        CancellationSignal signal = mCancellationSignal;
        mCancellationSignal = null;
        if (signal != null && !signal.isCanceled()) {
            signal.cancel();
        }
    }
}

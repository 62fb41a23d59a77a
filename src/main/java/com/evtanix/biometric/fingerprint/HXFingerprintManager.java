/*
 * Holds the user id of the current fingerprint check in an eagerly created singleton; the id stays
 * null until setCurrentUserId is called.
 */
package com.evtanix.biometric.fingerprint;

/**
 * Whose fingerprint is being checked: the user of the login that asked for the check.
 */
public class HXFingerprintManager {

    private static final HXFingerprintManager sInstance = new HXFingerprintManager();

    private String mCurrentUserId;

    public static HXFingerprintManager getInstance() {
        return sInstance;
    }

    public String getCurrrentUserId() {
        return mCurrentUserId;
    }

    public void setCurrentUserId(String userId) {
        mCurrentUserId = userId;
    }
}

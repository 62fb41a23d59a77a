/*
 * Callback contract for receiving start, finish, failure (tag plus error code) and success
 * notifications.
 */
package com.solneria.auth.faceid;

public interface VerifyInterface {
    void onPreStart();
    void onPreFinish();
    void onPreFail(String tag, int error_code);
    void onFail(String tag, int error_code);
    void success(String tag, String message);
}

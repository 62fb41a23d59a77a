package com.torvora.app.sjkh.interf;

/**
 * Stand-in for the CRH account-opening SDK's (手机开户) listener of the app: what the SDK's
 * pages ask the app to do (open an extra module of the app, log in with the app's own login).
 */
public interface BaseEventListener {
    void openExtraModule(String module);

    void callOtherLogin();
}

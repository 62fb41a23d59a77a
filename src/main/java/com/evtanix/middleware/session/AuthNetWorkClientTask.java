/*
 * Extends the network task with session state. onAuthSuccess and authGotoPageForNet record the
 * outcome in two public fields, which stay at false and -1 until they are called. The two
 * showDialogInfo overloads only show dialogs and change no state.
 */
package com.evtanix.middleware.session;

import android.text.TextUtils;

import com.evtanix.app.AndroidAppFrame;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.hxdialog.utils.HangqingDialogHelper;

import unnamed.AppContext;

/**
 * A task that opens a session with a server (sends the passport) and receives the server's
 * answer to it: its replies go to a session data handler (type 1). It shows the server's
 * messages and keeps what the answer decided.
 */
public class AuthNetWorkClientTask extends NetWorkClientTask {

    /** True once the session this task opened has been accepted. */
    public boolean authSuccess;
    /** Frame id of the session answer, -1 before one arrived. */
    public int authFrameId = -1;

    @Override
    public int getDataHandleType() {
        return DATA_HANDLE_TYPE_AUTH;
    }

    /** The server accepted the session. */
    public void onAuthSuccess() {
        // Only ever set to true; nothing in this class resets it, so a reused task keeps reporting
        // success.
        authSuccess = true;
    }

    public boolean isAuthSuccess() {
        return authSuccess;
    }

    /** Shows a message the server sent instead of a session answer. */
    public void showDialogInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            HangqingDialogHelper.showAuthMessage(text);
        }
    }

    /**
     * Shows the server's reminder for the trade account once a day; returns true when it was
     * shown.
     */
    public boolean showDialogInfo(String thsAccount, String msg) {
        // The account and the message must both be non-empty, and the app frame must report
        // through isNeedShowWxts that the reminder is due for this account and the current user.
        // Any failing check returns false without showing anything.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(thsAccount)) {
            return false;
        }
        AndroidAppFrame frame = (AndroidAppFrame) AppContext.getInstance();
        if (frame == null || !frame.isNeedShowWxts(thsAccount, MiddlewareProxy.getUserInfo())) {
            return false;
        }
        HangqingDialogHelper.showWxtsDialog(frame, null, thsAccount, msg);
        return true;
    }

    /** The session answer came in the frame given; keeps it for the code waiting on the session. */
    public void authGotoPageForNet(int frameId) {
        // Only the latest frame id is kept; a later answer overwrites it.
        authFrameId = frameId;
    }
}

package com.evtanix.android.service.push;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The push messages of the running app. An activity in front binds itself as the window for the
 * push dialogs (bindDialogWindow on resume, unBindDialogWindow on pause). getInstance() is null
 * until a push service has started.
 */
public class PushService {

    /** Category of the messages that answer a user's trade feedback. */
    public static final String TRADE_FEEDBACK_FORUM = "jyfk";

    public static PushService sInstance;

    public WeakReference<Activity> mDialogWindow;

    public static PushService getInstance() {
        return sInstance;
    }

    /** The activity that shows push dialogs from now on. */
    public void bindDialogWindow(Activity activity) {
        mDialogWindow = activity == null ? null : new WeakReference<Activity>(activity);
    }

    public void unBindDialogWindow() {
        mDialogWindow = null;
    }

    /** The activity bound for push dialogs, or null. */
    public Activity getDialogWindow() {
        return mDialogWindow == null ? null : mDialogWindow.get();
    }
}

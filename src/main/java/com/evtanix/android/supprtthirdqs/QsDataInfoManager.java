/*
 * A lazily created singleton whose one action sends the current task to the back, through the
 * Activity that MiddlewareProxy holds. Nothing happens when there is none.
 */
package com.evtanix.android.supprtthirdqs;

import android.app.Activity;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Hands the user back to the other app (a broker's app) that opened this one.
 */
public class QsDataInfoManager {

    private static QsDataInfoManager sInstance;

    public static synchronized QsDataInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new QsDataInfoManager();
        }
        return sInstance;
    }

    /**
     * Moves this app's task to the back, so the app that started it comes to the front again. The
     * pages stay as they are.
     */
    public void returnToRemoteApp() {
        Activity activity = MiddlewareProxy.getActivity();
        if (activity != null) {
            // Passing true lets the call work from any Activity of the task, not only from its
            // root.
            activity.moveTaskToBack(true);
        }
    }
}

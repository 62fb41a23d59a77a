package com.evtanix.plat.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that owns the link to the quote and trade servers. It records the
 * app's phase (4: exiting) so the link knows when to stop.
 */
public class CommunicationService extends Service {

    public static CommunicationService mCommunicationService;

    public int mAppPhaseStatus;

    public static CommunicationService getCommunicationService() {
        return mCommunicationService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCommunicationService = this;
    }

    @Override
    public void onDestroy() {
        if (mCommunicationService == this) {
            mCommunicationService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void setAppPhaseStatus(int status) {
        mAppPhaseStatus = status;
    }

    public int getAppPhaseStatus() {
        return mAppPhaseStatus;
    }
}

/*
 * Runs the long-lived link to the servers as a started service. onCreate builds the
 * CommunicationManager, hands it to the HangqingAuthManager, registers the sync, stock-group and
 * dialog listeners on the auth process and the push listener on the user's name, and only then
 * starts the link. A static field publishes the running instance, so other code reaches the
 * managers, the front activity and the phase without binding; onBind returns null. Both onDestroy
 * and phase 4 stop the link.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtanix.android.component.stockgroup.StockGroupManager;
import com.evtanix.android.service.SelfListSyncManager;
import com.evtanix.android.service.push.PushPostServerCompat;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.middleware.session.HangqingAuthManager;

import java.lang.ref.WeakReference;

/**
 * The background service that owns the link to the quote and trade servers: it makes the
 * CommunicationManager and the HangqingAuthManager that opens the quote session, and starts the
 * link. It records the app's phase (4: exiting) so the link knows when to stop, and which
 * activity is in front.
 */
public class CommunicationService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so a
     * newer service created before the old one is destroyed keeps its reference; null while no
     * service runs.
     */
    public static CommunicationService mCommunicationService;

    public int mAppPhaseStatus;
    public CommunicationManager mCommunicationManager;
    public HangqingAuthManager mHangqingAuthManager;
    public WeakReference<Activity> mCurrentActivity;
    public boolean mInBackground;

    public static CommunicationService getCommunicationService() {
        return mCommunicationService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCommunicationService = this;
        mCommunicationManager = new CommunicationManager(this);
        mHangqingAuthManager = new HangqingAuthManager(this);
        mHangqingAuthManager.setCommunicationManager(mCommunicationManager);
        mHangqingAuthManager.addAuthProcessListener(SelfListSyncManager.getInstance());
        mHangqingAuthManager.addAuthProcessListener(StockGroupManager.getInstance());
        mHangqingAuthManager.addAuthProcessListener(com.evtanix.plat.android.hxdialog.AuthDialogLoader.getInstance());
        // Push follows the user the quote session names.
        mHangqingAuthManager.getUserInfo().addNameChangeListener(PushPostServerCompat.getInstance());
        // Started last, once the auth manager is wired to it and all its listeners are registered.
        mCommunicationManager.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and so builds and starts a new link.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The link stops first, then the auth manager lets go of its CommunicationManager, and the
        // shared static auth flag is reset so a later service begins unauthenticated.
        if (mCommunicationManager != null) {
            mCommunicationManager.stop();
        }
        if (mHangqingAuthManager != null) {
            mHangqingAuthManager.cancelCommunicationManager();
        }
        HangqingAuthManager.isAuthSuccess = false;
        if (mCommunicationService == this) {
            mCommunicationService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public CommunicationManager getCommunicationManager() {
        return mCommunicationManager;
    }

    public HangqingAuthManager getHangqingAuthManager() {
        return mHangqingAuthManager;
    }

    /** The activity now in front; messages of the session are shown over it. */
    public void notifyCurrentActivity(Activity activity) {
        // Only a weak reference is held, so a finished activity can still be collected;
        // getCurrentActivity then returns null.
        mCurrentActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /** The app went to the background (true) or came to the front (false). */
    public void activityStateChangeNotify(boolean inBackground) {
        // The flag is always stored, but only passed on to the link when a CommunicationManager
        // exists.
        mInBackground = inBackground;
        if (mCommunicationManager != null) {
            mCommunicationManager.setInBackground(inBackground);
        }
    }

    public void setAppPhaseStatus(int status) {
        // Any other value is only stored and read back through getAppPhaseStatus.
        mAppPhaseStatus = status;
        // Phase 4: the app is exiting; the link is closed for good.
        if (status == 4 && mCommunicationManager != null) {
            mCommunicationManager.stop();
        }
    }

    public int getAppPhaseStatus() {
        return mAppPhaseStatus;
    }
}

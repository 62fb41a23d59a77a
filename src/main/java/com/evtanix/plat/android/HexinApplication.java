/*
 * Sets up process-wide state once, before any activity. onCreate publishes the instance, counts
 * and lists activities through lifecycle callbacks, loads FunctionManager, creates the temporary
 * UserInfo, and initialises AppInstance and the page factory. It then starts screen management,
 * data-binding defaults, the trade calendar, the bundled SDKs, the logo service and, when enabled,
 * push. The rest holds values that pages share through the application, plus a leave timer that
 * logs the trade accounts out after WT_TIMEOUT_MILLIS away.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.evtanix.android.component.SdkManagerImpl;
import com.evtanix.android.component.SdkManagerParent;
import com.evtanix.android.component.databinding.DefaultComponent;
import com.evtanix.android.service.push.PushSdkFactory;
import com.evtanix.app.EQScreenManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.tradedate.TradeDateHelper;
import com.evtanix.service.push.IPush;
import com.evtanix.util.RuntimePermissionUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInstance;
import unnamed.HangQingListState;
import unnamed.PushNotifier;
import unnamed.SdkManager;
import unnamed.ServiceLocator2;
import unnamed.StockInfo;

/**
 * The application: builds the app frame (configuration, page nodes, models) and the function
 * switches before the first Activity starts, and keeps the list of live activities.
 */
public class HexinApplication extends Application {

    /**
     * Set at the start of onCreate, so getHxApplication returns it to anything that runs from
     * there on.
     */
    public static HexinApplication mHxApplication;

    /** Release builds watch no references: the watcher only accepts the objects it is given. */
    public static final RefWatcher mRefWatcher = new RefWatcher();

    public static class RefWatcher {
        public void a(Object watchedReference) {
        }
    }

    /**
     * Activities in creation order; getTopActivity takes the last, which is the most recently
     * created one still alive, not necessarily the one on screen.
     */
    public List<Activity> mActiList = new ArrayList<Activity>();
    /** Activities started and not stopped: more than 0 while the app is on screen. */
    public int mStartedCount;
    public StockInfo mBankuaiGeGuStockInfo;
    /** The state a quote list keeps for the page shown after a screen change. */
    public HangQingListState mMarketListState;
    public boolean mFromRemoteApp = false;
    public String mSaftyMsg;
    /** True when the quote passport holds no user id, so the user must sign in again to pay. */
    public boolean mPayforRelogin = false;
    /** The app's own fonts for text and for letters and digits; null keeps the system font. */
    public Typeface mSelfFontTypeFace;
    public Typeface mSelfLetterFontTypeFace;

    public static HexinApplication getHxApplication() {
        return mHxApplication;
    }

    public static RefWatcher getRefWatcher() {
        return mRefWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHxApplication = this;
        // Permission requests go through RuntimePermissionUtil's PermissionActivity.
        RuntimePermissionUtil.setApplication(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActiList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Started and stopped come in pairs, so the count returns to 0 once every activity
                // is stopped.
                mStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal is by identity, so the list holds only activities created and not yet
                // destroyed.
                mActiList.remove(activity);
            }
        });
        FunctionManager functionManager = new FunctionManager(this);
        functionManager.reload();
        // Loaded and registered before the frame and the SDK setup below run.
        MiddlewareProxy.setFunctionManager(functionManager);
        // The program's user: the temporary one until the quote session names it; the session
        // (HangqingAuthManager) takes it on, so what listens to it from the start hears a login.
        MiddlewareProxy.mUserInfo = new UserInfo("", this);
        // Must come before the next line, which reads the node manager from
        // AppInstance.getInstance().
        AppInstance.init(this);
        MiddlewareProxy.initUIControllerFactory(AppInstance.getInstance().getNodeManager());
        new EQScreenManager();
        // The bindings' adapters (theme colours and backgrounds) come from the app's component.
        DataBindingUtil.setDefaultComponent(new DefaultComponent());
        // The trade calendar loads in the background (cache, server, asset).
        TradeDateHelper.instance();
        // The bundled SDKs: the one SdkManager (the router's @RouterService), set up through SdkManagerParent.
        ServiceLocator2.register(SdkManager.class, new SdkManagerImpl());
        // SdkManager is registered on the line above, before SdkManagerParent is looked up and
        // initialised here.
        ServiceLocator2.get(SdkManagerParent.class).initSdk(this);
        // The splash logos newer than the stored ones are fetched in the background.
        startService(new Intent(this, LogoUpgradeService.class));
        // Push: configured here, it connects once the quote session names the user
        // (PushPostServerCompat follows the user); the screen wakes its link up.
        if (PushSdkFactory.isPushOpen()) {
            IPush.init(PushSdkFactory.getInstance().createPushConfig(this));
            PushNotifier.setNotificationBuilder(PushSdkFactory.getInstance().createNotificationBuilder(this));
            // One receiver hears both screen on and screen off; these two broadcasts reach only
            // receivers registered at runtime.
            IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screen.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(new PushReceiver.ScreenOnReceiver(), screen);
        }
    }

    public Activity getTopActivity() {
        // Null when no activity is alive.
        return mActiList.isEmpty() ? null : mActiList.get(mActiList.size() - 1);
    }

    /** A safety message of the trade login to show once; null when there is none. */
    public void setSaftyMsg(String msg) {
        mSaftyMsg = msg;
    }

    public String getSaftyMsg() {
        return mSaftyMsg;
    }

    /** True while an Activity of the app is started (on screen). */
    public boolean isForeground() {
        // Relies on mStartedCount, kept by the lifecycle callbacks registered in onCreate.
        return mStartedCount > 0;
    }

    public boolean isFromRemoteApp() {
        return mFromRemoteApp;
    }

    public Typeface getSelfFontTypeFace() {
        return mSelfFontTypeFace;
    }

    public Typeface getSelfLetterFontTypeFace() {
        return mSelfLetterFontTypeFace;
    }

    public void setSelfFontTypeFace(Typeface typeface) {
        mSelfFontTypeFace = typeface;
    }

    public void setSelfLetterFontTypeFace(Typeface typeface) {
        mSelfLetterFontTypeFace = typeface;
    }

    public StockInfo getBankuaiGeGuStockInfo() {
        return mBankuaiGeGuStockInfo;
    }

    public void setBankuaiGeGuStockInfo(StockInfo stockInfo) {
        mBankuaiGeGuStockInfo = stockInfo;
    }

    public HangQingListState getMarketListState() {
        return mMarketListState;
    }

    public void setMarketListState(HangQingListState state) {
        mMarketListState = state;
    }

    public HangQingListState getHangQingListState() {
        // Reads the same field as getMarketListState; both names return the one shared state.
        return mMarketListState;
    }

    public boolean isPayforRelogin() {
        return mPayforRelogin;
    }

    public void setPayforRelogin(boolean payforRelogin) {
        mPayforRelogin = payforRelogin;
    }

    /** How long the app may stay in the background before the trade accounts are logged out. */
    public static final long WT_TIMEOUT_MILLIS = 10 * 60 * 1000L;
    /** When the user left the app (startWTTimer), in elapsed real time; 0 while in front. */
    public long mWTLeaveTime;

    /** The user leaves the app: the trade logout timer starts. */
    public void startWTTimer() {
        // elapsedRealtime keeps counting in deep sleep and ignores changes to the wall clock, so
        // setting the time neither shortens nor extends the timeout.
        mWTLeaveTime = android.os.SystemClock.elapsedRealtime();
    }

    /** The user is back: the trade accounts are logged out when the app was away too long. */
    public void logoutWT() {
        // The leave time is read and cleared first, so a second call without a new startWTTimer
        // does nothing. Example: left at 1,000,000 ms and back at 1,700,000 ms gives 700,000 ≥
        // 600,000, so resetWeituoStatte runs; back at 1,500,000 ms, it does not.
        long leaveTime = mWTLeaveTime;
        mWTLeaveTime = 0;
        // 0 means no leave was recorded, so calling logoutWT before any startWTTimer never logs
        // out.
        if (leaveTime != 0 && android.os.SystemClock.elapsedRealtime() - leaveTime >= WT_TIMEOUT_MILLIS) {
            MiddlewareProxy.resetWeituoStatte();
        }
    }
}

/*
 * Sets up the app controller on Android: the constructor creates the configuration, page-node,
 * model and page-jump managers. It also keeps a list of listeners that notifyHexinPause calls in
 * turn. It records in shared preferences whether an account has read today's reminder. A single
 * stored value of the form account + "|" + yyyyMMdd is compared against the current account and
 * date, so the reminder shows again on a new day or for a different account.
 */
package com.evtanix.app;

import android.content.Context;

import com.evtanix.app.model.EQModelFactory;
import com.evtanix.app.node.EQNodeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppController;
import unnamed.ConfigManager;
import unnamed.HexinPauseListener;
import unnamed.ModelManager;
import unnamed.PageJumpManager;
import unnamed.PrefsHelper;

/**
 * The app frame on Android: configuration read from the app's assets, the page tree, the models
 * built from it, and the page jump notifications. AppInstance.init builds it and loads the tree.
 */
public class AndroidAppFrame extends AppController {
    public Context mContext;
    public static final String SP_WXTS = "sp_wxts";
    public static final String KEY_WXTS_READ = "wxts_read";
    public PageJumpManager mPageJumpManager;

    public AndroidAppFrame(Context context) {
        mContext = context;
        mConfigManager = new ConfigManager(context);
        mNodeManager = new EQNodeManager();
        // The model manager is built on the node manager, so mNodeManager has to be assigned
        // first.
        mModelManager = new ModelManager(mNodeManager, new EQModelFactory());
        mPageJumpManager = new PageJumpManager();
    }

    public PageJumpManager getPageJumpManager() {
        return mPageJumpManager;
    }

    /** Told when the main screen goes to the background. */
    public final java.util.List<HexinPauseListener> mHexinPauseListeners =
            new java.util.concurrent.CopyOnWriteArrayList<HexinPauseListener>();

    public void addHexinPauseListener(HexinPauseListener listener) {
        // A null listener is ignored and the same listener is added only once; the copy-on-write
        // list lets listeners register or unregister during notifyHexinPause without breaking the
        // loop.
        if (listener != null && !mHexinPauseListeners.contains(listener)) {
            mHexinPauseListeners.add(listener);
        }
    }

    /** The main screen went to the background (Hexin.onPause). */
    public void notifyHexinPause() {
        for (HexinPauseListener listener : mHexinPauseListeners) {
            listener.onHexinPause();
        }
    }

    /**
     * Whether the quote server's reminder ("温馨提示") is to be shown to this account: once a day,
     * until saveWXTSID records that the account has read it today.
     */
    public boolean isNeedShowWxts(String thsAccount, UserInfo userInfo) {
        // With no account the reminder is never shown.
        if (thsAccount == null) {
            return false;
        }
        String read = PrefsHelper.getString(mContext, SP_WXTS, KEY_WXTS_READ);
        // Only one account-and-day value is stored, so when a second account saves, the first
        // account's check returns true again on the same day.
        return !(thsAccount + "|" + today()).equals(read);
    }

    /** Records that the account has read today's reminder. */
    public void saveWXTSID(String thsAccount) {
        // This overwrites whatever account and day were stored before.
        PrefsHelper.saveString(mContext, SP_WXTS, KEY_WXTS_READ, thsAccount + "|" + today());
    }

    /**
     * Records that a reminder was read (read "true"): typeName names the trade account of the
     * reminder (as saveWXTSID(thsAccount)); pageName and msg say where and what it was.
     */
    public void saveWXTSID(String pageName, String typeName, String read, String msg) {
        // Only a read value of exactly "true" with a non-null typeName is saved; any other call
        // does nothing.
        if ("true".equals(read) && typeName != null) {
            saveWXTSID(typeName);
        }
    }

    private static String today() {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe; the
        // day follows the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}

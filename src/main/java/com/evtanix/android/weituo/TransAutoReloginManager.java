/*
 * A process-wide holder of the last trade login result and of the time of the last relogin. Every
 * access goes through the instance lock, so threads always see a whole value. Callers store a
 * result with setLastTransLoginData. relogin() replays it through StockEventCenter, and after
 * clear() relogin() refuses and returns false.
 */
package com.evtanix.android.weituo;

import com.evtanix.plat.android.Hexin;

import unnamed.LoginAccount;
import unnamed.LoginResult;
import unnamed.StockEventCenter;

/**
 * Keeps the data of the last trade login and when it was made, so that the trade account can be
 * logged in again without asking the user (after the trade session was lost).
 */
public class TransAutoReloginManager {

    /**
     * Created on the first getInstance and kept for the life of the process.
     */
    private static TransAutoReloginManager sInstance;

    private LoginResult mLastTransLoginData;
    private long mLastTransLoginTime;

    /** @param hexin the main activity (the manager is one for the app) */
    public static synchronized TransAutoReloginManager getInstance(Hexin hexin) {
        // Lazy creation inside the synchronized static method, so two threads asking at once still
        // share one instance.
        if (sInstance == null) {
            sInstance = new TransAutoReloginManager();
        }
        return sInstance;
    }

    public synchronized LoginResult getLastTransLoginData() {
        return mLastTransLoginData;
    }

    public synchronized void setLastTransLoginData(LoginResult data) {
        mLastTransLoginData = data;
    }

    public synchronized long getLastTransLoginTime() {
        return mLastTransLoginTime;
    }

    public synchronized void setLastTransLoginTime(long time) {
        mLastTransLoginTime = time;
    }

    /** Forgets the last login (a logout). */
    public synchronized void clear() {
        mLastTransLoginData = null;
        // 0 stands for no login, so getLastTransLoginTime reads 0 again after clear().
        mLastTransLoginTime = 0;
    }

    /**
     * Logs the last trade login in again. Returns false when there is none to repeat.
     */
    public boolean relogin(StockEventCenter.WeituoLoginCallback callback) {
        // Read through the synchronized getter, so a clear() on another thread yields either the
        // whole old result or null.
        LoginResult data = getLastTransLoginData();
        if (data == null) {
            return false;
        }
        // The time is stamped when the relogin is sent, not when its answer comes.
        setLastTransLoginTime(System.currentTimeMillis());
        // The last int argument follows the stored account: an RZRQ account gives 2, any other
        // account gives 1.
        StockEventCenter.getInstance().login(callback, data, 2,
                data.accountNatureType == LoginAccount.NATURE_RZRQ ? 2 : 1, null);
        return true;
    }
}

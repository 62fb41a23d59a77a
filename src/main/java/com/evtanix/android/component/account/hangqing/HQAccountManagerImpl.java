/*
 * A process-wide singleton the login flow calls into: onLoginSuccess copies the middleware's
 * current user into the one UserProfile and sends the cookie built by getUserInfoCookie to every
 * cookie listener, while onCancel only marks a cancelled login when no one is signed in.
 * UserProfile.loggedIn is a static flag shared beyond this object.
 */
package com.evtanix.android.component.account.hangqing;

import android.text.TextUtils;

import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CookieUpdateListener;
import unnamed.UserProfile;

/**
 * The quote account (the user signed in by phone number): the login activity tells it how a
 * login ended. It keeps the signed-in user's profile and hands the user-info cookie (for the web
 * pages) to the cookie listeners when a user signs in.
 */
public class HQAccountManagerImpl {

    /** UserProfile.status: no user signed in, a user signed in, the last login was cancelled. */
    public static final int STATUS_LOGGED_OUT = 0;
    public static final int STATUS_LOGGED_IN = 1;
    public static final int STATUS_CANCELLED = -100;

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final HQAccountManagerImpl sInstance = new HQAccountManagerImpl();

    private final UserProfile mProfile = new UserProfile();
    /**
     * Copy-on-write, so notification iterates a snapshot and a listener may add or remove
     * listeners while being notified.
     */
    private final List<CookieUpdateListener> mCookieListeners = new CopyOnWriteArrayList<CookieUpdateListener>();

    public static HQAccountManagerImpl getInstance() {
        return sInstance;
    }

    /** The login activity closed with a signed-in user (close(200)). */
    public void onLoginSuccess() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // No user, or a temporary user, leaves the profile and the listeners untouched.
        if (userInfo == null || userInfo.isTemporaryUser()) {
            return;
        }
        mProfile.setAccount(userInfo.getUserName());
        // The nick falls back to the user name when there is no display name.
        mProfile.setNick(TextUtils.isEmpty(userInfo.getDisplayName()) ? userInfo.getUserName() : userInfo.getDisplayName());
        mProfile.setToken(userInfo.getUserSid());
        mProfile.setStatus(STATUS_LOGGED_IN);
        UserProfile.loggedIn = true;
        String cookie = getUserInfoCookie(userInfo);
        for (CookieUpdateListener listener : mCookieListeners) {
            listener.notityUserInfoCookieUpdate(cookie);
        }
    }

    /** The login activity closed without a login (close(-100)); a signed-in user stays. */
    public void onCancel() {
        // Only marks the cancel while no one is signed in, so a cancelled re-login keeps
        // STATUS_LOGGED_IN.
        if (!UserProfile.loggedIn) {
            mProfile.setStatus(STATUS_CANCELLED);
        }
    }

    public UserProfile getUserProfile() {
        return mProfile;
    }

    public void addCookieUpdateListener(CookieUpdateListener listener) {
        if (listener != null && !mCookieListeners.contains(listener)) {
            mCookieListeners.add(listener);
        }
    }

    public void removeCookieUpdateListener(CookieUpdateListener listener) {
        mCookieListeners.remove(listener);
    }

    /** The cookie the web pages get for the user: "userid=..;username=..;sid=..". */
    public static String getUserInfoCookie(UserInfo userInfo) {
        // Missing fields become empty: user id 7, name A and no sid give userid=7;username=A;sid=.
        return "userid=" + nonNull(userInfo.getUserId()) + ";username=" + nonNull(userInfo.getUserName())
                + ";sid=" + nonNull(userInfo.getUserSid());
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}

/*
 * Holds the current user's ids, names, session id, trade account and contact details. Only
 * setUserId and setUserSid notify the registered HexinComponent listeners, and they do so only
 * when the value really changes, with null handled as an ordinary value. Listeners are kept in a
 * locked list and called on a copy taken under that lock, so a callback may add or remove
 * listeners. Whether the user is temporary depends only on the user name, not on the user id.
 */
package com.evtanix.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.HexinComponent;

/**
 * The signed-in user: user id and the id of the broker (qsid) the user trades with, and what the
 * quote session tells of the user (name, display name, session id, trade account, extra info).
 * A user without a name is the temporary (not signed-in) user.
 */
public class UserInfo {

    private String mUserid;
    private String mQsid;
    private String mUserName;
    private String mDisplayName;
    private String mUserSid;
    private String mThsAccount;
    private String mExtraInfo;
    private String mPhoneNumber;
    private String mAvatarUrl;
    /**
     * Guarded by its own monitor; every read and write of the list goes through synchronized
     * blocks.
     */
    private final List<HexinComponent> mNameChangeListeners = new ArrayList<HexinComponent>();

    /**
     * @param userid the user id, null for a user who has not signed in
     * @param context the application context
     */
    public UserInfo(String userid, Context context) {
        // The context is not stored.
        mUserid = userid;
    }

    public String getUserid() {
        return mUserid;
    }

    /** The user id as text, the same as getUserid(). */
    public String getUserIdString() {
        return mUserid;
    }

    public String getQsid() {
        return mQsid;
    }

    public void setQsid(String qsid) {
        mQsid = qsid;
    }

    public String getUserId() {
        return mUserid;
    }

    /** Sets the user id; the name-change listeners are told when it changes. */
    public void setUserId(String userid) {
        String old = mUserid;
        mUserid = userid;
        // The comparison handles null: null to "x" notifies, "x" to null notifies, and "x" to "x"
        // does not.
        if (old == null ? userid != null : !old.equals(userid)) {
            // The listeners are called on a copy and outside the lock, so a callback that removes
            // itself does not break the loop.
            for (HexinComponent listener : nameChangeListeners()) {
                listener.onNameChanged(old, userid);
            }
        }
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /** The user's session id on the quote server. */
    public String getUserSid() {
        return mUserSid;
    }

    /** Sets the session id; the name-change listeners are told when it changes. */
    public void setUserSid(String userSid) {
        String old = mUserSid;
        mUserSid = userSid;
        // The same null-safe change test as setUserId, but the listeners get onSidChanged.
        if (old == null ? userSid != null : !old.equals(userSid)) {
            for (HexinComponent listener : nameChangeListeners()) {
                listener.onSidChanged(old, userSid);
            }
        }
    }

    public String getThsAccount() {
        return mThsAccount;
    }

    public void setThsAccount(String thsAccount) {
        mThsAccount = thsAccount;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    /** The address of the user's avatar picture, null when none. */
    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    /** True while no user has signed in by name. */
    public boolean isTemporaryUser() {
        // A name made only of spaces also counts as temporary, even when a user id is set.
        return mUserName == null || mUserName.trim().length() == 0;
    }

    /** The same as isTemporaryUser: a guest has not signed in. */
    public boolean isGuest() {
        return isTemporaryUser();
    }

    /** The same as isTemporaryUser(). */
    public boolean isTempUser() {
        return isTemporaryUser();
    }

    /**
     * The number the message server knows the user by: the phone number of a phone sign-in, else
     * the user id the quote session gave.
     */
    public String getPhoneNumber() {
        // A stored phone number wins; without one the user id is returned, and that may itself be
        // null.
        return mPhoneNumber != null ? mPhoneNumber : mUserid;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    /** The listener is told when the user id (onNameChanged) or the session id changes. */
    public void addNameChangeListener(HexinComponent listener) {
        synchronized (mNameChangeListeners) {
            // Null listeners and repeated listeners are ignored, so each one is notified at most
            // once per change.
            if (listener != null && !mNameChangeListeners.contains(listener)) {
                mNameChangeListeners.add(listener);
            }
        }
    }

    public void removeNameChangeListener(HexinComponent listener) {
        synchronized (mNameChangeListeners) {
            mNameChangeListeners.remove(listener);
        }
    }

    private List<HexinComponent> nameChangeListeners() {
        synchronized (mNameChangeListeners) {
            // The copy is taken under the lock, so later changes to the list do not affect a
            // notification that is already running.
            return new ArrayList<HexinComponent>(mNameChangeListeners);
        }
    }
}

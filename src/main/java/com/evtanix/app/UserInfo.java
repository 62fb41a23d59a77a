package com.evtanix.app;

import android.content.Context;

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
    /** Told when the user id changes (another user signs in or out). */
    private final java.util.List<unnamed.HexinComponent> mNameChangeListeners = new java.util.concurrent.CopyOnWriteArrayList<unnamed.HexinComponent>();

    /**
     * @param userid the user id, null for a user who has not signed in
     * @param context the application context
     */
    public UserInfo(String userid, Context context) {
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

    public void setUserId(String userid) {
        String oldId = mUserid;
        mUserid = userid;
        if (oldId == null ? userid != null : !oldId.equals(userid)) {
            notifyNameChanged(oldId, userid);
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

    public void setUserSid(String userSid) {
        mUserSid = userSid;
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

    /** The phone number the user signed in with, null when none. */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    /** The address of the user's avatar picture, null when none. */
    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public boolean isTempUser() {
        return isTemporaryUser();
    }

    public void addNameChangeListener(unnamed.HexinComponent listener) {
        if (listener != null && !mNameChangeListeners.contains(listener)) {
            mNameChangeListeners.add(listener);
        }
    }

    public void removeNameChangeListener(unnamed.HexinComponent listener) {
        mNameChangeListeners.remove(listener);
    }

    /** Tells the listeners that the user id changed from oldId to newId. */
    public void notifyNameChanged(String oldId, String newId) {
        for (unnamed.HexinComponent listener : mNameChangeListeners) {
            listener.onNameChanged(oldId, newId);
        }
    }

    /** True while no user has signed in by name. */
    public boolean isTemporaryUser() {
        return mUserName == null || mUserName.trim().length() == 0;
    }
}

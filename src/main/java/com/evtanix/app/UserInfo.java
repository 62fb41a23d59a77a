package com.evtanix.app;

import android.content.Context;

/**
 * The signed-in user: user id and the id of the broker (qsid) the user trades with.
 */
public class UserInfo {

    private final String mUserid;
    private String mQsid;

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
}

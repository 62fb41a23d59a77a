/*
 * Static getters and setters over one private preferences file; getters return null for a value
 * never set, and setters use apply(), which makes the new value visible at once and writes it to
 * disk in the background.
 */
package com.evtanix.push.optimize;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.plat.android.HexinApplication;

/**
 * The user the push connection is bound to, and the device's push code, kept in the app's
 * settings (push_user) across restarts.
 */
public class PushUserStore {

    private static final String SP_NAME = "push_user";

    public static String getUserId() {
        return prefs().getString("user_id", null);
    }

    public static void setUserId(String userId) {
        prefs().edit().putString("user_id", userId).apply();
    }

    public static String getPushCode() {
        return prefs().getString("push_code", null);
    }

    public static void setPushCode(String pushCode) {
        prefs().edit().putString("push_code", pushCode).apply();
    }

    /**
     * Looked up on every call through the application singleton, so it needs the application to
     * exist.
     */
    private static SharedPreferences prefs() {
        return HexinApplication.getHxApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}

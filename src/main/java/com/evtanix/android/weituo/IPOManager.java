package com.evtanix.android.weituo;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

/**
 * New-stock (IPO) and convertible-bond reminders: which of their pushes the user has switched
 * off (settings SP_YJDX_NOTIFY_SETTING).
 */
public class IPOManager {

    public static final String SP_NOTIFY_SETTING = "SP_YJDX_NOTIFY_SETTING";
    /** The status that means new-stock reminders are off. */
    public static final int STATUS_CLOSED = 10000;

    /** 10000 when new-stock reminders are off, 0 when on. */
    public static int getIpoStatus() {
        return prefs().getInt("ipo_status", 0);
    }

    /** True when convertible-bond reminders are off. */
    public static boolean isBondPushBlocked() {
        return prefs().getBoolean("bond_push_blocked", false);
    }

    /** True when the reminder dialogs of the 9999 column are off. */
    public static boolean isPushDialogBlocked() {
        return prefs().getBoolean("push_dialog_blocked", false);
    }

    private static android.content.SharedPreferences prefs() {
        return HexinApplication.getHxApplication().getSharedPreferences(SP_NOTIFY_SETTING, Context.MODE_PRIVATE);
    }
}

package com.torvora.app.sjkh.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvora.app.sjkh.sdk.CRHModule;

/**
 * Stand-in for the CRH account-opening SDK's small store: the branch the user picked, kept as
 * "name#code" in the app's preferences.
 */
public class WriteLogFile {

    private static SharedPreferences prefs() {
        return CRHModule.getInstance().getApplication().getSharedPreferences("crh_sjkh", Context.MODE_PRIVATE);
    }

    public static void saveBranchInfo(String branchName, String brokerCode) {
        prefs().edit().putString("branch", branchName + "#" + brokerCode).apply();
    }

    public static String readBranchInfo() {
        return prefs().getString("branch", null);
    }
}

/*
 * Reads the device's connectivity and SIM operator through system services and maps them to small
 * integer codes. getNetworkType asks ConnectivityManager for the active network and reports every
 * connected type other than Wi-Fi as mobile. getOperatorType matches the SIM operator string
 * against fixed codes. The static helpers build a fresh instance on the application from
 * HexinApplication on each call, so they keep no state between calls.
 */
package com.evtanix.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evtanix.plat.android.HexinApplication;

/**
 * The network the device is on, as the server list picks by it: network type (0 none, 1 Wi-Fi,
 * 2 mobile data) and the SIM's operator (0 unknown, 1 China Mobile, 2 China Unicom, 3 China
 * Telecom; the same numbers as the net attribute of address.xml).
 */
public class HXNetworkManager {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_CMCC = 1;
    public static final int OPERATOR_UNICOM = 2;
    public static final int OPERATOR_TELECOM = 3;

    private final Context context;

    public HXNetworkManager(Context context) {
        // Only the application context is kept, so a long-held instance does not hold on to an
        // activity. A null context makes every query return the none or unknown code.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public int getNetworkType() {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected network that is not Wi-Fi counts as mobile, whatever its actual type.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /** The operator from the SIM's MCC+MNC (460 00/02/07 Mobile, 01/06 Unicom, 03/05/11 Telecom). */
    public int getOperatorType() {
        if (context == null) {
            return OPERATOR_UNKNOWN;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // An empty operator string matches none of the codes below and also ends as unknown.
        if (op == null) {
            return OPERATOR_UNKNOWN;
        }
        if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
            return OPERATOR_CMCC;
        }
        if (op.equals("46001") || op.equals("46006")) {
            return OPERATOR_UNICOM;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return OPERATOR_TELECOM;
        }
        return OPERATOR_UNKNOWN;
    }

    public boolean isConnected() {
        return getNetworkType() != NETWORK_NONE;
    }

    /** True when the device has a network connection. */
    public static boolean isNetworkAvailable() {
        return new HXNetworkManager(HexinApplication.getHxApplication()).isConnected();
    }

    /** The same as isNetworkAvailable(). */
    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }
}

package com.solneria.util.util;

import android.content.Context;

/** Stand-in for the JH SDK's package helper. */
public class PackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}

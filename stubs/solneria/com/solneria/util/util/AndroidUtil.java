package com.solneria.util.util;

import android.app.Activity;
import android.view.WindowManager;

/** Stand-in for the JH SDK's Android helpers: the status-bar colour of a screen. */
public class AndroidUtil {

    public static void setWindowStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}

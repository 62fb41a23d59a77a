package com.obrito.lib.core.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CRH core SDK's permission request: the permissions the app already holds
 * are granted, the rest denied (the app asks the user for them through its own screens).
 */
public class PermissionsUtil {

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            (context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED ? granted : denied).add(p);
        }
        if (denied.isEmpty()) {
            listener.permissionGranted(granted.toArray(new String[0]));
        } else {
            listener.permissionDenied(denied.toArray(new String[0]));
        }
    }
}

package com.evtanix.android.runtimepermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import unnamed.ToastUtil;

/**
 * Asks for one runtime permission before a step that needs it: granted already, the step runs;
 * else the system asks the user and the notice says why it is needed (the step is tried again
 * once the user allowed it).
 */
public class PermissionRequestHelper {

    public static final int REQUEST_CODE = 0x5140;

    public interface PermissionCallback {
        void granted();

        void deny();
    }

    public static void requestPermission(Activity activity, String permission, String deniedNotice,
                                         PermissionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.granted();
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[] {permission}, REQUEST_CODE);
        ToastUtil.makeText(activity, deniedNotice, 2000).show();
        callback.deny();
    }
}

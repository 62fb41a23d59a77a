/*
 * Wraps a one-permission runtime request so that the caller gets exactly one granted or deny call.
 * The fast path answers synchronously. Otherwise a callback is registered with
 * RuntimePermissionUtil first, the request is sent, and each request carries a fresh code.
 */
package com.evtanix.android.runtimepermission;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.evtanix.util.RuntimePermissionUtil;

import unnamed.AppLifecycleGuard;
import unnamed.ToastUtil;

/**
 * Asks for one permission for a page: granted at once when the app holds it, else through
 * RuntimePermissionUtil's PermissionActivity; a denial shows the page's notice.
 */
public class PermissionRequestHelper {

    /** The page's answer to the request. */
    public interface PermissionCallback {
        void granted();

        void deny();
    }

    /** Request codes of the pages' requests; each request has its own. */
    private static int sRequestCode = 0x500;

    public static void requestPermission(final Activity activity, String permission,
            final String deniedNotice, final PermissionCallback callback) {
        // Below API level M permissions are granted at install time, so granted() runs at once and
        // nothing is requested.
        if (RuntimePermissionUtil.isPermissionGranted(permission)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.granted();
            return;
        }
        String[] permissions = new String[] {permission};
        RuntimePermissionUtil.setPermissionCallback(permissions, new AppLifecycleGuard.PermissionCallback() {
            @Override
            public void onGranted(String[] granted) {
                callback.granted();
            }

            @Override
            public void onDenied(String[] denied, boolean rationale) {
                // The notice is skipped for a null activity or an empty text, but deny() is still
                // called, so the page always hears the outcome.
                if (activity != null && !TextUtils.isEmpty(deniedNotice)) {
                    ToastUtil.makeText(activity, deniedNotice, 2000).show();
                }
                callback.deny();
            }
        });
        RuntimePermissionUtil.requestPermissions2(permissions, nextRequestCode());
    }

    /**
     * Synchronized so that two threads never get the same code. The first request gets 0x501, the
     * next 0x502.
     */
    private static synchronized int nextRequestCode() {
        return ++sRequestCode;
    }
}

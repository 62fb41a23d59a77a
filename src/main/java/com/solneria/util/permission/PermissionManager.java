/*
 * Checks runtime permissions and, for any not yet granted, starts PermissionActivity to request
 * them, reporting the outcome through OnPermissionIsGranted. requestPermission stores the callback
 * and filters the names through permissionIsGranted. It then either calls onNext at once or
 * registers permissionListener with PermissionActivity and launches it. The listener later checks
 * each name again and calls onNext or onFail. getPermissionName maps a few permission names to
 * display labels.
 */
package com.solneria.util.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用方法实例
 *
 * PermissionManager.getInstance(this).requestPermission(CommonValue.getInstance(this).cameraPermission,
 * new PermissionManager.OnPermissionIsGranted() {
 *
 * @Override public void onNext() {
 * //TODO
 * }
 *
 * @Override public void onFail(List<String> noGrantedPermissions) {
 * //TODO
 * }
 * });
 */
@Keep
public class PermissionManager {

    public static final String TAG = "PermissionManager";

    public Context context;

    public PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager getInstance(Context context) {
        // Returns a new instance on each call, so onPermissionIsGranted belongs to that instance
        // and is not shared between callers.
        return new PermissionManager(context);
    }

    public OnPermissionIsGranted onPermissionIsGranted;

    public PermissionActivity.PermissionListener permissionListener = new PermissionActivity.PermissionListener() {
        @Override
        public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty grantResults means the request was interrupted, and then neither onNext nor
            // onFail is called.
            if (grantResults.length > 0) {//逐个检查权限是否通过
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    // The grant values are not read; each name is checked again with
                    // permissionIsGranted, so app-op denials count too. Example: camera granted
                    // and audio denied gives onFail with only RECORD_AUDIO.
                    if (!permissionIsGranted(context, permissions[i])) {
                        deniedPermissions.add(permissions[i]);
                        Log.e(TAG, "no granted permission:" + permissions[i]);
                    }
                }

                if (onPermissionIsGranted != null) {
                    if (deniedPermissions.size() == 0) {
                        onPermissionIsGranted.onNext();
                    } else {
                        onPermissionIsGranted.onFail(deniedPermissions);
                    }
                }

            }
        }
    };

    /**
     * 权限是否通过
     */
    public static boolean permissionIsGranted(Context context, String permission) {
        String op = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no matching app op is reported as granted here without a runtime
        // check.
        if (TextUtils.isEmpty(op)) {
            return true;
        }
        // noteProxyOp records the op for this package. A result of 1 is treated as denied even if
        // the runtime permission is held.
        int result = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
        if (result == 1) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 用于获取手机的权限
     */
    public void requestPermission(String[] permissions, OnPermissionIsGranted onSuccess) {
        this.onPermissionIsGranted = onSuccess;
        List<String> mPermissionList = new ArrayList<>();
        // Before API 23 permissions are granted at install time, so onNext runs without checking
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (onPermissionIsGranted != null) {
                onPermissionIsGranted.onNext();
            }
        } else {
            for (int i = 0; i < permissions.length; i++) {
                if (!permissionIsGranted(context, permissions[i])) {
                    mPermissionList.add(permissions[i]);
                }
            }
            // Only the names not yet granted are requested. Example: asking for camera and storage
            // when storage is already granted launches the activity with camera alone.
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                String[] permissionArr = new String[mPermissionList.size()];
                for (int i = 0; i < mPermissionList.size(); i++) {
                    permissionArr[i] = mPermissionList.get(i);
                }
                // Must be set before startActivity, because PermissionActivity reads the static
                // listener in onCreate and closes if it is missing.
                PermissionActivity.setPermissionListener(permissionListener);
                Intent intent = new Intent(context, PermissionActivity.class);
                intent.putExtra(PermissionActivity.KEY_INPUT_PERMISSIONS, permissionArr);
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application
                // context, start the activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {//说明权限都已经通过，可以做你想做的事情去
                if (onPermissionIsGranted != null) {
                    onPermissionIsGranted.onNext();
                }
            }
        }
    }

    public static String getPermissionName(String per) {
        // Names outside the listed cases return the empty string, and both storage permissions
        // share one label.
        String name = "";
        switch (per) {
            case Manifest.permission.CAMERA:
                name = "相机";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                name = "存储";
                break;
            case Manifest.permission.READ_SMS:
                name = "短信";
                break;
            case Manifest.permission.RECORD_AUDIO:
                name = "录音";
                break;
        }
        return name;
    }

    public interface OnPermissionIsGranted {
        void onNext();

        void onFail(List<String> deniedPermissions);
    }


}

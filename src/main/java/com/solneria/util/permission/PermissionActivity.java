/*
 * Runs one runtime permission request: it reads permission names from its Intent, asks the system
 * for them, and passes the result to a listener held in a static field. The listener must be set
 * through setPermissionListener before the activity starts, and it is cleared after one result.
 */
package com.solneria.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

/**
 * 动态权限申请
 */
@TargetApi(23)
@Keep
public final class PermissionActivity extends Activity {
    /**
     * 申请权限列表的Key
     */
    public static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";

    /**
     * 权限申请的回调接口
     */
    public static PermissionListener mPermissionListener;

    /**
     * 请求权限的回调接口
     */
    public interface PermissionListener {
        /**
         * 权限申请结果回调
         * @param grantResults length>0时，使用{@link PermissionManager#permissionIsGranted(android.content.Context, String)}
         *                     判断是否每一个权限都通过
         */
        void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public static void setPermissionListener(PermissionListener permissionListener) {
        // Static, so the caller can hand over the listener without putting it in the Intent. A
        // later call replaces any listener still waiting.
        PermissionActivity.mPermissionListener = permissionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // This assignment replaces all existing window flags with FLAG_FULLSCREEN alone rather
        // than adding it.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        String[] permissionArr = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS);

        // With no listener or no permission array there is nothing to request or report, so the
        // activity closes without asking.
        if (mPermissionListener == null
                || permissionArr == null) {
            finish();
            return;
        }

        //第二个参数是需要申请的权限
        ActivityCompat.requestPermissions(this, permissionArr, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode is not checked, because onCreate issues only one request.
        if (mPermissionListener != null) {
            mPermissionListener.onRequestPermissionsResult(permissions, grantResults);
        }
        // Cleared after each result, so a later launch without a new listener finishes at once in
        // onCreate.
        mPermissionListener = null;
        finish();
    }
}

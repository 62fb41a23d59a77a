package com.solneria.util.permission;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

/**
 * Stand-in for the JH SDK's permission answer: onGranted when all were granted, else a short
 * note naming the refused permissions.
 */
public abstract class OnBasePermissionGrantedListener implements PermissionManager.OnPermissionIsGranted {

    public Activity activity;

    public OnBasePermissionGrantedListener(Activity activity) {
        this.activity = activity;
    }

    public abstract void onGranted();

    @Override
    public void onNext() {
        onGranted();
    }

    @Override
    public void onFail(List<String> deniedPermissions) {
        Toast.makeText(activity, "权限被拒绝: " + deniedPermissions, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Checks and requests Android runtime permissions and the special write-settings and overlay
 * permissions, working from a static Application that setApplication must supply first; without
 * it, checks return false and launches do nothing. Requests go through PermissionActivity, a blank
 * activity started in a new task with a type, a permission array and a request code in its extras.
 * Its onCreate chooses the action by type, either calling requestPermissions or opening a settings
 * screen for a result. Its result callbacks pass the outcome to AppLifecycleGuard and then finish
 * the activity. Callers that want a callback register it first through setPermissionCallback,
 * which stores it in AppLifecycleGuard.
 */
package com.evtanix.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLifecycleGuard;
import unnamed.PermissionCallbackModel;

/**
 * 动态权限申请工具类
 * <p>
 * 权限申请通过{@code PermissionActivity}代理实现，需要回调时使用{@code PermissionCallbackModel}，
 * 并将其存入{@code AppLifecycleGuard}中，由{@code AppLifecycleGuard}分发权限申请结果。
 */

public class RuntimePermissionUtil {

    public static final String TAG = "RuntimePermissionUtil";

    /**
     * Created by getInstance on first use; only startWriteSettingsRequest and
     * startOverlayPermissionRequest need an instance.
     */
    public static RuntimePermissionUtil instance;

    /**
     * Shared by every static method; stays null until setApplication is called.
     */
    public static Application application;

    /**
     * 初始化工具类
     */
    public static void setApplication(Application application) {
        RuntimePermissionUtil.application = application;
    }

    public Application getApplicationInstance() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static RuntimePermissionUtil getInstance() {
        if (instance == null) {
            instance = new RuntimePermissionUtil();
        }
        return instance;
    }

    /**
     * 权限检查（单个权限）
     *
     * @param permission 指定权限
     * @return true: 已授权，false: 未授权
     */
    public static boolean isPermissionGranted(String permission) {
        // Gives false when application is null, so a check made before setApplication reports the
        // permission as not granted.
        return null != application && ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 权限检查（多个权限）
     *
     * @param permissions 指定权限
     * @return true: 已授权，false: 未授权
     */
    public static boolean areAllPermissionsGranted(String[] permissions) {
        // Null or empty input gives false. For example, {} returns false here, while
        // shouldShowRationaleForAll returns true for {}.
        if (null == application || null == permissions || permissions.length == 0) {
            return false;
        }

        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (!isPermissionGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通过{@code PermissionActivity}申请动态权限，结果按requestCode分发
     *
     * @param permissions 需要的权限列表
     * @param requestCode 请求码
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissions2(String[] permissions, int requestCode) {
        // The outcome reaches PermissionActivity.onRequestPermissionsResult and is passed to
        // AppLifecycleGuard under this requestCode. A requestCode of -1 makes PermissionActivity
        // finish without asking.
        PermissionActivity.start(PermissionActivity.TYPE_RUNTIME, permissions, requestCode);
    }

    /**
     * 注册回调后启动{@code PermissionActivity}跳转至应用详情权限设置界面
     *
     * @param permissions 需要的权限列表
     * @param callback    接收结果回调
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissionsWithCallback(String[] permissions, AppLifecycleGuard.PermissionCallback callback) {
        // 注册回调，以便收到结果时通知外界
        setPermissionCallback(permissions, callback);
        // 启动PermissionActivity
        PermissionActivity.start(PermissionActivity.TYPE_APP_DETAIL, permissions, -1);
    }

    /**
     * 判断是否应该显示引导信息（同时判断全部权限是否具有展示其引导框的条件）
     * 注意，要使shouldShowRequestPermissionRationale()返回true，必须待申请的权限列表
     * 中的权限都请求过且被用户拒绝且用户未勾选"不再提醒"才行，否则返回false（包括用户同意的情况）。
     *
     * @return true: 展现引导框；false: 不展示
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // Delegates to shouldShowRationaleForAll, so the result is true only when every listed
        // permission reports a rationale.
        return shouldShowRationaleForAll(activity, permissions);
    }

    /**
     * 判断多个权限是否皆具有展示其引导框的条件
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean shouldShowRationaleForAll(Activity activity, String[] permissions) {
        // Returns false at the first permission without a rationale, and the array must not be
        // null. An empty array never enters the loop, so it gives true.
        boolean result = false;
        for (String permission : permissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * 注册回调模型
     *
     * @param permissions 回调模型对应的权限列表
     * @param callback    回调实例
     */
    public static void setPermissionCallback(String[] permissions, AppLifecycleGuard.PermissionCallback callback) {
        // Invalid input is logged and dropped, so no callback is registered and the caller
        // receives no error.
        if (null == permissions || permissions.length == 0 || null == callback) {
            Log.e(TAG, "setPermissionCallbackModel()--> permissions == null || permissions.length == 0 || callback == null");
            return;
        }
        // Pairs the callback with its permissions and hands the model to AppLifecycleGuard, which
        // keeps it.
        PermissionCallbackModel callbackModel = new PermissionCallbackModel(callback, permissions);
        // 添加回调
        AppLifecycleGuard.getInstance().addCallbackModel(callbackModel);
    }

    /**
     * 过滤出未授权的权限
     */
    public static String[] filterDeniedPermissions(String[] permissions) {
        // Returns null rather than an empty array for null or empty input. When every permission
        // is granted, the result is an empty array.
        if (null == permissions || permissions.length == 0) {
            return null;
        }

        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                deniedList.add(permission);
            }
        }

        return deniedList.toArray(new String[deniedList.size()]);
    }

    /**
     * 功能性的跳转至"显示应用下方悬浮窗"设置界面
     *
     * @param activity    窗口
     * @param requestCode 请求码
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void openOverlaySettings(Activity activity, int requestCode) {
        if (null == activity) {
            return;
        }

        // Points at this app's own entry through a package: URI.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // If no activity can handle the overlay screen, it falls back to the app details screen,
        // which returns with request code TYPE_APP_DETAIL (2) instead of requestCode. From
        // PermissionActivity, that means onActivityResult calls onAppDetailReturned rather than
        // onOverlayReturned.
        if (!canResolveIntent(intent)) {
            openAppDetailSettings(activity);

            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 功能性的跳转至"修改系统设置"权限设置界面
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void openWriteSettings(Activity activity, int requestCode) {
        if (null == activity) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Uses the same fallback to app details as openOverlaySettings, with the same change of
        // request code.
        if (!canResolveIntent(intent)) {
            openAppDetailSettings(activity);

            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 功能性的跳转至应用详情权限设置界面
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void openAppDetailSettings(Activity activity) {
        // Takes the package name from the stored application, so it does nothing before
        // setApplication even when an activity is passed.
        if (application == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + application.getPackageName()));

        if (!canResolveIntent(intent)) {
            return;
        }

        // The request code is fixed to TYPE_APP_DETAIL here, which is how
        // PermissionActivity.onActivityResult recognises the return from this screen.
        activity.startActivityForResult(intent, PermissionActivity.TYPE_APP_DETAIL);
    }

    /**
     * 检查是否有可响应该Intent的Activity
     */
    public static boolean canResolveIntent(Intent intent) {
        if (null == application) {
            return false;
        }

        PackageManager packageManager = application.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
        // which startActivity requires for implicit intents.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * API >= 23
     * 是否能绘制Overlay
     */
    public static boolean canDrawOverlays() {
        if (null == application) {
            return false;
        }

        // Below API 23 the result is true without asking Settings; from API 23 on, the system
        // overlay setting decides.
        boolean canDraw = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(application);
        return canDraw;
    }

    /**
     * API >= 23
     * 修改系统设置（ACTION_MANAGE_WRITE_SETTINGS）权限检测。
     *
     * @return 是否被允许修改系统设置
     */
    public static boolean canWriteSettings() {

        if (null == application) {
            return false;
        }

        // 23 is Build.VERSION_CODES.M, the same cutoff that canDrawOverlays uses.
        return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(application);
    }

    /**
     * API >= 23
     * “修改系统设置”权限设置, 跳转页面申请
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startWriteSettingsRequest() {
        // Passes no permissions and code -1; onCreate routes by type, and requestWriteSettings
        // then opens the screen with code TYPE_WRITE_SETTINGS.
        PermissionActivity.start(PermissionActivity.TYPE_WRITE_SETTINGS, null, -1);
    }

    /**
     * API >= 23
     * 功能性的"显示应用下方悬浮窗"设置界面的跳转
     * 申请权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startOverlayPermissionRequest() {
        // Routed the same way, and the overlay screen is opened with code TYPE_DRAW_OVERLAYS.
        PermissionActivity.start(PermissionActivity.TYPE_DRAW_OVERLAYS, null, -1);
    }

    /**
     * 跳转至"修改系统设置"权限设置界面
     */
    public static void requestWriteSettings(Activity activity, int requestCode) {
        openWriteSettings(activity, requestCode);
    }

    /**
     * 跳转至"显示应用下方悬浮窗"设置界面
     */
    public static void requestOverlayPermission(Activity activity, int requestCode) {
        openOverlaySettings(activity, requestCode);
    }


    /**
     * 空白的代理{@code Activity}，按类型申请权限或跳转设置界面，
     * 并把结果分发给{@code AppLifecycleGuard}。
     */

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class PermissionActivity extends Activity {

        /**
         * Extra keys that start writes and onCreate reads back.
         */
        public static final String PERMISSIONS = "PERMISSIONS";

        public static final String TYPE = "TYPE";

        public static final String REQUEST_CODE = "REQUEST_CODE";

        /**
         * Marks a launch with no request code; for TYPE_RUNTIME it makes onCreate finish without
         * requesting anything.
         */
        public static final int DEFAULT_REQUEST_CODE = -1;
        // 动态权限申请
        public static final int TYPE_RUNTIME = 1;
        // 应用详情
        public static final int TYPE_APP_DETAIL = 2;
        // 修改系统设置
        public static final int TYPE_WRITE_SETTINGS = 3;
        // 允许绘制Overlays，即悬浮窗。
        public static final int TYPE_DRAW_OVERLAYS = 4;

        /**
         * Does nothing when setApplication has not been called, because the launch depends on the
         * stored application.
         */
        public static void start(int type, String permissions[], int requestCode) {
            if (null == RuntimePermissionUtil.getApplication()) {
                // 一般不会出现
                return;
            }

            Intent intent = new Intent(RuntimePermissionUtil.getApplication(), PermissionActivity.class);
            // The activity is started from the application context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK when starting an activity from outside an activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PERMISSIONS, permissions);
            intent.putExtra(TYPE, type);
            intent.putExtra(REQUEST_CODE, requestCode);
            RuntimePermissionUtil.getApplication().startActivity(intent);
        }

        /**
         * 空白窗口，按TYPE执行对应操作
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The blank window does not take touches, so taps go through to whatever is behind it
            // while it waits for results.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | // 不可触控
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            // 开启该界面拿到的参数
            String[] permissions = getIntent().getStringArrayExtra(PERMISSIONS);
            // A missing type falls back to TYPE_RUNTIME, which still needs a request code other
            // than -1.
            int type = getIntent().getIntExtra(TYPE, TYPE_RUNTIME);
            int requestCode = getIntent().getIntExtra(REQUEST_CODE, DEFAULT_REQUEST_CODE);

            // The rationale is sampled before requestPermissions, so it reflects answers given
            // before this request. For example, with requestCode 7 and a permission denied once
            // without "don't ask again", AppLifecycleGuard receives (7, true) and then the system
            // dialog opens.
            if (type == TYPE_RUNTIME && requestCode != DEFAULT_REQUEST_CODE) {
                // 在空白界面申请权限的出现的Rationale情况进行通知
                AppLifecycleGuard.getInstance().setRationale(requestCode, shouldShowRationale(this, permissions));
                // 去申请
                requestPermissions(permissions, requestCode);
            } else if (type == TYPE_APP_DETAIL) {
                openAppDetailSettings(this);
            } else if (type == TYPE_WRITE_SETTINGS) {
                requestWriteSettings(this, TYPE_WRITE_SETTINGS);
            } else if (type == TYPE_DRAW_OVERLAYS) {
                requestOverlayPermission(this, TYPE_DRAW_OVERLAYS);
            } else {
                // Unknown types, and TYPE_RUNTIME with code -1, close the activity at once.
                finish();
            }
        }


        /**
         * 把{@code requestPermissions}触发的权限申请结果分发给{@code AppLifecycleGuard}，
         * 然后{@code finish()}。
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
            // Passes the codes and grant results on unchanged, then closes the blank activity.
            AppLifecycleGuard.getInstance().dispatchPermissionResult(requestCode, permissions, grantResults);

            finish();
        }

        /**
         * 从应用详情、修改系统设置或悬浮窗设置界面返回时，通知{@code AppLifecycleGuard}，
         * 然后{@code finish()}。
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The request codes here are the type constants because the settings screens are
            // opened with them; any other code only leads to finish.
            if (requestCode == TYPE_APP_DETAIL) {
                AppLifecycleGuard.getInstance().onAppDetailReturned();
            } else if (requestCode == TYPE_WRITE_SETTINGS) {
                AppLifecycleGuard.getInstance().onWriteSettingsReturned();
            } else if (requestCode == TYPE_DRAW_OVERLAYS) {
                AppLifecycleGuard.getInstance().onOverlayReturned();
            }

            finish();
        }
    }

}

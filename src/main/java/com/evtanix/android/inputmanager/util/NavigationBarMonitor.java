/*
 * Reports whether a bottom navigation bar exists, whether it is shown and how tall it is, so
 * keyboard code can subtract it from the root view height. One instance per activity lives in a
 * weak map. Its constructor reads the bar height and shown state, watches the global setting named
 * by getNavBarFlagInfo on API 26 and above to keep the shown state current, and registers
 * callbacks that undo both and drop the map entry when that activity is destroyed. Whether a bar
 * exists is cached process-wide. The static helpers pick a hidden check per ROM through RomUtils,
 * falling back to comparing the display's real size with its usable size.
 */
package com.evtanix.android.inputmanager.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.evtanix.android.inputmanager.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.WeakHashMap;

import unnamed.Logger;
import unnamed.NavigationBarHeightHelper;
import unnamed.NavigationBarInfo;
import unnamed.RomUtils;

/**
 * 用于获取底部虚拟导航栏状态信息
 */
public final class NavigationBarMonitor implements NavigationBarInfo {

    //小米的navBar是否隐藏
    private static final String FLAG_MIUI = "force_fsg_nav_bar";
    //华为的navBar是否隐藏
    public static final String FLAG_COMMON_NAV_BAR = "navigationbar_is_min";
    //三星的navBar是否隐藏
    private static final String FLAG_SAMSUNG = "navigationbar_hide_bar_enabled";
    /**
     * Null until first computed; after that the cached answer is used for every activity.
     */
    public static Boolean isHaveNavigationBar;//是否有虚拟导航栏
    public Activity activity;
    /**
     * Changed by the settings observer and read by getNavigationBarHeight.
     */
    public boolean isNavigationBarShowing = false;//虚拟导航栏显示状态
    //导航栏高度
    public Integer navigationBarHeight = 0;

    /**
     * Settings key the content observer watches for changes to the shown state.
     */
    public String romFlagInfo;
    public ContentObserver navagationBarStatusObserver;
    /**
     * Weak keys let a destroyed activity's entry be collected even without the destroy callback;
     * the same map object is the lock for writes.
     */
    public static final WeakHashMap<Context, NavigationBarMonitor> instanceMap = new WeakHashMap<>();

    public static NavigationBarMonitor getInstance(Activity activity) {
        // The unlocked check is the fast path; the synchronized block checks again so that two
        // threads cannot both create a monitor for one activity.
        if (instanceMap.containsKey(activity)) {
            return instanceMap.get(activity);
        } else {
            synchronized (instanceMap) {
                if (!instanceMap.containsKey(activity)) {
                    instanceMap.put(activity, new NavigationBarMonitor(activity));
                }
                return instanceMap.get(activity);
            }
        }
    }

    public static boolean isNavBarHidden(Activity activity) {
        // A null activity counts as shown. ROM-specific checks come next, each reading its own
        // settings key, and any other ROM falls back to the inverse of checkIsNavBarShowing.
        if (activity == null) {
            return false;
        }
        if (RomUtils.isMeizu() && hasMeizuSmartBar()) {
            return false;
        } else if (RomUtils.isHuawei()) {
            return isHuaWeiNavBarHidden(activity);
        } else if (RomUtils.isSamsung()) {
            return isSamSungNavBarHidden(activity);
        } else if (RomUtils.isMiui()) {//小米miui系统
            return isMIUINavBarHidden(activity);
        } else {
            return !checkIsNavBarShowing(activity);
        }
    }

    /**
     * Two ROM families get their own key; every other ROM, including the one handled by
     * isHuaWeiNavBarHidden, gets FLAG_COMMON_NAV_BAR.
     */
    public static String getNavBarFlagInfo() {
        if (RomUtils.isSamsung()) {
            return FLAG_SAMSUNG;
        } else if (RomUtils.isMiui()) {
            return FLAG_MIUI;
        }
        return FLAG_COMMON_NAV_BAR;
    }

    /**
     * 华为navbar是否隐藏
     */
    public static boolean isHuaWeiNavBarHidden(Context context) {
        return checkNavBarHiddenFromSystemDB(context, FLAG_COMMON_NAV_BAR);
    }


    /**
     * 三星navbar是否隐藏
     */
    public static boolean isSamSungNavBarHidden(Context context) {
        return checkNavBarHiddenFromSystemDB(context, FLAG_SAMSUNG);
    }


    /**
     * 小米navbar是否隐藏
     */
    public static boolean isMIUINavBarHidden(Context context) {
        // Settings.Global is read only from API 17; older versions report shown. A stored 1 means
        // hidden, and a missing key defaults to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int enableFlag = Settings.Global.getInt(context.getContentResolver(),
                    FLAG_MIUI, 0);
            return (enableFlag == 1);
        }
        return false;
    }


    public static boolean checkNavBarHiddenFromSystemDB(Context context, String key) {
        try {
            int enableFlag = -1;
            // Before API 21 the key is read from Settings.System, later from Settings.Global. A
            // missing key reads as 0, and any exception is logged and reported as shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                enableFlag = Settings.System.getInt(context.getContentResolver(), key, 0);//隐藏时=1,没隐藏时=0
            } else {
                enableFlag = Settings.Global.getInt(context.getContentResolver(), key, 0);
            }
            return enableFlag == 1;
        } catch (Exception e) {
            Logger.logError(e);
        }
        return false;
    }

    public static boolean checkIsNavBarShowing(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            boolean show = false;
            // 1 for landscape, 0 for any other orientation.
            int orientation = activity.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            getRealSize(display, realSize);
            // A gap between the real size and the app-usable size is taken as a bar. Example:
            // portrait with real 1080x2340 and usable 1080x2214 gives differing heights, so show
            // is true. In landscape the code counts only a width difference.
            boolean hasNavigationBar = realSize.y != size.y || realSize.x != size.x;
            if (hasNavigationBar) {
                if (orientation != 0) {//如果是横着的
                    if (realSize.x != size.x) {
                        show = true;
                    }
                } else if (realSize.y != size.y) {//如果是竖着的
                    show = true;
                }
            }
            return show;
        } else {
            // Without the real-size API, this returns true when the device has a permanent menu
            // key or a back key.
            boolean androidMenu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean androidBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return androidMenu || androidBack;
        }
    }

    public static void getRealSize(Display display, Point point) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            try {
                // Reads the raw sizes through reflection; on any listed failure the stack trace is
                // printed and point keeps its earlier values.
                Method method = Display.class.getMethod("getRawHeight");
                Method method1 = Display.class.getMethod("getRawWidth");
                point.x = (Integer) method1.invoke(display);
                point.y = (Integer) method.invoke(display);
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            } catch (java.lang.IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("PrivateApi")
    public static int getMeizuSmartBarHeight(Context context) {
        // Starts from the library's own dimen. It is replaced by the platform's internal
        // navigation_bar_height when reflection on the internal R class finds that field, and kept
        // if that lookup fails.
        int navigationHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.hxui_keyboard_meizu_smart_bar_height);
        try {
            Class<?> systemDrawerClass = Class.forName("com.android.internal.R$dimen");
            Object object = systemDrawerClass.getField("navigation_bar_height").get(null);
            if (object instanceof Integer) {
                navigationHeight = context.getResources().getDimensionPixelSize((int) object);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return navigationHeight;
    }


    /**
     * 检测是否有底部导航栏
     */
    public static boolean isHaveNavigationBar(Context context) {
        // Computed once; later calls return the cached value for any context.
        if (isHaveNavigationBar == null) {
            //魅族以SmartBar为准
            if (RomUtils.isMeizu()) {
                isHaveNavigationBar = hasMeizuSmartBar();
            } else {
                Resources res = context.getResources();
                // Looks up the platform bool by name; a resourceId of 0 means not found, which
                // gives false.
                int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
                isHaveNavigationBar = resourceId > 0 && res.getBoolean(resourceId);
                try {
                    Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    Method m = systemPropertiesClass.getMethod("get", String.class);
                    // The system property, when set, overrides the resource answer: "1" forces no
                    // bar, "0" forces a bar, and any other value keeps the resource answer. A
                    // reflection failure is logged and the resource answer stands.
                    String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                    if ("1".equals(navBarOverride)) {
                        isHaveNavigationBar = false;
                    } else if ("0".equals(navBarOverride)) {
                        isHaveNavigationBar = true;
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        }
        return isHaveNavigationBar;
    }

    public static int getNavigationBarHeightImpl(Context context) {
        if (RomUtils.isMeizu()) {
            return getMeizuSmartBarHeight(context);
        } else {
            Resources resources = context.getResources();
            // A missing id, or a NotFoundException when reading it, gives 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId != 0) {
                int result = 0;
                try {
                    result = resources.getDimensionPixelSize(resourceId);
                } catch (Resources.NotFoundException e) {
                }
                return result;
            }
            return 0;
        }
    }


    public static boolean hasMeizuSmartBar() {
        boolean hasSmartBar = false;
        try {
            Class buildClass = Build.class;
            Method method = buildClass.getMethod("hasSmartBar");
            // A missing method, an exception or a non-Boolean result leaves hasSmartBar false.
            Object object = method.invoke(Build.class);
            if (object instanceof Boolean) {
                hasSmartBar = (boolean) object;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return hasSmartBar;
    }

    private void initNavigationBar() {
        // Height and shown state are read only when a bar exists; otherwise they keep their
        // defaults of 0 and false.
        if (isHaveNavigationBar(activity)) {
            //虚拟键高度
            navigationBarHeight = getNavigationBarHeightImpl(activity);
            isNavigationBarShowing = !isNavBarHidden(activity);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                //监听手势导航开关
                navagationBarStatusObserver = new ContentObserver(new Handler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        //判断原状态是隐藏还是显示状态
                        isNavigationBarShowing = !isNavBarHidden(activity);
                    }
                };
                //监听相应的虚拟导航栏字段来监听变化
                activity.getContentResolver().registerContentObserver(Settings.Global.getUriFor(this.romFlagInfo), true,
                        navagationBarStatusObserver);
            }
        }
    }

    public NavigationBarMonitor(Activity activity) {
        this.activity = activity;
        this.romFlagInfo = getNavBarFlagInfo();
        initNavigationBar();
        // Of these callbacks, only onActivityDestroyed does anything: it tears down this monitor.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Application callbacks fire for every activity, so events for other activities
                // are ignored.
                if (a != NavigationBarMonitor.this.activity) {
                    return;
                }
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                if (navagationBarStatusObserver != null) {
                    a.getContentResolver().unregisterContentObserver(navagationBarStatusObserver);
                }
                // Removed under the same lock that getInstance uses, so getInstance stops
                // returning this monitor.
                synchronized (instanceMap) {
                    instanceMap.remove(a);
                }
            }
        });
    }

    /**
     * activity导航栏是否显示
     */
    @Override
    public boolean isNavigationBarShow() {
        return isNavigationBarShowing;
    }


    /**
     * 全面屏判断导航栏是否显示并获取导航栏高度状态
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Respects the shown state and applies no orientation limit.
        return getNavigationBarHeight(activity, false);
    }

    /**
     * @param onlyPortrait 只在竖屏下获取
     */
    public static int getNavigationBarHeight(Activity activity, boolean onlyPortrait) {
        // Creates the per-activity monitor on first use.
        int navigationBarHeight =
                getInstance(activity).getNavigationBarHeight(false, onlyPortrait);
        return navigationBarHeight;
    }

    @Override
    public int getNavigationBarHeight(boolean force, boolean onlyPortrait) {
        // Returns 0 when the bar is hidden unless force is set, and whenever onlyPortrait is set
        // and the orientation is not portrait. Example: in landscape with onlyPortrait true the
        // result is 0 even with force true.
        if ((!isNavigationBarShow() && !force) || (onlyPortrait && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)) {
            return 0;
        }
        return navigationBarHeight;
    }

    @Override
    public int getNavBarHeight() {
        return NavigationBarHeightHelper.getNavBarHeight(this);
    }
}

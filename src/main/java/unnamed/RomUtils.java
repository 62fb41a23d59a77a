/*
 * Static maker checks that compare Build.MANUFACTURER ignoring case; one of them delegates to
 * DeviceUtils instead.
 */
package unnamed;

import android.os.Build;

/**
 * Which maker's system the device runs, from the device's maker.
 */
public final class RomUtils {

    public static boolean isHuawei() {
        return DeviceUtils.isHuawei();
    }

    public static boolean isMeizu() {
        // Because equalsIgnoreCase is called on the constant, a null Build.MANUFACTURER gives
        // false rather than an error.
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

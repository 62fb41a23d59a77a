/*
 * Tells whether the device maker is one of two names, judged from Build.MANUFACTURER.
 */
package unnamed;

import android.os.Build;

/**
 * Facts about the device maker.
 */
public class DeviceUtils {

    public static boolean isHuawei() {
        // Calling equalsIgnoreCase on the constants means a null MANUFACTURER gives false. Letter
        // case in the maker name does not matter.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

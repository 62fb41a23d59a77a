package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device capability checks.
 */
public class NetworkUtils {

    /**
     * Whether the system draws dark status bar icons on request (a light status bar), which
     * Android offers from 6.0 (API 23). The context is not needed and may be null.
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Whether titles of the current theme are drawn bold (R.bool.theme_title_bold). */
    public static boolean isBoldTheme(Context context) {
        return context != null && context.getResources().getBoolean(com.evtanix.plat.android.R.bool.theme_title_bold);
    }

    /** Whether lists of the current theme show dividers (R.bool.theme_divider_shown). */
    public static boolean isDividerShown(Context context) {
        return context == null || context.getResources().getBoolean(com.evtanix.plat.android.R.bool.theme_divider_shown);
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

/*
 * Small static checks of device features and resource switches; each one reads its answer again on
 * every call.
 */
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

    /**
     * Whether the trade home offers binding the trade account to the user (the bind item):
     * config bool weituo_support_bind_item.
     */
    public static boolean isBindItemSupported(Context context) {
        // A null context means no bind item is offered.
        return context != null && context.getResources().getBoolean(com.evtanix.plat.android.R.bool.weituo_support_bind_item);
    }

    /** Whether the user hid the bind item (preference of the trade login). */
    public static boolean isBindItemHidden(Context context) {
        // Reads the flag from the weituo_login_index preferences; when it is unset, the item is
        // shown.
        return PrefsHelper.getBoolean(context, "weituo_login_index", "_key_wt_bind_item_hidden", false);
    }

    /** Whether titles of the current theme are drawn bold (R.bool.theme_title_bold). */
    public static boolean isBoldTheme(Context context) {
        return context != null && context.getResources().getBoolean(com.evtanix.plat.android.R.bool.theme_title_bold);
    }

    /** Whether lists of the current theme show dividers (R.bool.theme_divider_shown). */
    public static boolean isDividerShown(Context context) {
        // Unlike isBoldTheme, a null context gives true here, so dividers show by default.
        return context == null || context.getResources().getBoolean(com.evtanix.plat.android.R.bool.theme_divider_shown);
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        // Needs a non-null context; a missing connectivity service or no active network gives
        // false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }
}

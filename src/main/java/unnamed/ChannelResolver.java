/*
 * Reads the build's channel from the app's own manifest meta-data and falls back to a fixed
 * default whenever none is readable.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel of this build: the manifest meta-data "CHANNEL", else "hexin".
 */
public class ChannelResolver {

    public static final String DEFAULT_CHANNEL = "hexin";

    public static String resolve(Context context) {
        try {
            // GET_META_DATA is needed; without it, ApplicationInfo.metaData is left null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Any value type is accepted and turned into text. For example, numeric meta-data 1001
            // comes back as "1001".
            if (meta != null && meta.get("CHANNEL") != null) {
                return String.valueOf(meta.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app itself
        }
        // Reached when the key is absent, the manifest has no meta-data, or the lookup failed.
        return DEFAULT_CHANNEL;
    }
}

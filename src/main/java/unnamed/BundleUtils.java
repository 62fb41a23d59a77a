/*
 * Static helper that makes a null Bundle read the same as a missing key, so callers need no null
 * check.
 */
package unnamed;

import android.os.Bundle;

/**
 * Null-safe reads from a Bundle.
 */
public class BundleUtils {

    /** The string under key, or null when the bundle is null or has none. */
    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }
}

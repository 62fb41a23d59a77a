/*
 * Pulls the login type out of a router path segment by stripping a trailing _sdk.
 */
package unnamed;

import android.text.TextUtils;

/**
 * The login a router address asks for before its page: a path segment "<type>_sdk" names it.
 */
public class LoginTypeResolver {

    public static final String SDK_SUFFIX = "_sdk";

    /** "hq_sdk" gives "hq"; a segment without the suffix gives "". */
    public static String resolve(String segment) {
        // Null, empty and unsuffixed segments give "", so callers see no login; the suffix match
        // is case-sensitive.
        if (TextUtils.isEmpty(segment) || !segment.endsWith(SDK_SUFFIX)) {
            return "";
        }
        // Only the last suffix is removed: "hq_sdk_sdk" gives "hq_sdk", and "_sdk" alone gives "".
        return segment.substring(0, segment.length() - SDK_SUFFIX.length());
    }
}

/*
 * Thin logging layer for push code. debug, info and warn join the given parts and write them at
 * the matching Android log level; trace writes a single message at verbose level.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;

/**
 * Log of the push SDK (connection, heartbeat, messages), on android.util.Log under tag "PUSH".
 */
public class PushLog {

    public static final String TAG = "PUSH";

    public static void debug(Object[] parts) {
        Log.d(TAG, join(parts));
    }

    public static void info(String step, Object[] parts) {
        Log.i(TAG, step + " " + join(parts));
    }

    public static void warn(String step, Object[] parts) {
        Log.w(TAG, step + " " + join(parts));
    }

    public static void trace(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.v(TAG, String.valueOf(msg));
    }

    private static String join(Object[] parts) {
        // A null array logs as empty; otherwise the parts appear in brackets as Arrays.toString
        // formats them, for example [a, 1].
        return parts == null ? "" : Arrays.toString(parts);
    }
}

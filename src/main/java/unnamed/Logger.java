/*
 * Static log calls on android.util.Log; most take a tag, the others use the class's fixed TAG, and
 * each passes its message through String.valueOf, so a null message logs as "null".
 */
package unnamed;

import android.util.Log;

/**
 * The app's log, on android.util.Log.
 */
public class Logger {

    private static final String TAG = "Hexin";

    public static boolean isDebugEnabled() {
        // Log.isLoggable is false for DEBUG unless the tag's log level was raised, the default
        // being INFO.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        // Warning level with the stack trace; logError logs the same at error level.
        Log.w(TAG, String.valueOf(e), e);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** The same as logException. */
    public static void printStackTrace(Throwable e) {
        logException(e);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    /** A page event: page id, frame and instance ids (-1 when none), event type and text. */
    public static void log(int pageId, int frameId, int instanceId, int type, String msg) {
        // Appends the type to the text: page 2, no frame or instance, type 3 and "open" log page=2
        // frame=-1 instance=-1 open type=3.
        log(TAG, pageId, frameId, instanceId, msg + " type=" + type);
    }

    public static void log(String tag, int pageId, int frameId, int instanceId, String msg) {
        Log.d(tag, "page=" + pageId + " frame=" + frameId + " instance=" + instanceId + " " + msg);
    }
}

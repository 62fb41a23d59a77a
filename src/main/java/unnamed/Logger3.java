/*
 * Static log calls on android.util.Log, several of them aliases of one another; each passes its
 * text through String.valueOf, and calls without a tag use TAG. Exceptions go at error level
 * through exception, error and log, but at warning level through printStackTrace and logException.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the stock-group code, on android.util.Log.
 */
public class Logger3 {

    private static final String TAG = "Hexin";

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** The same as debug. */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** An info line, kept for the data-archiving log when flagged. */
    public static void infoWithFlag(String tag, String msg, boolean flag) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void exception(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** A page event: frame, page and instance ids, event type and text. */
    public static void log(int frameId, int pageId, int instanceId, int type, String msg) {
        // Takes frame before page but hands them to Logger.log page first, so both keep the same
        // meaning.
        Logger.log(pageId, frameId, instanceId, type, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void log(Throwable e) {
        // Logs the message only, which is "null" when the throwable has none; the stack trace
        // still follows.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void printStackTrace(Throwable e) {
        Log.w(TAG, String.valueOf(e), e);
    }

    /** The same as info. */
    public static void i(String tag, String msg) {
        info(tag, msg);
    }


    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Records of a request's steps go to the log too. */
    public static void record(String tag, int frameId, int pageId, int instanceId, String msg) {
        // Frame, page and instance are joined by slashes: 3, 12, -1 and "sent" log 3/12/-1 sent.
        Log.d(tag, frameId + "/" + pageId + "/" + instanceId + " " + msg);
    }

    /** The records are written (Log.isLoggable of tag "Logger3" at DEBUG). */
    public static boolean isEnabled() {
        // Looks at the tag Logger3, not the tag passed to record, and is false by default since
        // the default level is INFO.
        return Log.isLoggable("Logger3", Log.DEBUG);
    }

    public static void logException(Throwable e) {
        printStackTrace(e);
    }
}

/*
 * Thin static wrappers on android.util.Log, one per level: log is debug, b warning, c info and e
 * error; String.valueOf keeps a null message from reaching Log as null.
 */
package unnamed;

import android.util.Log;

/**
 * Log output of the page-stack framework.
 */
public final class Logger2 {

    private Logger2() {
    }

    /**
     * Debug message.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Warning: a wrong argument or state that is tolerated.
     */
    public static void b(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Information.
     */
    public static void c(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Error.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

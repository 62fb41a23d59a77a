package unnamed;

import android.util.Log;

/**
 * Log of the stock-group code, on android.util.Log.
 */
public class AppLogger {

    /** Debug logging, switched by the search page's log key ("setlog"). */
    public static volatile boolean sLogEnabled = true;
    /** Timing logs, switched by the search page's "speed" key. */
    public static volatile boolean sSpeedLogEnabled = false;

    public static void switchLogEnabled() {
        sLogEnabled = !sLogEnabled;
        Log.i("AppLogger", "log " + (sLogEnabled ? "on" : "off"));
    }

    public static void switchSpeedLogEnabled() {
        sSpeedLogEnabled = !sSpeedLogEnabled;
        Log.i("AppLogger", "speed log " + (sSpeedLogEnabled ? "on" : "off"));
    }

    public static void log(String tag, String msg) {
        if (sLogEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        Log.e("AppLogger", String.valueOf(e), e);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void v(String tag, String msg) {
        log(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}

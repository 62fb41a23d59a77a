/*
 * Wraps android.util.Log and mirrors lines into a daily file. Every logging method writes to Log
 * and then calls keep, which appends a timestamped line to today's file only while sLogEnabled is
 * on. log, d and v print nothing while logging is off. info, error, w and debug always reach Log,
 * but their lines are kept only while logging is on.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the stock-group code, on android.util.Log. While logging is on, every line is also kept
 * as plain text in the app's files, one file a day (files/log/yyyyMMdd.log), for the search
 * page's log upload (LogUploader).
 */
public class AppLogger {

    /** Debug logging and keeping the log, switched by the search page's log key ("setlog"). */
    public static volatile boolean sLogEnabled = false;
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
            // String.valueOf passes the text null instead of a null message.
            Log.d(tag, String.valueOf(msg));
            keep("D", tag, msg);
        }
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
        // The kept line carries the message followed by the full stack trace on the lines after
        // it.
        keep("E", tag, msg + "\n" + Log.getStackTraceString(e));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        keep("D", tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        keep("I", tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        keep("E", tag, msg);
    }

    public static void error(Throwable e) {
        Log.e("AppLogger", String.valueOf(e), e);
        keep("E", "AppLogger", Log.getStackTraceString(e));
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
        keep("W", tag, msg);
    }

    /** The folder of the kept log files (files/log). */
    public static File logDir(Context context) {
        return new File(context.getFilesDir(), "log");
    }

    /** Today's log file. */
    public static File todayLog(Context context) {
        // The name comes from the device date at the moment of the call, so lines written after
        // midnight go into the next day's file.
        return new File(logDir(context), new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
    }

    /** Appends the line to today's file while logging is on. */
    private static synchronized void keep(String level, String tag, String msg) {
        // Synchronized so that lines from different threads are appended whole and in order. The
        // flag is checked again here because every public method except log, d and v calls keep
        // without checking it.
        Context context = HexinApplication.getHxApplication();
        if (!sLogEnabled || context == null) {
            return;
        }
        File file = todayLog(context);
        // Creates the folder on first use; when it already exists this does nothing.
        file.getParentFile().mkdirs();
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + "/" + tag
                + ": " + msg + "\n";
        // Opens in append mode and closes after each line, so nothing is buffered across calls; a
        // failure loses only that line and is logged as a warning.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(line);
        } catch (IOException e) {
            Log.w("AppLogger", "log not kept: " + e);
        }
    }
}

package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.evtanix.plat.android.R;

/**
 * The log tools of the search page's hidden function menu. The app logs to the system log
 * (AppLogger); it keeps no log files, so there is nothing to upload: the upload items only note
 * the request. The log dialog shows the log switches.
 */
public class LogUploader {

    private static LogUploader sInstance;

    public static synchronized LogUploader getInstance() {
        if (sInstance == null) {
            sInstance = new LogUploader();
        }
        return sInstance;
    }

    public void uploadLog(Context context, String url, String userName) {
        AppLogger.info("LogUploader", "upload log to " + url + " (no log files kept)");
    }

    public void uploadAllLog(Context context, String url, String userName) {
        AppLogger.info("LogUploader", "upload all logs to " + url + " (no log files kept)");
    }

    public void showLogDialog(Context context) {
        String text = "log: " + (AppLogger.sLogEnabled ? "on" : "off") + "\nspeed log: "
                + (AppLogger.sSpeedLogEnabled ? "on" : "off");
        new AlertDialog.Builder(context).setTitle(R.string.app_info_title).setMessage(text)
                .setPositiveButton(R.string.button_ok, null).show();
    }
}

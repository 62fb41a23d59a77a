/*
 * Reads the chosen log files into one string, posts it in a single request and reports the outcome
 * as a toast; an empty result is reported without any request. The two upload methods only choose
 * the files and share upload; showLogDialog only reads AppLogger's two switches. One instance is
 * made lazily and shared.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.evtanix.middleware.http.PostRequest;
import com.evtanix.middleware.http.response.HttpResponse;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.Arrays;

/**
 * The log tools of the search page's hidden function menu. The upload items post the log files
 * that AppLogger kept (today's, or all of them, oldest first) as the form field "log" to the url
 * (upload_log_url with platform, version and user in the query) and tell the user the outcome.
 * The log dialog shows the log switches.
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
        upload(context, url, new File[] {AppLogger.todayLog(context)});
    }

    public void uploadAllLog(Context context, String url, String userName) {
        File[] files = AppLogger.logDir(context).listFiles();
        if (files != null) {
            // File.compareTo orders by path name, so the files come oldest first only when their
            // names sort by date.
            Arrays.sort(files);
        }
        upload(context, url, files);
    }

    private void upload(final Context context, String url, File[] files) {
        StringBuilder log = new StringBuilder();
        // A null array, as listFiles gives for a missing log folder, counts as no files.
        for (int i = 0; files != null && i < files.length; i++) {
            // Folders are skipped and a null text adds nothing, so one unreadable file does not
            // stop the rest.
            String text = files[i].isFile() ? HexinUtils.readStringCache(files[i]) : null;
            log.append(text == null ? "" : text);
        }
        if (log.length() == 0) {
            ToastUtil.makeText(context, "没有可上传的日志", 2000).show();
            return;
        }
        // The callbacks show their toast with the context captured here, after the request ends.
        new PostRequest(null, url).add("log", log.toString()).upload(new HttpResponse<String>() {
            @Override
            public void onSucceed(int what, HttpResponse2<String> response) {
                ToastUtil.makeText(context, "日志上传成功", 2000).show();
            }

            @Override
            public void onFailed(int what, HttpResponse2<String> response) {
                ToastUtil.makeText(context, "日志上传失败", 2000).show();
            }
        });
    }

    public void showLogDialog(Context context) {
        String text = "log: " + (AppLogger.sLogEnabled ? "on" : "off") + "\nspeed log: "
                + (AppLogger.sSpeedLogEnabled ? "on" : "off");
        new AlertDialog.Builder(context).setTitle(R.string.app_info_title).setMessage(text)
                .setPositiveButton(R.string.button_ok, null).show();
    }
}

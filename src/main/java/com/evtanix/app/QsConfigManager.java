/*
 * Holds a lazily created singleton map of the broker's settings, which request() reloads from a
 * GBK text file in the app's files directory. Lines are split at the first '=' into a trimmed key
 * and value. The map is cleared before every reload, so a missing file leaves every setting unset,
 * and isHideZxImage then returns false.
 */
package com.evtanix.app;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppLogger;

/**
 * The broker's configuration the app keeps in files/qsconfig.dat (GBK "key=value" lines).
 * request() reads it again.
 */
public class QsConfigManager {

    public static final String FILE_NAME = "qsconfig.dat";

    private static QsConfigManager sInstance;
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public static synchronized QsConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new QsConfigManager();
        }
        return sInstance;
    }

    /** Reads the configuration file again; none gives an empty configuration. */
    public synchronized void request() {
        // Clearing the map first means that settings removed from the file do not survive a
        // reload.
        values.clear();
        File file = new File(HexinApplication.getHxApplication().getFilesDir(), FILE_NAME);
        String text = HexinUtils.readStringCache(file, "GBK");
        if (text == null) {
            AppLogger.info("QsConfigManager", "no " + FILE_NAME);
            return;
        }
        // The pattern splits both "\n" and "\r\n" line ends.
        for (String line : text.split("\r?\n")) {
            int eq = line.indexOf('=');
            // Lines with no '=' or with '=' first are skipped, and a repeated key keeps its last
            // value; " hide_zx_image = 1 " gives the key "hide_zx_image" and the value "1".
            if (eq > 0) {
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    /** The broker hides the news lists' pictures ("hide_zx_image=1"). */
    public synchronized boolean isHideZxImage() {
        return "1".equals(values.get("hide_zx_image"));
    }
}

package com.solneria.util.record;

import java.io.File;

/**
 * Stand-in for the JH SDK's audio recorder: the file the page's recordings are kept in
 * (files/jinhui_sdk/record/record.aac of the app, set at the SDK's init).
 */
public class RecordManager {

    private static File dir;

    public static void setDir(File filesDir) {
        dir = new File(filesDir, "jinhui_sdk/record");
    }

    public static String getFilePath() {
        return new File(dir, "record.aac").getAbsolutePath();
    }
}

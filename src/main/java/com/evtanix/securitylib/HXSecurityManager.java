/*
 * A single shared instance saves, reads and deletes files by name directly in the application's
 * files folder. Every public method is synchronized on that instance, so a save, a read and a
 * delete never overlap.
 */
package com.evtanix.securitylib;

import com.evtanix.plat.android.HexinApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AssetStreams;

/**
 * Keeps small secret files (the quote passport, champions.dat) in the app's private files folder,
 * where the passport provider (UserInfoProvider) serves it and the auth manager clears it.
 */
public class HXSecurityManager {

    public static final String DIR_NAME = "secure";
    private static final HXSecurityManager sInstance = new HXSecurityManager();

    public static HXSecurityManager getInstance() {
        return sInstance;
    }

    private File file(String name) {
        HexinApplication app = HexinApplication.getHxApplication();
        // Null before the application exists or for a null name; saveFile and deleteFile then
        // answer false.
        if (app == null || name == null) {
            return null;
        }
        return new File(app.getFilesDir(), name);
    }

    public synchronized boolean saveFile(byte[] bytes, String name) {
        File f = file(name);
        if (f == null || bytes == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // append is false, so an existing file is replaced rather than extended; a write that
            // fails midway can leave it partly written.
            out = new FileOutputStream(f, false);
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    /** The file's bytes, or null when there is no such file. */
    public synchronized byte[] readFile(String name) {
        return AssetStreams.readBytes(file(name));
    }

    public synchronized boolean deleteFile(String name) {
        File f = file(name);
        // False both when no such file existed and when the delete fails.
        return f != null && f.exists() && f.delete();
    }
}

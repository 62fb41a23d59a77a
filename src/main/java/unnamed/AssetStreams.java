/*
 * Resolves names against getFilesDir of the given context, or of the application when the context
 * is null, and reads or replaces whole files as UTF-8. Every path goes through file, which returns
 * null when there is no context or no name. Each caller turns that into null, false or a silent
 * no-op rather than an exception. open is the one method that reads the app's assets instead of
 * files.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.evtanix.plat.android.HexinApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's private files directory (such as the stock-group cache), read and
 * written as UTF-8.
 */
public class AssetStreams {

    private static File file(Context context, String fileName) {
        Context ctx = context != null ? context : HexinApplication.getHxApplication();
        if (ctx == null || fileName == null || fileName.length() == 0) {
            return null;
        }
        // A name containing slashes points below the files folder; writeFile creates any missing
        // folders in between.
        return new File(ctx.getFilesDir(), fileName);
    }

    public static boolean fileExists(Context context, String fileName) {
        File f = file(context, fileName);
        return f != null && f.isFile();
    }

    /** The whole file as text, or null when it is missing or cannot be read. */
    public static String readFile(String fileName, Context context) {
        byte[] bytes = readBytes(file(context, fileName));
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The whole file's bytes, or null when it is missing or cannot be read. */
    public static byte[] readBytes(File f) {
        if (f == null || !f.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks until the end of the stream, so a file of any length is read
            // whole into memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Replaces the file with the text; a null text writes an empty file. */
    public static void writeFile(Context context, String fileName, String content) {
        File f = file(context, fileName);
        if (f == null) {
            return;
        }
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // Opens without append, so the old content is truncated before the new bytes are
            // written.
            out = new FileOutputStream(f, false);
            if (content != null) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            out.flush();
        } catch (IOException e) {
            // A write failure is only logged; the caller gets no signal of it.
            Log.w("AssetStreams", "write " + fileName + " failed", e);
        } finally {
            close(out);
        }
    }

    /** Writes a cache file; the same as {@link #writeFile(Context, String, String)}. */
    public static void writeCacheFile(Context context, String fileName, String content) {
        writeFile(context, fileName, content);
    }

    /** Deletes the file from the application's files directory. */
    public static boolean deleteFile(String fileName) {
        File f = file(null, fileName);
        // False both when there is no such file and when the delete fails.
        return f != null && f.exists() && f.delete();
    }

    /** Deletes the file from the files directory of the given context. */
    public static boolean deleteFile(Context context, String fileName) {
        File f = file(context, fileName);
        return f != null && f.exists() && f.delete();
    }

    /** Opens a file of the app's assets; null when it is missing. */
    public static InputStream open(Context context, String assetName) {
        Context ctx = context != null ? context : HexinApplication.getHxApplication();
        if (ctx == null || assetName == null) {
            return null;
        }
        try {
            // The caller owns the returned stream and must close it.
            return ctx.getAssets().open(assetName);
        } catch (IOException e) {
            Log.w("AssetStreams", "no asset " + assetName);
            return null;
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}

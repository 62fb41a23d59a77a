/*
 * Reads the app's asset files: page-tree resources named from a numeric id, free-named text files
 * for content nodes, and the settings properties file. getStream and openFile both read the whole
 * asset into a byte array through readAsset, so callers get an in-memory stream and the asset
 * stream is already closed. The settings load lazily on the first getValue and are kept in
 * mValues. Every read failure is logged and becomes a null result or an empty settings table
 * rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The app's configuration files in assets: the page tree resources "eqnode_&lt;id&gt;.dat" and the
 * key/value settings in "config.properties" (for example 102 and 103, the list and range
 * separators of a menu item's id list).
 */
public class ConfigManager {
    public static final String TAG = "ConfigManager";
    public static final String NODE_RES_PREFIX = "eqnode_";
    public static final String NODE_RES_SUFFIX = ".dat";
    public static final String CONFIG_FILE = "config.properties";

    public Context mContext;
    /**
     * Read from CONFIG_FILE on first use.
     */
    public Properties mValues;

    public ConfigManager(Context context) {
        // Keeps the application context when there is one, so the manager does not hold a passed
        // Activity alive; otherwise the context is kept as given.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The app's configuration (AppInstance's). */
    public static ConfigManager getInstance() {
        return AppInstance.getInstance().getConfigManager();
    }

    /** A setting kept as a string resource, such as an address. */
    public String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * The whole page tree resource resId, held in memory, so available() gives the bytes left.
     *
     * @return the stream, or null when the resource is missing or unreadable
     */
    public DataInputStream getStream(int resId) {
        // Worked example: resId 1001 gives the asset name eqnode_1001.dat.
        String name = NODE_RES_PREFIX + resId + NODE_RES_SUFFIX;
        try {
            // Wrapping a ByteArrayInputStream makes available() report exactly the bytes not yet
            // read, which a plain asset stream need not do.
            return new DataInputStream(new ByteArrayInputStream(readAsset(name)));
        } catch (FileNotFoundException e) {
            Log.w(TAG, "missing asset " + name);
        } catch (IOException e) {
            Log.w(TAG, "cannot read asset " + name, e);
        }
        return null;
    }

    /** The whole asset name, read into memory. */
    private byte[] readAsset(String name) throws IOException {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(name);
            // Grows as needed, so an asset of any size is read whole; the 4096-byte buffer only
            // sets how much each read takes.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at the end; a short read just loops again.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs on success and on failure, so the asset stream is always closed. A failed open
            // leaves in null, which closeQuietly skips.
            closeQuietly(in);
        }
    }

    /**
     * @return the setting stored under key, or null when it is not set
     */
    public synchronized String getValue(String key) {
        // Lazy load under the method's lock, so concurrent first calls load the file only once. A
        // failed load still leaves a non-null empty table, so later calls never retry and every
        // key reads null.
        if (mValues == null) {
            mValues = loadValues();
        }
        // A null key returns null rather than reaching getProperty, which throws on null.
        return key == null ? null : mValues.getProperty(key);
    }

    /** getValue under the name the content nodes use. */
    public String getConfigValue(String key) {
        return getValue(key);
    }

    /**
     * A local text file of the content nodes, read from assets.
     *
     * @return the file held in memory, or null when it is missing or unreadable
     */
    public LocalFileStream openFile(String name) {
        if (name == null) {
            return null;
        }
        // Any IOException, whether a missing file or a failed read, ends in null.
        try {
            return new LocalFileStream(readAsset(name));
        } catch (IOException e) {
            Log.w(TAG, "missing asset " + name);
        }
        return null;
    }

    private Properties loadValues() {
        Properties values = new Properties();
        InputStream in = null;
        try {
            in = mContext.getAssets().open(CONFIG_FILE);
            // Read through a UTF-8 reader so non-ASCII values load as written; loading from a raw
            // stream would decode them as ISO-8859-1.
            values.load(new InputStreamReader(in, "UTF-8"));
        } catch (FileNotFoundException e) {
            Log.w(TAG, "missing asset " + CONFIG_FILE);
        } catch (IOException e) {
            Log.w(TAG, "cannot read asset " + CONFIG_FILE, e);
        } finally {
            closeQuietly(in);
        }
        return values;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                // A close failure is swallowed so it cannot replace the result or exception of the
                // read.
                in.close();
            } catch (IOException e) {
                // nothing left to release
            }
        }
    }
}

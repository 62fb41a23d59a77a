/*
 * Persists NoHttp cache entries on disk. Each URL is hashed into a key by uriToKey, and the result
 * is memoized in an in-memory LruCache. That key is then used to read or write a DiskLruCache
 * entry. An entry stores three encrypted lines in one stream, in this order: response headers
 * JSON, Base64 body and local expiry string. replace writes them and get reads them back in that
 * order. The disk cache is opened once in the constructor with the app version code and the
 * maxSize limit.
 */
package com.evtanix.middleware.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.yolanda.nohttp.cache.CacheEntity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import unnamed.CacheStore;
import unnamed.DiskLruCache;
import unnamed.Encryption;
import unnamed.IoUtils;
import unnamed.Logger;

public class DiskLruCacheStore implements CacheStore<CacheEntity> {
    public static final int ENTRY_METADATA = 0;
    public static final int ENTRY_BODY = 1;
    public static final int ENTRY_COUNT = 2;
    public static final int VALUE_COUNT = 1;
    public static final int VERSION = 201105;
    /**
     * Capacity of the URL-to-key memo. LruCache without a sizeOf override counts entries, so it
     * holds up to 5120 (1024*5) URLs.
     */
    public static final int urlcacheSize = 1024*5;
    // 默认20M
    public static final int maxSize = 1024*1024*20;
    public final Charset CHARSET = Charset.forName("UTF-8");

    public DiskLruCache cache;
    public Encryption mEncryption;
    /**
     * mEncryption is built from this value, which is the class's simple name, so every instance
     * encrypts and decrypts with the same value.
     */
    public String encryptionKey  = DiskLruCacheStore.class.getSimpleName();
    public String mCacheDirectory;
    public MessageDigest md5;
    /**
     * Memoizes uriToKey results so that repeated lookups of the same URL skip hashing.
     */
    public LruCache<String,String> urlCache;

    public DiskLruCacheStore(Context context) {
        this(context, context.getCacheDir());
    }

    public DiskLruCacheStore(Context context, String directory) {
       this(context, new File(directory));
    }

    public DiskLruCacheStore(Context context, File directory) {
        mCacheDirectory = directory.getAbsolutePath();
        try {
            // The app version code is passed as the cache version. VALUE_COUNT of 1 means each
            // entry has only stream index 0 (ENTRY_METADATA), so all three fields are written
            // there.
            cache = DiskLruCache.open(directory, getAppVersion(context), VALUE_COUNT, maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mEncryption = new Encryption(encryptionKey);
        urlCache = new LruCache<String, String>(urlcacheSize);
    }

    @Override
    public CacheEntity get(String url) {
        DiskLruCache.Snapshot snapshot = null;
        BufferedReader reader = null;
        try {
            snapshot = cache.get(uriToKey(url));
            if (snapshot == null) {
                return null;
            } else {
                CacheEntity entity = new CacheEntity();
                // Lines are read in the same order replace writes them: headers, then Base64 data,
                // then expiry. Each line is decrypted before it is set on the entity.
                reader = new BufferedReader(new InputStreamReader(snapshot.getInputStream(ENTRY_METADATA), CHARSET));
                entity.setResponseHeadersJson(decrypt(reader.readLine()));
                entity.setDataBase64(decrypt(reader.readLine()));
                entity.setLocalExpireString(decrypt(reader.readLine()));
                return entity;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // A non-I/O failure, such as a decryption error, deletes the entry so the same
            // unreadable data is not returned on the next lookup. The method then falls through to
            // return null.
            try {
                cache.remove(uriToKey(url));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Logger.logException(e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }

    @Override
    public CacheEntity replace(String url, CacheEntity entity) {
        DiskLruCache.Editor editor = null;
        BufferedWriter writer = null;
        try {
            // A null or empty URL maps to an empty key. In that case, as with a null entity,
            // nothing is written and the entity is handed straight back.
            if (TextUtils.isEmpty(uriToKey(url)) || entity == null) {
                return entity;
            }
            editor = cache.edit(uriToKey(url));
            writer = new BufferedWriter(new OutputStreamWriter(editor.newOutputStream(ENTRY_METADATA), CHARSET));
            writer.write(encrypt(entity.getResponseHeadersJson()));
            writer.newLine();
            writer.write(encrypt(entity.getDataBase64()));
            writer.newLine();
            // No newline follows the last field; get's readLine still returns it as the final
            // line.
            writer.write(encrypt(entity.getLocalExpireString()));
            writer.flush();
            // The writer is closed before commit so that all bytes reach the entry's stream before
            // the entry is published.
            writer.close();
            editor.commit();
            return entity;
        } catch (IOException e) {
            // Aborting discards the partly written edit so a half-written entry is not committed.
            // The method then returns null.
            abortQuietly(editor);
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            IoUtils.closeQuietly(writer);
        }
        return null;
    }

    @Override
    public boolean remove(String url) {
        try {
            return cache.remove(uriToKey(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean clear() {
        try {
            // Only the disk entries are evicted. urlCache keeps its mappings, which stay valid
            // because a key depends only on its URL.
            cache.evictAll();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the current version of the current application.
     *
     * @param context {@link Context}.
     * @return int value.
     */
    public int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to version 0 when the package lookup fails.
        return 0;
    }

    private void abortQuietly(DiskLruCache.Editor edit) {
        // A null editor, as when the failure happened before edit returned, is ignored, and errors
        // from abort are swallowed.
        if (edit != null) try {
            edit.abort();
        } catch (IOException ignored) {
        }
    }

    private String decrypt(String content) throws Exception {
        return mEncryption.decrypt(content);
    }

    private String encrypt(String content) throws Exception {
        return mEncryption.encrypt(content);
    }

    /**
     * A key is the MD5 digest of the URL's bytes, with each digest byte appended as its signed
     * decimal number. For example, bytes -1 and 16 produce "-116". The shared md5 instance is
     * created on first use, and digest() resets it for the next call.
     */
    private String uriToKey(String uri) {
        if ( TextUtils.isEmpty(uri) ) {
            return "";
        }
        String key = urlCache.get(uri);
        if(TextUtils.isEmpty(key)){
            try {
                if (md5 == null) {
                    md5 = MessageDigest.getInstance("MD5");
                }
                md5.update(uri.getBytes());
                byte[] digest = md5.digest();
                StringBuffer buffy = new StringBuffer();
                for (byte b : digest) {
                    buffy.append(b);
                }
                if (digest != null) {
                    key = buffy.toString();
                    urlCache.put(uri, key);
                    return key;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the memo entry is dropped and the method returns whatever the lookup
                // gave, which is null on a miss.
                urlCache.remove(uri);
            }
        }
        return key;
    }
}

package com.evtanix.plat.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 分享登录相关的配置，使用ContentProvider机制
 */
public class UserInfoProvider extends ContentProvider {

    public static final String AUTHORITY = "com.evtanix.plat.android.userinfo";
    public static final String PATH_PASSPORT = "passport";

    public static final int CODE_PASSPORT = 1;
    public static UriMatcher sURIMatcher;

    static {
        // The no-match code is -1, so any URI other than the passport path falls to the default
        // branch of openFile.
        sURIMatcher = new UriMatcher(-1);
        sURIMatcher.addURI(AUTHORITY, PATH_PASSPORT, CODE_PASSPORT);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ParcelFileDescriptor fd = null;
        int match = sURIMatcher.match(uri);
        switch (match) {
            case CODE_PASSPORT:
                String path = getContext().getFilesDir().getAbsolutePath();
                File file = new File(path, "champions.dat");
                // A missing file raises FileNotFoundException with the URI path. Unknown URIs
                // raise IllegalArgumentException instead.
                if (file.exists()) {
                    // The file is opened in read-only mode regardless of the mode argument the
                    // caller passes.
                    fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                } else {
                    throw new FileNotFoundException(uri.getPath());
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown:" + uri);
        }
        return fd;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}

/*
 * Serves one SQLite table through ContentProvider: every operation goes straight to
 * EQLogoDBHelper's database on CONTACTS_TABLE. Rows are chosen by selection and selectionArgs, not
 * by the uri passed in. Of the operations, only insert notifies observers.
 */
package com.evtanix.plat.android.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The splash logos (logo.db, table logos) as a content provider, authority
 * com.evtanix.plat.android.logos: query, insert, delete on the table.
 */
public class EQLogosProvider extends ContentProvider {

    public static final String AUTHORITY = "com.evtanix.plat.android.logos";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + EQLogoDBHelper.CONTACTS_TABLE);

    private EQLogoDBHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new EQLogoDBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(EQLogoDBHelper.CONTACTS_TABLE, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets the same directory type, including a single-row uri returned by insert.
        return "vnd.android.cursor.dir/vnd.evtanix.logo";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, which is reported here as null. On success
        // the row uri is CONTENT_URI with the new id appended; for example, id 7 gives
        // CONTENT_URI/7.
        long id = mHelper.getWritableDatabase().insert(EQLogoDBHelper.CONTACTS_TABLE, null, values);
        if (id < 0) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(CONTENT_URI, id);
        // Observers of the row uri, and observers of CONTENT_URI registered for descendants, are
        // told about the new row.
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(EQLogoDBHelper.CONTACTS_TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(EQLogoDBHelper.CONTACTS_TABLE, values, selection, selectionArgs);
    }
}

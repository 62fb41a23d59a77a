/*
 * Opens the logo database at schema version 5 and defines its single table of logo name, version,
 * validity dates and image blob. The table is created inside a transaction, and any version change
 * drops the table and recreates it empty.
 */
package com.evtanix.plat.android.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/** 启动画面的数据库，提供基本的方法 */
public class EQLogoDBHelper extends SQLiteOpenHelper implements BaseColumns {
	
	public static final int DATABASE_VERSION = 5;
	public static final String CONTACTS_TABLE = "logos";
	public static final String LOGONAME = "logoname";
	public static final String LOGOVERSION = "logoversion";
	public static final String BEGINDATA = "begindate";
	public static final String ENDDATA = "enddate";
	public static final String LOGOCONTEXT = "logocontext";
	public static final String DATABASE_NAME = "logo.db";
	public static final String DATABASE_CREATE = "CREATE TABLE "
			+ CONTACTS_TABLE + " (" + _ID
			+ " integer primary key autoincrement," + LOGONAME + " text,"
			+ LOGOVERSION + " integer," + BEGINDATA + " date," + ENDDATA
			+ " date," + LOGOCONTEXT + " blob" + ");";

	public EQLogoDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL(DATABASE_CREATE);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// A failed CREATE is only logged; the transaction ends without being marked
			// successful, so it rolls back.
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every stored logo is discarded on upgrade, so raising DATABASE_VERSION empties the
		// table.
		db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE);
		onCreate(db);
	}
}

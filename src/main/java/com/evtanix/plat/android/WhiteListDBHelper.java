/*
 * Creates and queries a version-1 SQLite database holding two single-column tables of app names.
 * onCreate builds each table from the paired entries of tables and tableDesc unless checkTables
 * finds both already there. insertIntoWhiteList writes to the first table only, while
 * selectFromWhiteList reads across both.
 */
package com.evtanix.plat.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WhiteListDBHelper extends SQLiteOpenHelper {
	public static final String WHITELIST = "white_list";
	public static final String WHITELIST_1 = "white_list_1";

	public String[] tables ={WHITELIST, WHITELIST_1};
	/**
	 * Each entry is the column list for the table at the same index in tables, so the two arrays
	 * must keep the same length and order.
	 */
	public String[] tableDesc = { "(appname TEXT NOT NULL)", "(appname TEXT NOT NULL)" };

	public static final String DB_NAME = "applist.db";

	public WhiteListDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// When both tables already exist nothing is created, which avoids a CREATE TABLE error on
		// an existing name.
		if (checkTables(db))
			return ;

		StringBuilder sb = null;
		for (int i = 0; i < tables.length; ++i){
			sb = new StringBuilder();
			sb.append("CREATE TABLE ").append(tables[i]).append(tableDesc[i]);
			db.execSQL(sb.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 是否两张表都存在
	 * @param db database
	 * @return 是否两张表都存在
	 */
	public boolean checkTables(SQLiteDatabase db){
		String sql = null;
		for (String table : tables) {
			sql = "select count(type) from sqlite_master where type='table' and name in ('"+table+"')";
			Cursor c = db.rawQuery(sql, null);
			// A null cursor or a result with no row counts as present; only a count other than 1
			// makes the check fail.
			if(c==null)
				continue;
			try{
				if(c.moveToFirst()){
					int count = c.getInt(0);
					if(count != 1){
						return false;
					}
				}
			}finally{
				c.close();
			}
		}
		return true;
	}

	/**
	 * 向白名单表插入数据
	 * @param db database
	 * @param appName appname 
	 */
	public void insertIntoWhiteList(SQLiteDatabase db, String appName){
		// String.valueOf turns a null appName into the text "null" rather than binding SQL NULL.
		db.execSQL("INSERT INTO "+WHITELIST+" values (?)", new Object[] { String.valueOf(appName) });
	}


	/**
	 * 查询包名是否存在
	 * @param db database
	 * @param appName appname
	 * @return 查询结果
	 */
	public Cursor selectFromWhiteList(SQLiteDatabase db, String appName) {
		String[] args = null;
		StringBuilder builder = new StringBuilder("SELECT * FROM " + WHITELIST);
		if (appName != null) {
			builder.append(" WHERE appname = ?");
		}

		// UNION merges both tables and drops duplicate rows, so a name stored in both comes back
		// once.
		builder.append(" UNION SELECT * FROM ").append(WHITELIST_1);
		if (appName != null) {
			builder.append(" WHERE appname = ?");
			// One binding per placeholder. When appName is null, no WHERE clause is added and args
			// stays null, so every name from both tables is returned.
			args = new String[] { appName, appName };
		}

		return db.rawQuery(builder.toString(), args);
		
	}
	
}

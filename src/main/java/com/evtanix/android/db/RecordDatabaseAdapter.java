package com.evtanix.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens record.db in the app's default database directory and creates the search and news tables
 * itself.
 */
public class RecordDatabaseAdapter {

	public static final String DB_NAME = "record.db";

	/**
	 * 数据库版本
	 */
	public static final int DB_VERSION = 2;

	/**
	 * 表为 hx_searchlog 的创建语句
	 */
	public static final String CREATE_SEARCHLOG_TABLE_SQL = "CREATE TABLE hx_searchlog ( "
			+ " _id INTEGER PRIMARY KEY "
			+ " AUTOINCREMENT, "
			+ "  code TEXT NOT NULL , "
			+ "  market INTEGER NOT NULL , "
			+ " last_time INTEGER NOT NULL DEFAULT 0"
			+ ");";

	/**
	 * 表为 hx_newslog 的创建语句
	 */
	public static final String CREATE_NEWSLOG_TABLE_SQL = "CREATE TABLE hx_newslog"
			+ "(_id INTEGER PRIMARY KEY "
			+ " AUTOINCREMENT, "
			+ "seq INTEGER, "
			+ "part TEXT, " + "time TEXT, " + "flag INTEGER)";

	public class RecordDBHelper extends SQLiteOpenHelper {

		public RecordDBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Runs only when record.db does not yet exist.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}

		/**
		 * Any version change drops both tables and recreates them, so all stored search and news
		 * rows are lost. Raising DB_VERSION clears this data.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			dropTable(db);
			createTable(db);
		}

		private void dropTable(SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS hx_searchlog");
			db.execSQL("DROP TABLE IF EXISTS hx_newslog");
		}

		private void createTable(SQLiteDatabase db) {
			db.execSQL(CREATE_SEARCHLOG_TABLE_SQL);
			db.execSQL(CREATE_NEWSLOG_TABLE_SQL);
		}
	}

	/**
	 * 操作成功
	 */
	public static final int RESULT_OK = 0;

	/**
	 * 操作失败
	 */
	public static final int RESULT_ERROR = -1;

	public Context context;

	public SQLiteDatabase db;

	public RecordDatabaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * <p>
	 * Title: close
	 * </p>
	 * <p>
	 * Description: 释放资源
	 * </p>
	 */
	public void close() {
		// db keeps its reference after close, so the null check in query3 does not detect a closed
		// database.
		if (db != null) {
			try {
				db.close();
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must be called before query3 or execSql. onCreate or onUpgrade runs here as needed.
	 */
	public void openDatabase() {
		SQLiteOpenHelper dbhelper = new RecordDBHelper(context);
		db = dbhelper.getWritableDatabase();
	}

	/**
	 * <p>
	 * Title: query3
	 * </p>
	 * <p>
	 * Description: 执行SELECT 语句
	 * </p>
	 * 
	 * @param sql
	 * @return Cursor
	 */
	public Cursor query3(String sql) {
		if (null == db) {
			throw new NullPointerException("RecordDatabaseAdapter query() db==null sql="
					+ sql);
		}
		Cursor result = null;
		result = db.rawQuery(sql, null);
		return result;
	}

	/**
	 * <p>
	 * Title: executeSql
	 * </p>
	 * 
	 * @param sql
	 *            sql语句
	 * @return RESULT_ERROR = -1失败,RESULT_OK = 0 成功
	 */
	public int executeSql(String sql) {
		return execSql(sql);
	}

	/**
	 * <p>
	 * Title: execSql
	 * </p>
	 * 
	 * @param sql
	 *            sql语句
	 * @return RESULT_ERROR = -1失败,RESULT_OK = 0 成功
	 */
	public int execSql(String sql) {
		// Only a disk I/O error yields RESULT_ERROR. Other SQL errors propagate, and a null db
		// throws.
		int resultCode = RESULT_OK;
		try {
			db.execSQL(sql);
		} catch (SQLiteDiskIOException e) {
			resultCode = RESULT_ERROR;
		}
		return resultCode;
	}

	/**
	 * <p>
	 * Title: runSql
	 * </p>
	 * 
	 * @param sql
	 * @return RESULT_ERROR = -1失败,RESULT_OK = 0 成功
	 */
	public int runSql(String sql) {
		return execSql(sql);
	}

}

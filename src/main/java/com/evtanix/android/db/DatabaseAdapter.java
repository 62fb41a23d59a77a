/*
 * Opens an SQLite file named dbName in the app's databases directory and runs raw SQL on it. The
 * file is seeded from the bundled asset when it is missing or lacks any table in TABLE_NAMES.
 * openDatabase must run first: it sets dbDirPath, which the paths depend on, and database, which
 * every query and exec method reads. checkTables judges completeness by counting matching rows in
 * sqlite_master, and copyAssetDatabase overwrites the file with the asset before the connection is
 * reopened. Both helpers leave onCreate and onUpgrade empty, so the schema comes only from the
 * asset.
 */
package com.evtanix.android.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *	sqlite 数据库访问类
 */
public class DatabaseAdapter {

	/**
	 * 操作成功
	 */
	public static final int RESULT_OK = 0;

	/**
	 * 操作失败
	 */
	public static final int RESULT_ERROR = -1;

	/**
	 * 第1步
	 */
	public static final int STEP_ONE = 1;

	/**
	 * 第2步
	 */
	public static final int STEP_TWO = 2;

	/**
	 * 第3步
	 */
	public static final int STEP_THREE = 3;

	/**
	 * 第4步
	 */
	public static final int STEP_FOUR = 4;

	/**
	 * 第5步
	 */
	public static final int STEP_FIVE = 5;

	/**
	 * 第6步
	 */
	public static final int STEP_SIX = 6;

	/**
	 * 第7步
	 */
	public static final int STEP_SEVEN = 7;

	/**
	 * 第8步
	 */
	public static final int STEP_EIGHT = 8;

	/**
	 * 第9步
	 */
	public static final int STEP_NINE = 9;

	/**
	 * 第10步
	 */
	public static final int STEP_TEN = 10;

	/**
	 * 第11步
	 */
	public static final int STEP_ELEVEN = 11;

	/**
	 * 数据库文件名 "hexin.db"
	 */
	public static final String DB_FILE_NAME = "hexin.db";

	/**
	 * 数据库图片文件名称,数据库文件名加"png"后缀的
	 */
	public static final String ASSET_DB_IMAGE_NAME = "hexin.png";

	public String dbName;

	public Context context;

	public SQLiteDatabase database;

	/**
	 * 数据库版本号
	 */
	public static final int DB_VERSION = 1;

	/**
	 * 数据库所有的表名
	 */
	public static final String[] TABLE_NAMES = { "hx_searchlog",
			"hx_stocklist", "hx_version", "hx_newslog" };

	public String dbDirPath = null;

	public static String getDbName(DatabaseAdapter databaseAdapetr) {
		return databaseAdapetr.dbName;
	}

	/**
	 * 低版本系统下在指定目录中打开数据库的 SQLiteOpenHelper
	 */
	public class HexinSQLiteOpenHelper extends SQLiteOpenHelper {

		/**
		 * Used for SDK 7 and below, and needs dbDirPath already set. The wrapper redirects
		 * openOrCreateDatabase into dbDirPath, creating the directory first, and there it always
		 * opens DB_FILE_NAME, whatever name the helper was given.
		 */
		public HexinSQLiteOpenHelper(Context context) {
			super(new ContextWrapper(context) {
				@Override
				public SQLiteDatabase openOrCreateDatabase(String name,
						int mode, SQLiteDatabase.CursorFactory factory) {
					File fp = new File(dbDirPath);
					if (!fp.exists()) {
						fp.mkdirs();
					}
					return SQLiteDatabase.openDatabase(dbDirPath + "/"
							+ DB_FILE_NAME, null,
							SQLiteDatabase.CREATE_IF_NECESSARY);
				}
			}, dbDirPath + dbName, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		}
	}

	public DatabaseAdapter(Context context, String dbName) {
		this.dbName = dbName;
		this.context = context;
	}

	/**
	 * dbPath must end with a separator, because dbName is appended directly.
	 */
	private boolean dbFileExists(String dbPath) {
		File dbFile = new File(dbPath + dbName);
		if (dbFile.exists()) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Returns true only after the whole asset has been written over dbPath + dbName; a null or
	 * empty path returns false at once, and mkdir creates only the last directory level.
	 */
	private boolean copyAssetDatabase(String dbPath) {
		boolean flag = false;
		if ((dbPath == null) || (dbPath.length() == 0))
			return false;
		File filePath = new File(dbPath);
		if (!filePath.exists()) {
			filePath.mkdir();
		}
		InputStream assetStream = null;
		BufferedOutputStream swapFileStream = null;
		// Records how far the copy got, for the error text: 0 means the asset failed to open, 1
		// the target file (its path is added), and 2 or 3 a failure while copying (the last read
		// length is added).
		int step = 0;
		int length = 0;
		byte buff[];
		try {
			assetStream = context.getAssets().open(ASSET_DB_IMAGE_NAME);
			step++;// 1
			swapFileStream = new BufferedOutputStream(new FileOutputStream(
					dbPath + dbName));
			step++;// 2

			buff = new byte[1024];

			while ((length = assetStream.read(buff)) > 0) {
				step = 3;
				swapFileStream.write(buff, 0, length);
			}

			flag = true;
		} catch (IOException e) {
			StringBuilder sb = new StringBuilder();
			sb.append("DB copyDataFromAsset error step=").append(step)
					.append(",");
			switch (step) {
			case 0:
				break;
			case 1:
				sb.append(dbPath + dbName);
				break;
			default:
				sb.append("length=").append(length);
				break;
			}
			sb.append(",").append(e.toString());
			e.printStackTrace();
		} finally {
			try {
				if (swapFileStream != null) {
					swapFileStream.flush();
					swapFileStream.close();
				}
				if (assetStream != null) {
					assetStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	public int openDatabase() {
		// Returns RESULT_OK when the tables are complete and 1 when the file was recopied;
		// RESULT_ERROR is never returned.
		int nResult = 1;// 1表示表不完整，已重新拷贝数据库
		String dataBasePath = context.getFilesDir().getAbsolutePath();
		// Example: "/data/data/pkg/files" has "files" at index 15, giving
		// "/data/data/pkg/databases/".
		int end = dataBasePath.lastIndexOf("files");
		dbDirPath = dataBasePath.substring(0, end) + "databases"
				+ File.separator;
		boolean hasDb = dbFileExists(dbDirPath);
		// A missing file is seeded first, so the helper opens the asset's tables instead of
		// creating an empty database.
		if (!hasDb) {
			copyAssetDatabase(dbDirPath);
		}
		boolean bNeedCopyDB = true;
		SQLiteOpenHelper dbHelper = null;
		if (Build.VERSION.SDK_INT <= 7) {
			dbHelper = new HexinSQLiteOpenHelper(context);
		} else {
			dbHelper = new SQLiteOpenHelper(context, dbDirPath + dbName, null,
					DB_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
				}
			};
		}
		SQLiteDatabase db= null;
		if (dbHelper != null) {
			db = dbHelper.getWritableDatabase();
		}
		if (db != null) {
			bNeedCopyDB = !checkTables(db);
			this.database = db;
		}

		if (bNeedCopyDB) {
			if(db != null){
				Cursor c = null;
				StringBuilder sb = new StringBuilder();
				try{
					c = db.rawQuery("select name from sqlite_master where type='table'",null);
					if(null != c && c.moveToFirst()){
						sb.append(c.getString(0));//获取数据库中所有的表名
						while(c.moveToNext()){
							sb.append(',').append(c.getString(0));
						}
					}
				}finally{
					if(c!=null){
						c.close();
					}
				}
			}
			//表不完整或db==null时再拷贝一次，以保证其中有数据
			if (dbHelper != null) {
				// The helper is closed before the copy so that the reopened connection reads the
				// replaced file; the tables are not checked again after this copy.
				dbHelper.close();
			}
			copyAssetDatabase(dbDirPath);
			if (dbHelper != null) {
				this.database = dbHelper.getWritableDatabase();
			}
		} else {
			nResult = RESULT_OK;
		}
		return nResult;
	}

	/**
	 * <p>
	 * Title: query2
	 * </p>
	 * <p>
	 * Description: 执行SELECT 语句
	 * </p>
	 * 
	 * @param sql
	 * @return Cursor
	 */
	public Cursor query2(String sql) {
		// Unlike rawQuery, this fails at once with the SQL in the message when openDatabase has
		// not set database.
		if (null == database) {
			throw new NullPointerException("AndroidDatabaseAdapter query() db==null sql="
					+ sql);
		}

		return database.rawQuery(sql, null);
	}

	public Cursor rawQuery(String sql) {
		Cursor cursor = null;
		cursor = database.rawQuery(sql, null);
		return cursor;
	}

	public int executeUpdate(String sql) {
		return execSql(sql);
	}

	public int close() {
		int resultCode = RESULT_OK;
		if (null != database) {
			try {
				database.close();
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return resultCode;
	}

	public int runSql(String sql) {
		return execSql(sql);
	}

	private boolean checkTables(SQLiteDatabase dataBase) {
		boolean equalFlag = false;
		int count = 0;
		StringBuilder sb = new StringBuilder();
		// For the four names this builds "... name in ('hx_searchlog', 'hx_stocklist',
		// 'hx_version', 'hx_newslog')"; the opening quote before each name and the separator after
		// it keep the list valid for any non-empty TABLE_NAMES.
		sb.append("select count(type) from sqlite_master where type='table' and name in (");
		final int LEN = DatabaseAdapter.TABLE_NAMES.length;
		final int END = LEN - 1;
		for (int i = 0; i < DatabaseAdapter.TABLE_NAMES.length; ++i) {
			sb.append('\'').append(TABLE_NAMES[i]);
			if (i < END) {
				sb.append("', ");
			} else {
				sb.append("')");
			}
		}
		Cursor c = null;
		try {
			c = dataBase.rawQuery(sb.toString(), null);
			if (null != c) {
				if (c.moveToFirst()) {
					count = c.getInt(0);
				}
				c.close();
			}
		} catch (NullPointerException e) {
			throw new NullPointerException("AndroidDatabaseAdapter checkTables dataBase="
							+ dataBase + ",c=" + c + ", count=" + count
							+ ", equalFlag=" + equalFlag);
		}
		// The check passes only when all four names are present; extra tables are not counted and
		// do not change the result.
		if (count == DatabaseAdapter.TABLE_NAMES.length) {
			equalFlag = true;
		}

		return equalFlag;
	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sqlString
	 * @return 0
	 */
	public int execSql(String sqlString) {
		// Always returns 0: disk I/O errors are logged and swallowed, while other SQLite
		// exceptions propagate to the caller.
		try {
			// 执行SQL语句
			database.execSQL(sqlString);
		} catch (SQLiteDiskIOException e) {
			e.printStackTrace();
		}
		return 0;
	}

}

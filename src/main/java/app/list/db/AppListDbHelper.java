/*
 * Keeps a SQLite database, applist.db, with two single-column tables of app names: white_list and
 * white_list_1. onCreate creates the tables when either one is missing. insertApp writes only to
 * white_list, while queryApps reads both tables and merges them with UNION. Callers pass an open
 * SQLiteDatabase into both the insert and the query methods.
 */
package app.list.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppListDbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

    public AppListDbHelper ( Context context ) {
        super(context, "applist.db", null, DATABASE_VERSION);
    }

	/**
	 * TABLE_NAMES and TABLE_SCHEMAS are parallel arrays: onCreate appends schema i to name i, so
	 * both must keep the same length and order.
	 */
	public String[] TABLE_NAMES = new String[] {
		"white_list",
		"white_list_1"
	};
    public String[] TABLE_SCHEMAS = new String[] {
    	"(appname TEXT NOT NULL)",
    	"(appname TEXT NOT NULL)"
    };

    @Override
    public void onCreate ( SQLiteDatabase db ) {
    	// Tables are only created when one of them is missing
    	boolean created = true;
    	
    	// Counts matching sqlite_master rows for each table; a count other than 1 marks the set as
    	// incomplete and stops the check early.
    	for ( int i = 0; i < TABLE_NAMES.length; i++ ) {
	    	Cursor c = db.rawQuery(
	        		"select count(type) from sqlite_master where type='table' and name in ('" + TABLE_NAMES[i] + "')",
	        		null);
	        if ( c != null ) {
	        	try {
		            if ( c.moveToFirst() ) {
		                int count = c.getInt(0);
		                if ( count != 1 ) {
		                	created = false;
		                	break;
		                }
		            }
	        	}
	        	finally {
	        		c.close();
	        	}
	        }
    	}
        
        // Returns when both tables exist; otherwise every table in TABLE_NAMES is created.
        if ( created ) return;
        
        for ( int i = 0; i < TABLE_NAMES.length; i++ ) {
        	db.execSQL("CREATE TABLE " + TABLE_NAMES[i] + TABLE_SCHEMAS[i]);
        }
    }
    
    @Override
    public void onUpgrade ( SQLiteDatabase db, int oldVersion, int newVersion ) {
    	
    }	
	
	public void insertApp ( SQLiteDatabase db, String appname ) {
		// String.valueOf turns a null appname into the text "null", so the NOT NULL column never
		// receives SQL NULL.
		db.execSQL("INSERT INTO white_list values (?)", new Object[] { String.valueOf(appname) });
	}
	
	/**
	 * With a name, each SELECT gets a "WHERE appname = ?" and args holds the name twice, once per
	 * placeholder; with null there is no filter and args is null. UNION drops duplicate rows, so a
	 * name stored in both tables appears only once.
	 */
	public Cursor queryApps ( SQLiteDatabase db, String appname ) {
		StringBuilder sql = new StringBuilder("SELECT * FROM white_list");
        if ( appname != null ) {
        	sql.append(" WHERE appname = ?");
        }
        
        sql.append(" UNION ");
        
        sql.append("SELECT * FROM ");
        sql.append("white_list_1");
        if ( appname != null ) {
        	sql.append(" WHERE appname = ?");
        }
        
        String[] args = appname != null ? new String[] { appname, appname } : null;
        return db.rawQuery(sql.toString(), args);
	}

}

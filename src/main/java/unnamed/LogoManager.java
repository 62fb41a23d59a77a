/*
 * Opens the logo database at start-up, deletes the expired logos and closes the connection before
 * returning.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evtanix.plat.android.database.EQLogoDBHelper;

/**
 * The splash logos' storage (logo.db): initialize opens it and drops the logos whose last day has
 * passed.
 */
public class LogoManager {

    public static void initialize(Context context) {
        EQLogoDBHelper helper = new EQLogoDBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Both sides are compared as SQLite dates in local time, so a logo whose end day is
            // today is kept and is only deleted by a run on a later day.
            db.delete(EQLogoDBHelper.CONTACTS_TABLE, "date(" + EQLogoDBHelper.ENDDATA + ") < date('now', 'localtime')", null);
        } finally {
            // Closing in finally keeps the connection from staying open when the delete throws.
            db.close();
        }
    }
}

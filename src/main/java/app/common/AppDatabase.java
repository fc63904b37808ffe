/*
 * Keeps one process-wide SQLite handle: init stores a context and opens the database, and later
 * callers read the same handle through getDatabase, which stays null until an open succeeds.
 */
package app.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class AppDatabase {
    private static Context context;
    private static SQLiteDatabase database = null;

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static SQLiteDatabase openDatabase() {
        // Opening runs only when a context is set and no handle exists yet, so repeat calls return
        // the existing handle without rerunning the three setup statements.
        if (context != null && database == null) {
            try {
                database = context.openOrCreateDatabase( Keys.DATABASE_NAME, Context.MODE_PRIVATE, null);
                database.execSQL(Keys.FIRST_INIT_SQL);
                database.execSQL(Keys.SECOND_INIT_SQL);
                database.execSQL(Keys.THIRD_INIT_SQL);
            } catch (Exception e) {
                // If a setup statement throws, this call returns null, but the field keeps the
                // handle already opened, so a later call returns it without rerunning the setup
                // statements.
                return null;
            }
        }
        return database;
    }

    public static void init(Context context) {
        AppDatabase.context = context;
        openDatabase();
    }
}

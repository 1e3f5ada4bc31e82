/* Stand-in for LitePal's LitePal (the library is not served): keeps the app's context and opens the app's own SQLite database that the models are stored in. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class LitePal {
    /** File name of the database in the app's databases folder. */
    public static final String DB_NAME = "study.db";

    private static SQLiteOpenHelper helper;
    /** Tables already made in the open database, by table name. */
    private static final Set<String> tables = new HashSet<>();

    /**
     * Opens the database of this context; called again (a new application) it drops the old one.
     */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        // Fixed file name and version here, unlike LitePal, which reads both from litepal.xml and
        // upgrades the tables when the version rises.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made on first use of each model class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The database with the table named made by createSql when this run has not made it yet.
     */
    public static synchronized SQLiteDatabase getDatabase(String table, String createSql) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(table)) {
            db.execSQL(createSql);
        }
        return db;
    }
}

/*
 * SQLite helper for a version-1 database holding one history table keyed by gno, with a default
 * browse count of 1 and a default browse time of insert time, indexed by class and by browse time;
 * getInstance keeps one helper for the process.
 */
package com.alroza.android.rutengoods.rutenbid.component;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "market_m.db3", null, 1);
    }

    /**
     * Splitting on "; " works only while no statement text itself contains that sequence.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // execSQL runs one statement, so the three are run one by one.
        for (String sql : String.format(
                        "%s; %s; %s",

                        "CREATE TABLE `history` (" +
                                "gno VARCHAR (32), " +
                                "classNo VARCHAR, " +
                                "browseTime DATE DEFAULT CURRENT_TIMESTAMP, " +
                                "browseCount INTEGER DEFAULT 1, " +
                                "PRIMARY KEY (gno))",

                        "CREATE INDEX idx_class ON `history` (classNo)",

                        "CREATE INDEX idx_browse_time ON `history` (browseTime)"
                ).split("; "))
            db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private static DbHelper instance;

    /**
     * Synchronized so two threads cannot create two helpers. The first call opens the database,
     * which runs onCreate if the file is new, and later calls ignore their context.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
            instance.getReadableDatabase();
        }
        return instance;
    }
}

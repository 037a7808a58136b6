/*
 * Gives the library one shared SQLite database, opened lazily on the context of the library
 * factory. The helper creates no tables itself, because onCreate and onUpgrade are empty. Each DAO
 * runs its own CREATE and DROP statements through getDataBase.
 */
package com.nordenia.safetypay.leaplibrary.impl.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;

/**
 * The library's SQLite database. The tables are created by the DAOs of each module.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "leaplibrary.db";

    private static final int DATABASE_VERSION = 1;

    private static DataBaseHelper instance;

    /**
     * Opened on the library manager's context; null while the manager has no context.
     */
    public static synchronized DataBaseHelper getInstance() {
        // Synchronized so that two threads cannot build two helpers. While the context is null
        // nothing is cached, so a later call can still succeed once a context exists.
        if (instance == null) {
            Context context = MobileLibraryFactory.getInstance().getContext();
            if (context == null) {
                return null;
            }
            instance = new DataBaseHelper(context);
        }
        return instance;
    }

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created by the DAOs
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped and created by the DAOs when the library version changes
    }

    /**
     * Opens or creates the database file on first use and throws if it cannot be opened. Every DAO
     * reaches the database through this method.
     */
    public SQLiteDatabase getDataBase() {
        return getWritableDatabase();
    }
}

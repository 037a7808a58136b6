/*
 * Creates and drops the "Log" table in the database from the shared DataBaseHelper, wrapping every
 * failure in DataAccessException. It defines only the schema and reads or writes no rows.
 */
package com.nordenia.safetypay.leaplibrary.impl.dao;

import android.database.sqlite.SQLiteDatabase;

import com.nordenia.safetypay.leaplibrary.impl.sql.DataBaseHelper;

/**
 * This is the implementation of {@link LogDAO}, containing hard coded SQL statements.
 */
public class LogDAOImp implements LogDAO {

    public static final String TABLE_NAME = "Log";

    DataBaseHelper databaseHelper = DataBaseHelper.getInstance();

    @Override
    public void create() throws DataAccessException {
        try {
            // IF NOT EXISTS makes a repeated create() a no-op that keeps the existing rows and
            // columns. Because id is declared INTEGER with PRIMARY KEY, SQLite uses it as the
            // rowid, so an insert without it gets the next number.
            String sql = "CREATE TABLE IF NOT EXISTS "
                + "Log "
                + "(id INTEGER, "
                + "postedAt TEXT, "
                + "level INTEGER, "
                + "source TEXT, "
                + "message TEXT, "
                + "PRIMARY KEY (id))";
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            db.execSQL(sql);
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void drop() throws DataAccessException {
        try {
            // IF EXISTS: on a first install the table is dropped before it was ever created.
            String query = "DROP TABLE IF EXISTS " + TABLE_NAME;
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            db.execSQL(query);
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
    }
}

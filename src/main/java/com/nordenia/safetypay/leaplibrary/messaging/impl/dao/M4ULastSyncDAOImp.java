/*
 * Keeps one row per subscriber and account in the M4ULastSync table, with the last sync moment in
 * epoch milliseconds. The composite primary key lets save overwrite the row of the same pair.
 * Every database failure is wrapped in DataAccessException.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;
import com.nordenia.safetypay.leaplibrary.impl.sql.DataBaseHelper;
import com.nordenia.safetypay.leaplibrary.messaging.impl.entities.M4ULastSync;

import java.util.Date;

/**
 * This is the implementation of {@link M4ULastSyncDAO}, containing hard coded SQL statements.
 * lastSync is stored as epoch milliseconds.
 */
public class M4ULastSyncDAOImp implements M4ULastSyncDAO {

    /**
     * Taken once, when the DAO is built. If the helper had no context then, this stays null, and
     * every method fails with a DataAccessException that wraps the NullPointerException.
     */
    DataBaseHelper databaseHelper = DataBaseHelper.getInstance();

    @Override
    public void create() throws DataAccessException {
        try {
            // IF NOT EXISTS lets create run on every start without failing when the table is
            // already there.
            this.databaseHelper.getDataBase().execSQL("CREATE TABLE IF NOT EXISTS M4ULastSync "
                + "(subscriberId TEXT, accountCode TEXT, lastSync INTEGER, "
                + "PRIMARY KEY (subscriberId, accountCode))");
        } catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void drop() throws DataAccessException {
        try {
            this.databaseHelper.getDataBase().execSQL("DROP TABLE IF EXISTS M4ULastSync");
        } catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public M4ULastSync find(String subscriberId, String accountCode) throws DataAccessException {
        Cursor c = null;
        try {
            // Values are passed as bound arguments, not joined into the SQL text. A null
            // subscriberId or accountCode makes the bind fail, which surfaces as
            // DataAccessException.
            c = this.databaseHelper.getDataBase().rawQuery(
                "SELECT lastSync FROM M4ULastSync WHERE subscriberId=? AND accountCode=?",
                new String[] { subscriberId, accountCode });
            // When no row exists for the pair, the method returns null instead of throwing.
            if (!c.moveToFirst()) {
                return null;
            }
            M4ULastSync m4uLastSync = new M4ULastSync();
            m4uLastSync.subscriberId = subscriberId;
            m4uLastSync.accountCode = accountCode;
            // The column holds the value that save wrote with getTime, so new Date gives back the
            // same instant to the millisecond.
            m4uLastSync.lastSync = new Date(c.getLong(0));
            return m4uLastSync;
        } catch (Exception e) {
            throw new DataAccessException(e);
        } finally {
            // Closed in finally, so the cursor is released on the early return and on failure too.
            if (c != null)
                c.close();
        }
    }

    @Override
    public void save(M4ULastSync m4uLastSync) throws DataAccessException {
        try {
            ContentValues values = new ContentValues();
            values.put("subscriberId", m4uLastSync.subscriberId);
            values.put("accountCode", m4uLastSync.accountCode);
            // A null lastSync throws here, and the error is reported as DataAccessException.
            values.put("lastSync", m4uLastSync.lastSync.getTime());
            // replace deletes any row with the same primary key and inserts this one, so save
            // covers both insert and update.
            this.databaseHelper.getDataBase().replace("M4ULastSync", null, values);
        } catch (Exception e) {
            throw new DataAccessException(e);
        }
    }
}

/*
 * Keeps report actions in the SQLite table ReportAction, reached each time through the database of
 * the shared DataBaseHelper. create and drop manage the table, and save inserts one row.
 * findBySubscriber reads one subscriber and account's rows back in id order, and the two remove
 * methods delete those rows, either up to a given id or all of them. The table must exist before
 * save, find or remove run. Every method wraps any exception in DataAccessException.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;
import com.nordenia.safetypay.leaplibrary.impl.sql.DataBaseHelper;
import com.nordenia.safetypay.leaplibrary.messaging.impl.entities.ReportAction;
import com.nordenia.safetypay.leaplibrary.messaging.impl.entities.ReportActionList;

/**
 * This is the implementation of {@link ReportActionDAO}, containing hard coded SQL statements.
 */
public class ReportActionDAOImp implements ReportActionDAO {

    /**
     * The one helper instance every method goes through; the database is asked for again on each
     * call rather than being kept here.
     */
    DataBaseHelper databaseHelper = DataBaseHelper.getInstance();

    @Override
    public void create() throws DataAccessException {
        try {
            // IF NOT EXISTS lets create run repeatedly without harm. AUTOINCREMENT keeps ids
            // rising and never reuses them, which is what the ordering in findBySubscriber and the
            // cut-off in removeBySubscriber rely on.
            this.databaseHelper.getDataBase().execSQL("CREATE TABLE IF NOT EXISTS ReportAction "
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, subscriberId TEXT, application TEXT, "
                + "applicationVersion TEXT, itemId TEXT, actionId INTEGER, itemCreation INTEGER, "
                + "actionMoment INTEGER, messageId TEXT, accountCode TEXT)");
        } catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void drop() throws DataAccessException {
        try {
            this.databaseHelper.getDataBase().execSQL("DROP TABLE IF EXISTS ReportAction");
        } catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void save(ReportAction reportAction) throws DataAccessException {
        try {
            ContentValues values = new ContentValues();
            values.put("subscriberId", reportAction.subscriberId);
            values.put("application", reportAction.application);
            values.put("applicationVersion", reportAction.applicationVersion);
            values.put("itemId", reportAction.itemId);
            values.put("actionId", reportAction.actionId);
            values.put("itemCreation", reportAction.itemCreation);
            values.put("actionMoment", reportAction.actionMoment);
            values.put("messageId", reportAction.messageId);
            values.put("accountCode", reportAction.accountCode);
            // insertOrThrow throws on failure instead of returning -1, so a failed insert ends in
            // DataAccessException rather than passing unnoticed.
            this.databaseHelper.getDataBase().insertOrThrow("ReportAction", null, values);
        } catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public ReportActionList findBySubscriber(String subscriberId, String accountCode) throws DataAccessException {
        ReportActionList list = new ReportActionList();
        // Stays null if rawQuery itself throws, which is why the finally block checks it before
        // closing.
        Cursor c = null;
        try {
            // The column positions read in the loop (0 to 9, with id last at 9) must match this
            // select list. ORDER BY id returns the rows in the order they were saved.
            c = this.databaseHelper.getDataBase().rawQuery(
                "SELECT subscriberId, application, applicationVersion, itemId, actionId, itemCreation, "
                + "actionMoment, messageId, accountCode, id FROM ReportAction "
                + "WHERE subscriberId=? AND accountCode=? ORDER BY id",
                new String[] { subscriberId, accountCode });
            while (c.moveToNext()) {
                ReportAction reportAction = new ReportAction();
                reportAction.subscriberId = c.getString(0);
                reportAction.application = c.getString(1);
                reportAction.applicationVersion = c.getString(2);
                reportAction.itemId = c.getString(3);
                reportAction.actionId = c.getInt(4);
                reportAction.itemCreation = c.getLong(5);
                reportAction.actionMoment = c.getLong(6);
                reportAction.messageId = c.getString(7);
                reportAction.accountCode = c.getString(8);
                reportAction.id = c.getLong(9);
                list.add(reportAction);
            }
        } catch (Exception e) {
            throw new DataAccessException(e);
        } finally {
            // Closes the cursor on every path, including an exception in the middle of the loop.
            if (c != null)
                c.close();
        }
        // An empty list when no row matches, never null.
        return list;
    }

    @Override
    public void removeBySubscriber(String subscriberId, String accountCode, long lastId) throws DataAccessException {
        try {
            // Deletes only up to the last id that was read. For example, after reading ids 3, 4
            // and 7, a lastId of 7 removes those rows, but a row saved meanwhile gets id 8 and
            // stays for the next read.
            this.databaseHelper.getDataBase().delete("ReportAction", "subscriberId = ? AND accountCode = ? AND id <= ?",
                new String[] { subscriberId, accountCode, String.valueOf(lastId) });
        } catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void remove(String subscriberId, String accountCode) throws DataAccessException {
        try {
            // Removes every row of the subscriber and account, whatever its id.
            this.databaseHelper.getDataBase().delete("ReportAction", "subscriberId = ? AND accountCode = ?",
                new String[] { subscriberId, accountCode });
        } catch (Exception e) {
            throw new DataAccessException(e);
        }
    }
}

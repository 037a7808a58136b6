/*
 * Stores use reports in a SQLite table named UseReports, through the database shared by
 * DataBaseHelper. id is the primary key, and each row is tagged with an account code and a
 * subscriber id. saveUseReport inserts or updates a report by id. Reports are then read back in
 * batches with a row limit, counted, and deleted either by id or by account and subscriber.
 * postedAt is kept as text, written and parsed by one SimpleDateFormat, so the read methods rely
 * on the format saveUseReport used. create must have run before the other methods can find the
 * table, and every failure is wrapped in DataAccessException.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.impl.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordenia.safetypay.leaplibrary.clickthrough.impl.entities.UseReport;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.entities.UseReportList;
import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;
import com.nordenia.safetypay.leaplibrary.impl.sql.DataBaseHelper;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;

/**
 * This is the implementation of {@link UseReportDAO}, containing hard coded SQL
 * statements.
 *
 */
public class UseReportDAOImpl implements UseReportDAO {

    /**
     * Table and column names used by the SQL below. create and a few statements spell the names
     * out literally, so renaming one means changing both places.
     */
    public static final String TABLE_NAME = "UseReports";

    public static final String ID = "id";

    public static final String POSTED = "postedAt";

    public static final String VIEW = "view";

    public static final String ACTION = "action";

    public static final String ACTION_PARAMS = "actionParameters";

    public static final String ELEMENT = "elementName";

    public static final String NAVIG_TO = "navigateTo";

    public static final String NAVIG_FROM = "navigateFrom";

    public static final String LOCATION = "location";

    public static final String ACC_CODE = "accountCode";

    public static final String SUBS_ID = "subscriberId";

    /**
     * Millisecond precision with no zone marker, so values are written and parsed in the device's
     * default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

    /**
     * Fetched when the DAO is constructed, so each DAO instance works on the database that the
     * helper's instance provides.
     */
    DataBaseHelper databaseHelper = DataBaseHelper.getInstance();

    @Override
    public void create() throws DataAccessException {
        try {
            // IF NOT EXISTS lets create run on every start without failing once the table already
            // exists.
            String sql = "CREATE TABLE IF NOT EXISTS "
                + "UseReports "
                + "(id INTEGER, "
                + "postedAt TEXT, "
                + "view TEXT, "
                + "action TEXT, "
                + "actionParameters TEXT, "
                + "elementName TEXT, "
                + "navigateTo TEXT, "
                + "navigateFrom TEXT, "
                + "location TEXT, "
                + "accountCode TEXT, "
                + "subscriberId TEXT, "
                + "PRIMARY KEY (id))";

            SQLiteDatabase db = this.databaseHelper.getDataBase();
            db.execSQL(sql);

        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void saveUseReport(UseReport useReport) throws DataAccessException {
        Cursor c = null;
        try {
            boolean isNew;
            // search for the current record. Determine insert or update.
            String columnQuery = ID;
            // Looks up the id first to choose between insert and update; both paths write the same
            // ContentValues built below.
            String sql = "SELECT " + columnQuery + " FROM "
                + "UseReports" + " WHERE " + ID + "=?";
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            c = db.rawQuery(sql, new String[] {
                String.valueOf(useReport.id)
            });
            // Any row returned means the report already exists. Because id is the primary key,
            // there is at most one such row.
            if (c.moveToFirst()) {
                isNew = false;
            } else {
                isNew = true;
            }
            // define parameters.
            ContentValues values = new ContentValues();
            values.put(ID, useReport.id);
            // A null postedAt makes format throw. The catch turns that into DataAccessException
            // and nothing is written.
            values.put(POSTED, this.dateFormat.format(useReport.postedAt));
            values.put(VIEW, useReport.view);
            values.put(ACTION, useReport.action);
            values.put(ACTION_PARAMS, useReport.actionParameters);
            values.put(ELEMENT, useReport.elementName);
            values.put(NAVIG_TO, useReport.navigateTo);
            values.put(NAVIG_FROM, useReport.navigateFrom);
            values.put(LOCATION, useReport.location);
            values.put(ACC_CODE,
                    useReport.accountCode);
            values.put(
                SUBS_ID,
                useReport.susbcriberId);
            if (isNew) {
                // insert
                db.insert("UseReports", null,
                    values);
            } else {
                db.update("UseReports",
                    values,
                    ID + "=?", new String[] {
                        String.valueOf(useReport.id)
                    });
            }
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        } finally {
            // The cursor is closed whether the write succeeded or failed.
            if (c != null)
                c.close();
        }
    }

    @Override
    public UseReportList getUseReport(int maxRecords, String accountCode, String susbcriberId)
        throws DataAccessException {

        String sql;
        Cursor c = null;
        // The list starts empty, so when no rows match, or maxRecords is 0, the result is an empty
        // list rather than null.
        UseReportList list = new UseReportList();
        try {
            // Ordering by id returns the lowest ids first. Once a batch is removed with
            // cleanUseReport, the next call reaches the following ids.
            String orderBy = " ORDER BY " + ID;
            sql = "SELECT " + ID + ", " + POSTED + ", " + VIEW + ", "
                + ACTION + ", " + ACTION_PARAMS + ", " + ELEMENT + ", "
                + NAVIG_TO + ", " + NAVIG_FROM + ", " + LOCATION
                + " FROM " + TABLE_NAME + " WHERE " + SUBS_ID + "=? AND "
                + ACC_CODE + "=?" + orderBy;
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            c = db.rawQuery(sql, new String[] {
                susbcriberId,
                accountCode
            });
            // The condition i < maxRecords lets at most maxRecords rows through; for example, a
            // maxRecords of 10 returns at most 10 reports.
            for (int i = 0; c.moveToNext() && i < maxRecords; i++) {
                // A row that fails to map, for example one whose postedAt does not parse, is
                // printed and skipped but still counts toward maxRecords. With maxRecords 3 and
                // one bad row among the first three, two reports come back.
                try {
                    UseReport useReport = new UseReport();
                    useReport.id = c.getLong(0);
                    useReport.postedAt = this.dateFormat.parse(c.getString(1));
                    useReport.view = c.getString(2);
                    useReport.action = c.getString(3);
                    useReport.actionParameters = c.getString(4);
                    useReport.elementName = c.getString(5);
                    useReport.navigateTo = c.getString(6);
                    useReport.navigateFrom = c.getString(7);
                    useReport.location = c.getString(8);
                    // The account code and subscriber id are not selected. They are copied from
                    // the arguments, which the WHERE clause guarantees every row matches.
                    useReport.accountCode = accountCode;
                    useReport.susbcriberId = susbcriberId;
                    list.add(useReport);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            throw new DataAccessException(e);
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }
    
    @Override
    public UseReportList getUseReportAccounts(int maxRecords, String susbcriberId)
        throws DataAccessException {

        String sql;
        Cursor c = null;
        UseReportList list = new UseReportList();
        try {
            // Filters by subscriber only and has no ORDER BY, so SQLite decides which rows fill
            // the limit. The account code is selected as a tenth column because the rows can
            // belong to different accounts.
            sql = "SELECT " + ID + ", " + POSTED + ", " + VIEW + ", "
                + ACTION + ", " + ACTION_PARAMS + ", " + ELEMENT + ", "
                + NAVIG_TO + ", " + NAVIG_FROM + ", " + LOCATION + ", " + ACC_CODE 
                + " FROM " + TABLE_NAME + " WHERE " + SUBS_ID + "=?";
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            c = db.rawQuery(sql, new String[] { susbcriberId });
            // Follows the same limit rule and per-row skipping as getUseReport.
            for (int i = 0; c.moveToNext() && i < maxRecords; i++) {
                try {
                    UseReport useReport = new UseReport();
                    useReport.id = c.getLong(0);
                    useReport.postedAt = this.dateFormat.parse(c.getString(1));
                    useReport.view = c.getString(2);
                    useReport.action = c.getString(3);
                    useReport.actionParameters = c.getString(4);
                    useReport.elementName = c.getString(5);
                    useReport.navigateTo = c.getString(6);
                    useReport.navigateFrom = c.getString(7);
                    useReport.location = c.getString(8);
                    useReport.accountCode = c.getString(9);
                    useReport.susbcriberId = susbcriberId;
                    list.add(useReport);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            throw new DataAccessException(e);
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }
    
    @Override
    public int getUseReportSize(String accountCode, String susbcriberId) throws DataAccessException {
        int result = 0;
        // COUNT(*) returns exactly one row even when nothing matches, so the result is 0 in that
        // case.
        String querySQL = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE "
            + SUBS_ID + "=? AND " + ACC_CODE + "=?";
        Cursor c = null;
        try {
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            c =
                db.rawQuery(querySQL, new String[] {
                    susbcriberId,
                    accountCode });
            if (c.moveToFirst()) {
                result = c.getInt(0);
            }
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
    
    @Override
    public int getUseReportFullSize() throws DataAccessException {
        int result = 0;
        String querySQL = "SELECT COUNT(*) FROM " + TABLE_NAME;
        Cursor c = null;
        try {
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            c =
                db.rawQuery(querySQL, null);
            if (c.moveToFirst()) {
                result = c.getInt(0);
            }
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    @Override
    public void drop() throws DataAccessException {
        try {
            // Has no IF EXISTS, so dropping a table that is not there fails and surfaces as
            // DataAccessException.
            String query = "DROP TABLE " + TABLE_NAME;
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            db.execSQL(query);
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    @Override
    public void cleanUseReport(UseReportList useReportList) throws DataAccessException {
        try {
            // Issues one delete per report, by id, with no transaction around them. A failure
            // partway leaves the earlier rows deleted, and an id no longer in the table deletes
            // nothing.
            for (int i = 0, n = useReportList.size(); i < n; i++) {
                UseReport useReport = useReportList.get(i);
                this.databaseHelper.getDataBase().delete("UseReports",
                    "id = ?", new String[] {
                        String.valueOf(useReport.id)
                    });
            }
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
    }
    
    @Override
    public void cleanUseReport(String accountCode, String susbcriberId) throws DataAccessException {
        try {
                // Removes every row of this subscriber and account pair in one statement,
                // regardless of the batch limit used when they were read.
                this.databaseHelper.getDataBase().delete(TABLE_NAME,
                    SUBS_ID + " = ? AND " + ACC_CODE + "=?", new String[] {
                        susbcriberId, accountCode });
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
    }
    
    @Override
    public Hashtable<String, Integer> countRecordsGroupByAccount(String susbcriberId)
        throws DataAccessException {
        Hashtable<String, Integer> response = new Hashtable<String, Integer>();
        // Yields one row per distinct account code of the subscriber. For example, three rows for
        // account A and one for account B give the map A=3, B=1.
        String querySQL = "SELECT " + ACC_CODE + ", count(*) FROM "
            + TABLE_NAME + " WHERE " + SUBS_ID + "=? GROUP BY " + ACC_CODE;
        Cursor c = null;
        try {
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            c =
                db.rawQuery(querySQL, new String[] {
                    susbcriberId });
            while (c.moveToNext()) {
                // A row with a null account code makes Hashtable.put throw, which ends the whole
                // count in DataAccessException.
                String accountCode = c.getString(0);
                Integer total = c.getInt(1);
                response.put(accountCode, total);
            }
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        } finally {
            if (c != null)
                c.close();
        }
        // Empty when the subscriber has no stored rows.
        return response;
    }
}

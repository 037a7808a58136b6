/*
 * Stores one row per subscriber in the "Profile" table, keyed by subscriberId, in the database
 * from the shared DataBaseHelper. Scalar fields map to columns one to one, and rememberPin is
 * stored as 0 or 1. On save, accountsToJSON and extensionsToJSON flatten the account and extension
 * lists into JSON array text; find rebuilds them field by field. Every failure, SQL or JSON, is
 * rethrown as DataAccessException, and cursors are closed in finally blocks.
 */
package com.nordenia.safetypay.leaplibrary.impl.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordenia.safetypay.leaplibrary.impl.entities.Extension;
import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;
import com.nordenia.safetypay.leaplibrary.impl.entities.SubscribedAccount;
import com.nordenia.safetypay.leaplibrary.impl.sql.DataBaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the implementation of {@link ProfileDAO}, containing hard coded SQL statements. The
 * subscribed accounts and the extensions are kept as JSON text in their own columns.
 */
public class ProfileDAOImp implements ProfileDAO {

    public static final String TABLE_NAME = "Profile";

    /**
     * These column names are used by the queries and as ContentValues keys, while the CREATE
     * statement spells them out literally. Renaming one here without changing the CREATE text
     * breaks reads and writes.
     */
    public static final String SUBS_ID = "subscriberId";

    public static final String USERNAME = "username";

    public static final String FIRST_NAME = "firstName";

    public static final String LAST_NAME = "lastName";

    public static final String PIN = "pin";

    public static final String SECRET_QUESTION = "secretQuestion";

    public static final String SECRET_ANSWER = "secretAnswer";

    public static final String REMEMBER_PIN = "rememberPin";

    public static final String SUBS_TYPE = "subscriberType";

    public static final String ACCOUNTS = "subscribedAccounts";

    public static final String EXTENSIONS = "extensions";

    DataBaseHelper databaseHelper = DataBaseHelper.getInstance();

    @Override
    public void create() throws DataAccessException {
        try {
            // subscriberId is the primary key, so there is one profile per subscriber; save
            // chooses between insert and update to keep it that way.
            String sql = "CREATE TABLE IF NOT EXISTS "
                + "Profile "
                + "(subscriberId TEXT, "
                + "username TEXT, "
                + "firstName TEXT, "
                + "lastName TEXT, "
                + "pin TEXT, "
                + "secretQuestion TEXT, "
                + "secretAnswer TEXT, "
                + "rememberPin INTEGER, "
                + "subscriberType INTEGER, "
                + "subscribedAccounts TEXT, "
                + "extensions TEXT, "
                + "PRIMARY KEY (subscriberId))";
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

    @Override
    public Profile find(String subscriberId) throws DataAccessException {
        Cursor c = null;
        try {
            // The column order here fixes the cursor indexes 0 to 10 read below; adding or moving
            // a column means renumbering them.
            String sql = "SELECT " + SUBS_ID + ", " + USERNAME + ", " + FIRST_NAME + ", "
                + LAST_NAME + ", " + PIN + ", " + SECRET_QUESTION + ", " + SECRET_ANSWER + ", "
                + REMEMBER_PIN + ", " + SUBS_TYPE + ", " + ACCOUNTS + ", " + EXTENSIONS
                + " FROM " + TABLE_NAME + " WHERE " + SUBS_ID + "=?";
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            c = db.rawQuery(sql, new String[] { subscriberId });
            // No matching row returns null; the finally block still closes the cursor.
            if (!c.moveToFirst()) {
                return null;
            }
            Profile profile = new Profile();
            profile.subscriberId = c.getString(0);
            profile.username = c.getString(1);
            profile.firstName = c.getString(2);
            profile.lastName = c.getString(3);
            profile.pin = c.getString(4);
            profile.secretQuestion = c.getString(5);
            profile.secretAnswer = c.getString(6);
            // Any non-zero stored value reads as true; save only ever writes 0 or 1.
            profile.rememberPin = c.getInt(7) != 0;
            profile.subscriberType = c.getInt(8);
            // The column holds the array written by accountsToJSON. For example, an account with a
            // null corporateId is stored as [{"accountCode":"A1","active":true}]. Each element
            // needs accountCode and active, while a missing or null corporateId reads back as
            // null.
            JSONArray accounts = new JSONArray(c.getString(9));
            for (int i = 0, n = accounts.length(); i < n; i++) {
                JSONObject item = accounts.getJSONObject(i);
                SubscribedAccount account = new SubscribedAccount();
                account.accountCode = item.getString("accountCode");
                account.corporateId = item.isNull("corporateId") ? null : item.getString("corporateId");
                account.active = item.getBoolean("active");
                profile.subscribedAccounts.add(account);
            }
            // Only accountCode is restored for each extension, which matches what extensionsToJSON
            // writes.
            JSONArray extensions = new JSONArray(c.getString(10));
            for (int i = 0, n = extensions.length(); i < n; i++) {
                Extension extension = new Extension();
                extension.accountCode = extensions.getJSONObject(i).getString("accountCode");
                profile.extensions.add(extension);
            }
            return profile;
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        } finally {
            if (c != null)
                c.close();
        }
    }

    @Override
    public void save(Profile profile) throws DataAccessException {
        Cursor c = null;
        try {
            // search for the current record. Determine insert or update.
            String sql = "SELECT " + SUBS_ID + " FROM " + TABLE_NAME + " WHERE " + SUBS_ID + "=?";
            SQLiteDatabase db = this.databaseHelper.getDataBase();
            c = db.rawQuery(sql, new String[] { profile.subscriberId });
            // moveToFirst returns false on an empty result, which means there is no row with this
            // id yet.
            boolean isNew = !c.moveToFirst();

            // Every column is written on both paths, so an update replaces the whole row,
            // including both JSON columns, with the in-memory profile.
            ContentValues values = new ContentValues();
            values.put(SUBS_ID, profile.subscriberId);
            values.put(USERNAME, profile.username);
            values.put(FIRST_NAME, profile.firstName);
            values.put(LAST_NAME, profile.lastName);
            values.put(PIN, profile.pin);
            values.put(SECRET_QUESTION, profile.secretQuestion);
            values.put(SECRET_ANSWER, profile.secretAnswer);
            values.put(REMEMBER_PIN, profile.rememberPin ? 1 : 0);
            values.put(SUBS_TYPE, profile.subscriberType);
            // The lists are stored as text here and parsed back by find, so the two formats must
            // change together.
            values.put(ACCOUNTS, accountsToJSON(profile).toString());
            values.put(EXTENSIONS, extensionsToJSON(profile).toString());
            if (isNew) {
                db.insert(TABLE_NAME, null, values);
            } else {
                // The WHERE clause uses the same id as the lookup above, so the update touches
                // exactly the row found there.
                db.update(TABLE_NAME, values, SUBS_ID + "=?", new String[] { profile.subscriberId });
            }
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        } finally {
            if (c != null)
                c.close();
        }
    }

    @Override
    public void remove(String subscriberId) throws DataAccessException {
        try {
            // Deleting an id that has no row is not an error; delete simply affects zero rows.
            this.databaseHelper.getDataBase().delete(TABLE_NAME, SUBS_ID + " = ?", new String[] { subscriberId });
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
    }

    /**
     * Builds one object per account, in list order. JSONObject.put leaves a null corporateId out
     * of the object, and find reads that back as null through isNull.
     */
    private JSONArray accountsToJSON(Profile profile) throws JSONException {
        JSONArray accounts = new JSONArray();
        for (int i = 0, n = profile.subscribedAccounts.size(); i < n; i++) {
            SubscribedAccount account = profile.subscribedAccounts.get(i);
            JSONObject item = new JSONObject();
            item.put("accountCode", account.accountCode);
            item.put("corporateId", account.corporateId);
            item.put("active", account.active);
            accounts.put(item);
        }
        return accounts;
    }

    /**
     * Writes only each extension's accountCode, the one field that find restores.
     */
    private JSONArray extensionsToJSON(Profile profile) throws JSONException {
        JSONArray extensions = new JSONArray();
        for (int i = 0, n = profile.extensions.size(); i < n; i++) {
            JSONObject item = new JSONObject();
            item.put("accountCode", profile.extensions.get(i).accountCode);
            extensions.put(item);
        }
        return extensions;
    }
}

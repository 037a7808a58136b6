/*
 * Static store for the logged-in user's data and app settings. initUserSession fills the fields
 * from a server JSON object, and deleteSession resets them. preferences and editor point to a
 * private preferences file and are set only by initSession or initConfig, so one of those must run
 * before any getter or setter. Per-user session flags are kept as a JSON array keyed by user id.
 * The temporary credentials hold a login until OpenFingerPrint registers it.
 */
package com.peltetec.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.peltetec.CLXAPI.model.UserAddress;
import com.peltetec.CLXAPI.response.UserInfo;
import com.peltetec.services.methods.ControllerLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSession {

    /**
     * One shared editor is used by every setter; each setter commits synchronously.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static String LastLogin;
    public static boolean IsMobileLogin;
    public static int UserApiId;
    public static boolean AddressUpdated;
    public static String AccountNum;
    public static String CLABE;
    public static int UserId;
    public static boolean Verified;
    public static boolean Confirmed;
    public static boolean CardNotification;
    public static boolean isWifi;

    public static final String SESSION_TIME = "session_time";
    public static final String SESSION = "session_array";
    public static final String ALLOWNOTIF = "allowNotif";
    public static final String LANG = "lang";
    public static final String LAST_TRANS = "last_trans";

    public static UserInfo User;

    public static boolean isFingerLogin;
    public static final String T_USER = "T_USER";
    public static final String T_PASS = "T_PASS";

    public static final String PREFERENCES_FILE = "USER_PREFERENCES";
    public static final int PRIVATE_MODE = 0;

    /**
     * Kept in memory only; OpenFingerPrint reads them through getT_USER and getT_PASS during
     * registration.
     */
    private static String tempUser = "";
    private static String tempPass = "";

    /**
     * Binds the preferences, then opens the menu activity as a new task, clearing activities above
     * it.
     */
    public static void initSession(Context context) {

        preferences = context.getSharedPreferences(PREFERENCES_FILE, PRIVATE_MODE);
        editor = preferences.edit();

        Intent intent = new Intent("com.peltetec.services.MENU");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void initConfig(Context context) {

        preferences = context.getSharedPreferences(PREFERENCES_FILE, PRIVATE_MODE);
        editor = preferences.edit();
    }

    public static void setLang(String code) {

        editor.putString(LANG, code);
        editor.commit();
    }

    public static void Update(String code, String phone, String email, int occId, UserAddress address) {
        User.setCountryCode(code);
        User.setCellPhone(phone);
        User.setEmail(email);
        User.setOccupationId(occId);
        User.setUserAddress(address);
    }

    public static String getLang() {
        return preferences.getString(LANG, "en");
    }

    /**
     * Moves the current UserId's entry to the end with the new state, or appends one. For example,
     * [{id 3,false},{id 7,true}] with UserId 3 and true becomes [{id 7,true},{id 3,true}]. On any
     * exception the empty string is written, and the next call reads that as an empty list.
     */
    public static void setSession(boolean session) {

        String currentUsers = "";

        try {
            String json_array = preferences.getString(SESSION, "");
            JSONArray jArray = json_array.equals("") ? new JSONArray() : new JSONArray(json_array);

            boolean flag = false;

            // Move the current user's entry to the end with the new state
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject user = jArray.getJSONObject(i);

                if (user.getInt("id_user") == UserId) {
                    user.put("user_session", session);
                    // Removing and then re-adding moves the entry to the end; break stops the loop
                    // because the indexes have shifted.
                    jArray.remove(i);
                    jArray.put(user);
                    flag = true;
                    break;
                }
            }

            if (flag == false) {
                JSONObject user = new JSONObject();
                user.put("id_user", UserId);
                user.put("user_session", session);
                jArray.put(user);
            }

            currentUsers = jArray.toString();

        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        editor.putString(SESSION, currentUsers);
        editor.commit();
    }

    /**
     * The last entry with a matching id decides the result. An empty stored value makes the
     * JSONArray constructor throw, so the method logs and returns false.
     */
    public static boolean isSession() {

        try {
            String json_array = preferences.getString(SESSION, "");
            JSONArray jArray = new JSONArray(json_array);
            boolean session = false;

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject user = jArray.getJSONObject(i);

                if (user.getInt("id_user") == UserId) {
                    session = user.getBoolean("user_session");
                }
            }

            return session;

        } catch (Exception e) {

            ControllerLog.sendMessage(e);
        }

        return false;
    }

    public static void setSessionTime(boolean session) {

        editor.putBoolean(SESSION_TIME, session);
        editor.commit();
    }

    public static boolean isSessionTime() {

        // Defaults to true when nothing has been stored.
        return preferences.getBoolean(SESSION_TIME, true);
    }

    public static void setlastTrans(String json) {

        editor.putString(LAST_TRANS, json);
        editor.commit();
    }

    public static String getlastTrans() {

        // Returns the sentinel NoValue when nothing has been stored.
        return preferences.getString(LAST_TRANS, "NoValue");
    }

    public static boolean isAllow(){
        return preferences.getBoolean(ALLOWNOTIF, true);
    }

    public static void setAllownotif(boolean isAllow){
        editor.putBoolean(ALLOWNOTIF, isAllow);
        editor.commit();
    }

    public static void restartSession(Context context) throws Exception {
        restartSession(context, "");
    }

    /**
     * The message is used as an extra key with the value true. deleteSession resets only the
     * in-memory fields, not the preferences.
     */
    public static void restartSession(Context context, String message) throws Exception {

        deleteSession();

        Intent intent = new Intent("com.peltetec.services.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(message, true);

        context.startActivity(intent);
    }

    public static void activateSession(Context context, String Email, String CellPhone, String CountryCode) throws Exception {

        deleteSession();

        Intent intent = new Intent("com.peltetec.services.ACTIVATE");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("onlyCode", "onlyCode");
        intent.putExtra("Email", Email);
        intent.putExtra("CellPhone", CellPhone);
        intent.putExtra("CountryCode", CountryCode);

        context.startActivity(intent);
    }

    /**
     * Resets the in-memory user fields to defaults, with -1 for both ids; preferences are not
     * touched.
     */
    public static void deleteSession() throws Exception {

        User = new UserInfo();
        LastLogin = "";
        UserApiId = -1;
        AddressUpdated = false;
        AccountNum = "";
        CLABE = "";
        UserId = -1;
        Verified = false;
        Confirmed = false;
        CardNotification = true;
    }

    /**
     * Fields are set in order, so a missing key throws partway through and leaves earlier fields
     * updated. setSessionTime runs only if every read succeeds.
     */
    public static void initUserSession(JSONObject Obj) throws Exception {

        User = new UserInfo(Obj.getJSONObject("User"));
        LastLogin = Obj.getString("LastLogin");
        IsMobileLogin = Obj.getBoolean("IsMobileLogin");
        UserApiId = Obj.getInt("UserApiId");
        AddressUpdated = Obj.getBoolean("AddressUpdated");
        AccountNum = Obj.getString("AccountNum");
        CLABE = Obj.getString("CLABE");
        UserId = Obj.getInt("UserId");
        Verified = Obj.getBoolean("Verified");
        Confirmed = Obj.getBoolean("Confirmed");
        CardNotification = Obj.getBoolean("CardNotification");
        setSessionTime(true);
    }

    public static void saveTempCredentials(String email, String pass) {

        tempUser = email;
        tempPass = pass;
    }

    public static String getT_USER() {

        // The null check is needed because saveTempCredentials stores whatever it is given.
        return tempUser == null ? "" : tempUser;
    }

    public static String getT_PASS() {

        return tempPass == null ? "" : tempPass;
    }

    /**
     * Clears both in-memory values and commits removal of the T_USER and T_PASS keys, so editor
     * must already be set.
     */
    public static void deleteTempCredentials() {
        tempUser = "";
        tempPass = "";
        editor.remove(T_USER);
        editor.remove(T_PASS);
        editor.commit();
    }
}

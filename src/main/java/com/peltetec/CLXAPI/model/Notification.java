/*
 * Holds notification settings parsed from JSON: SMS, email and push flags, country code, phone,
 * email, device, push date and device token. The three device-related fields turn the text "null"
 * into an empty string. The device token is the only field with a setter.
 */
package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the configuration of a notification
 */
public class Notification {

    private boolean SendSMS;
    private boolean SendEmail;
    private boolean SendPush;
    private String CountryCode;
    private String CellPhone;
    private String Email;
    private String Device;
    private String PushDate;
    private String DeviceToken;

    /**
     * Leaves the flags false and every string null, unlike a parsed instance, where the three
     * device fields are never null.
     */
    public Notification() {

    }

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Notification.
     * @throws Exception
     */
    public Notification(JSONObject jsonObject) throws Exception {
        // Any JSONException from a missing or unconvertible key is rethrown unchanged and ends
        // construction.
        try {
            this.SendSMS = jsonObject.getBoolean("SendSMS");
            this.SendEmail = jsonObject.getBoolean("SendEmail");
            this.SendPush = jsonObject.getBoolean("SendPush");
            this.CountryCode = jsonObject.getString("CountryCode");
            this.CellPhone = jsonObject.getString("CellPhone");
            this.Email = jsonObject.getString("Email");
            // A value that reads as the text "null" becomes "" and any other text is kept, so
            // "null" gives "" and "abc" gives "abc". CountryCode, CellPhone and Email get no such
            // mapping and can hold "null".
            this.Device = jsonObject.getString("Device").equals("null") ? "" : jsonObject.getString("Device");
            this.PushDate = jsonObject.getString("PushDate").equals("null") ? "" : jsonObject.getString("PushDate");
            this.DeviceToken = jsonObject.getString("DeviceToken").equals("null") ? "" : jsonObject.getString("DeviceToken");
        } catch (Exception ex) {
            throw ex;
        }
    }

    public boolean isSendPush() {
        return SendPush;
    }

    public String getDevice() {
        return Device;
    }

    public String getPushDate() {
        return PushDate;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public boolean isSendSMS() {
        return SendSMS;
    }

    public boolean isSendEmail() {
        return SendEmail;
    }

    public String getEmail() {
        return Email;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getCellPhone() {
        return CellPhone;
    }

    /**
     * Overwrites the token without the "null" mapping applied during parsing.
     */
    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }
}

/*
 * Signature record parsed from JSON: the signature text, whether it is confirmed, the user, and
 * the confirmation date as plain text. All four keys are required even when Confirmed is false,
 * and there are no setters, so values stay as read.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class DigitalSignature {
    private String Signature;
    private boolean Confirmed;
    private String User;
    private String ConfirmedDate;

    public DigitalSignature(JSONObject jsonObject) throws Exception {
        Signature = jsonObject.getString("Signature");
        Confirmed = jsonObject.getBoolean("Confirmed");
        User = jsonObject.getString("User");
        ConfirmedDate = jsonObject.getString("ConfirmedDate");
    }

    public String getSignature() {
        return Signature;
    }

    public boolean isConfirmed() {
        return Confirmed;
    }

    public String getUser() {
        return User;
    }

    public String getConfirmedDate() {
        return ConfirmedDate;
    }
}

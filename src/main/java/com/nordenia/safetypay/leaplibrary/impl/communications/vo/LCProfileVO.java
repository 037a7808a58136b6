/*
 * Converts a subscriber profile between fields and capitalised JSON keys;
 * LCSubscriberRegistrationVO nests its toJSON output under "NewProfile".
 */
package com.nordenia.safetypay.leaplibrary.impl.communications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subscriber profile as sent to Leap Central on registration.
 */
public class LCProfileVO implements JSONAble {

    public String subscriberId;

    public String username;

    public String firstName;

    public String lastName;

    public String pin;

    public String secretQuestion;

    public String secretAnswer;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // null fields are left out
        jsonObject.put("SubscriberId", this.subscriberId);
        jsonObject.put("Username", this.username);
        jsonObject.put("FirstName", this.firstName);
        jsonObject.put("LastName", this.lastName);
        jsonObject.put("Pin", this.pin);
        jsonObject.put("SecretQuestion", this.secretQuestion);
        jsonObject.put("SecretAnswer", this.secretAnswer);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        // Reading is stricter than writing. "SubscriberId", "Username" and "Pin" are required and
        // throw JSONException when absent. The first and last names and the secret question and
        // answer may be absent or JSON null, and then become null. A profile with any of the three
        // required fields null therefore writes JSON that its own fromJSON rejects.
        this.subscriberId = jsonObject.getString("SubscriberId");
        this.username = jsonObject.getString("Username");
        this.firstName = jsonObject.isNull("FirstName") ? null : jsonObject.getString("FirstName");
        this.lastName = jsonObject.isNull("LastName") ? null : jsonObject.getString("LastName");
        this.pin = jsonObject.getString("Pin");
        this.secretQuestion = jsonObject.isNull("SecretQuestion") ? null : jsonObject.getString("SecretQuestion");
        this.secretAnswer = jsonObject.isNull("SecretAnswer") ? null : jsonObject.getString("SecretAnswer");
    }
}

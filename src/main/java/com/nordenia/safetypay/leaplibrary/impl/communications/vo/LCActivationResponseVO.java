/*
 * Holds the "AccountCode" read from the "Result" of an activation reply. fromJSON throws
 * JSONException if the key is missing, and toJSON writes the same single key back.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of an account activation: the account that was activated.
 */
public class LCActivationResponseVO implements JSONAble {

    public String accountCode;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AccountCode", this.accountCode);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        this.accountCode = jsonObject.getString("AccountCode");
    }
}

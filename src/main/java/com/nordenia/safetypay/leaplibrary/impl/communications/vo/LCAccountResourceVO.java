/*
 * Carries one key/value pair between Java fields and the "KeyName" and "Value" JSON keys. fromJSON
 * requires both keys, while JSONObject.put drops a key whose value is null, so a null field
 * written by toJSON does not read back.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A resource (key and value) of an account, as answered by Leap Central.
 */
public class LCAccountResourceVO implements JSONAble {

    public String keyName;

    public String value;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("KeyName", this.keyName);
        jsonObject.put("Value", this.value);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        this.keyName = jsonObject.getString("KeyName");
        this.value = jsonObject.getString("Value");
    }
}

/*
 * Maps the text of one staged message to and from the JSON key Message.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message staged by the gateway; "Message" holds its text.
 */
public class LCStagedMessageVO implements JSONAble {

    public String message;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Message", this.message);
        return jsonObject;
    }

    /**
     * Message is required, so a missing key throws JSONException.
     */
    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        this.message = jsonObject.getString("Message");
    }
}

/*
 * Maps a page of staged messages to and from a JSON object with a single Messages array.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of staged messages not taken before (GatewayService.GetNonTakenMessages).
 */
public class LCStagedMessagePageVO implements JSONAble {

    public LCStagedMessageVOList messages;

    /**
     * Needs messages to be set, because it calls toJSON on that list.
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Messages", this.messages.toJSON());
        return jsonObject;
    }

    /**
     * A missing Messages key throws JSONException. The old list is replaced by a new one before
     * parsing, so a failure leaves a partly filled list.
     */
    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        this.messages = new LCStagedMessageVOList();
        this.messages.fromJSON(jsonObject.getJSONArray("Messages"));
    }
}

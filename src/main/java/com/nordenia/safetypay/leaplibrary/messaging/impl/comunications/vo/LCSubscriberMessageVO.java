/*
 * Serializes a subscriber's outgoing message to the gateway's JSON field names and reads it back.
 * postedAt travels as a UTC ISO 8601 string with milliseconds. accountCode is filled through
 * setAccountCode, separately from the fields copied in from SubscriberMessageVO.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.IsoDate;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message sent by the subscriber to the gateway (GatewayService.SendMessage).
 */
public class LCSubscriberMessageVO implements JSONAble {

    public String id;

    public String messageType;

    public int ttl;

    public String messageEncoding;

    public String content;

    public Date postedAt;

    public String accountCode;

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    /**
     * Keys are capitalized to match the gateway's names, and Ttl is written as a number, not a
     * string.
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Id", this.id);
        jsonObject.put("MessageType", this.messageType);
        jsonObject.put("Ttl", this.ttl);
        jsonObject.put("MessageEncoding", this.messageEncoding);
        jsonObject.put("Content", this.content);
        jsonObject.put("PostedAt", IsoDate.dateToString(this.postedAt, 3));
        jsonObject.put("AccountCode", this.accountCode);
        return jsonObject;
    }

    /**
     * Every key is required, so a missing key throws JSONException partway through and leaves the
     * earlier fields already overwritten. A bad PostedAt throws IllegalArgumentException.
     */
    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString("Id");
        this.messageType = jsonObject.getString("MessageType");
        this.ttl = jsonObject.getInt("Ttl");
        this.messageEncoding = jsonObject.getString("MessageEncoding");
        this.content = jsonObject.getString("Content");
        this.postedAt = IsoDate.stringToDate(jsonObject.getString("PostedAt"), 3);
        this.accountCode = jsonObject.getString("AccountCode");
    }
}

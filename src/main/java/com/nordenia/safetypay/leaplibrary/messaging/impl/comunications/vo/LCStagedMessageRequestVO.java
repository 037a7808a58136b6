/*
 * Converts the account code, message type and last sync moment between the Java object and the
 * gateway's JSON field names. The date travels as a UTC ISO 8601 string with milliseconds.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.IsoDate;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the gateway for the staged messages of one type posted after a given moment.
 */
public class LCStagedMessageRequestVO implements JSONAble {

    private String accountCode;

    private String messageType;

    private Date lastSynchedAt;

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setLastSynchedAt(Date lastSynchedAt) {
        this.lastSynchedAt = lastSynchedAt;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AccountCode", this.accountCode);
        jsonObject.put("MessageType", this.messageType);
        // Format 3 keeps the milliseconds, so a moment written here and read back by fromJSON is
        // the same instant.
        jsonObject.put("LastSynchedAt", IsoDate.dateToString(this.lastSynchedAt, 3));
        return jsonObject;
    }

    /**
     * All three keys are required, and getString throws JSONException when one is missing. A badly
     * formed date instead throws IllegalArgumentException from IsoDate.
     */
    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        this.accountCode = jsonObject.getString("AccountCode");
        this.messageType = jsonObject.getString("MessageType");
        this.lastSynchedAt = IsoDate.stringToDate(jsonObject.getString("LastSynchedAt"), 3);
    }
}

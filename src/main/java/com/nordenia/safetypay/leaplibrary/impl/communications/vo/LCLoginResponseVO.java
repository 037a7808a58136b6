/*
 * Converts a login answer between fields and the "SessionId", "SubscriberId" and "DevicePassword"
 * JSON keys.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a subscriber login: the new session, the subscriber and the device password that
 * renews the session later.
 */
public class LCLoginResponseVO implements JSONAble {

    /**
     * Proxy.login reads the session id straight from its own reply and does not use this class.
     */
    public String sessionId;

    public String subscriberId;

    public String devicePassword;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("SessionId", this.sessionId);
        jsonObject.put("SubscriberId", this.subscriberId);
        jsonObject.put("DevicePassword", this.devicePassword);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        // All three keys are required. A missing key throws JSONException, leaving the earlier
        // fields already set and the later ones unchanged.
        this.sessionId = jsonObject.getString("SessionId");
        this.subscriberId = jsonObject.getString("SubscriberId");
        this.devicePassword = jsonObject.getString("DevicePassword");
    }
}

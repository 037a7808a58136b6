/*
 * Wraps a single profile under the "NewProfile" key; LCRegistrationServiceSync.registerSubscriber
 * sends its toJSON output as the "registration" param.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration of a new subscriber in Leap Central.
 */
public class LCSubscriberRegistrationVO implements JSONAble {

    public LCProfileVO newProfile;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // newProfile must be set before toJSON is called; otherwise the call fails on null.
        jsonObject.put("NewProfile", this.newProfile.toJSON());
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        this.newProfile = new LCProfileVO();
        this.newProfile.fromJSON(jsonObject.getJSONObject("NewProfile"));
    }
}

/*
 * Maps the account and activation codes to the "AccountCode" and "ActivationCode" keys.
 * LCSubscriberServiceSync.deactivateUserAccount sends its toJSON output as the
 * "deactivationRequest" param.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to deactivate an account of the logged subscriber.
 */
public class LCDeactivationRequestVO implements JSONAble {

    public String accountCode;

    public String activationCode;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AccountCode", this.accountCode);
        jsonObject.put("ActivationCode", this.activationCode);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        // Both keys are required; if either is missing, JSONException is thrown.
        this.accountCode = jsonObject.getString("AccountCode");
        this.activationCode = jsonObject.getString("ActivationCode");
    }
}

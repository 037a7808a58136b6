/*
 * Maps the account code, activation code and subscriber alias to the "AccountCode",
 * "ActivationCode" and "SubscriberAlias" keys. LCSubscriberServiceSync.activateUserAccount sends
 * the toJSON output as its "activationRequest" param.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to activate an account for the logged subscriber.
 */
public class LCActivationRequestVO implements JSONAble {

    public String accountCode;

    public String activationCode;

    public String subscriberAlias;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AccountCode", this.accountCode);
        jsonObject.put("ActivationCode", this.activationCode);
        jsonObject.put("SubscriberAlias", this.subscriberAlias);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        // All three keys are required when reading; any missing one throws JSONException.
        this.accountCode = jsonObject.getString("AccountCode");
        this.activationCode = jsonObject.getString("ActivationCode");
        this.subscriberAlias = jsonObject.getString("SubscriberAlias");
    }
}

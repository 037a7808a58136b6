/*
 * Converts a version record between fields and the "CurrentVersion", "UpdateRequired" and
 * "UpdateDescription" JSON keys.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version of the application published in Leap Central.
 */
public class LCApplicationVersionVO implements JSONAble {

    public String currentVersion;

    /**
     * This is read with getBoolean, so the JSON value must be a boolean or the string "true" or
     * "false".
     */
    public boolean updateRequired;

    public String updateDescription;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("CurrentVersion", this.currentVersion);
        jsonObject.put("UpdateRequired", this.updateRequired);
        jsonObject.put("UpdateDescription", this.updateDescription);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        this.currentVersion = jsonObject.getString("CurrentVersion");
        this.updateRequired = jsonObject.getBoolean("UpdateRequired");
        // Only the description may be absent or JSON null, which gives null here; the other two
        // keys are required.
        this.updateDescription = jsonObject.isNull("UpdateDescription") ? null : jsonObject.getString("UpdateDescription");
    }
}

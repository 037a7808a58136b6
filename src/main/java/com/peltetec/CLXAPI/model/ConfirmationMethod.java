package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the structure of the Confirmation Method element.
 */
public class ConfirmationMethod {
    private int MethodId;

    public int getMethodId() {
        return MethodId;
    }

    /**
     * Returns MethodName.
     */
    public String getConfirmationMetod() {
        return MethodName;
    }

    private String MethodName;

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API
     * @throws Exception
     */
    public ConfirmationMethod(JSONObject jsonObject) throws Exception {
        // A missing "MethodId" or "MethodName" throws, and the catch only rethrows.
        try {
            this.MethodId = jsonObject.getInt("MethodId");
            this.MethodName = jsonObject.getString("MethodName");
        } catch (Exception ex) {
            throw ex;
        }
    }


}

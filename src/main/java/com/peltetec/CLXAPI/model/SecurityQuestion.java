package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the structure of a Security Question.
 */
public class SecurityQuestion {

    private String securityQuestionDesc;
    private int securityQuestionId;

    public SecurityQuestion() {

    }

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Security Question.
     * @throws Exception
     */
    public SecurityQuestion(JSONObject jsonObject) throws Exception {
        this.securityQuestionDesc = jsonObject.getString("SecurityQuestionDesc");
        this.securityQuestionId = jsonObject.getInt("SecurityQuestionId");
    }

    public int getSecurityQuestionId() {
        return securityQuestionId;
    }

    public String getSecurityQuestionDesc() {
        return securityQuestionDesc;
    }
}

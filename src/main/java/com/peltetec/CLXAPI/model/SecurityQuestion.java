package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the structure of a Security Question.
 */
public class SecurityQuestion {

    private String securityAnswerDesc;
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
        // Stores the question text from "SecurityQuestionDesc" in the field named for an answer.
        // The getter returns this question text.
        this.securityAnswerDesc = jsonObject.getString("SecurityQuestionDesc");
        this.securityQuestionId = jsonObject.getInt("SecurityQuestionId");
    }

    public int getSecurityQuestionId() {
        return securityQuestionId;
    }

    public String getSecurityAnswerDesc() {
        return securityAnswerDesc;
    }
}

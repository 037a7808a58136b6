package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the structure of a Security Answer.
 */
public class SecurityAnswer {
    private String SecurityAnswerDesc;
    private int SecurityQuestionId;

    /**
     * Declares Exception, although nothing here throws.
     */
    public SecurityAnswer(int SecurityQuestionId, String SecurityAnswerDesc) throws Exception {

        this.SecurityAnswerDesc = SecurityAnswerDesc;
        this.SecurityQuestionId = SecurityQuestionId;
    }

    /**
     * Builds the json representation of the answer.
     *
     * @return {@link JSONObject} with the question id and the answer.
     * @throws Exception
     */
    public JSONObject toJSONObject() throws Exception {
        // The keys match the ones used for a SecurityQuestion, but the text goes under
        // "SecurityAnswerDesc".
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("SecurityQuestionId", SecurityQuestionId);
        jsonObject.put("SecurityAnswerDesc", SecurityAnswerDesc);
        return jsonObject;
    }

    public int getSecurityQuestionId() {
        return SecurityQuestionId;
    }

    public String getSecurityAnswerDesc() {
        return SecurityAnswerDesc;
    }


}

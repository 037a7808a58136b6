/*
 * Writes a security question id and its answer into a JSONObject the caller supplies, instead of
 * returning a new one, so the result can be merged into a larger request.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class UpdateQuestions {
    private int SecurityQuestionId;
    private String SecurityAnswerDesc;

    public UpdateQuestions(int securityQuestionId, String securityAnswerDesc) {
        this.SecurityQuestionId = securityQuestionId;
        this.SecurityAnswerDesc = securityAnswerDesc;
    }

    /**
     * Both SecurityQuestion1 and SecurityQuestion2 are built from the one id and answer pair this
     * object holds. Any keys with those names already in the target are replaced.
     */
    public void toJSON(JSONObject jsonObject) throws  Exception{
        JSONObject SecurityQuestion1 = new JSONObject();
        JSONObject SecurityQuestion2 = new JSONObject();
        SecurityQuestion1.put("SecurityQuestionId",SecurityQuestionId);
        SecurityQuestion1.put("SecurityAnswerDesc",SecurityAnswerDesc);
        SecurityQuestion2.put("SecurityQuestionId",SecurityQuestionId);
        SecurityQuestion2.put("SecurityAnswerDesc",SecurityAnswerDesc);
        jsonObject.put("SecurityQuestion1",SecurityQuestion1);
        jsonObject.put("SecurityQuestion2",SecurityQuestion2);

    }
}

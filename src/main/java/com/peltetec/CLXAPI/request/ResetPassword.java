/*
 * Holds a user id, a new password, and a security question id with its answer, and returns them as
 * a new JSON object for a password reset.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class ResetPassword {
    private int UserId;
    private String NewPassword;
    private int SecurityQuestionId;
    private String SecurityAnswer;

    public ResetPassword(int userId, String newPassword, int securityQuestionId, String securityAnswer){
        this.UserId = userId;
        this.NewPassword = newPassword;
        this.SecurityQuestionId = securityQuestionId;
        this.SecurityAnswer = securityAnswer;
    }

    /**
     * Builds a new object on each call. A null password or answer leaves that key out.
     */
    public JSONObject toJSONObject() throws Exception {
        JSONObject object = new JSONObject();
        object.put("UserId", this.UserId);
        object.put("NewPassword", this.NewPassword);
        object.put("SecurityQuestionId", this.SecurityQuestionId);
        object.put("SecurityAnswer", this.SecurityAnswer);
        return object;
    }
}

/*
 * Holds the current and new password together with a security question id and its answer, and
 * copies them into a request JSON object.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class ChangePassword {
    private String password, newPassword, securityAnswer;
    private int securityQuestionId;

    public ChangePassword(String password, String newPassword, int securityQuestionId, String securityAnswer){
        this.password = password;
        this.newPassword = newPassword;
        this.securityQuestionId = securityQuestionId;
        this.securityAnswer = securityAnswer;
    }

    /**
     * Fills the caller's object under capitalised keys. A null password or answer leaves its key
     * out, because org.json's put removes a key whose value is null.
     */
    public void toJSONObject(JSONObject object) throws Exception {
        object.put("Password", this.password);
        object.put("NewPassword", this.newPassword);
        object.put("SecurityQuestionId", this.securityQuestionId);
        object.put("SecurityAnswer", this.securityAnswer);
    }

    public String getPassword() {
        return password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public int getSecurityQuestionId() {
        return securityQuestionId;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }
}

/*
 * Immutable pair of a user name and a recovery code. It builds no JSON itself, so callers read
 * both values through the getters.
 */
package com.peltetec.CLXAPI.request;

public class ValidateSecurityQuestion {
    private String User;
    private String recoveryCode;

    public ValidateSecurityQuestion(String user, String recoveryCode) {
        User = user;
        this.recoveryCode = recoveryCode;
    }

    public String getUser() {
        return User;
    }

    public String getRecoveryCode() {
        return recoveryCode;
    }
}

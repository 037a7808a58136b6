/*
 * Carries the inputs for a PIN change: an account id, a valid-through string, a security code and
 * the PIN. They are set once by the constructor and only read afterwards.
 */
package com.peltetec.CLXAPI.model;

/**
 * Contains the elements to a change pin summary.
 */
public class ChangePinSummary {

    private long AccountId;
    private String validthru;
    private String securityCode;
    private String pin;

    /**
     * Stores the strings as given; null or any format is accepted.
     */
    public ChangePinSummary(long AccountId,
                            String validthru,
                            String securityCode,
                            String pin) {
        this.AccountId = AccountId;
        this.validthru = validthru;
        this.securityCode = securityCode;
        this.pin = pin;
    }

    public long getAccountId() {
        return AccountId;
    }

    public String getValidthru() {
        return validthru;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getPin() {
        return pin;
    }
}

/*
 * Read-only holder of an account id, amount, country id and currency for loading funds. It has no
 * JSON method, so the getters are how callers read it.
 */
package com.peltetec.CLXAPI.request;

public class LoadFunds {

    private long AccountId;
    private double Amount;
    private int CountryId;
    private String Currency;

    public LoadFunds(long AccountId, double Amount, int CountryId, String Currency){
        this.AccountId = AccountId;
        this.Amount = Amount;
        this.CountryId = CountryId;
        this.Currency = Currency;
    }

    public long getAccountId() {
        return AccountId;
    }

    public double getAmount() {
        return Amount;
    }

    public int getCountryId() {
        return CountryId;
    }

    public String getCurrency() {
        return Currency;
    }
}

/*
 * One account card parsed from JSON: its id, alias, credit-card flag, account number and currency.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class Card {
    private String accountNum;
    private String Alias;
    private String currency;
    private long AccountId;
    private boolean IsCreditCard;

    public Card(JSONObject jsonObject) throws Exception {
        try {
            // AccountId is read as a double and then cast. A fractional value is truncated toward
            // zero, so 12.9 becomes 12, and ids above 2^53 may lose precision along the way.
            AccountId = (long)jsonObject.getDouble("AccountId");

            Alias = jsonObject.getString("Alias");
            IsCreditCard = jsonObject.getBoolean("IsCreditCard");
            accountNum = jsonObject.getString("AccountNum");
            currency = jsonObject.getString("Currency");
        }catch (Exception ex){
            throw ex;
        }
    }

    public String getAccountNum() {
        return accountNum;
    }

    public String getAlias() {
        return Alias;
    }

    public String getCurrency() {
        return currency;
    }

    public long getAccountId() {
        return AccountId;
    }

    public boolean isCreditCard() {
        return IsCreditCard;
    }
}

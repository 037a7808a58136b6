/*
 * Carries an amount, a currency, and source and destination account ids for a card payment, and
 * writes them into a JSON object the caller supplies.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class CreditCardPay {

    private long AccountId, DestinationAccountId;
    private double amount;
    private String currency;

    /**
     * The parameters run amount, currency, destination id, then source id, so callers must not
     * swap the two account ids.
     */
    public CreditCardPay(double Amount, String Currency, long DestinationAccountId, long AccountId){
        this.amount = Amount;
        this.currency =  Currency;
        this.AccountId = AccountId;
        this.DestinationAccountId = DestinationAccountId;
    }

    public void ToJSONObject(JSONObject object) throws Exception{
        try{
            object.put("Amount", this.amount);
            object.put("Currency", this.currency);
            object.put("AccountId", this.AccountId);
            object.put("DestinationAccountId", this.DestinationAccountId);
        }
        catch (Exception ex){
            throw ex;
        }
    }
}

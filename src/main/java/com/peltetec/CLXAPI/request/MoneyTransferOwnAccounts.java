/*
 * Describes a transfer between two accounts, with an amount, a currency and a concept text, and
 * writes it into a JSON object the caller supplies.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class MoneyTransferOwnAccounts {

    private double amount;
    private String currency, Concept;
    private long DestinationAccountId, SourceAccountId;

    public MoneyTransferOwnAccounts(double amount, String currency, long DestinationAccountId, long SourceAccountId, String Concept){
        this.amount = amount;
        this.currency =  currency;
        this.DestinationAccountId = DestinationAccountId;
        this.SourceAccountId = SourceAccountId;
        this.Concept = Concept;
    }

    /**
     * org.json rejects a NaN or infinite amount with a JSONException. It drops the Currency or
     * Concept key when that field is null.
     */
    public void ToJSONObject(JSONObject object) throws Exception{
        object.put("Amount", this.amount);
        object.put("Currency", this.currency);
        object.put("DestinationAccountId", this.DestinationAccountId);
        object.put("SourceAccountId", this.SourceAccountId);
        object.put("Concept", this.Concept);
    }
}

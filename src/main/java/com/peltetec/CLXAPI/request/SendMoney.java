/*
 * Describes sending money from AccountId to a saved recipient and recipient account, with an
 * amount, a numeric currency id and a concept. It writes these into a JSON object the caller
 * supplies.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class SendMoney {
    private int recipientId;
    private int recipientAccountId;
    private double amount;
    private int currencyId;
    private long AccountId;
    private String Concept;

    /**
     * recipientId and recipientAccountId are ints, while AccountId is a long. The currency is
     * passed as an id, not as a code string.
     */
    public SendMoney(int recipientId, int recipientAccountId, double amount, int currencyId, long AccountId, String Concept){
        this.recipientId = recipientId;
        this.recipientAccountId = recipientAccountId;
        this.amount = amount;
        this.currencyId = currencyId;
        this.AccountId = AccountId;
        this.Concept = Concept;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public int getRecipientAccountId() {
        return recipientAccountId;
    }

    public double getAmount() {
        return amount;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public long getAccountId() {
        return AccountId;
    }

    public String getConcept() {
        return Concept;
    }

    /**
     * Reads every field through its getter. A NaN or infinite amount makes put throw a
     * JSONException, and a null Concept leaves that key out.
     */
    public void toJSONObject(JSONObject object) throws Exception {
        object.put("RecipientId", this.getRecipientId());
        object.put("RecipientAccountId", this.getRecipientAccountId());
        object.put("Amount", this.getAmount());
        object.put("CurrencyId", this.getCurrencyId());
        object.put("AccountId", this.getAccountId());
        object.put("Concept", this.getConcept());
    }
}

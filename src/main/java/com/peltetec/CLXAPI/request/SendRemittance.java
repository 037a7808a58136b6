/*
 * Describes a remittance from AccountId to a recipient and recipient account through a payer,
 * payer address and payment type, with an amount, currency, sender and comment. The constructor
 * stores the ten values as given. toJSONObject copies them into a JSON object the caller supplies
 * and fills in a default currency.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class SendRemittance {
    private long AccountId;
    private double Amount;
    private String Currency;
    private int PayerAddressId;
    private int PayerId;
    private int PaymentTypeId;
    private int RecipientAccountId;
    private int RecipientId;
    private int SenderId;
    private String Comment;

    public SendRemittance(long AccountId, double Amount, String Currency, int PayerAddressId, int PayerId, int PaymentTypeId, int RecipientAccountId, int RecipientId, int SenderId, String Comment){
        this.AccountId = AccountId;
        this.Amount = Amount;
        this.Currency = Currency;
        this.PayerAddressId = PayerAddressId;
        this.PayerId = PayerId;
        this.PaymentTypeId = PaymentTypeId;
        this.RecipientAccountId = RecipientAccountId;
        this.RecipientId = RecipientId;
        this.SenderId = SenderId;
        this.Comment = Comment;
    }

    /**
     * Writes into the given object and overwrites any keys with the same names. A null Comment
     * leaves its key out.
     */
    public void toJSONObject(JSONObject object) throws Exception {
        object.put("AccountId", this.AccountId);
        object.put("Amount", this.Amount);
        // An empty Currency is sent as "USD"; any other value, such as "MXN", is sent unchanged.
        // Currency must not be null, because equals is called on it and would throw a
        // NullPointerException.
        object.put("Currency", this.Currency.equals("")? "USD" : this.Currency);
        object.put("PayerAddressId", this.PayerAddressId);
        object.put("PayerId", this.PayerId);
        object.put("PaymentTypeId", this.PaymentTypeId);
        object.put("RecipientAccountId", this.RecipientAccountId);
        object.put("RecipientId", this.RecipientId);
        object.put("SenderId", this.SenderId);
        object.put("Comment", this.Comment);
    }

    public long getAccountId() {
        return AccountId;
    }

    public double getAmount() {
        return Amount;
    }

    public String getCurrency() {
        return Currency;
    }

    public int getPayerAddressId() {
        return PayerAddressId;
    }

    public int getPayerId() {
        return PayerId;
    }

    public int getPaymentTypeId() {
        return PaymentTypeId;
    }

    public int getRecipientAccountId() {
        return RecipientAccountId;
    }

    public int getRecipientId() {
        return RecipientId;
    }

    public int getSenderId() {
        return SenderId;
    }

    public String getComment() {
        return Comment;
    }
}

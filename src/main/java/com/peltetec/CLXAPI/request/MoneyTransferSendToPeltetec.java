/*
 * Describes a transfer drawn from the sender's AccountId to a recipient given by account number,
 * cell phone and email, with an amount, currency and concept. It copies these into a JSON object
 * the caller supplies, and each field is also readable through a getter.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class MoneyTransferSendToPeltetec {

    private double amount;
    private String currency, accountNum, cellPhone, email, Concept;
    private long AccountId;

    /**
     * The email comes first and AccountId sixth in the argument list, which differs from the order
     * of the JSON keys, so positional calls must follow this signature.
     */
    public MoneyTransferSendToPeltetec(String eMail, double amount, String currency, String accountNum, String cellPhone, long AccountId, String Concept){
        this.email = eMail;
        this.amount = amount;
        this.currency =  currency;
        this.accountNum = accountNum;
        this.cellPhone = cellPhone;
        this.AccountId = AccountId;
        this.Concept = Concept;
    }

    /**
     * A field left null is omitted from the object, because org.json removes a key put with null.
     * A NaN or infinite amount makes put throw.
     */
    public void ToJSONObject(JSONObject object) throws Exception{
        try{
            object.put("Amount", this.amount);
            object.put("Currency", this.currency);
            object.put("AccountNum", this.accountNum);
            object.put("CellPhone", this.cellPhone);
            object.put("Email", this.email);
            object.put("AccountId", this.AccountId);
            object.put("Concept", this.Concept);
        }
        catch (Exception ex){
            throw ex;
        }
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public long getAccountId() {
        return AccountId;
    }

    public String getConcept() {
        return Concept;
    }
}

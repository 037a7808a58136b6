/*
 * A serializable, read-only snapshot of one account, parsed from a JSON object: number, card
 * status text and id, currency, balance, card, alias, a credit-card flag and the account id.
 * Nothing changes after construction, since the class has only getters.
 */
package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Contains a summary o the user account
 */
public class AccountSummary implements Serializable {
    private String accountNum;
    private String cardStatus;
    private int cardStatusId;
    private String currency;
    /**
     * A boxed Double, but both constructors assign it, so getBalance does not return null.
     */
    private Double balance;
    private String card;
    private String Alias;
    private boolean IsCreditCard;
    private long AccountId;

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Account Summary.
     * @throws Exception
     */
    public AccountSummary(JSONObject jsonObject) throws Exception {
        accountNum = jsonObject.getString("AccountNum");
        cardStatus = jsonObject.getString("CardStatus");
        cardStatusId = jsonObject.getInt("CardStatusId");
        currency = jsonObject.getString("Currency");
        balance = jsonObject.getDouble("Balance");
        card = jsonObject.getString("Card");
        Alias = jsonObject.getString("Alias");
        IsCreditCard = jsonObject.getBoolean("IsCreditCard");
        // The id is read as a double and cast, so 12345.0 becomes 12345 and a fractional 7.9
        // truncates to 7. Whole numbers above 2^53 may already have lost precision in the double.
        AccountId = (long) jsonObject.getDouble("AccountId");
    }

    /**
     * Empty strings and zeros instead of nulls, so callers can use every getter on a default
     * instance without null checks.
     */
    public AccountSummary() {
        this.accountNum = "";
        this.cardStatus = "";
        this.cardStatusId = 0;
        this.currency = "";
        this.balance = 0D;
        this.card = "";
        this.Alias = "";
        this.IsCreditCard = false;
        this.AccountId = 0;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getBalance() {
        return balance;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public int getCardStatusId() {
        return cardStatusId;
    }

    public String getCard() {
        return card;
    }

    public long getAccountId() {
        return AccountId;
    }

    public String getAlias() {
        return Alias;
    }

    public boolean isCreditCard() {
        return IsCreditCard;
    }
}

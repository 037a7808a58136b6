/*
 * Holds an account's channel flags (master account, POS, ATM, MOTO, e-commerce, recurring charge),
 * two integer card codes, the account number and an alias. An instance is either created empty and
 * filled through setters, or built from a JSON object whose keys the constructor reads one by one.
 * Getters and setters read and write the fields directly, with no checks.
 */
package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the configuration of an account
 */
public class AccountConfiguration {
    private boolean masterAccount;
    private boolean pos;
    private boolean atm;
    private boolean moto;
    private boolean eCommerce;
    private boolean recurringCharge;
    private int cardStatus;
    private int cardState;
    private String accountNum;
    /**
     * The JSON constructor does not read this field, so it stays 0 after parsing until
     * setAccountId is called.
     */
    private long AccountId;

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    /**
     * Filled from the "Alias" key when parsing; declared after its accessors, which does not
     * change its behaviour.
     */
    private String Alias;

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Account Configuration.
     * @throws Exception
     */
    public AccountConfiguration(JSONObject jsonObject) throws Exception {
        // Each org.json getter throws JSONException when its key is missing or its value cannot be
        // converted, and the catch rethrows it unchanged. The caller therefore gets no half-built
        // object; the first failing key ends construction.
        try {
            masterAccount = jsonObject.getBoolean("MasterAccount");
            pos = jsonObject.getBoolean("POS");
            atm = jsonObject.getBoolean("ATM");
            moto = jsonObject.getBoolean("MOTO");
            eCommerce = jsonObject.getBoolean("ECommerce");
            recurringCharge = jsonObject.getBoolean("RecurringCharge");
            // getInt accepts a JSON number or numeric text, so both 3 and "3" give 3.
            cardStatus = jsonObject.getInt("CardStatus");
            cardState = jsonObject.getInt("CardState");
            accountNum = jsonObject.getString("AccountNum");
            Alias = jsonObject.getString("Alias");
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Leaves the booleans false, the ints and the id 0, and the strings null until setters fill
     * them.
     */
    public AccountConfiguration() {

    }

    public boolean isMasterAccount() {
        return masterAccount;
    }

    public void setMasterAccount(boolean masterAccount) {
        this.masterAccount = masterAccount;
    }

    public boolean isPos() {
        return pos;
    }

    public void setPos(boolean pos) {
        this.pos = pos;
    }

    public boolean isAtm() {
        return atm;
    }

    public void setAtm(boolean atm) {
        this.atm = atm;
    }

    public boolean isMoto() {
        return moto;
    }

    public void setMoto(boolean moto) {
        this.moto = moto;
    }

    public boolean iseCommerce() {
        return eCommerce;
    }

    public void seteCommerce(boolean eCommerce) {
        this.eCommerce = eCommerce;
    }

    public boolean isRecurringCharge() {
        return recurringCharge;
    }

    public void setRecurringCharge(boolean recurringCharge) {
        this.recurringCharge = recurringCharge;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getCardState() {
        return cardState;
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public long getAccountId() {
        return AccountId;
    }

    public void setAccountId(long accountId) {
        AccountId = accountId;
    }
}

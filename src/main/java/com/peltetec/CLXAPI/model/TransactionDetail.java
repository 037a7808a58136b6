/*
 * A read-only record of one account movement, parsed from a JSON object: transaction and
 * authorization text, description, movement and confirmation dates, load, charge and balance
 * amounts, and currency. The constructor reads all nine keys and the getters return them.
 */
package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains information of a transaction.
 */
public class TransactionDetail {
    private String transaction;
    private String authorization;
    private String description;
    /**
     * Both dates are kept exactly as received, with no parsing, so their format is whatever the
     * JSON holds.
     */
    private String movDate;
    private String confDate;
    /**
     * Primitive doubles; getDouble accepts a number or numeric text. Binary floating point cannot
     * hold 0.1 exactly, so sums of these amounts can show small rounding errors.
     */
    private double load;
    private double charge;
    private double balance;
    private String currency;

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Transaction Detail.
     * @throws Exception
     */
    public TransactionDetail(JSONObject jsonObject) throws Exception {

        // Keys are read in order, and the first missing or unconvertible one throws JSONException
        // and ends construction.
        this.transaction = jsonObject.getString("Transaction");
        this.authorization = jsonObject.getString("Authorization");
        this.description = jsonObject.getString("Description");
        this.movDate = jsonObject.getString("MovDate");
        this.confDate = jsonObject.getString("ConfDate");
        this.load = jsonObject.getDouble("Load");
        this.charge = jsonObject.getDouble("Charge");
        this.balance = jsonObject.getDouble("Balance");
        this.currency = jsonObject.getString("Currency");


    }

    public String getAuthorization() {
        return authorization;
    }

    public double getBalance() {
        return balance;
    }

    public double getCharge() {
        return charge;
    }

    public String getConfDate() {
        return confDate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public double getLoad() {
        return load;
    }

    public String getMovDate() {
        return movDate;
    }

    public String getTransaction() {
        return transaction;
    }
}

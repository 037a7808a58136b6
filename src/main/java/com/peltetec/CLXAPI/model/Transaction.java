package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Contains the structure of a Transaction object.
 */
public class Transaction implements Serializable {
    private Double amount;
    private String currency;
    private Double exchangeFac;
    private Double fee;
    private String summary;
    private Double total;
    private String transactionNum;

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Transaction.
     * @throws Exception
     */
    public Transaction(JSONObject jsonObject) throws Exception {
        // All seven keys are required. The amounts are read as doubles, so decimal cents may not
        // be exact, and none of them is recomputed or checked against the others.
        this.transactionNum = jsonObject.getString("TransactionNum");
        this.summary = jsonObject.getString("Summary");
        this.currency = jsonObject.getString("Currency");
        // Autoboxed into Double, so these getters never return null after this constructor.
        this.amount = jsonObject.getDouble("Amount");
        this.fee = jsonObject.getDouble("Fee");
        this.total = jsonObject.getDouble("Total");
        this.exchangeFac = jsonObject.getDouble("ExchangeFac");
    }

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getExchangeFac() {
        return exchangeFac;
    }

    public Double getFee() {
        return fee;
    }

    public String getSummary() {
        return summary;
    }

    public Double getTotal() {
        return total;
    }

    public String getTransactionNum() {
        return transactionNum;
    }
}

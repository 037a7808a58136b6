/*
 * Statement summary for a credit card, parsed from one JSON object into balances, limits, payments
 * and period dates. Money values are read as doubles and dates as plain text, so no date parsing
 * or currency rounding happens here. DaysInCycle is the only integer. Values are set once in the
 * constructor and exposed through getters, and nothing is derived or recalculated.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class CreditCardSummary {
    private String PaymentDueDate;
    private String MaskedAccount;
    private String Account;
    private double Payments;
    private double MinimumPaymemt;
    private double AvailableCredit;
    private double PeriodBalance;
    private double Purchases;
    private String PeriodClosingDate;
    private double NotInterestPayment;
    private double CurrentBalance;
    private String Currency;
    private int DaysInCycle;
    private double CreditLimit;
    private double PeriodAvailableCredit;


    /**
     * Every listed key is required. The first key that is missing or of the wrong type throws, and
     * the catch passes that same exception on unchanged.
     */
    public CreditCardSummary(JSONObject jsonObject) throws Exception {
        try {
            PaymentDueDate = jsonObject.getString("PaymentDueDate");
            MaskedAccount = jsonObject.getString("MaskedAccount");
            Account = jsonObject.getString("Account");
            Payments = jsonObject.getDouble("Payments");
            // The JSON key is "MinimumPayment", while the field and getter use the name
            // MinimumPaymemt. A rename of the field must leave the key string as it is.
            MinimumPaymemt = jsonObject.getDouble("MinimumPayment");
            AvailableCredit = jsonObject.getDouble("AvailableCredit");
            PeriodBalance = jsonObject.getDouble("PeriodBalance");
            Purchases = jsonObject.getDouble("Purchases");
            PeriodClosingDate = jsonObject.getString("PeriodClosingDate");
            NotInterestPayment = jsonObject.getDouble("NotInterestPayment");
            CurrentBalance = jsonObject.getDouble("CurrentBalance");
            Currency = jsonObject.getString("Currency");
            DaysInCycle = jsonObject.getInt("DaysInCycle");
            CreditLimit = jsonObject.getDouble("CreditLimit");
            PeriodAvailableCredit = jsonObject.getDouble("PeriodAvailableCredit");
        }catch (Exception ex){
            throw ex;
        }
    }

    public String getPaymentDueDate() {
        return PaymentDueDate;
    }

    public String getMaskedAccount() {
        return MaskedAccount;
    }

    public String getAccount() {
        return Account;
    }

    public double getPayments() {
        return Payments;
    }

    /**
     * Returns the value that was read from the "MinimumPayment" key.
     */
    public double getMinimumPaymemt() {
        return MinimumPaymemt;
    }

    public double getAvailableCredit() {
        return AvailableCredit;
    }

    public double getPeriodBalance() {
        return PeriodBalance;
    }

    public double getPurchases() {
        return Purchases;
    }

    public String getPeriodClosingDate() {
        return PeriodClosingDate;
    }

    public double getNotInterestPayment() {
        return NotInterestPayment;
    }

    public double getCurrentBalance() {
        return CurrentBalance;
    }

    public String getCurrency() {
        return Currency;
    }

    public int getDaysInCycle() {
        return DaysInCycle;
    }

    public double getCreditLimit() {
        return CreditLimit;
    }

    public double getPeriodAvailableCredit() {
        return PeriodAvailableCredit;
    }
}

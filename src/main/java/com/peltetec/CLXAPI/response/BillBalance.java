/*
 * Parses a bill balance response into the amounts and currencies of the bill and of the payment.
 * The "PendingBills" array is kept as raw JSON for callers to walk.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillBalance {
    private double BillAmount;
    private double PaymentAmount;
    private String BillCurrency;
    private String PaymentCurrency;
    private JSONArray array;

    /**
     * The catch block rethrows the same exception, so a missing or mistyped key reaches the caller
     * unchanged and no default values are set.
     */
    public BillBalance(JSONObject jsonObject) throws Exception {
        try {
            BillAmount = jsonObject.getDouble("BillAmount");
            PaymentAmount = jsonObject.getDouble("PaymentAmount");
            BillCurrency = jsonObject.getString("BillCurrency");
            PaymentCurrency = jsonObject.getString("PaymentCurrency");
            array = jsonObject.getJSONArray("PendingBills");
        }catch (Exception ex){
            throw ex;
        }

    }

    public double getBillAmount() {
        return BillAmount;
    }

    public double getPaymentAmount() {
        return PaymentAmount;
    }

    public String getBillCurrency() {
        return BillCurrency;
    }

    public String getPaymentCurrency() {
        return PaymentCurrency;
    }

    /**
     * Returns the stored array itself, so changes made through it show up in later calls.
     */
    public JSONArray getArray() {
        return array;
    }
}

/*
 * Payer id and name parsed from JSON. Both keys are required, and the catch rethrows any parse
 * failure unchanged.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class Payer {
    private int PayerId;
    private String PayerName;


    public Payer(JSONObject jsonObject) throws Exception {
        try {
            PayerId = jsonObject.getInt("PayerId");
            PayerName = jsonObject.getString("PayerName");
        }catch (Exception ex){
            throw ex;
        }
    }

    public int getPayerId() {
        return PayerId;
    }

    public String getPayerName() {
        return PayerName;
    }
}

package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the structure of the Payment Options.
 */
public class PaymentOptions {
    private String Description;
    private String PaymentOptionId;

    /**
     * Writes the same two keys the JSON constructor reads.
     */
    public JSONObject toJSONObject() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Description", this.Description);
        jsonObject.put("PaymentOptionId", this.PaymentOptionId);
        return jsonObject;
    }

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Payment Options.
     * @throws Exception
     */
    public PaymentOptions(JSONObject jsonObject) throws Exception {
        this.Description = jsonObject.getString("Description");
        this.PaymentOptionId = jsonObject.getString("PaymentOptionId");
    }

    public String getPaymentOptionId() {
        // The empty check runs before the null check, so a null id throws NullPointerException
        // instead of returning "". Apart from that, the result equals the stored id.
        return PaymentOptionId.compareTo("") == 0 || PaymentOptionId == null ? "" : PaymentOptionId;
    }

    public String getDescription() {
        return Description;
    }

}

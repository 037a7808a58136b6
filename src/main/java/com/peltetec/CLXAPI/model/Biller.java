/*
 * Holds a biller's id, name, posting text, category and payment options, parsed from a JSON
 * object. toJSON writes the same five keys back, delegating the category and options to their own
 * serializers, so parsing and then calling toJSON reproduces those keys. Only the posting text can
 * be changed after construction.
 */
package com.peltetec.CLXAPI.model;

import com.peltetec.CLXAPI.response.BillerCategory;

import org.json.JSONObject;

/**
 * Contains the structure of a Biller.
 */
public class Biller {
    private BillerCategory billerCategory;
    private String billerId;
    private String BillerName;
    private String BillerPosting;
    private PaymentOptionsList paymentOptionsList;

    public BillerCategory getBillerCategory() {
        return billerCategory;
    }

    public String getBillerPosting() {
        return BillerPosting;
    }

    public void setBillerPosting(String billerPosting) {
        BillerPosting = billerPosting;
    }

    /**
     * Leaves the category and option list null. toJSON dereferences both, so it only works on
     * instances built from JSON.
     */
    public Biller() {

    }

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Biller.
     * @throws Exception
     */
    public Biller(JSONObject jsonObject) throws Exception {
        this.billerId = jsonObject.getString("BillerId");
        this.BillerName = jsonObject.getString("BillerName");
        this.BillerPosting = jsonObject.getString("BillerPosting");
        // Nested values are parsed by their own constructors; a missing "BillerCategory" object or
        // "PaymentOptions" array makes getJSONObject or getJSONArray throw.
        this.billerCategory = new BillerCategory(jsonObject.getJSONObject("BillerCategory"));
        this.paymentOptionsList = new PaymentOptionsList(jsonObject.getJSONArray("PaymentOptions"));
    }

    public JSONObject toJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("BillerId", this.billerId);
        jsonObject.put("BillerName", this.BillerName);
        jsonObject.put("BillerPosting", this.BillerPosting);
        // Key order here does not matter, because JSONObject does not keep insertion order.
        jsonObject.put("PaymentOptions", this.paymentOptionsList.toJSONArray());
        jsonObject.put("BillerCategory", this.billerCategory.toJSONObject());
        return jsonObject;
    }

    public PaymentOptionsList getPaymentOptionsList() {
        return paymentOptionsList;
    }

    public String getBillerId() {
        return billerId;
    }

    public String getBillerName() {
        return BillerName;
    }

}

package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains a summary of the user
 */
public class CustomerSummary {

    private String CustomerToken;
    private String CustomerName;

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Customer Summary.
     * @throws Exception
     */
    public CustomerSummary(JSONObject jsonObject) throws Exception {
        // Both keys are required, or the constructor throws.
        CustomerToken = jsonObject.getString("CustomerToken");
        CustomerName = jsonObject.getString("CustomerName");
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getCustomerToken() {
        return CustomerToken;
    }
}

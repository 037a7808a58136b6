package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the structure of a Carrier Product
 */
public class CarrierProduct {

    private String CarrierProductId;
    private String CarrierProductName;

    /**
     * Builds a product directly from an id and name without a response object.
     */
    public CarrierProduct(String CarrierProductId, String CarrierProductName) {
        this.CarrierProductId = CarrierProductId;
        this.CarrierProductName = CarrierProductName;
    }

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Carrier Product.
     * @throws Exception
     */
    public CarrierProduct(JSONObject jsonObject) throws Exception {
        // Throws when either "CarrierProductId" or "CarrierProductName" is missing.
        this.CarrierProductId = jsonObject.getString("CarrierProductId");
        this.CarrierProductName = jsonObject.getString("CarrierProductName");
    }

    public String getCarrierProductId() {
        return CarrierProductId;
    }

    public String getCarrierProductName() {
        return CarrierProductName;
    }
}

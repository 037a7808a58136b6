package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the structure of a Carrier
 */
public class Carrier {

    private String CarrierId;
    private String CarrierName;

    /**
     * Builds a carrier from values already known instead of an API response.
     */
    public Carrier(String CarrierId, String CarrierName) {
        this.CarrierId = CarrierId;
        this.CarrierName = CarrierName;
    }

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Carrier.
     * @throws Exception
     */
    public Carrier(JSONObject jsonObject) throws Exception {
        // Both keys must be present as strings, or the constructor throws.
        this.CarrierId = jsonObject.getString("CarrierId");
        this.CarrierName = jsonObject.getString("CarrierName");
    }

    public String getCarrierId() {
        return CarrierId;
    }

    public String getCarrierName() {
        return CarrierName;
    }
}

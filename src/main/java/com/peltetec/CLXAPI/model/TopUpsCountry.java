package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the information of a country.
 */
public class TopUpsCountry {
    private int CountryId;

    public String getCountryCode() {
        return CountryCode;
    }

    public int getCountryId() {
        return CountryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    private String CountryName;
    private String CountryCode;

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Top Ups Country.
     * @throws Exception
     */
    public TopUpsCountry(JSONObject jsonObject) throws Exception {
        // All three keys are required, and the catch only rethrows.
        try {
            this.CountryId = jsonObject.getInt("CountryId");
            this.CountryName = jsonObject.getString("CountryName");
            this.CountryCode = jsonObject.getString("CountryCode");
        } catch (Exception ex) {
            throw ex;
        }
    }
}

package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the structure of the Occupation element.
 */
public class Occupation {

    private int occupationId;
    private String occupationName;

    /**
     * Builds an occupation from known values without a response object.
     */
    public Occupation(int occupationId, String occupationName) {
        this.occupationId = occupationId;
        this.occupationName = occupationName;
    }

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Occupation.
     * @throws Exception
     */
    public Occupation(JSONObject jsonObject) throws Exception {
        // "OccupationId" must be an int, or the constructor throws.
        this.occupationId = jsonObject.getInt("OccupationId");
        this.occupationName = jsonObject.getString("OccupationName");
    }

    public int getOccupationId() {
        return occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }
}

package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

/**
 * Contains the level of rewards of a user
 */
public class Reward {

    private String PromotionalCode;
    private int PointsBalance;
    private boolean IsProgramActive;
    private String PointsValidtyDate;

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Reward.
     * @throws Exception
     */
    public Reward(JSONObject jsonObject) throws Exception {

        // The key "PointsValidtyDate" keeps that spelling, and the server must send exactly it.
        // Any missing key throws.
        this.PromotionalCode = jsonObject.getString("PromotionalCode");
        // PointsBalance is read as an int, so a fractional value is truncated.
        this.PointsBalance = jsonObject.getInt("PointsBalance");
        this.IsProgramActive = jsonObject.getBoolean("IsProgramActive");
        this.PointsValidtyDate = jsonObject.getString("PointsValidtyDate");
    }

    public String getPromotionalCode() {
        return PromotionalCode;
    }

    public int getPointsBalance() {
        return PointsBalance;
    }

    public boolean isProgramActive() {
        return IsProgramActive;
    }

    public String getPointsValidtyDate() {
        return PointsValidtyDate;
    }

}

package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Contains the structure of a Country.
 */
public class Country implements Serializable {

    private int CountryId;
    private String CountryCode;
    private String CountryName;
    private String CountryShort;
    private int MoneyId;
    private String Lada;

    /**
     * Fill the class with the json response
     *
     * @param jsonObject {@link JSONObject} Contains the response to the API for the Country.
     * @throws Exception
     */
    public Country(JSONObject jsonObject) throws Exception {
        // All six keys are required, and any missing or mistyped one throws. MoneyId and Lada are
        // stored but have no getter.
        try {
            this.CountryId = jsonObject.getInt("CountryId");
            this.CountryCode = jsonObject.getString("CountryCode");
            this.CountryName = jsonObject.getString("CountryName");
            this.CountryShort = jsonObject.getString("CountryShort");
            this.MoneyId = jsonObject.getInt("MoneyId");
            this.Lada = jsonObject.getString("Lada");
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns "---" when CountryShort is empty, otherwise code and short name joined by " - ". For
     * example, code "52" and short "MX" give "52 - MX".
     */
    public String getFormatCode() {
        String formatCode = (getCountryShort().equals("") ? "---" : getCountryCode() + " - " + getCountryShort());
        return formatCode;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public int getCountryId() {
        return CountryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public String getCountryShort() {
        return CountryShort;
    }
}

/*
 * Holds a postal address that can be read from a JSON object and written back to one. The JSON
 * constructor sets all ten fields. The argument constructor sets eight and leaves State and
 * Country null. toJSONObject writes only those eight keys, so a round trip keeps the two ids but
 * not the State and Country names.
 */
package com.peltetec.CLXAPI.model;

import org.json.JSONObject;

public class UserAddress {
    private String Street, State, NumApt, Suburb, Country, ZipCode, City, NumStreet;
    private int StateId, CountryId;

    /**
     * Each get call throws a JSONException when its key is absent or its value cannot be read as
     * the requested type. All ten keys must therefore be present, and StateId and CountryId must
     * be numeric.
     */
    public UserAddress(JSONObject object) throws Exception {
        this.Street = object.getString("Street");
        this.State = object.getString("State");
        this.NumApt = object.getString("NumApt");
        this.Suburb = object.getString("Suburb");
        this.Country = object.getString("Country");
        this.ZipCode = object.getString("ZipCode");
        this.City = object.getString("City");
        this.NumStreet = object.getString("NumStreet");
        this.StateId = object.getInt("StateId");
        this.CountryId = object.getInt("CountryId");
    }

    public UserAddress(int countryId, int stateId, String city, String suburb, String street, String numStreet, String numApt, String zipCode){
        this.CountryId = countryId;
        this.StateId = stateId;
        this.City = city;
        this.Suburb = suburb;
        this.Street = street;
        this.NumStreet = numStreet;
        this.NumApt = numApt;
        this.ZipCode = zipCode;
    }

    /**
     * Builds a new object on each call. A null string field is left out, because org.json's put
     * removes a key whose value is null.
     */
    public JSONObject toJSONObject() throws Exception {
        JSONObject object = new JSONObject();
        object.put("CountryId", this.CountryId);
        object.put("StateId", this.StateId);
        object.put("NumApt", this.NumApt);
        object.put("NumStreet", this.NumStreet);
        object.put("Street", this.Street);
        object.put("Suburb", this.Suburb);
        object.put("ZipCode", this.ZipCode);
        object.put("City", this.City);
        return object;
    }

    public String getStreet() { return Street; }

    public String getState() {
        return State;
    }

    public String getNumApt() {
        return NumApt;
    }

    public int getStateId() { return StateId; }

    public String getSuburb() {
        return Suburb;
    }

    public int getCountryId() {
        return CountryId;
    }

    public String getCountry() {
        return Country;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public String getCity() {
        return City;
    }

    public String getNumStreet() {
        return NumStreet;
    }
}

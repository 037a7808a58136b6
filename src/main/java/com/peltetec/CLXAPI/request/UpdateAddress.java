/*
 * Holds a user's postal address and turns it into a request body in which the user id sits at the
 * top level and every address field is nested under an "Address" object. The constructor only
 * stores its arguments. toJSONObject builds a fresh pair of JSONObjects on each call, so repeated
 * calls share no state.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class UpdateAddress {
    private long UserId;
    private int countryId;
    private int stateId;
    private String city;
    private String zipcode;
    private String street;
    private String NumStreet;
    private String NumApt;
    private String suburb;

    public UpdateAddress(long userId, int countryId, int stateId, String city, String zipcode, String street, String numStreet, String numApt, String suburb) {
        this.UserId = userId;
        this.countryId = countryId;
        this.stateId = stateId;
        this.city = city;
        this.zipcode = zipcode;
        this.street = street;
        this.NumStreet = numStreet;
        this.NumApt = numApt;
        this.suburb = suburb;
    }

    public JSONObject toJSONObject() throws Exception {
        JSONObject request = new JSONObject();
        JSONObject Address = new JSONObject();
        request.put("UserId",UserId);
        Address.put("CountryId",countryId);
        // State and Country are always sent as empty text, so only the numeric StateId and
        // CountryId carry the chosen values.
        Address.put("State","");
        Address.put("Country","");
        Address.put("StateId",stateId);
        Address.put("City",city);
        Address.put("Zipcode",zipcode);
        Address.put("Street",street);
        Address.put("NumStreet",NumStreet);
        Address.put("NumApt",NumApt);
        Address.put("Suburb",suburb);
        request.put("Address",Address);
        return request;
    }


}

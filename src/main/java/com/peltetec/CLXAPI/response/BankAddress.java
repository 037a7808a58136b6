/*
 * Address tied to a bank account, built either from separate values for sending or from a JSON
 * response for reading. toJSONObject writes the ids, the address parts and AccountType under the
 * same key names the JSON constructor reads, but it leaves out State and Country. Only the JSON
 * constructor fills State and Country. The field constructor leaves both null, so getState and
 * getCountry return null for objects built that way.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class BankAddress {
    private String Apt;
    private String Number;
    private String Street;
    private String State;
    private String City;
    private String Suburb;
    private String ZipCode;
    private int AccountType;
    private int StateId;
    private int CountryId;
    private String Country;

    /**
     * Key names match those the JSON constructor reads, so a parsed object can be written back.
     * The State and Country names are not carried through that round trip.
     */
    public JSONObject toJSONObject() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("CountryId",this.CountryId);
        jsonObject.put("StateId",this.StateId);
        jsonObject.put("ZipCode",this.ZipCode);
        jsonObject.put("Street",this.Street);
        jsonObject.put("Number",this.Number);
        jsonObject.put("Apt",this.Apt);
        jsonObject.put("Suburb",this.Suburb);
        jsonObject.put("City",this.City);
        jsonObject.put("AccountType",this.AccountType);
        return jsonObject;
    }

    public BankAddress(int countryId, int stateId, String zipCode, String street, String number, String apt, String suburb, String city, int accountType) {
        CountryId = countryId;
        StateId = stateId;
        ZipCode = zipCode;
        Street = street;
        Number = number;
        Apt = apt;
        Suburb = suburb;
        City = city;
        AccountType = accountType;
    }

    /**
     * Every key, including State and Country, must be present. getString and getInt throw on a
     * missing key or a value of the wrong type.
     */
    public BankAddress(JSONObject jsonObject) throws Exception{

        this.Apt = jsonObject.getString("Apt");
        this.Number = jsonObject.getString("Number");
        this.Street = jsonObject.getString("Street");
        this.State = jsonObject.getString("State");
        this.City = jsonObject.getString("City");
        this.Suburb = jsonObject.getString("Suburb");
        this.ZipCode = jsonObject.getString("ZipCode");
        this.Country = jsonObject.getString("Country");
        this.StateId = jsonObject.getInt("StateId");
        this.CountryId = jsonObject.getInt("CountryId");
        this.AccountType = jsonObject.getInt("AccountType");
    }

    public String getApt() {
        return Apt;
    }

    public String getNumber() {
        return Number;
    }

    public String getStreet() {
        return Street;
    }

    public String getState() {
        return State;
    }

    public String getCity() {
        return City;
    }

    public String getSuburb() {
        return Suburb;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public int getAccountType() {
        return AccountType;
    }

    public int getStateId() {
        return StateId;
    }

    public int getCountryId() {
        return CountryId;
    }

    public String getCountry() {
        return Country;
    }
}

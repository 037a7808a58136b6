/*
 * Holds a recipient's postal address and phone, with country and state stored as ids and, when
 * read from JSON, also as names. The JSON constructor reads fourteen keys, but toJSONObject writes
 * only the twelve that also have setters. It leaves out Country and State, so the output carries
 * ids only. Objects built locally, with the empty constructor plus setters or with the
 * twelve-argument constructor, never have those two names.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class RecipientAddress {
	
	private int TelCountryId;
	private String CountryCode;
	private String Telephone;
	private int CountryId;
	private int StateId;
	private String City;
	private String Street;
	private String NumStreet;
	private String NumApt;
	private String Suburb;
	private String ZipCode;
	private String Comments;
	private String Country;
	private String State;
	
    public void setTelCountryId(int telCountryId) {
		TelCountryId = telCountryId;
	}
	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public void setCountryId(int countryId) {
		CountryId = countryId;
	}
	public void setStateId(int stateId) {
		StateId = stateId;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public void setNumStreet(String numStreet) {
		NumStreet = numStreet;
	}
	public void setNumApt(String numApt) {
		NumApt = numApt;
	}
	public void setSuburb(String suburb) {
		Suburb = suburb;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	public void setComments(String comments) {
		Comments = comments;
	}
	
	/**
	 * Every field starts at its default, with null strings and zero ids, until the setters fill
	 * it. toJSONObject then omits any string left unset, because org.json put drops null values.
	 */
	public RecipientAddress() {
		
	}

	/**
	 * Country and State are not written, so this output cannot be passed back to the JSON
	 * constructor, which requires both keys.
	 */
	public JSONObject toJSONObject()throws Exception {
        JSONObject object = new JSONObject();
        object.put("TelCountryId", TelCountryId);
        object.put("CountryCode", CountryCode);
        object.put("Telephone", Telephone);
        object.put("CountryId", CountryId);
        object.put("StateId", StateId);
        object.put("City", City);
        object.put("Street", Street);
        object.put("NumStreet", NumStreet);
        object.put("NumApt", NumApt);
        object.put("Suburb", Suburb);
        object.put("ZipCode", ZipCode);
        object.put("Comments", Comments);

        return object;
    }
	
	/**
	 * Sets the twelve fields that toJSONObject writes. Country and State stay null, because only
	 * the JSON constructor sets them.
	 */
	public RecipientAddress(int TelCountryId, String CountryCode, String Telephone, int CountryId, int StateId, String City, String Street, String NumStreet, String NumApt, String Suburb,String ZipCode, String Comments) {
		this.TelCountryId = TelCountryId;
		this.CountryCode = CountryCode;
		this.Telephone = Telephone;
		this.CountryId = CountryId;
		this.StateId = StateId;
		this.City = City;
		this.Street = Street;
		this.NumStreet = NumStreet;
		this.NumApt = NumApt;
		this.Suburb = Suburb;
		this.ZipCode = ZipCode;
		this.Comments = Comments;
	}

	/**
	 * All fourteen keys are required, including the display names Country and State; the first
	 * missing key throws and no object is built.
	 */
	public RecipientAddress(JSONObject object) throws Exception{
        TelCountryId = object.getInt("TelCountryId");
        CountryCode = object.getString("CountryCode");
        Telephone = object.getString("Telephone");
        CountryId = object.getInt("CountryId");
        StateId = object.getInt("StateId");
        City = object.getString("City");
        Street = object.getString("Street");
        NumStreet = object.getString("NumStreet");
        NumApt = object.getString("NumApt");
        Suburb = object.getString("Suburb");
        ZipCode = object.getString("ZipCode");
        Comments = object.getString("Comments");
        Country = object.getString("Country");
        State = object.getString("State");
    }

	public int getTelCountryId() {
		return TelCountryId;
	}
	public String getCountryCode() {
		return CountryCode;
	}
	public String getTelephone() {
		return Telephone;
	}
	public int getCountryId() {
		return CountryId;
	}
	public int getStateId() {
		return StateId;
	}
	public String getCity() {
		return City;
	}
	public String getStreet() {
		return Street;
	}
	public String getNumStreet() {
		return NumStreet;
	}
	public String getNumApt() {
		return NumApt;
	}
	public String getSuburb() {
		return Suburb;
	}
	public String getZipCode() {
		return ZipCode;
	}
	public String getComments() {
		return Comments;
	}
	/**
	 * Null unless the object was read from JSON, since no other constructor or setter assigns it.
	 */
	public String getCountry() {
		return Country;
	}
	public String getState() {
		return State;
	}
	
	
}

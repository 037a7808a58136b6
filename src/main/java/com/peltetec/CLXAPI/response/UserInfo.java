/*
 * Holds the user's personal data, filled in one of three ways: parsed in full from a server JSON
 * object, built from the six name, birth and gender values, or left empty. toJSONObjectShort
 * writes only those six values back out. Contact, occupation and address fields can be replaced
 * through setters after parsing, but the name, birth date and gender have no setters and stay as
 * constructed.
 */
package com.peltetec.CLXAPI.response;

import com.peltetec.CLXAPI.model.UserAddress;

import org.json.JSONObject;

/**
 * Personal data of the logged user, as the server sends it at login and in the user information.
 */
public class UserInfo {

	private String Name;
	private String MiddleName;
	private String LastName;
	private String MotherLastName;
	private String BirthDate;
	private int GenderId;
	private int CountryBirthId;
	private String CountryCode;
	private String CellPhone;
	private String Email;
	private int OccupationId;
	private String Currency;
	private UserAddress UserAddress;

	/**
	 * Empty instance: all strings and the address are null and all ids are 0 until setters fill
	 * some of them.
	 */
	public UserInfo() {
	}

	/**
	 * Personal data of a card holder, sent with a card request.
	 */
	public UserInfo(String Name, String MiddleName, String LastName, String MotherLastName, String BirthDate, int GenderId) {
		this.Name = Name;
		this.MiddleName = MiddleName;
		this.LastName = LastName;
		this.MotherLastName = MotherLastName;
		this.BirthDate = BirthDate;
		this.GenderId = GenderId;
	}

	/**
	 * Every key is required, because getString, getInt and getJSONObject throw when a key is
	 * missing. One absent field therefore makes the whole parse fail, and no partly filled object
	 * is returned.
	 */
	public UserInfo(JSONObject object) throws Exception {
		Name = object.getString("Name");
		MiddleName = object.getString("MiddleName");
		LastName = object.getString("LastName");
		MotherLastName = object.getString("MotherLastName");
		BirthDate = object.getString("BirthDate");
		GenderId = object.getInt("GenderId");
		CountryBirthId = object.getInt("CountryBirthId");
		CountryCode = object.getString("CountryCode");
		CellPhone = object.getString("CellPhone");
		Email = object.getString("Email");
		OccupationId = object.getInt("OccupationId");
		Currency = object.getString("Currency");
		// The nested UserAddress is parsed from its own object, so the key must hold a JSON object
		// rather than a string.
		UserAddress = new UserAddress(object.getJSONObject("UserAddress"));
	}

	/**
	 * Only the six card-holder fields are written, so an instance parsed from JSON loses contact,
	 * occupation, currency and address here. A null string field is dropped by JSONObject.put, so
	 * that key is simply absent from the result.
	 */
	public JSONObject toJSONObjectShort() throws Exception {
		JSONObject object = new JSONObject();
		object.put("Name", Name);
		object.put("MiddleName", MiddleName);
		object.put("LastName", LastName);
		object.put("MotherLastName", MotherLastName);
		object.put("BirthDate", BirthDate);
		// GenderId is written as a number, and it is 0 when the empty constructor was used.
		object.put("GenderId", GenderId);
		return object;
	}

	public String getName() {
		return Name;
	}

	public String getMiddleName() {
		return MiddleName;
	}

	public String getLastName() {
		return LastName;
	}

	public String getMotherLastName() {
		return MotherLastName;
	}

	public String getBirthDate() {
		return BirthDate;
	}

	public int getGenderId() {
		return GenderId;
	}

	public int getCountryBirthId() {
		return CountryBirthId;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public String getCellPhone() {
		return CellPhone;
	}

	public String getEmail() {
		return Email;
	}

	public int getOccupationId() {
		return OccupationId;
	}

	public String getCurrency() {
		return Currency;
	}

	public UserAddress getUserAddress() {
		return UserAddress;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setOccupationId(int occupationId) {
		OccupationId = occupationId;
	}

	public void setUserAddress(UserAddress userAddress) {
		UserAddress = userAddress;
	}
}

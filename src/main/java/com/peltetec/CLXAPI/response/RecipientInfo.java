/*
 * Holds a recipient's personal data: name parts, contact details, location ids and city, and an
 * identity document number and type. It is built empty for the setters, from two field-by-field
 * constructors that differ only in whether the document is given, or from JSON. toJSONObject
 * writes all twelve fields under the same keys the JSON constructor reads, so a fully set object
 * round-trips.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class RecipientInfo {

	private String Name;
	private String MiddleName;
	private String LastName;
	private String SecondLastName;
	private String Email;
	private String CountryCode;
	private String CellPhone;
	private int StateId;
	private int CountryId;
	private String City;
	private String DocumentNumber;
	private int DocumentTypeId;
	
	/**
	 * Fields stay null or zero until the setters run; every field has a setter.
	 */
	public RecipientInfo() {
		
	}
	/**
	 * Without document data: DocumentNumber stays null, so toJSONObject leaves that key out, while
	 * DocumentTypeId stays 0 and is written as 0.
	 */
	public RecipientInfo(String Name, String MiddleName, String LastName, String SecondLastName,String Email, String CountryCode, String CellPhone, int StateId, int CountryId, String City) {
		this.Name = Name;
		this.MiddleName = MiddleName;
		this.LastName = LastName;
		this.SecondLastName = SecondLastName;
		this.Email = Email;
		this.CountryCode = CountryCode;
		this.CellPhone = CellPhone;
		this.StateId = StateId;
		this.CountryId = CountryId;
		this.City = City;
	}
	/**
	 * The document number and type come before City, unlike the field order. Swapping two
	 * arguments of the same type, such as City and DocumentNumber, still compiles but stores each
	 * value in the other field.
	 */
	public RecipientInfo(String Name, String MiddleName, String LastName, String SecondLastName,String Email, String CountryCode, String CellPhone, int StateId, int CountryId, String DocumentNumber, int DocumentTypeId, String City) {
		this.Name = Name;
		this.MiddleName = MiddleName;
		this.LastName = LastName;
		this.SecondLastName = SecondLastName;
		this.Email = Email;
		this.CountryCode = CountryCode;
		this.CellPhone = CellPhone;
		this.StateId = StateId;
		this.CountryId = CountryId;
		this.DocumentNumber = DocumentNumber;
		this.DocumentTypeId = DocumentTypeId;
		this.City = City;
	}
	
	/**
	 * DocumentTypeId is always written, so a 0 type is sent when no document was given. Null
	 * strings are dropped by org.json put rather than written as JSON null.
	 */
	public JSONObject toJSONObject()throws Exception {
		JSONObject object = new JSONObject();
		object.put("Name", Name);
		object.put("MiddleName", MiddleName);
		object.put("LastName", LastName);
		object.put("SecondLastName", SecondLastName);
		object.put("Email", Email);
		object.put("CountryCode", CountryCode);
		object.put("CellPhone", CellPhone);
		object.put("StateId", StateId);
		object.put("CountryId", CountryId);
		object.put("DocumentNumber", DocumentNumber);
		object.put("DocumentTypeId", DocumentTypeId);
		object.put("City", City);
		return object;
	}

    /**
     * All twelve keys must be present; getInt also throws when StateId, CountryId or
     * DocumentTypeId cannot be read as a number.
     */
    public RecipientInfo(JSONObject jsonRecipient) throws Exception {
        Name = jsonRecipient.getString("Name");
		MiddleName = jsonRecipient.getString("MiddleName");
		Email = jsonRecipient.getString("Email");
		CellPhone = jsonRecipient.getString("CellPhone");
		StateId = jsonRecipient.getInt("StateId");
		DocumentNumber = jsonRecipient.getString("DocumentNumber");
		SecondLastName = jsonRecipient.getString("SecondLastName");
		CountryId = jsonRecipient.getInt("CountryId");
		CountryCode = jsonRecipient.getString("CountryCode");
		DocumentTypeId = jsonRecipient.getInt("DocumentTypeId");
		LastName = jsonRecipient.getString("LastName");
		City = jsonRecipient.getString("City");
    }
	public void setName(String name) {
		Name = name;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}
	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}
	public void setStateId(int stateId) {
		StateId = stateId;
	}
	public void setCountryId(int countryId) {
		CountryId = countryId;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setMiddleName(String middleName) {
		MiddleName = middleName;
	}
	public void setSecondLastName(String secondLastName) {
		SecondLastName = secondLastName;
	}
	public void setDocumentNumber(String documentNumber) {
		DocumentNumber = documentNumber;
	}
	public void setDocumentTypeId(int documentTypeId) {
		DocumentTypeId = documentTypeId;
	}
	public String getName() {
		return Name;
	}
	public String getMiddleName() {
		return MiddleName;
	}
	public String getEmail() {
		return Email;
	}
	public String getCellPhone() {
		return CellPhone;
	}
	public int getStateId() {
		return StateId;
	}
	public String getDocumentNumber() {
		return DocumentNumber;
	}
	public String getSecondLastName() {
		return SecondLastName;
	}
	public int getCountryId() {
		return CountryId;
	}
	public String getCountryCode() {
		return CountryCode;
	}
	public int getDocumentTypeId() {
		return DocumentTypeId;
	}
	public String getLastName() {
		return LastName;
	}
	public String getCity() {
		return City;
	}

}

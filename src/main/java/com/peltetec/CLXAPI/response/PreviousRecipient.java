/*
 * Holds one earlier recipient with contact details and a transaction summary, built either from a
 * JSON object or from a name alone; there are no setters, so the values are fixed once
 * constructed.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class PreviousRecipient {
	
	private int idTransaction;
	private String nameRecipient;
	private String accountNum;
	private String countryCode;
	private String cellPhone;
	private String email;
	private String lastTransaction;
	private String numberTransactions; 
	
	/**
	 * Every key is required: the first missing one makes getInt or getString throw, so no object
	 * is built. TotalTransactions is kept as text, not parsed to a number.
	 */
	public PreviousRecipient(JSONObject object)throws Exception{
		idTransaction = object.getInt("TransactionId");
		nameRecipient = object.getString("RecipientName");
		accountNum = object.getString("AccountNum");
		countryCode = object.getString("CountryCode");
		cellPhone = object.getString("CellPhone");
		email = object.getString("Email");
		lastTransaction = object.getString("LastTransaction");
		numberTransactions = object.getString("TotalTransactions");
	}
	
	/**
	 * Name-only entry: the id is -1 and every other string is empty rather than null.
	 */
	public PreviousRecipient(String nameRecipient) throws Exception{
		this.idTransaction = -1;
		this.nameRecipient =  nameRecipient;
		this.accountNum = "";
		this.countryCode = "";
		this.cellPhone = "";
		this.email = "";
		this.lastTransaction = "";
		this.numberTransactions = "";
	}

	public int getIdTransaction() {
		return idTransaction;
	}
	public String getNameRecipient() {
		return nameRecipient;
	}
	public String getAccountNum() {
		return accountNum;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public String getEmail() {
		return email;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public String getLastTransaction() {
		return lastTransaction;
	}
	public String getNumberTransactions() {
		return numberTransactions;
	}
}

/*
 * Maps one JSON object describing an earlier remittance into typed fields, with ids as ints and
 * names, bank and reference as strings. The constructor fills the object once and there are no
 * setters. Getters return the stored values, except that bank and reference fall back to "N/A"
 * when empty, and the last-transaction text is reformatted through BaseFragment.stringToDate on
 * every call.
 */
package com.peltetec.CLXAPI.response;

import com.peltetec.services.methods.ControllerLog;
import com.peltetec.utilities.BaseFragment;

import org.json.JSONObject;

/**
 * Previous remittance row as sent by the server; a parse failure is logged and thrown, so the list
 * that holds the row fails to load.
 */
public class PreviousRecipientRemittances {
	
	private int TransactionId;
	private String SenderName;
	private String RecipientName;
	private int PayerId;
	private String PayerName;
	private int PayerAddressId;
	private String PayerAddress;
	private int AccountId;
	private int CountryId;
	private String Bank;
	private String Reference;
	private int RecipientId;
	private int SenderId;
	private String LastTransaction;
	private String TotalTransactions;
	private String Message;
	private int PaymentTypeId;
	private String PaymentOption;
	private String TransmitterId;
	
	/**
	 * All seventeen keys read below are required; getString or getInt throws on the first missing
	 * one, and the fields already read are lost with the half-built object.
	 */
	public PreviousRecipientRemittances(JSONObject object) throws Exception {
		try {
			TotalTransactions =  object.getString("TotalTransactions");
			Message = object.getString("Message");
			Bank = object.getString("Bank");
			RecipientName = object.getString("RecipientName");
			RecipientId = object.getInt("RecipientId");
			SenderName = object.getString("SenderName");
			PayerName = object.getString("PayerName");
			TransactionId = object.getInt("TransactionId");
			LastTransaction = object.getString("LastTransaction");
			PayerAddress = object.getString("PayerAddress");
			AccountId = object.getInt("AccountId");
			PaymentTypeId = object.getInt("PaymentTypeId");
			CountryId = object.getInt("CountryId");
			SenderId = object.getInt("SenderId");
			Reference = object.getString("Reference");
			PayerAddressId = object.getInt("PayerAddressId");
			PayerId = object.getInt("PayerId");
			// Placeholder values
			TransmitterId = "DONDE TOMAN VALOR";
			PaymentOption = "DONDE TOMAN VALOR";
		}catch(Exception e) {
			// The exception is logged before the rethrow, so each failed row is reported here even
			// if the caller also catches it.
			ControllerLog.sendMessage(e);
			throw e;
		}
	}

	public int getTransactionId() {
		return TransactionId;
	}

	public String getSenderName() {
		return SenderName;
	}

	public String getRecipientName() {
		return RecipientName;
	}

	public int getPayerId() {
		return PayerId;
	}

	public String getPayerName() {
		return PayerName;
	}

	public int getPayerAddressId() {
		return PayerAddressId;
	}

	public String getPayerAddress() {
		return PayerAddress;
	}

	public int getAccountId() {
		return AccountId;
	}

	public int getCountryId() {
		return CountryId;
	}

	public String getBank() {
		// An empty bank shows as "N/A".
		if(Bank.equals("")) return "N/A";
		return Bank;
	}

	public String getReference() {
		// Same as Bank: "N/A" when empty.
		if(Reference.equals("")) return "N/A";
		return Reference;
	}

	public int getRecipientId() {
		return RecipientId;
	}

	public int getSenderId() {
		return SenderId;
	}

	public String getLastTransaction() {
		// Formatting happens on each call instead of being stored, so the field keeps the raw text
		// from the JSON and no getter returns that raw text.
		return BaseFragment.stringToDate(LastTransaction);
	}

	public String getTotalTransactions() {
		// Returned as the string from the JSON; it is not converted to a number here.
		return TotalTransactions;
	}

	public String getMessage() {
		return Message;
	}

	public int getPaymentTypeId() {
		return PaymentTypeId;
	}
	
}

/*
 * Holds one recipient bank account: its ids, owner name, country, bank, nickname and masked
 * account number. It is read from JSON using the same seven keys that toJSONObject writes back, so
 * a round trip keeps every field. It is Serializable, so it can be passed as a whole object
 * wherever Java serialization is used.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

import java.io.Serializable;

public class RecipientAccount implements Serializable {
    
    private String RecipientName;
    private int RecipientAccountId;
    private String CountryName;
    private String Nickname;
    private String BankName;
    private int RecipientId;
    private String MaskedAccount;
    
    public JSONObject toJSONObject()throws Exception {
		JSONObject object = new JSONObject();
		object.put("RecipientId", RecipientId);
		object.put("RecipientAccountId", RecipientAccountId);
		object.put("RecipientName", RecipientName);
		object.put("CountryName", CountryName);
		object.put("Nickname", Nickname);
		object.put("BankName", BankName);
		object.put("MaskedAccount", MaskedAccount);
		return object;
	}
    
    /**
     * Leaves the strings null and the ids 0; toJSONObject on such an object writes only the two
     * ids, because org.json put removes a key whose value is null.
     */
    public RecipientAccount() {
    	
    }
    
	public RecipientAccount(JSONObject jsonRecipient) throws Exception {
		RecipientName = jsonRecipient.getString("RecipientName");
		RecipientAccountId = jsonRecipient.getInt("RecipientAccountId");
		CountryName = jsonRecipient.getString("CountryName");
		Nickname = jsonRecipient.getString("Nickname");
		BankName = jsonRecipient.getString("BankName");
		RecipientId = jsonRecipient.getInt("RecipientId");
		MaskedAccount = jsonRecipient.getString("MaskedAccount");
	}

	public String getCountryName() {
		return CountryName;
	}

	public String getBankName() {
		return BankName;
	}

	public int getRecipientId() {
		return RecipientId;
	}

	public int getRecipientAccountId() {
		return RecipientAccountId;
	}

	public String getNickname() {
		return Nickname;
	}

	/**
	 * Only the two ids can be changed after construction; the other fields come only from the JSON
	 * constructor.
	 */
	public void setRecipientId(int recipientId) {
		RecipientId = recipientId;
	}

	public void setRecipientAccountId(int recipientAccountId) {
		RecipientAccountId = recipientAccountId;
	}

	public String getRecipientName() {
		return RecipientName;
	}
	public String getMaskedAccount() {
		return MaskedAccount;
	}
}

/*
 * Describes the bank details of a recipient account: SWIFT, IBAN and routing codes, optional
 * intermediary bank data, and a nested BankAddress. Objects come from either of two field-by-field
 * constructors or from JSON. toJSONObject serialises the fields and nests the address as its own
 * JSON object.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class RecipientAccountInfo {
	
	private String Nickname;
	private int BankId;
	private String AccountNum;
	private String SwiftCode;
	private String IBAN;
	private String RoutingNumber;
	private BankAddress bankAddress;
	private String Bank;
	private String IntermediaryBank;
	private String IntermediaryABA;
	
	
	/**
	 * bankAddress must be non-null here, because its toJSONObject is called directly. Null
	 * strings, such as intermediary fields left unset, drop out of the result because org.json put
	 * removes a key whose value is null.
	 */
	public JSONObject toJSONObject()throws Exception {
		JSONObject object = new JSONObject();
		object.put("Nickname", Nickname);
		object.put("BankId", BankId);
		object.put("AccountNum", AccountNum);
		object.put("SwiftCode", SwiftCode);
		object.put("IBAN", IBAN);
		object.put("RoutingNumber", RoutingNumber);
		object.put("bankAddress", bankAddress.toJSONObject());
		object.put("Bank", Bank);
		object.put("IntermediaryBank", IntermediaryBank);
		object.put("IntermediaryABA", IntermediaryABA);
		return object;
	}
	
	/**
	 * Short form for accounts without intermediary data. Bank, IntermediaryBank and
	 * IntermediaryABA become empty strings, so toJSONObject still writes those three keys.
	 */
	public RecipientAccountInfo(String Nickname, int BankId, String AccountNum, String SwiftCode,String IBAN, String RoutingNumber, BankAddress bankAddress) {
		this.Nickname = Nickname;
		this.BankId = BankId;
		this.AccountNum = AccountNum;
		this.SwiftCode = SwiftCode;
		this.IBAN = IBAN;
		this.RoutingNumber = RoutingNumber;
		this.bankAddress = bankAddress;
		this.Bank = "";
		this.IntermediaryBank = "";
		this.IntermediaryABA = "";
	}
	
	public RecipientAccountInfo(String Nickname, int BankId, String AccountNum, String SwiftCode,String IBAN, String RoutingNumber, BankAddress bankAddress, String Bank, String IntermediaryBank, String IntermediaryABA) {
		this.Nickname = Nickname;
		this.BankId = BankId;
		this.AccountNum = AccountNum;
		this.SwiftCode = SwiftCode;
		this.IBAN = IBAN;
		this.RoutingNumber = RoutingNumber;
		this.bankAddress = bankAddress;
		this.Bank = Bank;
		this.IntermediaryBank = IntermediaryBank;
		this.IntermediaryABA = IntermediaryABA;
	}
	
	/**
	 * Reads seven required keys plus a nested object under BankAddress, which is passed to the
	 * BankAddress JSON constructor. IntermediaryBank and IntermediaryABA are not read and stay
	 * null, so their getters return null for objects built here.
	 */
	public RecipientAccountInfo(JSONObject object) throws Exception {
		SwiftCode = object.getString("SwiftCode");
		IBAN = object.getString("IBAN");
		RoutingNumber = object.getString("RoutingNumber");
		Nickname = object.getString("Nickname");
		BankId = object.getInt("BankId");
		Bank = object.getString("Bank");
		AccountNum = object.getString("AccountNum");
		bankAddress = new BankAddress(object.getJSONObject("BankAddress"));
	}

	

	/**
	 * Setters exist only for the seven core fields; Bank and the two intermediary fields can be
	 * set only through the ten-argument constructor.
	 */
	public void setSwiftCode(String swiftCode) {
		SwiftCode = swiftCode;
	}

	public void setIBAN(String iBAN) {
		IBAN = iBAN;
	}

	public void setRoutingNumber(String routingNumber) {
		RoutingNumber = routingNumber;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public void setBankId(int bankId) {
		BankId = bankId;
	}

	public void setAccountNum(String accountNum) {
		AccountNum = accountNum;
	}

	public void setBankAddress(BankAddress bankAddress) {
		this.bankAddress = bankAddress;
	}

	public int getBankId() {
		return BankId;
	}
	public String getAccountNum() {
		return AccountNum;
	}
	
	public String getSwiftCode() {
		return SwiftCode;
	}

	public String getIBAN() {
		return IBAN;
	}

	public String getRoutingNumber() {
		return RoutingNumber;
	}

	public String getNickname() {
		return Nickname;
	}

	public BankAddress getBankAddress() {
		return bankAddress;
	}

	public String getBank() {
        return Bank;
    }

    public String getIntermediaryBank() {
        return IntermediaryBank;
    }

    public String getIntermediaryABA() {
        return IntermediaryABA;
    }
}

/*
 * Read-only view of one bank entry parsed from JSON. It carries the bank id and name, plus text
 * fields that describe the account number input: length, label, data type and a regex pattern.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class Bank {
    private int BankId;
    private String BankName;
    private String AccountLength;
    private String Label;
    private String DataType;
    private String Regex;

    /**
     * AccountLength is read as text, not as a number, so callers must parse it themselves. Every
     * key is required, and a missing one throws.
     */
    public Bank(JSONObject jsonObject) throws Exception {

        this.BankId =jsonObject.getInt("BankId");
        this.BankName =jsonObject.getString("BankName");
        this.AccountLength =jsonObject.getString("AccountLength");
        this.Label =jsonObject.getString("Label");
        this.DataType =jsonObject.getString("DataType");
        this.Regex =jsonObject.getString("Regex");
    }

    public String getAccountLength() {
        return AccountLength;
    }

    public String getLabel() {
        return Label;
    }

    public String getDataType() {
        return DataType;
    }

    public String getBankName() {
        return BankName;
    }

    public String getRegex() {
        return Regex;
    }

    public int getBankId() {
        return BankId;
    }
}

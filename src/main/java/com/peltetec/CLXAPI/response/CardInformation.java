/*
 * Card details parsed from JSON. Every value is kept as text, including the year and month.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class CardInformation {
    private String Year;
    private String SecurityCode;
    private String CardState;
    private String Currency;
    private String Month;
    private String CardNum;
    private String Barcode;

    public CardInformation(JSONObject jsonObject) throws Exception {
        this.Year = jsonObject.getString("Year");
        // When SecurityCode holds the text "null", it is stored as an empty string so callers can
        // display it without a check. Any other value is kept as read. The key is looked up twice,
        // and a missing key still throws.
        this.SecurityCode = jsonObject.getString("SecurityCode").equals("null")?"":jsonObject.getString("SecurityCode");
        this.CardState = jsonObject.getString("CardState");
        this.Currency = jsonObject.getString("Currency");
        this.Month = jsonObject.getString("Month");
        this.CardNum = jsonObject.getString("CardNum");
        this.Barcode = jsonObject.getString("Barcode");
    }

    public String getYear() {
        return Year;
    }

    public String getSecurityCode() {
        return SecurityCode;
    }

    public String getCardState() {
        return CardState;
    }

    public String getCurrency() {
        return Currency;
    }

    public String getMonth() {
        return Month;
    }

    public String getCardNum() {
        return CardNum;
    }

    public String getBarcode() {
        return Barcode;
    }
}

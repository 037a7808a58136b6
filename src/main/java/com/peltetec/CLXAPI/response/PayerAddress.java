/*
 * Location of one payer, parsed from JSON into address text, coordinates and the payment options
 * offered there. The nested options are built by PaymentOptionsList from the raw "PaymentOptions"
 * array. PayerName is the only value that can change after parsing, through setPayerName.
 */
package com.peltetec.CLXAPI.response;

import com.peltetec.CLXAPI.model.PaymentOptionsList;

import org.json.JSONObject;

public class PayerAddress {
    private int PayerId;
    private int PayerAddressId;
    private String AddressName;
    private String Address;
    private String Country;
    private String State;
    private String City;
    private String ZipCode;
    private double Latitude;
    private double Longitude;
    private String PayerName;
    private PaymentOptionsList options;

    /**
     * Keys are read in order, and parsing stops at the first missing or mistyped key.
     * PaymentOptions is read last, so a failure there comes after every address field has been
     * read, and the object is still not returned.
     */
    public PayerAddress(JSONObject jsonObject) throws Exception {
        try {
            PayerId = jsonObject.getInt("PayerId");
            PayerAddressId = jsonObject.getInt("PayerAddressId");
            AddressName = jsonObject.getString("AddressName");
            Address = jsonObject.getString("Address");
            Country = jsonObject.getString("Country");
            State = jsonObject.getString("State");
            City = jsonObject.getString("City");
            ZipCode = jsonObject.getString("ZipCode");
            Latitude = jsonObject.getDouble("Latitude");
            Longitude = jsonObject.getDouble("Longitude");
            PayerName = jsonObject.getString("PayerName");


            options = new PaymentOptionsList(jsonObject.getJSONArray("PaymentOptions"));
        }catch (Exception ex){
            throw ex;
        }
    }

    /**
     * Replaces the name read from the "PayerName" key, so later getPayerName calls return the new
     * value.
     */
    public void setPayerName(String payerName) {
        PayerName = payerName;
    }

    public String getPayerName() {
        return PayerName;
    }

    public int getPayerId() {
        return PayerId;
    }

    public int getPayerAddressId() {
        return PayerAddressId;
    }

    public String getAddressName() {
        return AddressName;
    }

    public String getAddress() {
        return Address;
    }

    public String getCountry() {
        return Country;
    }

    public String getState() {
        return State;
    }

    public String getCity() {
        return City;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public PaymentOptionsList getOptions() {
        return options;
    }
}

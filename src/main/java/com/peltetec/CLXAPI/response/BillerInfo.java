/*
 * Describes one biller: the Biller itself, its list of BillerElement entries, flags for
 * consultation, partial payment and expired payment, and a country id. The JSON constructor and
 * toJSONObject use the same key names. Each hands the nested parts to Biller and BillerElement, so
 * those classes decide the shape of those parts. CountryId is the only value that can change after
 * parsing, through setCountryId, and toJSONObject writes the changed value out.
 */
package com.peltetec.CLXAPI.response;

import com.peltetec.CLXAPI.model.Biller;
import com.peltetec.CLXAPI.model.BillerElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillerInfo {
    private List<BillerElement> billerElements;
    private Biller biller;
    private boolean AcceptExpired;
    private int CountryId;
    private boolean Consultation;
    private boolean AcceptPartial;

    /**
     * Elements are written in list order, so an object parsed from JSON writes its elements in the
     * order they arrived.
     */
    public JSONObject toJSONObject() throws Exception {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Biller",biller.toJSON());
            JSONArray jsonArray = new JSONArray();
            for(BillerElement billerElement:billerElements){
                jsonArray.put(billerElement.toJSON());
            }
            jsonObject.put("BillerElements",jsonArray);
            jsonObject.put("Consultation",Consultation);
            jsonObject.put("AcceptPartial",AcceptPartial);
            jsonObject.put("AcceptExpired",AcceptExpired);
            jsonObject.put("CountryId",CountryId);
        }catch (Exception ex){
            throw ex;
        }
        return  jsonObject;
    }


    /**
     * BillerElements is parsed before Biller, so a bad element throws before the Biller is read.
     * Any failure propagates and no partly built object is returned.
     */
    public BillerInfo(JSONObject jsonObject) throws Exception {
        try {
            this.billerElements = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("BillerElements");
            for(int i=0;i<array.length();i++){
                this.billerElements.add(new BillerElement(array.getJSONObject(i)));
            }
            this.biller = new Biller(jsonObject.getJSONObject("Biller"));
            this.AcceptExpired = jsonObject.getBoolean("AcceptExpired");
            this.CountryId = jsonObject.getInt("CountryId");
            this.Consultation = jsonObject.getBoolean("Consultation");
            this.AcceptPartial = jsonObject.getBoolean("AcceptPartial");
        }catch (Exception ex){
            throw ex;
        }

    }

    public int getCountryId() {
        return CountryId;
    }

    public List<BillerElement> getBillerElements() {
        return billerElements;
    }

    public Biller getBiller() {
        return biller;
    }

    public boolean isAcceptExpired() {
        return AcceptExpired;
    }

    public boolean isConsultation() {
        return Consultation;
    }

    public boolean isAcceptPartial() {
        return AcceptPartial;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }
}

/*
 * Country entry parsed from JSON with an id, a name, Code and CountryKey. All four keys are
 * required, but only the id and the name have getters, so Code and CountryKey are read and held
 * without being returned.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class CountryPayer {
    private int CountryId;
    private String CountryName;
    private String Code;
    private String CountryKey;

    public CountryPayer(JSONObject jsonObject) throws Exception {
        try {
            this.CountryId = jsonObject.getInt("CountryId");
            this.CountryName = jsonObject.getString("CountryName");
            this.Code = jsonObject.getString("Code");
            this.CountryKey = jsonObject.getString("CountryKey");
        }catch (Exception ex){
            throw ex;
        }
    }

    public String getCountryName() {
        return CountryName;
    }


    public int getCountryId() {
        return CountryId;
    }
}

/*
 * Adds country code, email and cell phone to a JSONObject the caller already owns, replacing keys
 * of the same name. With org.json put, a null field removes that key.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class UserUpdate {
    private String countryCode;
    private String email;
    private String cellPhone;


    public UserUpdate(String countryCode, String email, String cellPhone) {
        this.countryCode = countryCode;
        this.email = email;
        this.cellPhone = cellPhone;
    }



    public void toJSONObject(JSONObject object) throws Exception {
        object.put("CountryCode",this.countryCode);
        object.put("Email",this.email);
        object.put("CellPhone",this.cellPhone);
    }
}

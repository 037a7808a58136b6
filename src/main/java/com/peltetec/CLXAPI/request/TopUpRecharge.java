/*
 * Holds a carrier id, carrier product id, phone number and account id for a mobile top-up, and
 * writes them into a JSON object the caller supplies.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class TopUpRecharge {

    private String CarrierId;
    private String CarrierProductId;
    private String Cellphone;
    private long AccountId;

    /**
     * CarrierId and CarrierProductId are kept as strings, so they reach the JSON as strings, not
     * numbers.
     */
    public TopUpRecharge(String CarrierId, String CarrierProductId, String Cellphone, long AccountId) {
        this.CarrierId = CarrierId;
        this.CarrierProductId = CarrierProductId;
        this.Cellphone = Cellphone;
        this.AccountId = AccountId;
    }

    public void ToJSONObject(JSONObject object) throws Exception {
        object.put("CarrierId", this.CarrierId);
        object.put("CarrierProductId", this.CarrierProductId);
        // The key is spelled CellPhone, with a capital P, while the field and getter use
        // Cellphone.
        object.put("CellPhone", this.Cellphone);
        object.put("AccountId", this.AccountId);
    }

    public String getCarrierId() {
        return CarrierId;
    }

    public String getCarrierProductId() {
        return CarrierProductId;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public long getAccountId() {
        return AccountId;
    }
}

/*
 * Generic id and value pair parsed from JSON. Both keys are required, and a missing or wrongly
 * typed one throws.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class CatalogItem {
    private int Id;
    private String Value;

    public CatalogItem(JSONObject jsonObject) throws Exception {
        this.Id = jsonObject.getInt("Id");
        this.Value = jsonObject.getString("Value");
    }

    public int getId() {
        return Id;
    }

    public String getValue() {
        return Value;
    }
}

/*
 * Category name and id, read from JSON and written back under the same keys. Passing the output of
 * toJSONObject to the constructor reproduces the values.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class BillerCategory {
    private String category;
    private int categoryId;

    /**
     * Both keys are required. The catch rethrows the original exception unchanged.
     */
    public BillerCategory(JSONObject jsonObject) throws Exception {
        try {
            category = jsonObject.getString("Category");
            categoryId = jsonObject.getInt("CategoryId");
        }catch (Exception ex){
            throw ex;
        }
    }

    public JSONObject toJSONObject() throws Exception {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CategoryId",categoryId);
            jsonObject.put("Category",category);
        }catch (Exception ex){
            throw ex;
        }
        return jsonObject;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }
}

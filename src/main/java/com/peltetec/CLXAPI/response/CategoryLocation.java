/*
 * Search type id and name, built either directly or from JSON whose name key is the lower-case
 * "categoryName".
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class CategoryLocation {
    private int SearchTypeId;
    private String categoryName;

    public CategoryLocation(int searchTypeId, String categoryName) {
        SearchTypeId = searchTypeId;
        this.categoryName = categoryName;
    }

    public CategoryLocation(JSONObject jsonObject) throws Exception {
        SearchTypeId = jsonObject.getInt("SearchTypeId");
        this.categoryName = jsonObject.getString("categoryName");
    }

    public int getSearchTypeId() {
        return SearchTypeId;
    }

    /**
     * Returns categoryName, which has no getter under its own field name.
     */
    public String getName() {
        return categoryName;
    }
}

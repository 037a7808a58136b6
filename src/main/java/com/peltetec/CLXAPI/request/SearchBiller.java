/*
 * Holds the country, biller category and free-text criteria of a biller search. It has setters, so
 * one instance can be changed and written again.
 */
package com.peltetec.CLXAPI.request;

import org.json.JSONObject;

public class SearchBiller {

    private int countryId, billerCategoryId;
    private String searchCriteria;

    public SearchBiller(int countryId, int billerCategoryId, String searchCriteria){
        this.countryId =  countryId;
        this.billerCategoryId = billerCategoryId;
        this.searchCriteria = searchCriteria;
    }

    /**
     * Reads the values through the getters, so it writes the current values after any setter call.
     * A null searchCriteria leaves the SearchCriteria key out of the object.
     */
    public void ToJSONObject(JSONObject request) throws Exception {
        try{
            request.put("CountryId", this.getCountryId());
            request.put("BillerCategoryId", this.getBillerCategoryId());
            request.put("SearchCriteria", this.getSearchCriteria());
        }
        catch (Exception ex){
            throw ex;
        }
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getBillerCategoryId() {
        return billerCategoryId;
    }

    public void setBillerCategoryId(int billerCategoryId) {
        this.billerCategoryId = billerCategoryId;
    }

    public String getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(String searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}

/*
 * Parses an account level response into the current level id and name, plus a list of Level
 * objects built one per entry of the "Levels" array, in array order.
 */
package com.peltetec.CLXAPI.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountLevelInfo {
    private int AccountLevelId;
    private String AccountLevel;
    private List<Level> Levels;

    /**
     * A missing key or a value of the wrong type throws, so no partly read object is returned. An
     * empty Levels array gives an empty list.
     */
    public AccountLevelInfo(JSONObject jsonObject) throws Exception {
        this.AccountLevelId = jsonObject.getInt("AccountLevelId");
        this.AccountLevel = jsonObject.getString("AccountLevel");
        JSONArray jsonArray = jsonObject.getJSONArray("Levels");
        this.Levels = new ArrayList<>(jsonArray.length());
        for(int i=0;i<jsonArray.length();i++) {
            Levels.add(new Level(jsonArray.getJSONObject(i)));
        }

    }

    public int getAccountLevelId() {
        return AccountLevelId;
    }

    public String getAccountLevel() {
        return AccountLevel;
    }

    public List<Level> getLevels() {
        return Levels;
    }
}

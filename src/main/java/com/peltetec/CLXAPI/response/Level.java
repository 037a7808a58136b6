/*
 * One account level with its limits and requirements, parsed from JSON. Limits are kept as the
 * text sent, so callers must convert them before doing any arithmetic.
 */
package com.peltetec.CLXAPI.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Level {
    private String LevelDesc;
    private String DailyATMLimit;
    private String MaxAccountBalance;
    private String DailyLoadLimit;
    private List<String> Requirements;
    private String DailyTransactionalLimit;
    private String LevelId;

    /**
     * Each Requirements element becomes a string through toString, in array order. A number or
     * nested object is kept as its JSON text, so 5 becomes "5", and an empty array gives an empty
     * list.
     */
    public Level(JSONObject jsonObject) throws Exception {
        this.LevelDesc = jsonObject.getString("LevelDesc");
        this.DailyATMLimit = jsonObject.getString("DailyATMLimit");
        this.MaxAccountBalance = jsonObject.getString("MaxAccountBalance");
        this.DailyLoadLimit = jsonObject.getString("DailyLoadLimit");
        JSONArray jsonArray = jsonObject.getJSONArray("Requirements");
        this.Requirements = new ArrayList<>(jsonArray.length());
        for(int i=0;i<jsonArray.length();i++){
            this.Requirements.add(jsonArray.get(i).toString());
        }
        this.DailyTransactionalLimit = jsonObject.getString("DailyTransactionalLimit");
        // LevelId is read as text here, unlike AccountLevelId in AccountLevelInfo, which is an
        // int.
        this.LevelId = jsonObject.getString("LevelId");
    }

    public String getLevelDesc() {
        return LevelDesc;
    }

    public String getDailyATMLimit() {
        return DailyATMLimit;
    }

    public String getMaxAccountBalance() {
        return MaxAccountBalance;
    }

    public String getDailyLoadLimit() {
        return DailyLoadLimit;
    }

    public List<String> getRequirements() {
        return Requirements;
    }

    public String getDailyTransactionalLimit() {
        return DailyTransactionalLimit;
    }

    public String getLevelId() {
        return LevelId;
    }
}

/*
 * Named map point with a type id, parsed from JSON. Latitude and Longitude are combined into a
 * Google Maps LatLng at parse time, so callers get a ready-made position.
 */
package com.peltetec.CLXAPI.response;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

public class MapLocation {
    private LatLng position;
    private String Name;
    private int TypeId;

    public MapLocation(JSONObject jsonObject) throws Exception {
        try {
            this.Name = jsonObject.getString("Name");
            this.TypeId = jsonObject.getInt("TypeId");
            // LatLng clamps latitude to the range -90 to 90 and wraps longitude into the range
            // -180 to 180.
            this.position = new LatLng(jsonObject.getDouble("Latitude"), jsonObject.getDouble("Longitude"));
        }catch (Exception ex){
            throw ex;
        }

    }
    public String getName() {
        return Name;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getTypeId() {
        return TypeId;
    }
}

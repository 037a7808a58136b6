/*
 * Is itself the list of clearance strings; toJSON and fromJSON convert it to and from a JSON
 * array, keeping the same order.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The clearance levels of the subscriber in an account, as answered by Leap Central.
 */
public class LCClearanceLevelVOList extends ArrayList<String> {

    private static final long serialVersionUID = 1L;

    public JSONArray toJSON() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0, n = this.size(); i < n; i++) {
            jsonArray.put(get(i));
        }
        return jsonArray;
    }

    public void fromJSON(JSONArray jsonArray) throws JSONException {
        // The list is cleared first, so reading into a reused list replaces its contents instead
        // of appending to them.
        clear();
        for (int i = 0, n = jsonArray.length(); i < n; i++) {
            add(jsonArray.getString(i));
        }
    }
}

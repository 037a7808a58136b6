/*
 * A list of communications-layer staged messages, converted to and from a JSON array element by
 * element.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A list of LCStagedMessageVO.
 */
public class LCStagedMessageVOList extends ArrayList<LCStagedMessageVO> {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the list order in the array. If one element's toJSON throws, the whole conversion
     * stops.
     */
    public JSONArray toJSON() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0, n = this.size(); i < n; i++) {
            jsonArray.put(get(i).toJSON());
        }
        return jsonArray;
    }

    /**
     * Clears first, so the result mirrors the array. A non-object element throws JSONException and
     * leaves the list holding only the elements read so far.
     */
    public void fromJSON(JSONArray jsonArray) throws JSONException {
        clear();
        for (int i = 0, n = jsonArray.length(); i < n; i++) {
            LCStagedMessageVO stagedMessageVO = new LCStagedMessageVO();
            stagedMessageVO.fromJSON(jsonArray.getJSONObject(i));
            add(stagedMessageVO);
        }
    }
}

/*
 * A list of staged message ids read from a JSON array of strings.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A list of staged message ids (GatewayService.GetMesageList).
 */
public class LCStagedMessageIdVOList extends ArrayList<String> {

    private static final long serialVersionUID = 1L;

    /**
     * Clears first, then adds each element in array order. If one element fails, the list is left
     * holding only the elements read before it.
     */
    public void fromJSON(JSONArray jsonArray) throws JSONException {
        clear();
        for (int i = 0, n = jsonArray.length(); i < n; i++) {
            add(jsonArray.getString(i));
        }
    }
}

/*
 * A list of use reports that converts itself to a JSON array and back, keeping element order in
 * both directions.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.impl.communication.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of LCUseReportVO.
 *
 */
public class LCUseReportVOList extends ArrayList<LCUseReportVO> {

    private static final long serialVersionUID = 7101877559364684295L;

    public JSONArray toJSON() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0, n = this.size(); i < n; i++) {
            LCUseReportVO useReportVO = get(i);
            jsonArray.put(useReportVO.toJSON());
        }
        return jsonArray;
    }

    public void fromJSON(JSONArray jsonArray) throws JSONException {
        // Empties the list first, so afterwards it holds exactly the array's elements. A
        // non-object element makes getJSONObject throw, which leaves the list partly filled.
        removeAll(this);
        for (int i = 0, n = jsonArray.length(); i < n; i++) {
            LCUseReportVO useReportVO = new LCUseReportVO();
            JSONObject element = jsonArray.getJSONObject(i);
            useReportVO.fromJSON(element);
            add(useReportVO);
        }
    }
}

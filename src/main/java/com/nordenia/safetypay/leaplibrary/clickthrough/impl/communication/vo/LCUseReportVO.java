/*
 * Holds one use report in the form sent over JSON-RPC, and converts it to and from a JSON object
 * with capitalized keys such as PostedAt and View.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.impl.communication.vo;

import com.nordenia.safetypay.leaplibrary.commons.json.JSONAble;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.IsoDate;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity for the data to be reported by the client.
 *
 */
public class LCUseReportVO implements JSONAble {

    public Date postedAt;

    public String view;

    public String action;

    public String actionParameters;

    public String elementName;

    public String navigateTo;

    public String navigateFrom;

    public String location;

    /**
     * Neither written by toJSON nor read by fromJSON, so it does not travel in the JSON form.
     */
    public long id;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The date is written by IsoDate with the same second argument that fromJSON passes when
        // parsing, so both directions use one format.
        jsonObject.put("PostedAt", IsoDate.dateToString(this.postedAt, 3));
        // org.json removes a key whose value is null, so a null field is left out of the object.
        jsonObject.put("View", this.view);
        jsonObject.put("Action", this.action);
        jsonObject.put("ActionParameters", this.actionParameters);
        jsonObject.put("ElementName", this.elementName);
        jsonObject.put("NavigateTo", this.navigateTo);
        jsonObject.put("NavigateFrom", this.navigateFrom);
        jsonObject.put("Location", this.location);
        return jsonObject;
    }

    // ----------------------------------------------------------------------

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException for a missing key, so all eight keys must be present. An
        // object built by toJSON from a report with a null field therefore cannot be read back
        // here.
        this.postedAt = IsoDate.stringToDate(jsonObject.getString("PostedAt"), 3);
        this.view = jsonObject.getString("View");
        this.action = jsonObject.getString("Action");
        this.actionParameters = jsonObject.getString("ActionParameters");
        this.elementName = jsonObject.getString("ElementName");
        this.navigateTo = jsonObject.getString("NavigateTo");
        this.navigateFrom = jsonObject.getString("NavigateFrom");
        this.location = jsonObject.getString("Location");
    }
}

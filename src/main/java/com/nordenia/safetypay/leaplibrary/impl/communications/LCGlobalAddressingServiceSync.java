/*
 * Calls the GlobalAddressingService JSON-RPC methods through the inherited call, sending named
 * parameters and reading the "Result" entry of the reply. JSON errors in either direction become
 * LeapException code 0 in the "LeapMobileLibrary" domain, and LeapExceptions from call pass
 * through.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCApplicationVersionVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous global addressing service: region and application version.
 */
public class LCGlobalAddressingServiceSync extends LCServiceSync {

    public LCGlobalAddressingServiceSync(Proxy proxy) {
        super(proxy);
    }

    public String getLeapCentralRegion() throws LeapException {
        try {
            JSONObject params = new JSONObject();
            // The region lookup sends the proxy's application code, whereas checkVersion sends the
            // code it is given.
            params.put("applicationCode", proxy.getApplicationCode());
            return call("GlobalAddressingService.GetLeapCentralRegion", params).getString("Result");
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    public LCApplicationVersionVO checkVersion(String accountCode, String applicationCode, String deviceType, String model, String language) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("accountCode", accountCode);
            params.put("applicationCode", applicationCode);
            params.put("deviceType", deviceType);
            params.put("model", model);
            params.put("language", language);
            LCApplicationVersionVO result = new LCApplicationVersionVO();
            // Fails with code 0 when "Result" is absent or not a JSON object; otherwise fromJSON
            // copies its fields into the new value object.
            result.fromJSON(call("GlobalAddressingService.CheckVersion", params).getJSONObject("Result"));
            return result;
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }
}

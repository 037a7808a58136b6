/*
 * Calls the AccountService JSON-RPC methods through the inherited call, sending named parameters
 * and reading the "Result" entry of the reply. JSON errors, whether in building the parameters or
 * in reading a missing or mistyped result, become LeapException code 0 in the "LeapMobileLibrary"
 * domain. LeapExceptions from call pass through unchanged.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCAccountResourceVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous account service: account resources and switch validation.
 */
public class LCAccountServiceSync extends LCServiceSync {

    public LCAccountServiceSync(Proxy proxy) {
        super(proxy);
    }

    public LCAccountResourceVO getResource(String keyName, String accountCode) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("keyName", keyName);
            params.put("accountCode", accountCode);
            LCAccountResourceVO result = new LCAccountResourceVO();
            // A reply whose "Result" is absent or not a JSON object throws JSONException here and
            // is reported as code 0.
            result.fromJSON(call("AccountService.GetResource", params).getJSONObject("Result"));
            return result;
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    /**
     * Returns the transaction id of a pending poison pill for the account, or "" when there is
     * none.
     */
    public String validateSwitch(String accountCode, String applicationCode) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("accountCode", accountCode);
            params.put("applicationCode", applicationCode);
            // A missing "Result" throws JSONException and is reported as code 0, so an empty
            // string is the only answer meaning no poison pill.
            return call("AccountService.ValidateSwitch", params).getString("Result");
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }
}

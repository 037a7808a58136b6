/*
 * Wraps the SubscriberService methods as blocking calls over the inherited call. Value objects
 * become params through toJSON, and the reply's "Result" is turned back into value objects. A
 * LeapException from call passes through unchanged. A JSONException, whether from building params,
 * a missing "Result" or a malformed field inside it, becomes code 0.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCActivationRequestVO;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCActivationResponseVO;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCClearanceLevelVOList;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCDeactivationRequestVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous subscriber service: the accounts of the logged subscriber.
 */
public class LCSubscriberServiceSync extends LCServiceSync {

    public LCSubscriberServiceSync(Proxy proxy) {
        super(proxy);
    }

    public LCActivationResponseVO activateUserAccount(LCActivationRequestVO activationRequest) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("activationRequest", activationRequest.toJSON());
            // fromJSON fills the response object. If "Result" lacks "AccountCode", the exception
            // is thrown before anything is returned, so a caller never sees a half-filled result.
            LCActivationResponseVO result = new LCActivationResponseVO();
            result.fromJSON(call("SubscriberService.ActivateUserAccount", params).getJSONObject("Result"));
            return result;
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    public void deactivateUserAccount(LCDeactivationRequestVO deactivationRequest) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("deactivationRequest", deactivationRequest.toJSON());
            call("SubscriberService.DeactivateUserAccount", params);
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    public LCClearanceLevelVOList getClearances(String accountCode) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("accountCode", accountCode);
            LCClearanceLevelVOList result = new LCClearanceLevelVOList();
            // "Result" must be a JSON array. fromJSON clears the list first, so an empty array
            // gives an empty list, not null.
            result.fromJSON(call("SubscriberService.GetClearances", params).getJSONArray("Result"));
            return result;
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    public void wipeCommandACK(String transactionId) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("transactionId", transactionId);
            // The reply is ignored, so success here means only that call raised nothing.
            call("SubscriberService.WipeCommandACK", params);
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }
}

/*
 * Wraps the LoginService JSON-RPC calls over the shared proxy and keeps the proxy's session in
 * step: a successful login stores the session id, subscriber id and device password there, and
 * logout clears the session id. JSON errors become LeapException code 0 in the "LeapMobileLibrary"
 * domain.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCLoginResponseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous login service: activation codes, subscriber login and logout.
 */
public class LCLoginServiceSync extends LCServiceSync {

    public LCLoginServiceSync(Proxy proxy) {
        super(proxy);
    }

    public boolean validateActivationCode(String activationCode, String accountCode) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("activationCode", activationCode);
            params.put("accountCode", accountCode);
            // getBoolean accepts a boolean or the text "true" or "false"; anything else throws and
            // is reported as code 0.
            return call("LoginService.ValidateActivationCode", params).getBoolean("Result");
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    /**
     * Logs the subscriber in and keeps the new session, subscriber id and device password in the
     * proxy.
     */
    public LCLoginResponseVO subscriberLogin(String username, String pin, String accountCode) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("username", username);
            params.put("pin", pin);
            params.put("accountCode", accountCode);
            // The application code comes from the proxy, not from the caller.
            params.put("applicationCode", proxy.getApplicationCode());
            LCLoginResponseVO result = new LCLoginResponseVO();
            result.fromJSON(call("LoginService.SubscriberLogin", params).getJSONObject("Result"));
            // Stored only after the reply has been parsed, so a failed login leaves the proxy's
            // previous session fields intact.
            proxy.setSessionId(result.sessionId);
            proxy.setSubscriberId(result.subscriberId);
            proxy.setDevicePassword(result.devicePassword);
            return result;
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    /**
     * Ends the current session, if any.
     */
    public void logout() throws LeapException {
        call("LoginService.Logout", new JSONObject());
        // Cleared only after the remote call returns; a failing call throws first, and the session
        // id stays.
        proxy.setSessionId(null);
    }
}

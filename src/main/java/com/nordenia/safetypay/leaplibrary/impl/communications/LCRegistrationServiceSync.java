/*
 * Wraps the server's RegistrationService methods as blocking calls. Each method builds a JSON
 * params object and passes it to the inherited call, which handles transport, logging and one
 * session renewal, then reads the answer from the reply's "Result" key. Errors from call already
 * arrive as LeapException and pass through unchanged. Only JSON errors raised here, while building
 * params or reading "Result", are wrapped with code 0.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCSubscriberRegistrationVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous registration service: new subscribers, URLs, device and push token.
 */
public class LCRegistrationServiceSync extends LCServiceSync {

    public LCRegistrationServiceSync(Proxy proxy) {
        super(proxy);
    }

    public void registerSubscriber(LCSubscriberRegistrationVO registration) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("registration", registration.toJSON());
            call("RegistrationService.RegisterSubscriber", params);
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    public String getBaseURL() throws LeapException {
        try {
            // If "Result" is missing or is not a string, getString throws JSONException, so the
            // caller gets code 0 rather than a null URL.
            return call("RegistrationService.GetBaseURL", new JSONObject()).getString("Result");
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    public String getTermsURL(String language) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("language", language);
            return call("RegistrationService.GetTermsURL", params).getString("Result");
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    public boolean isDeviceInUse() throws LeapException {
        try {
            // getBoolean also accepts the strings "true" and "false"; any other value fails with
            // code 0, as above.
            return call("RegistrationService.IsDeviceInUse", new JSONObject()).getBoolean("Result");
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }

    public void registerPushToken(String token) throws LeapException {
        try {
            JSONObject params = new JSONObject();
            params.put("token", token);
            call("RegistrationService.RegisterPushToken", params);
        } catch (JSONException e) {
            throw new LeapException(0, "LeapMobileLibrary", e);
        }
    }
}

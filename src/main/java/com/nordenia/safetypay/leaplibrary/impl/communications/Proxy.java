/*
 * Keeps the connection state the services share: the JSON-RPC client, the server URL, the
 * application code and the current session id, plus the subscriber id and device password used to
 * get a new session. Services read the client, URL and session on every call. login() sends the
 * three credentials to "LoginService.Login" with no session and stores the "SessionId" it gets
 * back.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications;

import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCClient;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import org.json.JSONObject;

/**
 * Holds the connection to Leap Central: the JSON-RPC client, the server URL and the session.
 * A session comes from a subscriber login (ProfileServiceImpl) and is renewed by login() with the
 * subscriber id and the device password that login gave.
 */
public class Proxy {

    private JSONRPCClient jsonRpcClient;

    private String applicationCode;

    private String urlLeapCentral;

    private String sessionId;

    private String subscriberId;

    private String devicePassword;

    public Proxy(JSONRPCClient jsonRpcClient, String applicationCode, String urlLeapCentral) {
        this.jsonRpcClient = jsonRpcClient;
        this.applicationCode = applicationCode;
        this.urlLeapCentral = urlLeapCentral;
    }

    public JSONRPCClient getJsonRpcClient() {
        return jsonRpcClient;
    }

    /**
     * Returns the configured URL unchanged; no path or query is added.
     */
    public String makeConnectionUrl() {
        return urlLeapCentral;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    /**
     * Opens a new session for the subscriber id and device password held.
     */
    public synchronized void login() throws Exception {
        Logger.log(0, this, "login()");
        JSONObject params = new JSONObject();
        params.put("subscriberId", subscriberId);
        params.put("devicePassword", devicePassword);
        params.put("applicationCode", applicationCode);
        // The session argument is null because a login has no session yet. If "Result" or
        // "SessionId" is missing, the JSONException leaves the old sessionId in place.
        JSONObject reply = jsonRpcClient.execute(null, makeConnectionUrl(), "LoginService.Login", params);
        sessionId = reply.getJSONObject("Result").getString("SessionId");
    }
}

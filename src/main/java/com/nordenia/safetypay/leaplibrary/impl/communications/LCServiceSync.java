/*
 * Runs one JSON-RPC request against the server for its subclasses and turns every failure into a
 * LeapException. The client, URL and session id are read from the Proxy on each call, so a session
 * renewed through that Proxy is used by the next request. When the server reports an expired
 * session, the subscriber id and device password are reread from the "Session" shared preferences
 * and pushed into the Proxy. login() then fetches a new session before the request is sent once
 * more.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.ConnectionException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCClient;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.NoConnectionException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.SessionException;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import org.json.JSONObject;

/**
 * Base of the synchronous Leap Central services: one JSON-RPC call, retried once after a new
 * login when the session has expired (as LCGatewayServiceSync does).
 */
abstract class LCServiceSync {

    /**
     * login() changes the session held in this Proxy, so every other holder of the same Proxy
     * reads the new session too.
     */
    protected Proxy proxy;

    LCServiceSync(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Maps transport and RPC errors to LeapException codes: no connection gives 330 and also sends
     * a failure notification, other connection errors give 329, RPC errors keep the server's code,
     * and anything else gives 0.
     */
    private LeapException processException(Exception e) {
        LeapException ex;
        if (e instanceof NoConnectionException) {
            ComunicationFailure.sendNotification();
            ex = new LeapException(330, "LeapMobileLibrary", e);
        } else if (e instanceof ConnectionException) {
            ex = new LeapException(329, "LeapMobileLibrary", e);
        } else if (e instanceof JSONRPCException) {
            int eCode = ((JSONRPCException) e).getErrorCode();
            ex = new LeapException(eCode, "LeapCentral", e);
        } else {
            ex = new LeapException(0, "LeapMobileLibrary", e);
        }
        return ex;
    }

    /**
     * Calls the method and returns the whole reply; its "Result" holds the answer.
     */
    protected JSONObject call(String method, JSONObject params) throws LeapException {
        Logger.log(0, this, method + "(params:\"" + params + "\")");
        JSONRPCClient client = proxy.getJsonRpcClient();
        String url = proxy.makeConnectionUrl();
        String sid = proxy.getSessionId();

        try {
            JSONObject jResult;
            try {
                jResult = client.execute(sid, url, method, params);
            } catch (SessionException e) {
                Logger.log(1, this, e.toString());
                // re-login and re-do
                SharedPreferences preferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
                // The credentials come from the "Session" preferences, not from the Proxy; a
                // missing key gives null, which is passed to login() as is.
                String devicePwd = preferences.getString("devicePassword", null);
                String subscriberId = preferences.getString("currentSubscriber", null);
                proxy.setSubscriberId(subscriberId);
                proxy.setDevicePassword(devicePwd);
                proxy.login();
                sid = proxy.getSessionId();
                // There is only one retry: a second expired session, or any failure inside
                // login(), goes to the outer catch.
                jResult = client.execute(sid, url, method, params);
            }
            return jResult;
        } catch (Exception e) {
            LeapException ex = processException(e);
            Logger.log(1, this, ex.toString());
            throw ex;
        }
    }
}

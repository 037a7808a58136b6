/*
 * Calls GatewayService methods over JSON-RPC, using the client, URL and session id of a shared
 * Proxy. Every public method builds a JSONObject of parameters and executes the named RPC. On a
 * SessionException it reloads credentials from the private "Session" preferences, logs in through
 * the proxy and retries once with the new session id. A successful reply's "Result" member is
 * parsed into the matching VO. Any exception, including one from the retry, goes through
 * processException into a LeapException that is logged and thrown.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.comunications;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.nordenia.safetypay.leaplibrary.impl.communications.ComunicationFailure;
import com.nordenia.safetypay.leaplibrary.impl.communications.Proxy;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.ConnectionException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCClient;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.NoConnectionException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.SessionException;
import com.nordenia.safetypay.leaplibrary.log.Logger;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageIdVOList;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessagePageVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageRequestVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageVOList;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCSubscriberMessageVO;

import org.json.JSONObject;

public class LCGatewayServiceSync {

    /**
     * Session recovery sets the subscriber id and password and calls login() on this same Proxy
     * object, so those changes land on whatever else holds it.
     */
    public LCGatewayServiceSync(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Builds the LeapException without throwing it, leaving the throw to each caller. Types are
     * tested in order and the first match wins. NoConnectionException gives 422 and also fires
     * ComunicationFailure.sendNotification(), and ConnectionException gives 421. A
     * JSONRPCException keeps the server's own error code with source "LeapCentral", and anything
     * else, such as a JSON parse error, gives 0.
     */
    private LeapException processException(Exception e) throws LeapException {
        LeapException ex;
        if (e instanceof NoConnectionException) {
            ComunicationFailure.sendNotification();
            ex = new LeapException(422, "LeapMessagingModule", e);
        } else if (e instanceof ConnectionException) {
            ex = new LeapException(421, "LeapMessagingModule", e);
        } else if (e instanceof JSONRPCException) {
            int eCode = ((JSONRPCException) e).getErrorCode();
            ex = new LeapException(eCode, "LeapCentral", e);
        } else {
            ex = new LeapException(0, "LeapMessagingModule", e);
        }
        return ex;
    }

    /**
     * Sends one subscriber message as JSON under the "message" key and returns the staged message
     * that the server reports in its "Result" object.
     */
    public LCStagedMessageVO sendMessage(LCSubscriberMessageVO message) throws LeapException {
        Logger.log(0, this, "sendMessage(message:\"" + message + "\")");
        JSONRPCClient client = proxy.getJsonRpcClient();
        String url = proxy.makeConnectionUrl();
        String sid = proxy.getSessionId();

        try {
            JSONObject params = new JSONObject();
            params.put("message", message.toJSON());
            JSONObject jResult;
            try {
                jResult = client.execute(sid, url, "GatewayService.SendMessage", params);
            } catch (SessionException e) {
                // The stored password and subscriber are read with a null default, so a missing
                // key passes null to the proxy. login() must run before getSessionId() is read
                // again, or the retry would reuse the expired id. The same params object is resent
                // unchanged.
                SharedPreferences preferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
                String devicePwd = preferences.getString("devicePassword", null);
                String subscriberId = preferences.getString("currentSubscriber", null);
                proxy.setSubscriberId(subscriberId);
                proxy.setDevicePassword(devicePwd);
                proxy.login();
                sid = proxy.getSessionId();
                // Only one retry happens: a second SessionException here falls to the outer catch
                // and is mapped like any other error.
                jResult = client.execute(sid, url, "GatewayService.SendMessage", params);

            }
            LCStagedMessageVO result = new LCStagedMessageVO();
            // getJSONObject throws if "Result" is absent or not an object, and that ends up as
            // code 0.
            result.fromJSON(jResult.getJSONObject("Result"));
            return result;
        } catch (Exception e) {
            LeapException ex = processException(e);
            Logger.log(1, this, ex.toString());
            throw ex;
        }
    }

    /**
     * Sends the request's JSON under "messageRequest" and parses the reply into an
     * LCStagedMessageIdVOList instead of full messages.
     */
    public LCStagedMessageIdVOList getMessageList(LCStagedMessageRequestVO messageRequest) throws LeapException {
        Logger.log(0, this, "getMessageList(messageRequest:\"" + messageRequest + "\")");
        JSONRPCClient client = proxy.getJsonRpcClient();
        String url = proxy.makeConnectionUrl();
        String sid = proxy.getSessionId();

        try {
            JSONObject params = new JSONObject();
            params.put("messageRequest", messageRequest.toJSON());
            JSONObject jResult;
            try {
                // The RPC name is sent verbatim and has to match the name the server registers.
                jResult = client.execute(sid, url, "GatewayService.GetMesageList", params);
            } catch (SessionException e) {
                // Same credential reload, login and single retry as in sendMessage.
                SharedPreferences preferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
                String devicePwd = preferences.getString("devicePassword", null);
                String subscriberId = preferences.getString("currentSubscriber", null);
                proxy.setSubscriberId(subscriberId);
                proxy.setDevicePassword(devicePwd);
                proxy.login();
                sid = proxy.getSessionId();
                jResult = client.execute(sid, url, "GatewayService.GetMesageList", params);

            }
            LCStagedMessageIdVOList result = new LCStagedMessageIdVOList();
            // Read as an array, so a reply whose "Result" is an object fails with code 0.
            result.fromJSON(jResult.getJSONArray("Result"));
            return result;
        } catch (Exception e) {
            LeapException ex = processException(e);
            Logger.log(1, this, ex.toString());
            throw ex;
        }
    }

    /**
     * Fetches full staged messages that match the request. UserMessageServiceImpl calls this with
     * an account code, the "MessageForUser" type and its last-sync time.
     */
    public LCStagedMessageVOList getMessages(LCStagedMessageRequestVO messageRequest) throws LeapException {
        Logger.log(0, this, "LCStagedMessageRequestVO(messageRequest:\"" + messageRequest + "\")");
        JSONRPCClient client = proxy.getJsonRpcClient();
        String url = proxy.makeConnectionUrl();
        String sid = proxy.getSessionId();

        try {
            JSONObject params = new JSONObject();
            params.put("messageRequest", messageRequest.toJSON());
            JSONObject jResult;
            try {
                jResult = client.execute(sid, url, "GatewayService.GetMessages", params);
            } catch (SessionException e) {
                // Same credential reload, login and single retry as in sendMessage.
                SharedPreferences preferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
                String devicePwd = preferences.getString("devicePassword", null);
                String subscriberId = preferences.getString("currentSubscriber", null);
                proxy.setSubscriberId(subscriberId);
                proxy.setDevicePassword(devicePwd);
                proxy.login();
                sid = proxy.getSessionId();
                jResult = client.execute(sid, url, "GatewayService.GetMessages", params);

            }
            LCStagedMessageVOList result = new LCStagedMessageVOList();
            // getJSONArray throws on a missing or non-array "Result", and that is mapped to code
            // 0.
            result.fromJSON(jResult.getJSONArray("Result"));
            return result;
        } catch (Exception e) {
            LeapException ex = processException(e);
            Logger.log(1, this, ex.toString());
            throw ex;
        }
    }

    /**
     * Fetches one staged message by id, sent as a plain string instead of a VO's JSON.
     */
    public LCStagedMessageVO getMessage(String messageId) throws LeapException {
        Logger.log(0, this, "getMessage(messageId:\"" + messageId + "\")");
        JSONRPCClient client = proxy.getJsonRpcClient();
        String url = proxy.makeConnectionUrl();
        String sid = proxy.getSessionId();

        try {
            JSONObject params = new JSONObject();
            params.put("messageId", messageId);
            JSONObject jResult;
            try {
                jResult = client.execute(sid, url, "GatewayService.GetMessage", params);
            } catch (SessionException e) {
                // Same credential reload, login and single retry as in sendMessage.
                SharedPreferences preferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
                String devicePwd = preferences.getString("devicePassword", null);
                String subscriberId = preferences.getString("currentSubscriber", null);
                proxy.setSubscriberId(subscriberId);
                proxy.setDevicePassword(devicePwd);
                proxy.login();
                sid = proxy.getSessionId();
                jResult = client.execute(sid, url, "GatewayService.GetMessage", params);

            }
            LCStagedMessageVO result = new LCStagedMessageVO();
            result.fromJSON(jResult.getJSONObject("Result"));
            return result;
        } catch (Exception e) {
            LeapException ex = processException(e);
            Logger.log(1, this, ex.toString());
            throw ex;
        }
    }

    /**
     * Reports an action text under the "mensaje" key. The reply is discarded, so success means
     * only that no exception was thrown.
     */
    public void reportAction(String message) throws LeapException {
        Logger.log(0, this, "reportAction(message:\"" + message + "\")");
        JSONRPCClient client = proxy.getJsonRpcClient();
        String url = proxy.makeConnectionUrl();
        String sid = proxy.getSessionId();
        try {
            JSONObject params = new JSONObject();
            params.put("mensaje", message);
            try {
                client.execute(sid, url, "GatewayService.ReportAction", params);
            } catch (SessionException e) {
                // Same credential reload, login and single retry as in sendMessage.
                SharedPreferences preferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
                String devicePwd = preferences.getString("devicePassword", null);
                String subscriberId = preferences.getString("currentSubscriber", null);
                proxy.setSubscriberId(subscriberId);
                proxy.setDevicePassword(devicePwd);
                proxy.login();
                sid = proxy.getSessionId();
                client.execute(sid, url, "GatewayService.ReportAction", params);

            }
        
        } catch (Exception e) {
            LeapException ex = processException(e);
            Logger.log(1, this, ex.toString());
            throw ex;
        }
    }

    /**
     * Asks for a page of messages of the given type for the account and parses the page object
     * from "Result".
     */
    public LCStagedMessagePageVO getNonTakenMessages(String accountCode, String messageType, int take
    ) throws LeapException {
        Logger.log(0, this, "getNonTakenMessages(accountCode:\"" + accountCode + ", messageType:\""
                + messageType + ", take: " + take + "\")"
        );
        JSONRPCClient client = proxy.getJsonRpcClient();
        String url = proxy.makeConnectionUrl();
        String sid = proxy.getSessionId();
        try {
            JSONObject params = new JSONObject();
            params.put("accountCode", accountCode);
            params.put("messageType", messageType);
            // take goes into the params as a JSON integer, not a string.
            params.put("take", take);
            JSONObject jResult;
            try {
                jResult = client.execute(sid, url, "GatewayService.GetNonTakenMessages", params);
            } catch (SessionException e) {
                // Same credential reload, login and single retry as in sendMessage.
                SharedPreferences preferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
                String devicePwd = preferences.getString("devicePassword", null);
                String subscriberId = preferences.getString("currentSubscriber", null);
                proxy.setSubscriberId(subscriberId);
                proxy.setDevicePassword(devicePwd);
                proxy.login();
                sid = proxy.getSessionId();
                jResult = client.execute(sid, url, "GatewayService.GetNonTakenMessages", params);

            }
            LCStagedMessagePageVO result = new LCStagedMessagePageVO();
            result.fromJSON(jResult.getJSONObject("Result"));
            return result;
        } catch (Exception e) {
            LeapException ex = processException(e);
            Logger.log(1, this, ex.toString());
            throw ex;
        }

    }
    /**
     * Set once by the constructor. Each call reads the client, URL and session id from it afresh,
     * so a login done during one call is used by the next.
     */
    private Proxy proxy;
}

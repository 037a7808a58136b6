/*
 * Sends a batch of use reports to the server in one JSON-RPC call, GatewayService.PostUseReport.
 * It uses the client, connection URL and session id held by a shared Proxy. If the session is
 * rejected, it logs in again through the same proxy and retries once. Any other failure, and any
 * failure of the retry, becomes a LeapException whose code and domain tell callers what went
 * wrong.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.impl.communication;

import com.nordenia.safetypay.leaplibrary.clickthrough.impl.communication.vo.LCUseReportVOList;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.communications.ComunicationFailure;
import com.nordenia.safetypay.leaplibrary.impl.communications.Proxy;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.ConnectionException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCClient;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.NoConnectionException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.SessionException;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import org.json.JSONObject;

/**
 * Synchronous clickthrough service.
 *
 */
public class LCClickthroughServiceSync  {

    /**
     * Supplies the RPC client, the URL, the session id and re-login.
     * CommunicationClickthroughHubSync passes in its own proxy when it creates this service.
     */
    private Proxy proxy;

    /**
     * @param proxy communication proxy instance.
     */
    public LCClickthroughServiceSync(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Classifies an exception into a LeapException and returns it for the caller to throw; it
     * throws nothing itself. NoConnectionException also fires the communication-failure
     * notification and gets code 330. ConnectionException gets 329. A JSONRPCException keeps the
     * server's own error code under the LeapCentral domain. Anything else gets code 0 in the
     * module domain.
     */
    private LeapException processException(Exception e) throws LeapException {
        LeapException leapException = null;
        // The type checks run in this order, so an exception matching more than one type takes the
        // first matching branch.
        if (e instanceof NoConnectionException) {
            ComunicationFailure.sendNotification();
            leapException = new
                LeapException(330,
                    "LeapClickthroughModule", e);
        } else
            if (e instanceof ConnectionException) {

                leapException = new LeapException(
                    329,
                    "LeapClickthroughModule", e);
            } else
                if (e instanceof JSONRPCException) {
                    JSONRPCException jsonRPCException = (JSONRPCException) e;
                    int erroCode = jsonRPCException.getErrorCode();
                    leapException = new LeapException(erroCode,
                        "LeapCentral", e);
                }
                else {
                    leapException = new LeapException(0,
                        "LeapClickthroughModule", e);
                }
        return leapException;
    }

    // ----------------------------------------------------
    // Service methods.
    // ----------------------------------------------------

    /**
     * Method that implements service function.
     *
     * @param useReports use reports to post.
     * @param accountCode current account code.
     * @param applicationCode application code.
     * @throws LeapException on any error.
     */
    public void postUseReportList(final LCUseReportVOList useReports,
        final String accountCode, final String applicationCode)
        throws LeapException {
        // useReports must not be null here: toString is called before the try, so a null list
        // throws without going through processException.
        Logger.log(0, this, "postUseReportList(" + "useReports:\""
            + useReports.toString() + "\"" + ", " + "accountCode:\""
            + accountCode + "\"" + ", " + "applicationCode:\"" + applicationCode
            + "\"" + ")");

        final JSONRPCClient client = proxy.getJsonRpcClient();
        final String url = proxy.makeConnectionUrl();
        // Not final, because the retry below replaces it with the session id obtained by the new
        // login.
        String sessionId = proxy.getSessionId();
        try {
            // set parameters
            final JSONObject params = new JSONObject();
            // The parameters are built once and sent unchanged in the retry as well.
            params.put("useReports", useReports.toJSON());
            params.put("accountCode", accountCode);
            params.put("applicationCode", applicationCode);
            // send rpc request
            try {
                client.execute(sessionId, url, "GatewayService.PostUseReport",
                    params);
            } catch (SessionException e) {
                Logger.log(1, this, e.toString());
                // re-login and re-do
                proxy.login();
                sessionId = proxy.getSessionId();
                // Only one retry is made. A second SessionException, or a failure inside login,
                // reaches the outer catch and is mapped by processException.
                client.execute(sessionId, url, "GatewayService.PostUseReport",
                    params);
            }
        }
        catch (Exception e) {
            // Errors from building the JSON parameters also land here and are mapped in the same
            // way as RPC failures.
            LeapException clientException = processException(e);
            Logger.log(1, this, clientException.toString());
            throw clientException;
        }
    }
}

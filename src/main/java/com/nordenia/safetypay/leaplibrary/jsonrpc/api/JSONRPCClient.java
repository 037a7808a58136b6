/*
 * Sends one JSON-RPC request per call over a new HttpURLConnection, then returns the parsed reply
 * object or throws. execute builds the request body, posts it, reads the whole reply into memory,
 * parses it and then checks the Error member. An unreachable host gives NoConnectionException.
 * Other I/O errors, non-200 statuses and unparsable replies give ConnectionException. Server
 * errors give SessionException or JSONRPCException. The only shared state is the request counter,
 * which is incremented under a lock.
 */
package com.nordenia.safetypay.leaplibrary.jsonrpc.api;

import com.nordenia.safetypay.leaplibrary.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * JSON-RPC over HTTP POST.
 * Request body: {"id": n, "method": "Service.Method", "params": {...}, "sessionId": "..."} (no
 * sessionId when there is none). Reply body: {"id": n, "Result": ...} or
 * {"id": n, "Error": {"Code": int, "Message": "..."}}. Error code SESSION_EXPIRED means the session
 * id is unknown or expired and gives a SessionException; any other error code a JSONRPCException.
 * The whole reply object is returned, so callers read its "Result".
 */
public class JSONRPCClient {

    public static final int SESSION_EXPIRED = -32001;

    /**
     * Used for both the connect and the read timeout, in milliseconds, so each wait is capped at
     * 30 seconds.
     */
    private static final int TIMEOUT = 30000;

    private boolean debug;

    /**
     * Incremented before use, so the first request sends id 1.
     */
    private int requestId = 0;

    public JSONRPCClient(boolean debug) {
        this.debug = debug;
    }

    public JSONObject execute(String sessionId, String url, String method, JSONObject params)
            throws ConnectionException, SessionException, JSONRPCException, JSONException {
        JSONObject request = new JSONObject();
        // Locks only the increment, so two concurrent calls on one client never send the same id
        // while the network work runs unlocked.
        synchronized (this) {
            request.put("id", ++requestId);
        }
        request.put("method", method);
        // A null params is sent as an empty object, so the params member is always present.
        request.put("params", params != null ? params : new JSONObject());
        if (sessionId != null) {
            request.put("sessionId", sessionId);
        }
        if (debug) {
            Logger.log(0, this, "request " + url + " " + request);
        }

        String reply;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as a failure, including other 2xx codes, and the
            // body is not read. ConnectionException is not an IOException, so it passes the catch
            // blocks below unchanged.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new ConnectionException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            // Collects all chunks of up to 4096 bytes before decoding. This decodes the body as
            // UTF-8 only once, so a multi-byte character split across two chunks stays intact.
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            in.close();
            connection.disconnect();
            reply = buffer.toString("UTF-8");
        } catch (ConnectException | UnknownHostException | NoRouteToHostException e) {
            throw new NoConnectionException(e);
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
        if (debug) {
            Logger.log(0, this, "reply " + reply);
        }

        JSONObject response;
        try {
            // A reply that is not a JSON object becomes a ConnectionException, not a
            // JSONException.
            response = new JSONObject(reply);
        } catch (JSONException e) {
            throw new ConnectionException(e);
        }
        // isNull is true both when Error is absent and when it is JSON null, so either case counts
        // as success. For example, an Error with Code -32601 throws JSONRPCException carrying
        // -32601. A missing Code makes getInt throw JSONException.
        if (!response.isNull("Error")) {
            JSONObject error = response.getJSONObject("Error");
            int code = error.getInt("Code");
            String message = error.optString("Message");
            if (code == SESSION_EXPIRED) {
                throw new SessionException(message);
            }
            throw new JSONRPCException(code, message);
        }
        return response;
    }
}

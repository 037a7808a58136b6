/*
 * Sends a JSON body by POST to the given URL and parses the reply text as a JSON object. The body
 * goes out as UTF-8, and the whole reply is read into memory before parsing. Any exception,
 * including an empty or non-JSON reply, ends in the logged fallback object, and the connection is
 * disconnected in finally on every path.
 */
package com.peltetec.utilities;

import com.peltetec.services.methods.ControllerLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/*
 * Client of the CLXAPI backend: every request is a JSON body sent by POST, every reply a JSON object.
 * */
public class ClxApi {

    /**
     * Sends the request and returns the parsed reply. It never throws: when the server cannot be
     * reached or the reply is not JSON, the result is {"Status":{"Code":-1}}, so
     * callers reading Status.Code see a failure.
     */
    public static JSONObject makeRequest(String url, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");

            // Writing the body sends the request; getResponseCode below then waits for the reply.
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();

            // Refusals may come with an HTTP error code; their body still carries the Status.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            // When the chosen stream is null the reply stays empty, parsing it throws, and the
            // failure object is returned.
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1)
                    reply.write(buffer, 0, read);
                in.close();
            }
            // A reply that is a JSON array or plain text also fails here, since only a JSON object
            // is accepted.
            return new JSONObject(new String(reply.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            JSONObject failure = new JSONObject();
            try {
                JSONObject status = new JSONObject();
                status.put("Code", -1);
                failure.put("Status", status);
            } catch (Exception e2) {
                ControllerLog.sendMessage(e2);
            }
            return failure;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}

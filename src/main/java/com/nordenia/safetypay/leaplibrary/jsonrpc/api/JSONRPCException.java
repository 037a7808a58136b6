/*
 * Carries the numeric code from the reply's Error object along with its message, so callers can
 * branch on getErrorCode.
 */
package com.nordenia.safetypay.leaplibrary.jsonrpc.api;

/**
 * An error answered by the JSON-RPC server, with the server's error code.
 */
public class JSONRPCException extends Exception {

    private static final long serialVersionUID = 1L;

    private int errorCode;

    public JSONRPCException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

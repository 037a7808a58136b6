/*
 * Checked exception for failed JSON-RPC calls, built either from a message or by wrapping the
 * underlying exception as its cause.
 */
package com.nordenia.safetypay.leaplibrary.jsonrpc.api;

/**
 * The JSON-RPC request could not be completed (time out, broken reply, HTTP error).
 */
public class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(Exception cause) {
        super(cause);
    }
}

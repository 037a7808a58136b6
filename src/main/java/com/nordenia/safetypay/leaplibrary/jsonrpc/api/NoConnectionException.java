/*
 * A subclass of ConnectionException, so catching ConnectionException also catches it. It always
 * wraps a cause.
 */
package com.nordenia.safetypay.leaplibrary.jsonrpc.api;

/**
 * The JSON-RPC server could not be reached at all.
 */
public class NoConnectionException extends ConnectionException {

    private static final long serialVersionUID = 1L;

    public NoConnectionException(Exception cause) {
        super(cause);
    }
}

/*
 * Not a ConnectionException subclass, so a handler for transport failures does not catch it.
 */
package com.nordenia.safetypay.leaplibrary.jsonrpc.api;

/**
 * The server does not know the session id sent (missing, expired or ended): a new login is needed.
 */
public class SessionException extends Exception {

    private static final long serialVersionUID = 1L;

    public SessionException(String message) {
        super(message);
    }
}

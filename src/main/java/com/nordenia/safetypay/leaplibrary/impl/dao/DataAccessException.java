/*
 * Wraps any exception from the DAO implementations, so callers catch one checked type with the
 * original kept as the cause.
 */
package com.nordenia.safetypay.leaplibrary.impl.dao;

/**
 * A failure reading or writing the local database.
 */
public class DataAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataAccessException(Exception cause) {
        super(cause);
    }
}

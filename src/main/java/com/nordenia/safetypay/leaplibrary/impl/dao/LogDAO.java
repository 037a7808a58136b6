package com.nordenia.safetypay.leaplibrary.impl.dao;

/**
 * Interface class for the DAO object of the library log.
 */
public interface LogDAO {

    /**
     * Create physically the table of the log.
     * @throws DataAccessException on any error.
     */
    void create() throws DataAccessException;

    /**
     * Delete physically the table of the log.
     * @throws DataAccessException on any error.
     */
    void drop() throws DataAccessException;
}

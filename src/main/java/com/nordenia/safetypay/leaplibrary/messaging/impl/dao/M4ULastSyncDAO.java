/*
 * Contract for storing one last-synchronization moment per subscriber and account. create and drop
 * manage the table, and find and save read and write a single record.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.dao;

import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;
import com.nordenia.safetypay.leaplibrary.messaging.impl.entities.M4ULastSync;

/**
 * Interface class for the DAO object of a M4ULastSync.
 */
public interface M4ULastSyncDAO {

    void create() throws DataAccessException;

    void drop() throws DataAccessException;

    /**
     * @return the stored record, or null when there is none.
     */
    M4ULastSync find(String subscriberId, String accountCode) throws DataAccessException;

    /**
     * Save or update the record of its subscriber and account.
     */
    void save(M4ULastSync m4uLastSync) throws DataAccessException;
}

package com.nordenia.safetypay.leaplibrary.messaging.impl.dao;

import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;
import com.nordenia.safetypay.leaplibrary.messaging.impl.entities.ReportAction;
import com.nordenia.safetypay.leaplibrary.messaging.impl.entities.ReportActionList;

/**
 * Interface class for the DAO object of a ReportAction.
 */
public interface ReportActionDAO {

    void create() throws DataAccessException;

    void drop() throws DataAccessException;

    void save(ReportAction reportAction) throws DataAccessException;

    /**
     * @return the stored actions of the subscriber and account, in the order saved.
     */
    ReportActionList findBySubscriber(String subscriberId, String accountCode) throws DataAccessException;

    /**
     * Removes the stored actions of the subscriber and account up to lastId, the last one sent.
     */
    void removeBySubscriber(String subscriberId, String accountCode, long lastId) throws DataAccessException;

    void remove(String subscriberId, String accountCode) throws DataAccessException;
}

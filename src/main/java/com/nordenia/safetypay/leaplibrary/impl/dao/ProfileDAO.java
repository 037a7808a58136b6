package com.nordenia.safetypay.leaplibrary.impl.dao;

import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;

/**
 * Interface class for the DAO object of the subscriber profiles.
 */
public interface ProfileDAO {

    /**
     * Create physically the table of the profiles.
     * @throws DataAccessException on any error.
     */
    void create() throws DataAccessException;

    /**
     * Delete physically the table of the profiles.
     * @throws DataAccessException on any error.
     */
    void drop() throws DataAccessException;

    /**
     * Read the profile of a subscriber.
     * @param subscriberId subscriber identifier.
     * @return the profile, or null if there is none.
     * @throws DataAccessException on any error.
     */
    Profile find(String subscriberId) throws DataAccessException;

    /**
     * Save or update the given profile.
     * @param profile profile to save.
     * @throws DataAccessException on any error.
     */
    void save(Profile profile) throws DataAccessException;

    /**
     * Delete the profile of a subscriber.
     * @param subscriberId subscriber identifier.
     * @throws DataAccessException on any error.
     */
    void remove(String subscriberId) throws DataAccessException;
}

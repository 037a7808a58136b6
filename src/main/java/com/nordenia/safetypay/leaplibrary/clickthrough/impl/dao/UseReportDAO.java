package com.nordenia.safetypay.leaplibrary.clickthrough.impl.dao;

import com.nordenia.safetypay.leaplibrary.clickthrough.impl.entities.UseReport;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.entities.UseReportList;
import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;

import java.util.Hashtable;

/**
 * Interface class for the DAO object of an UseReport.
 *
 */
public interface UseReportDAO {

    /**
     * Create physically the table to manage the use report objects as saved
     * structure.
     * @throws DataAccessException on any error.
     */
    void create() throws DataAccessException;

    /**
     * Delete physically the table that manages the user report.
     * @throws DataAccessException on any error.
     */
    void drop() throws DataAccessException;
    
    /**
     * Save or update the given reporting data object.
     * @param useReport data object that would be saved or updated.
     * @throws DataAccessException on any error.
     */
    void saveUseReport(UseReport useReport) throws DataAccessException;

    /**
     * Read use reports, up to a given max amount for the given current account.
     * @param maxRecords maximum records to read.
     * @param accountCode current account code identifier.
     * @param subscriberId current subscriber identifier.
     * @return use report read. Empty if there are no objects.
     * @throws DataAccessException on any error.
     */
    UseReportList getUseReport(int maxRecords, String accountCode, String subscriberId) throws DataAccessException;
    
    /**
     * Read use reports, up to a given max amount without filtering by current account.
     * @param maxRecords maximum records to read.
     * @param subscriberId current subscriber identifier.
     * @return use report read. Empty if there are no objects.
     * @throws DataAccessException on any error.
     */
    UseReportList getUseReportAccounts(int maxRecords, String subscriberId) throws DataAccessException;

    /**
     * Compute the existing use reports for the given account.
     * @param accountCode current account code identifier.
     * @param subscriberId current subscriber identifier.
     * @return number of use reports.
     * @throws DataAccessException on any error.
     */
    int getUseReportSize(String accountCode, String subscriberId) throws DataAccessException;
    
    /**
     * @return number of all stored use reports.
     * @throws DataAccessException on any error.
     */
    int getUseReportFullSize() throws DataAccessException;
    
    /**
     * Delete physically the given use report objects.
     * @param useReportList list of use report objects to delete.
     * @throws DataAccessException on any error.
     */
    void cleanUseReport(UseReportList useReportList) throws DataAccessException;

    /**
     * Delete physically the use report objects for the given accont.
     * @param accountCode current account code identifier.
     * @param subscriberId current subscriber identifier.
     * @throws DataAccessException on any error.
     */
    void cleanUseReport(String accountCode, String subscriberId) throws DataAccessException;
    
    /**
     * Count the use reports of the given subscriber for each account code.
     * @param subscriberId current subscriber identifier.
     * @return number of records by account code.
     * @throws DataAccessException on any error.
     */
    Hashtable<String, Integer> countRecordsGroupByAccount(String subscriberId) throws DataAccessException;
    
}

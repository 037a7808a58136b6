/*
 * Keeps use reports in a local table and uploads them to the hub in batches of up to four on a
 * background thread. registerUseReport checks login, the action, the current account and its
 * active subscription. It then stores the report and bumps two static counters, starting
 * sendUseReport when a batch fills or the queue cap is hit. getInstance builds a new object each
 * call, but the counters and isSending are static and shared. The constructor zeroes the counters
 * while no send runs, so callers resync them with initializeRecordsCounter before relying on them.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.impl;

import com.nordenia.safetypay.leaplibrary.api.vo.SubscribedAccountVO;
import com.nordenia.safetypay.leaplibrary.clickthrough.api.vo.UseReportVO;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.communication.CommunicationClickthroughHubSync;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.dao.UseReportDAO;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.dao.UseReportDAOImpl;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.entities.UseReport;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.entities.UseReportList;
import com.nordenia.safetypay.leaplibrary.commons.device.DeviceConnection;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.AccountHandlingServiceImpl;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.nordenia.safetypay.leaplibrary.impl.ProfileServiceImpl;
import com.nordenia.safetypay.leaplibrary.impl.ServiceBase;
import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class ClickthroughServiceImpl extends ServiceBase {

    /**
     * Scopes for sendUseReport: only the current account, or every account of the current
     * subscriber, one after another.
     */
    public static final int ACTUAL_ACCOUNT = 0;
    public static final int ALL_ACOUNTS = 1;
    /**
     * Serves both as the number of stored reports that triggers a send and as the page size each
     * upload fetches.
     */
    public static final int MAX_USE_REPORTS_BATCH_SIZE = 4;
    /**
     * Cap on reports held locally; -1 disables it (see registerUseReport). The constructor
     * overwrites it from the module manager.
     */
    private int maxUseReportsQueueSize = 20;
    /**
     * Reports counted toward the next send; reaching MAX_USE_REPORTS_BATCH_SIZE starts one.
     */
    private static int actualUseReportsBatchSize;
    /**
     * Tracked number of rows in the table, compared against maxUseReportsQueueSize.
     */
    private static int actualUseReportsQueueSize;

    /**
     * Each construction resets the shared counters, unless a send is running.
     */
    private ClickthroughServiceImpl() {
        super(LocalizedStringClickthrough.getInstance());
        // Reads the cap from the factory's shared manager, so that manager's startup settings
        // decide this value.
        maxUseReportsQueueSize = ClickthroughModuleFactory.getInstance().getMaxUseReportsQueueSize();
        if (!isSending) {
            actualUseReportsBatchSize = 0;
            actualUseReportsQueueSize = 0;
        }
    }

    /**
     * Returns a fresh object each call, which also zeroes the shared counters when idle. With
     * three stored rows, getInstance leaves both counters at 0 until initializeRecordsCounter
     * re-reads the table.
     */
    public static ClickthroughServiceImpl getInstance() {
        return new ClickthroughServiceImpl();
    }

    /**
     * True from just before the upload thread starts until its finally block. It blocks a second
     * concurrent send and is polled by the SessionExpired handler.
     */
    public static boolean isSending;

    /**
     * Stores the use report locally and triggers a send once the batch is full.
     *
     * @throws LeapException
     */
    public void registerUseReport(UseReportVO useReportVO) throws LeapException {
        Logger.log(0, this, "postUseReport(useReportVO:\"" + useReportVO + "\")");

        try {
            ProfileServiceImpl profileService = new ProfileServiceImpl();
            // Error codes by check: 700 when no one is logged in, 706 for a null report, 707 for
            // an empty action, 701 with no current account, and 702 when that account is missing
            // from the profile or inactive.
            if (!profileService.isLogged()) {
                throw processException(700);
            }

            if (useReportVO == null) {
                throw processException(706);
            }

            String actionVal = useReportVO.action;
            if (actionVal == null || actionVal.length() == 0) {
                throw processException(707);
            }

            AccountHandlingServiceImpl accountService = new AccountHandlingServiceImpl();
            String currentAccount = accountService.getCurrentAccount();
            if (currentAccount == null || currentAccount.length() == 0) {
                throw processException(701);
            }

            Profile currentProfile = profileService.getCurrentProfile();
            SubscribedAccountVO subscribedAccountVO = null;
            int subsAccountListSize = currentProfile.subscribedAccounts.size();
            for (int i = 0; i < subsAccountListSize; i++) {
                subscribedAccountVO = currentProfile.subscribedAccounts.get(i);
                if (subscribedAccountVO.getAccountCode().equals(currentAccount)) {
                    break;
                }
                // Cleared after each mismatch, so the variable is null when the loop ends without
                // a match, including for an empty list.
                subscribedAccountVO = null;
            }

            if (subscribedAccountVO == null || !subscribedAccountVO.isActive()) {
                throw processException(702);
            }

            String susbcriberId = profileService.getCurrentSubscriber();

            UseReportDAO useReportDAO = new UseReportDAOImpl();

            UseReport report = new UseReport();
            report.fromVO(useReportVO);
            // id is the current time in milliseconds.
            report.id = (new Date()).getTime();
            report.accountCode = currentAccount;
            report.susbcriberId = susbcriberId;

            // When the queue is full and the cap is set, the new report is not saved, and a send
            // starts only if batch rows are pending. With cap 20, a queue of 20 and a batch of 2
            // drops the report and starts a send; a queue of 20 and a batch of 0 drops it
            // silently.
            if ((actualUseReportsQueueSize >= maxUseReportsQueueSize) && (maxUseReportsQueueSize != -1)) {
                if (actualUseReportsBatchSize > 0) {
                    sendUseReport(ALL_ACOUNTS);
                }
            } else {
                useReportDAO.saveUseReport(report);
                actualUseReportsQueueSize++;
                actualUseReportsBatchSize++;
                // Example: a batch of 3 before this report becomes 4, which reaches the batch size
                // and starts a send for all accounts.
                if (actualUseReportsBatchSize >= MAX_USE_REPORTS_BATCH_SIZE) {
                    sendUseReport(ALL_ACOUNTS);
                }
            }

        } catch (LeapException leapException) {
            Logger.log(1, this, leapException.toString());
            throw processException(leapException);
        } catch (Exception nativeException) {
            LeapException leapException = processException(0);
            leapException.exception = nativeException;
            Logger.log(1, this, leapException.toString());
            throw processException(leapException);
        }
    }

    public void initializeRecordsCounter() {
        Logger.log(0, this, "initializeRecordsCounter()");
        UseReportDAO useReportDAO = new UseReportDAOImpl();
        try {
            // Both counters take the full row count. With five stored rows, the next report makes
            // the batch 6 and starts a send at once.
            actualUseReportsQueueSize = useReportDAO.getUseReportFullSize();
            actualUseReportsBatchSize = actualUseReportsQueueSize;
        } catch (Exception e) {
            Logger.log(1, this, e.toString());
            // On failure the queue is marked full and the batch empty, so registerUseReport drops
            // new reports without sending until the counters are next reset or resynced.
            actualUseReportsBatchSize = 0;
            actualUseReportsQueueSize = maxUseReportsQueueSize;
        }
    }

    public void sendUseReport(final int accountType) {
        Logger.log(0, this, "sendUseReport()");
        // Does nothing when the network is unreachable or a send is already running, and the
        // caller is not told. isSending is set before the thread starts, so a second call returns
        // at once.
        if (DeviceConnection.networkReachable() && !isSending) {
            isSending = true;
            new Thread() {
                @Override
                public void run() {
                    UseReportList useReportList = null;
                    try {
                        UseReportDAO useReportDAO = new UseReportDAOImpl();
                        String applicationCode = MobileLibraryFactory.getInstance().getApplicationCode();
                        String subscriberId = MobileLibraryFactory.getInstance().getProfileService().getCurrentSubscriber();
                        String accountCode = MobileLibraryFactory.getInstance().getAccountHandlingService().getCurrentAccount();

                        // For ALL_ACOUNTS the first key of the per-account counts is used.
                        // Hashtable key order is unspecified, so accounts drain in no fixed order.
                        // If the subscriber has no rows, the current account is kept.
                        if (accountType == ALL_ACOUNTS) {
                            Hashtable<String, Integer> recordByAccount = useReportDAO.countRecordsGroupByAccount(subscriberId);
                            Enumeration<String> accounts = recordByAccount.keys();
                            if (accounts.hasMoreElements()) {
                                accountCode = accounts.nextElement();
                            }
                        }

                        // Rows are deleted only after a successful post. If posting throws, the
                        // loop ends, the rows stay for the next send, and finally still clears
                        // isSending.
                        useReportList = useReportDAO.getUseReport(MAX_USE_REPORTS_BATCH_SIZE, accountCode, subscriberId);

                        while (useReportList != null && !useReportList.isEmpty()) {
                            CommunicationClickthroughHubSync.getInstance().getLCClickthroughService()
                                    .postUseReportList(useReportList.toLCVO(), accountCode, applicationCode);

                            useReportDAO.cleanUseReport(useReportList);

                            if (accountType == ALL_ACOUNTS) {
                                // The counters are re-read from the table and the next account
                                // with rows is chosen, so after one account empties the loop moves
                                // to another.
                                actualUseReportsQueueSize = useReportDAO.getUseReportFullSize();
                                actualUseReportsBatchSize = actualUseReportsQueueSize;

                                Hashtable<String, Integer> recordByAccount = useReportDAO.countRecordsGroupByAccount(subscriberId);
                                Enumeration<String> accounts = recordByAccount.keys();
                                if (accounts.hasMoreElements()) {
                                    accountCode = accounts.nextElement();
                                }
                            } else {
                                // Example: with six rows for the current account, a batch of 4 is
                                // posted and the counters drop by 4, from 6 to 2. The next fetch
                                // returns 2 rows, and an empty fetch ends the loop.
                                actualUseReportsQueueSize = actualUseReportsQueueSize - useReportList.size();
                                actualUseReportsBatchSize = actualUseReportsBatchSize - useReportList.size();
                            }

                            useReportList = useReportDAO.getUseReport(MAX_USE_REPORTS_BATCH_SIZE, accountCode, subscriberId);
                        }
                    } catch (Exception e) {
                        Logger.log(1, this, e.toString());
                    } finally {
                        isSending = false;
                    }
                }
            }.start();
        }
    }
}

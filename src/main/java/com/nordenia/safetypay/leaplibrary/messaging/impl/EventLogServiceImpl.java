/*
 * Stores report events for the logged-in subscriber in a local table and later uploads them to the
 * server. registerReportEvent checks its arguments, builds a ReportAction and saves it through the
 * DAO. sendReportAction reads the stored actions for the current subscriber and account, sends
 * them as XML through the messaging hub, and then deletes the rows it sent. The single shared
 * instance holds a busy flag, so a send that overlaps a running one fails with code 419.
 * sendReportEvents runs a send on a new thread and reports the result to a delegate.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl;

import com.nordenia.safetypay.leaplibrary.commons.device.DeviceConnection;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.AccountHandlingServiceImpl;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryManagerImpl;
import com.nordenia.safetypay.leaplibrary.impl.ProfileServiceImpl;
import com.nordenia.safetypay.leaplibrary.impl.ServiceBase;
import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;
import com.nordenia.safetypay.leaplibrary.log.Logger;
import com.nordenia.safetypay.leaplibrary.messaging.api.delegates.EventLogServiceDelegate;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.CommunicationMessagingHubSync;
import com.nordenia.safetypay.leaplibrary.messaging.impl.dao.ReportActionDAO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.dao.ReportActionDAOImp;
import com.nordenia.safetypay.leaplibrary.messaging.impl.entities.ReportAction;
import com.nordenia.safetypay.leaplibrary.messaging.impl.entities.ReportActionList;

import java.util.Date;

/**
 * Package-private singleton that other code reaches through getInstance;
 * MessagingModuleManagerImpl caches it.
 */
class EventLogServiceImpl extends ServiceBase {
    
    //instance
    private static EventLogServiceImpl instance;
    
    //flag for send report action
    private boolean sendReportActionCallFlag;

    //Singleton accessor
    public static EventLogServiceImpl getInstance() {
        // Created lazily on the first call, and every later call returns the same object, so
        // sendReportActionCallFlag is shared by all callers.
        if(instance == null)
            instance = new EventLogServiceImpl();
        return instance;
    }
    
    /**
     * Constructor
     */
    private EventLogServiceImpl() {
        // Binds the service to the messaging string table, whose valueForCode maps codes 401 to
        // 424 to resource text.
        super(LocalizedStringMessaging.getInstance());
    }

    /**
     * Register report action on local database.
     * 
     * @param itemId
     * @param actionId
     * @param itemCreation
     * @param actionMoment
     * @param messageId
     * @param applicationVersion 
     * @throws LeapException 
     */
    public void registerReportEvent(
            String itemId, 
            int actionId,
            Date itemCreation,
            Date actionMoment, 
            String messageId,
            String applicationVersion ) throws LeapException {
        
        // Logging happens before any check, so calls that are later rejected are still recorded.
        Logger.log(0, this, "registerReportAction(itemId:\"" + itemId 
                + "\", actionId:\"" + actionId 
                + "\", itemCreation:\"" + itemCreation
                + "\", actionMoment:\"" + actionMoment
                + "\", messageId:\"" + messageId
                + "\", applicationVersion:\"" + applicationVersion + "\")");
        
        //ProfileService
        ProfileServiceImpl profileService = new ProfileServiceImpl();
        // The checks run in a fixed order and the first one that fails sets the code: login 405,
        // then itemId 409, itemCreation 416, actionMoment 417 and messageId 407. actionId is taken
        // as given.
        if(!profileService.isLogged()) 
            throw processException(405);
        
        //ItemId
        if(itemId == null || itemId.length() == 0) 
            throw processException(409);
        
        //ItemCreation
        if(itemCreation == null) 
            throw processException(416);

        //ActionMoment
        if(actionMoment == null) 
            throw processException(417);

        //MessageId
        if(messageId == null || messageId.length() == 0) 
            throw processException(407);
        
        //Account
        AccountHandlingServiceImpl accountService = MobileLibraryFactory.getInstance().getAccountHandlingService();
        // The account code is stored on every row because sendReportAction queries and deletes
        // rows by subscriber and account.
        String accountCode = accountService.getCurrentAccount();

        //MobileLibraryFactory
        MobileLibraryManagerImpl mobileLibraryManager = MobileLibraryFactory.getInstance();
        
        ReportAction reportAction = new ReportAction();
        reportAction.subscriberId  = profileService.getCurrentSubscriber();
        reportAction.application = mobileLibraryManager.getApplicationCode();
        reportAction.applicationVersion = mobileLibraryManager.getApplicationVersion().toString();
        reportAction.itemId = itemId;
        reportAction.actionId = actionId;
        // Dates are stored as epoch milliseconds; for example, a Date at 1970-01-01T00:00:01Z
        // becomes 1000.
        reportAction.itemCreation = itemCreation.getTime();
        reportAction.actionMoment = actionMoment.getTime();
        reportAction.messageId = messageId;
        reportAction.accountCode = accountCode;
        
        //DAO
        ReportActionDAO reportActionDAO = new ReportActionDAOImp();
        // A DataAccessException is wrapped in a code 0 LeapException in the messaging domain, with
        // the original as its cause, so callers only see LeapException.
        try {
            reportActionDAO.save(reportAction);
        } catch (DataAccessException dataAccessException) {
            LeapException leapException = new LeapException(
                0,
                LocalizedStringMessaging.DOMAIN_MESSAGING_MODULE,
                dataAccessException);
            throw processException(leapException);
        }
    }
    
    /**
     * Send Report Actions to the server
     * 
     * @throws LeapException 
     */
    public void sendReportAction() throws LeapException {
        Logger.log(0, this, "sendReportAction()");
    
        //Only the call that took the lock may release it
        boolean lockAcquired = false;
        // lockAcquired records whether this call set the flag. A call rejected with 419 must not
        // clear a flag that the running call still holds. Otherwise a third call could start while
        // the first is still sending.
        try {
            
            //Verify if the service is supplying other request
            if(sendReportActionCallFlag == true) throw processException(419);
            // The flag is set before the login and network checks, so those failures also go
            // through the finally block and release it.
            sendReportActionCallFlag = true;
            lockAcquired = true;
            
            //ProfileService
            ProfileServiceImpl profileService = new ProfileServiceImpl();
            if(!profileService.isLogged()) 
                throw processException(405);
            
            //Check NetworkReachable
            if(!DeviceConnection.networkReachable()) 
                throw processException(414);
            
            //Account
            AccountHandlingServiceImpl accountService = new AccountHandlingServiceImpl();
            String accountCode = accountService.getCurrentAccount();
            
            //DAO
            ReportActionDAO reportActionDAO = new ReportActionDAOImp();
            // Only rows for the current subscriber and account are read; rows for other accounts
            // stay untouched.
            ReportActionList reportActionList = reportActionDAO.findBySubscriber(profileService.getCurrentSubscriber(), accountCode);
            
            //If not empty send
            if(!reportActionList.isEmpty()) {
                //String
                String xmlReportActions = reportActionList.toXML();
                
                //Service
                CommunicationMessagingHubSync.getInstance().getLCGatewayService().reportAction(xmlReportActions);

                //After successfull send, only the rows sent
                deleteReportActions(accountCode, reportActionList.get(reportActionList.size() - 1).id);
            }
            
        } catch (LeapException leapException) {
            // LeapExceptions such as 419, 405 and 414 are logged and then rethrown through
            // processException.
            Logger.log(1, this, leapException.toString());
            throw processException(leapException);
        } catch (Exception exception) {
            // Any other exception, for example from the DAO query or the gateway call, becomes a
            // code 0 LeapException that carries the original.
            LeapException leapException = processException(0);
            leapException.exception = exception;
            Logger.log(1, this, leapException.toString());
            throw processException(leapException);
        } finally {
            //Unlock
            if (lockAcquired) {
                sendReportActionCallFlag = false;
            }
        }
    }
    
    /**
     * Delete the current subscriber's report actions of the account, saved up to lastId.
     * 
     * @throws LeapException
     */
    private void deleteReportActions(String accountCode, long lastId) throws LeapException {
        // Runs only after a successful upload. A failure here is thrown as a LeapException, so
        // sendReportAction passes it on through its first catch.
        Logger.log(0, this, "deleteReportActions()");
        
        //ProfileService
        ProfileServiceImpl profileService = MobileLibraryFactory.getInstance().getProfileService();
        
        //DAO
        ReportActionDAO reportActionDAO = new ReportActionDAOImp();
        try {
            // The subscriber comes from the factory's profile service, and accountCode is the one
            // used for the query, so the delete matches the rows that were sent.
            reportActionDAO.removeBySubscriber(profileService.getCurrentSubscriber(), accountCode, lastId);
        } catch (DataAccessException dataAccessException) {
            LeapException leapException = new LeapException(
                0,
                LocalizedStringMessaging.DOMAIN_MESSAGING_MODULE,
                dataAccessException);
            throw processException(leapException);
        }
    }
    
    
    /** 
     * Invoques sendReportAction in a parallel thread
     * and calls a delegate when the process ends.
     * 
     * @param delegate
     */
    public void sendReportEvents(final EventLogServiceDelegate delegate) {
        // Returns at once; the send and both callbacks run on the new thread, not the caller's.
        new Thread() {
            
            @Override
            public void run() {
                try {
                    //Synch
                    EventLogServiceImpl.getInstance().sendReportAction();

                    //Delegate
                    try {
                        // Runs only when both the upload and the delete succeeded. If the delegate
                        // throws here, the error is logged and sendReportActionFailed is not
                        // called.
                        delegate.sendReportActionSuccessful();
                    } catch(Exception e) {
                    	// Here this refers to the anonymous Thread, so the log entry names the
                    	// thread object, not the service.
                    	Logger.log(1, this, e.toString());
                    }
                    
                } catch (LeapException leapException) {
                    
                    //Error
                    LeapError error = new LeapError(leapException);
                    
                    //Delegate
                    try {
                        delegate.sendReportActionFailed(error);
                    } catch(Exception e) {
                    	Logger.log(1, this, e.toString());
                    }
                }
            }
        }.start();
    }
}

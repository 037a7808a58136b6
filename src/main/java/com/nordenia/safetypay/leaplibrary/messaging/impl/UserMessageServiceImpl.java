/*
 * Fetches the user-facing messages staged for the logged-in subscriber's current account, either
 * synchronously or on a background thread that reports to a delegate. The synchronous path checks
 * a static busy flag, then login, a current account, an active subscription to that account and
 * network reachability. It then asks the messaging gateway for staged messages newer than the
 * stored last-sync time. Each staged message carries an XML payload that XStream turns into a
 * MessageForUserVO. Once all of them parse, the last-sync record is stamped and saved, and every
 * failure leaves as a LeapException.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl;

import com.nordenia.safetypay.leaplibrary.api.vo.SubscribedAccountVO;
import com.nordenia.safetypay.leaplibrary.commons.device.DeviceConnection;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.AccountHandlingServiceImpl;
import com.nordenia.safetypay.leaplibrary.impl.ProfileServiceImpl;
import com.nordenia.safetypay.leaplibrary.impl.ServiceBase;
import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;
import com.nordenia.safetypay.leaplibrary.log.Logger;
import com.nordenia.safetypay.leaplibrary.messaging.api.delegates.UserMessageServiceDelegate;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.MessageForUserVO;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.MessageForUserVOList;
import com.nordenia.safetypay.leaplibrary.messaging.api.vo.StagedMessageVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.CommunicationMessagingHubSync;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageRequestVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageVO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.vo.LCStagedMessageVOList;
import com.nordenia.safetypay.leaplibrary.messaging.impl.dao.M4ULastSyncDAO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.dao.M4ULastSyncDAOImp;
import com.nordenia.safetypay.leaplibrary.messaging.impl.entities.M4ULastSync;
import com.thoughtworks.xstream.XStream;

import java.util.Date;

class UserMessageServiceImpl extends ServiceBase {
	
	// Guards against concurrent calls of getMessagesToUser()
    private static boolean getMessagesToUserCallFlag = false;	
	
	/**
	 * Returns a new instance on every call; the static busy flag is the only state the instances
	 * share.
	 */
	public static UserMessageServiceImpl getInstance() {
		return new UserMessageServiceImpl();
	}
	
	/**
	 * Hands ServiceBase the messaging module's string set from LocalizedStringMessaging.
	 */
	private UserMessageServiceImpl() {
		super(LocalizedStringMessaging.getInstance()); 
	}

	public MessageForUserVOList getMessagesToUser() throws LeapException {
		Logger.log(0, this, "getMessagesToUser()");
		boolean lockAcquired = false;
		try {
			// A second call arriving while the flag is set fails here with lockAcquired still
			// false, so its finally block leaves the running call's flag untouched.
			if(getMessagesToUserCallFlag) {
				throw processException(418); // Action already in progress.
			}
			lockAcquired = true;
			// Set only after the check passes; this call's finally block clears it on every exit,
			// including the throws below, so a failed call never leaves it stuck.
			getMessagesToUserCallFlag = true;			
			
	        ProfileServiceImpl profs = new ProfileServiceImpl();
	        if(!profs.isLogged()){
	            throw processException(405);	// User is not logged in.
	        }			
			
            AccountHandlingServiceImpl ach = new AccountHandlingServiceImpl();
            String accountCode = ach.getCurrentAccount();
            if(accountCode == null || accountCode.length() == 0){
                throw processException(408);	// User does not have a currently suscribed account
            }

            // Looks for the first subscribed account whose code equals the current one; a match
            // that is not active is rejected the same way as no match at all.
            Profile profileVO = profs.getCurrentProfile();
            {
                SubscribedAccountVO subscribedAccount = null;
                for(int i = 0, n = profileVO.subscribedAccounts.size(); i < n; i++){
                    SubscribedAccountVO a = profileVO.subscribedAccounts.get(i);
                    if(a.getAccountCode().equals(accountCode)){
                        subscribedAccount = a;
                        break;
                    }
                }
                if(subscribedAccount == null || !subscribedAccount.isActive()){
                    throw processException(420); // User not subscribed to this account.
                }
            }
            
            // Reachability is tested only after the local checks, so login and subscription errors
            // are still reported while offline.
            if(!DeviceConnection.networkReachable()) {
            	throw processException(414);
            }	
			
            M4ULastSyncDAO m4uLastSyncDAO = new M4ULastSyncDAOImp();
            M4ULastSync m4uLastSync = m4uLastSyncDAO.find(profileVO.subscriberId, accountCode);
            // With no stored record for this subscriber and account, a new one is built in memory;
            // it is persisted only by the save below, after a successful fetch.
            if(m4uLastSync == null) {
            	m4uLastSync = new M4ULastSync();
            	m4uLastSync.subscriberId = profileVO.subscriberId;
            	m4uLastSync.accountCode = accountCode;
            	m4uLastSync.lastSync = new Date(0); // 1970-01-01:00:00:00 
            }
            final M4ULastSync lastSync = m4uLastSync;
            
            LCStagedMessageRequestVO stagedMessageRequest = new LCStagedMessageRequestVO();
            stagedMessageRequest.setAccountCode(accountCode);
            stagedMessageRequest.setMessageType("MessageForUser");
            stagedMessageRequest.setLastSynchedAt(m4uLastSync.lastSync);
            // Needs CommunicationMessagingHubSync.create() to have run first, because
            // getInstance() returns whatever instance create() last stored.
            LCStagedMessageVOList lcsStagedMessageVOList = CommunicationMessagingHubSync.getInstance().getLCGatewayService().getMessages(stagedMessageRequest);            
            
            
            // Parse the list of LCStagedMessageVO(s) into a list of MessageForUserVO(s) 
            // with the assistance of a StagedMessage instance
            XStream xstream = new XStream();
            // Default security starts from a restricted type set; the wildcard then allows classes
            // under the messaging api.vo package, and processAnnotations registers
            // MessageForUserVO's annotated mappings.
            XStream.setupDefaultSecurity(xstream);
            xstream.allowTypesByWildcard(new String[] { "com.nordenia.safetypay.leaplibrary.messaging.api.vo.**" });
            xstream.processAnnotations(MessageForUserVO.class); 
            StagedMessageVO stagedMessageVO = new StagedMessageVO();
            MessageForUserVO messageForUserVO;            
            MessageForUserVOList messageForUserVOList = new MessageForUserVOList();
            // The single StagedMessageVO is refilled by fromLCVO on each pass, and its message is
            // read before the next refill. A payload that is not a MessageForUserVO fails the cast
            // and ends the whole call through the generic catch. In that case no partial list is
            // returned and the sync time is not advanced.
            for (int i = 0, n = lcsStagedMessageVOList.size(); i < n; i++) { 
            	LCStagedMessageVO lcStagedMessageVO = lcsStagedMessageVOList.get(i);
            	stagedMessageVO.fromLCVO(lcStagedMessageVO);
            	messageForUserVO = (MessageForUserVO) xstream.fromXML(stagedMessageVO.getMessage());
            	messageForUserVOList.add(messageForUserVO);
            }
            
            // Prepare M4ULastSync instance for future updates
            lastSync.lastSync = new Date(); // Now from Android
            
            // Apply changes to the DB
            m4uLastSyncDAO.save(lastSync);
            
            // Reached only when every message parsed and the last-sync record was saved.
            return messageForUserVOList;
		} catch (LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		} catch(Exception e) {
			// Any non-Leap exception becomes code 0, with the original kept on the exception field
			// before it is logged and rethrown.
			LeapException leapException = processException(0);
			leapException.exception = e;
			Logger.log(1, this, leapException.toString());
			throw processException(leapException);
		} finally {
			if(lockAcquired) {
				getMessagesToUserCallFlag = false;
			}
		}
	}

	/**
	 * Starts the synchronous fetch on a new thread and returns at once; the delegate is called on
	 * that worker thread, not on the caller's.
	 */
	public void getMessagesToUser(final UserMessageServiceDelegate delegate) {
		Logger.log(0, this, "getMessagesToUser(delegate:\"" + delegate.toString() + "\")");
		new Thread() {
			@Override
			public void run() { 
				try {
					// Uses a fresh instance, but the static busy flag still makes it fail with the
					// busy error if another fetch is running.
					MessageForUserVOList retval = UserMessageServiceImpl.getInstance().getMessagesToUser();
					// The success callback has its own try, so an exception it throws is only
					// logged and never reaches the failure callback.
					try {
						delegate.getMessagesToUserSuccessful(retval);					
					} catch (Exception e) {
						Logger.log(1, this, e.toString());
					}
				} catch (LeapException e) {
					LeapError error = new LeapError(e);
					try {
						delegate.getMessagesToUserFailed(error);
					} catch(Exception ex) { 
						Logger.log(1, this, ex.toString());
					}					
				}            
			}
		}.start();
	}	
}

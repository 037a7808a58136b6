/*
 * Manages the logged-in subscriber's accounts: activating and deactivating them on the server,
 * switching and reading the current account, and fetching clearances and account resources. Every
 * entry point except getCurrentAccount and setCurrentAccountInternal first claims its own static
 * busy flag. It then checks login, parameters and network reachability in a fixed order, each
 * failure raising a distinct code, before any call through CommunicationHubSync. Changes to
 * subscribed accounts are applied to the active Profile only after the server call returns. The
 * profile is then handed back to ProfileServiceImpl and saved with ProfileDAOImp. The current
 * account is stored in the "Session" shared preferences and cached in a static field shared by all
 * instances.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenia.safetypay.leaplibrary.api.vo.AccountResourceVO;
import com.nordenia.safetypay.leaplibrary.api.vo.ClearanceLevelVOList;
import com.nordenia.safetypay.leaplibrary.commons.device.DeviceConnection;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.commons.utils.Validator;
import com.nordenia.safetypay.leaplibrary.impl.communications.CommunicationHubSync;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCAccountResourceVO;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCActivationRequestVO;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCActivationResponseVO;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCClearanceLevelVOList;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCDeactivationRequestVO;
import com.nordenia.safetypay.leaplibrary.impl.dao.ProfileDAO;
import com.nordenia.safetypay.leaplibrary.impl.dao.ProfileDAOImp;
import com.nordenia.safetypay.leaplibrary.impl.entities.AccountResource;
import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;
import com.nordenia.safetypay.leaplibrary.impl.entities.SubscribedAccount;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * AccountHandlingService is in charge of activate and deactivate Accounts from the current user.
 */
public class AccountHandlingServiceImpl extends ServiceBase {

	/*	The flags are reentry guards for each entrypoint. */
	private static boolean activateAccountFlag = false;
	/**
	 * The flags are static, so each guard spans every instance of this service. A second call
	 * while one is running fails at once with that entry point's own code rather than waiting.
	 */
	private static boolean deactivateAccountFlag = false;
	private static boolean setCurrentAccountFlag = false;
	private static boolean getClearancesFlag = false;  
	private static boolean validateActivationCodeFlag = false;
	private static boolean accountResourcesFlag = false;
	
	/**
	 * Cache of the "currentAccount" preference, shared by all instances. Null means it has not
	 * been read yet or was never set, and it is refilled lazily from preferences.
	 */
	private static String currentAccount;
	
	/**
	 * The constructor.
	 */
	public AccountHandlingServiceImpl() {
		super(LocalizedStringBase.getInstance());
	}

	public void activateAccount(final String accountCode, final String activationCode, final String corporateId) throws LeapException {
		Logger.log(0, this, "activateAccount()");

		// Records whether this call set the flag, so the finally block clears it only for its
		// owner. A call rejected as reentrant must not release the running call's flag.
		boolean lockAcquired = false;
		try {
			if (activateAccountFlag) {
				throw processException(338);
			}
			else {
				activateAccountFlag = true;
				lockAcquired = true;
			}
			
			// Login is checked through the profile service here, while getCurrentAccount,
			// accountResource and setCurrentAccount read the "isLogged" preference instead.
			final ProfileServiceImpl profileService = MobileLibraryFactory.getInstance().getProfileService();
			if (!profileService.isLogged()) {
				throw processException(314);
			}
			
			if (accountCode == null || accountCode.length() == 0) {
				throw processException(313);
			}
			
			if (!Validator.isValidAccountCode(accountCode)) {
				throw processException(311);
			}
			
			if (activationCode == null || activationCode.length() == 0) {
				throw processException(312);
			}
			
			if (corporateId == null || corporateId.length() == 0) {
				throw processException(310);
			}
			
			// Runs only after the empty check, since validateCorporateId needs a non-null string.
			if(!validateCorporateId(corporateId)){
				throw processException(377);
			}			
			
			// Reachability is checked last, after all local validation, so bad input is reported
			// even when offline.
			if (! DeviceConnection.networkReachable()) {
				throw processException(318);
			}
						
			final LCActivationRequestVO activationRequestLCVO = new LCActivationRequestVO();
			activationRequestLCVO.accountCode = accountCode;
			activationRequestLCVO.activationCode = activationCode;
			activationRequestLCVO.subscriberAlias = corporateId;
			
			// The server call comes before any local change, so if it throws, the profile is left
			// untouched and nothing is saved.
			final LCActivationResponseVO activationResponseLCVO = CommunicationHubSync.getInstance().getLCSubscriberService().activateUserAccount(activationRequestLCVO);
			
			final Profile profile = profileService.getActiveProfile();
			
			final SubscribedAccount mySubscribedAccount = (SubscribedAccount) profile.createSubscribedAccountVO();
			// The stored code comes from the server response, not from the accountCode argument.
			mySubscribedAccount.accountCode = activationResponseLCVO.accountCode;
			mySubscribedAccount.corporateId = corporateId;
			mySubscribedAccount.active = true;

			profile.subscribedAccounts.add(mySubscribedAccount);
			
			// The updated profile is set back as active and then persisted, so memory and storage
			// agree after a successful activation.
			profileService.setActiveProfile(profile);
			final ProfileDAO profileDAO = new ProfileDAOImp();
			profileDAO.save(profile);

		} catch (final LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		} catch (final Exception e) {
			final LeapException leapException = processException(0);
			leapException.exception = e;
			Logger.log(1, this, leapException.toString());
			throw processException(leapException);
		} finally {
			if (lockAcquired) {
				activateAccountFlag = false;
			}
		}

	}

	public void deactivateAccount(final String accountCode, final String activationCode) throws LeapException {
		Logger.log(0, this, "deactivateAccount()");

		boolean lockAcquired = false;
		try {
			if (deactivateAccountFlag) {
				throw processException(339);
			}
			else {
				deactivateAccountFlag = true;
				lockAcquired = true;
			}
			
			final ProfileServiceImpl profileService = MobileLibraryFactory.getInstance().getProfileService();
			if (!profileService.isLogged()) {
				throw processException(314);
			}
	
			if (accountCode == null || accountCode.length() == 0) {
				throw processException(313);
			}
		
			if (!Validator.isValidAccountCode(accountCode)) {
				throw processException(311);
			}
				
			final Profile profile = profileService.getActiveProfile();
			
			final SubscribedAccount subscribedAccount = profile.findSubscribedAccount(accountCode);
			
			
			if (activationCode == null || activationCode.length() == 0) {
				throw processException(312);
			}
					
			
			if (! DeviceConnection.networkReachable()) {
				throw processException(318);
			}
	
			final LCDeactivationRequestVO deactivationRequestLCVO = new LCDeactivationRequestVO();
			deactivationRequestLCVO.accountCode = accountCode;
			deactivationRequestLCVO.activationCode = activationCode;
			
			CommunicationHubSync.getInstance().getLCSubscriberService().deactivateUserAccount(deactivationRequestLCVO);
			
			// The local entry is removed only after deactivateUserAccount returns. The profile is
			// then set as active again and saved.
			profile.subscribedAccounts.remove(subscribedAccount);
			profileService.setActiveProfile(profile);
			final ProfileDAO profileDAO = new ProfileDAOImp();
			profileDAO.save(profile);

		} catch (final LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		} catch (final Exception e) {
			final LeapException leapException = processException(0);
			leapException.exception = e;
			Logger.log(1, this, leapException.toString());
			throw processException(leapException);
		} finally {
			if (lockAcquired) {
				deactivateAccountFlag = false;
			}
		}
	}

	public String getCurrentAccount() throws LeapException {
		
		Logger.log(0, this, "getCurrentAccount()");

		// The login flag is stored as a string. Boolean.parseBoolean returns false for null or any
		// text other than "true" (ignoring case), so a missing key counts as logged out.
		final SharedPreferences sharedPreferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);

		final String isLogged = sharedPreferences.getString("isLogged", null);
		if (!Boolean.parseBoolean(isLogged)) {
			throw processException(314);
		}
		
		// Preferences are read only while the cache is empty, and the result may still be null if
		// no account was ever set.
		if (currentAccount == null) {
			currentAccount = sharedPreferences.getString("currentAccount", null);
		}
		
		return currentAccount;
	}

	 public ClearanceLevelVOList getClearances(final String accountCode) throws LeapException {
		Logger.log(0, this, "getClearances()");
		boolean lockAcquired = false;
		try {
			if (getClearancesFlag) {
				throw processException(341);
			}
			else {
				getClearancesFlag = true;
				lockAcquired = true;
			}

			final ProfileServiceImpl profileService = MobileLibraryFactory.getInstance().getProfileService();
			if (!profileService.isLogged()) {
				throw processException(314);
			}

			if (accountCode == null || accountCode.length() == 0) {
				throw processException(313);
			}
	
			if (!Validator.isValidAccountCode(accountCode)) {
				throw processException(311);
			}
	
			//Validate Subscribed Account
			final Profile profile = profileService.getActiveProfile();
		
			final SubscribedAccount subscribedAccount = profile.findSubscribedAccount(accountCode);
			// The account must be in the profile and marked active. An unknown or inactive account
			// gets 362 without contacting the server.
			if (subscribedAccount == null || !subscribedAccount.active) {
				throw processException(362);
			}
			
		
			if (! DeviceConnection.networkReachable()) {
				throw processException(318);
			}
	
			final LCClearanceLevelVOList clearanceLevelLCVO = CommunicationHubSync.getInstance().getLCSubscriberService().getClearances(accountCode);
	
			final ClearanceLevelVOList clearanceLevelVOList = new ClearanceLevelVOList();
			// The server's list is converted to the public ClearanceLevelVOList before it is
			// returned.
			clearanceLevelVOList.fromLCVO(clearanceLevelLCVO);
	
			return clearanceLevelVOList;
		} catch (final LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		} catch (final Exception e) {
			final LeapException leapException = processException(0);
			leapException.exception = e;
			Logger.log(1, this, leapException.toString());
			throw processException(leapException);
		} finally {
			if (lockAcquired) {
				getClearancesFlag = false;
			}
		}
	}


	 /**
	  * Returns the resource named keyName for the current account. Login is judged by the
	  * "isLogged" preference, not by the profile service.
	  */
	 public AccountResourceVO accountResource(final String keyName) throws LeapException {
			Logger.log(0, this, "accountResource()");
			
			boolean lockAcquired = false;
			try {
				
				if (accountResourcesFlag) {
					throw processException(366);
				}
				else {
					accountResourcesFlag = true;
					lockAcquired = true;
				}
				
				final SharedPreferences sharedPreferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
				final String isLogged = sharedPreferences.getString("isLogged", null);
				if (!Boolean.parseBoolean(isLogged)) {
					throw processException(314);
				}
				
				if(keyName==null || keyName.length() == 0){
					throw processException(365);
				}
				
				if (! DeviceConnection.networkReachable()) {
					throw processException(318);
				}
				
				// The cached current account is loaded from preferences if needed and passed to
				// the server as is, which may be null when none has been set.
				if (currentAccount == null) {
					currentAccount = sharedPreferences.getString("currentAccount", null);
				}
						
				final LCAccountResourceVO accountResourceLCVO = CommunicationHubSync.getInstance().getLCAccountService().getResource(keyName, currentAccount);
				
				final AccountResource accountResource = new AccountResource();
				accountResource.fromLCVO(accountResourceLCVO);

				// The server value object goes through the AccountResource entity to produce the
				// returned AccountResourceVO.
				return accountResource.toVO();
			}catch (final LeapException e) {
				Logger.log(1, this, e.toString());
				throw processException(e);
			} catch (final Exception e) {
				final LeapException leapException = processException(0);
				leapException.exception = e;
				Logger.log(1, this, leapException.toString());
				throw processException(leapException);
			} finally {
				if (lockAcquired) {
					accountResourcesFlag = false;
				}
			}
 	}
	 
	/**
	 * Sets the current account for internal use.
	 * @param accountCode
	 */
	public void setCurrentAccountInternal(final String accountCode) {
				
		//Store current account in shared preferences and update the in-memory var
		final SharedPreferences sharedPreferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
		// commit writes synchronously, so the preference is stored before the static cache is
		// updated and before setCurrentAccount fires its event.
		final SharedPreferences.Editor editor = sharedPreferences.edit();	
		editor.putString("currentAccount", accountCode);
		editor.commit();
		
		currentAccount = accountCode;
	}
	
	
	/**
	 * Switches the current account only after the login, parameter, subscription and server-side
	 * checks pass. The "SetCurrentAccount" event fires only when the account actually changes.
	 */
	public void setCurrentAccount(final String accountCode) throws LeapException {
		boolean lockAcquired = false;
		try {
			if (setCurrentAccountFlag) {
				throw processException(340);
			}
			else {
				setCurrentAccountFlag = true;
				lockAcquired = true;
			}

			final SharedPreferences sharedPreferences = MobileLibraryFactory.getInstance().getContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
			final String isLogged = sharedPreferences.getString("isLogged", null);
			
			//Subscriber must be logged in
			if (!Boolean.parseBoolean(isLogged)) {
				throw processException(314);
			}

			//Validate params
			if (accountCode == null || accountCode.length() == 0) {
				throw processException(313);
			}

			if (!Validator.isValidAccountCode(accountCode)) {
				throw processException(311);
			}
			
			// isSubscribed only checks that the code is in the profile, while the lookup below
			// also requires the entry to be active.
			if(!isSubscribed(accountCode)){
				throw processException(362);
			}
			
			final ProfileServiceImpl profileService = MobileLibraryFactory.getInstance().getProfileService();
			final Profile profile = profileService.getActiveProfile();
			final SubscribedAccount subscribedAccount = profile.findSubscribedAccount(accountCode);
			if (subscribedAccount == null || !subscribedAccount.active) {
				throw processException(362);
			}

			final String applicationCode = MobileLibraryFactory.getInstance().getApplicationCode();
			String poisonPillTransactionId = "";
			try {
				// Any exception here leaves the id as "", which skips the block below and lets the
				// switch go ahead.
				poisonPillTransactionId = CommunicationHubSync.getInstance().getLCAccountService().validateSwitch(accountCode, applicationCode );
			}catch(Exception e) {
				//Failures of the switch validation are ignored
			}
			
			//PoisonPill validation
			if(poisonPillTransactionId!=null && poisonPillTransactionId.length()!=0){
				// A non-empty id sends modules "PoisonPill" with the parameters [current
				// subscriber, accountCode], acknowledges the id to the server, and ends with 368.
				// The current account is therefore not changed.
				List<String> params = new ArrayList<String>();
				String currentSubscriber = profileService.getCurrentSubscriber();
				params.add(currentSubscriber);
				params.add(accountCode);
				MobileLibraryFactory.getInstance().executeEvent("PoisonPill",params);
				
				//Send acknowledge of received PoisonPill
				CommunicationHubSync.getInstance().getLCSubscriberService().wipeCommandACK(poisonPillTransactionId);
				
				throw processException(368);
			}
						
			//If the new account is different that the current one.
			if(currentAccount == null){
				// The cache is filled from preferences first, so the comparison sees the stored
				// value even when the static field is still empty.
				currentAccount = sharedPreferences.getString("currentAccount", null);
			}
			// For example, with "A" stored, a request for "A" writes nothing and fires nothing. A
			// request for "B" stores "B" and fires "SetCurrentAccount" with a null parameter.
			if (!accountCode.equals(currentAccount)) {
				setCurrentAccountInternal(accountCode);
				//Fire event to change current account
				MobileLibraryFactory.getInstance().executeEvent("SetCurrentAccount", null);
			}
		} catch (final LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		} catch (final Exception e) {
			final LeapException leapException = processException(0);
			leapException.exception = e;
			Logger.log(1, this, leapException.toString());
			throw processException(leapException);
		} finally {
			if (lockAcquired) {
				setCurrentAccountFlag = false;
			}
		}

	}

	 
	 /**
	  * Unlike the other guarded entry points, this one needs no login. It validates the arguments
	  * and returns the server's boolean unchanged. Note that activationCode comes first in the
	  * argument order.
	  */
	 public boolean validateActivationCode(final String activationCode, final String accountCode) throws LeapException {
		 Logger.log(0, this, "validateActivationCode()");
		 
		 boolean lockAcquired = false;
		 try {
			 
			if (validateActivationCodeFlag) {
				throw processException(372);
			}
			else {
				validateActivationCodeFlag = true;
				lockAcquired = true;
			}
			 
			if (accountCode == null || accountCode.length() == 0) {
			   throw processException(313);
			}
				 
			if (!Validator.isValidAccountCode(accountCode)) {
				throw processException(311);
			}
					 
			if (activationCode == null || activationCode.length() == 0) {
				throw processException(312);
			}
				 
			if (! DeviceConnection.networkReachable()) {
				throw processException(318);
			}
						
			return CommunicationHubSync.getInstance().getLCLoginService().validateActivationCode(activationCode, accountCode);
				 
		} catch (final LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		} catch (final Exception e) {
			final LeapException leapException = processException(0);
			leapException.exception = e;
			Logger.log(1, this, leapException.toString());
			throw processException(leapException);
		} finally {
			if (lockAcquired) {
				validateActivationCodeFlag = false;
			}
		}
		 
	 }
	 
	/** A corporate id is valid only if it contains no whitespace. */
	private boolean validateCorporateId(String corporateId){
		// StringTokenizer with default delimiters splits on space, tab, newline, carriage return
		// and form feed. Joining the tokens rebuilds the input only if none were present, so "ab
		// c" becomes "abc" and fails.
		String texto1 = "";
		StringTokenizer stTexto = new StringTokenizer(corporateId);
		while (stTexto.hasMoreElements())
			texto1 +=  (stTexto.nextElement());
		
		return (corporateId.equals(texto1));
		
	}
	
	/**
	 * Scans the active profile's subscribed accounts linearly by code and stops at the first
	 * match. It ignores the active flag.
	 */
	private boolean isSubscribed(final String accountCode){
		boolean isSubscribed = false;
		ProfileServiceImpl profileService = new ProfileServiceImpl();
		Profile profile = profileService.getActiveProfile();
		List<SubscribedAccount> subscribedAccounts  = profile.subscribedAccounts;
		SubscribedAccount subscribedAccount;
		for(int i =0; i < subscribedAccounts.size() ;i++){
			subscribedAccount = subscribedAccounts.get(i);
			if(subscribedAccount.accountCode.equals(accountCode)){
				isSubscribed = true;
				break;
			}
		}
		
		return isSubscribed;
	}
	
}

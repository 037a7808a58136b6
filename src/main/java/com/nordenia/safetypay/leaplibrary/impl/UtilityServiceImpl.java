/*
 * Wraps single calls to cloud services and adds a local lookup of the last logged-in subscriber.
 * The cloud calls are a version check, the base and terms URLs, whether the device is in use, and
 * push token registration. Except for registerPushToken, each network call checks reachability
 * first and is guarded by its own static flag, so a second call of that kind fails while one is
 * running. The flag is cleared in finally only by the call that set it. Errors are logged and
 * turned into LeapException codes, except that a 331 update notice is rethrown unchanged to keep
 * its description.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenia.safetypay.leaplibrary.api.vo.SubscriberInfoVO;
import com.nordenia.safetypay.leaplibrary.commons.device.DeviceConnection;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.commons.utils.Validator;
import com.nordenia.safetypay.leaplibrary.impl.communications.CommunicationHubSync;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCApplicationVersionVO;
import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;
import com.nordenia.safetypay.leaplibrary.impl.dao.ProfileDAO;
import com.nordenia.safetypay.leaplibrary.impl.dao.ProfileDAOImp;
import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import java.util.Locale;

/**
 * Utility service implementation class.
 * 
 */
public class UtilityServiceImpl extends ServiceBase {

	/**
	 * Busy flags shared across instances: a second call made while one runs gets 346, 347 or 337.
	 * getBaseURL and getTermURL use separate flags but the same code 337.
	 */
	private static boolean checkVersionFlag = false;
	private static boolean isDeviceInUseFlag = false;
	private static boolean getBaseURLFlag = false;
	private static boolean getTermURLFlag = false;

	/**
	 * Results of the last checkVersion; every new instance resets them, and each run of
	 * checkVersion resets them again.
	 */
	private static boolean requiresUpdate = false;
	private static boolean isMinorVersion = false;
	private static LeapException versionMessage = null;

	public UtilityServiceImpl() {
		super(LocalizedStringBase.getInstance());
		isMinorVersion = false;
		requiresUpdate = false;
		versionMessage = null;
	}

	public void checkVersion(String accountCode, String applicationCode,
			String deviceType, String model) throws LeapException {
		Logger.log(0, this, "checkVersion()");

		boolean lockAcquired = false;
		try {
			if (checkVersionFlag == true) {
				throw processException(346);
			}
			checkVersionFlag = true;
			lockAcquired = true;

			// The account code must be non-empty (313) and pass the account code format (311)
			// before the network is used.
			if (accountCode == null || accountCode.length() == 0) {
				throw processException(313);
			} else if (!Validator.isValidAccountCode(accountCode)) {
				throw processException(311);
			}

			if (!DeviceConnection.networkReachable()) {
				throw processException(318);
			}

			MobileLibraryManagerImpl manager = MobileLibraryFactory.getInstance();
			String language = manager.getLanguage();
			// An empty library language falls back to the device locale's language.
			if (language.equals("")) {
				language = Locale.getDefault().getLanguage();
			}
			
			LCApplicationVersionVO lcAppVersion = CommunicationHubSync.getInstance()
					.getLCGlobalAddressingService()
					.checkVersion(accountCode, applicationCode, deviceType,
							model, language);

			int currentVersion = manager.getApplicationVersion();
			// The server version must be an integer string; anything else throws
			// NumberFormatException, which the generic handler turns into code 0.
			int currentVersionLC = Integer
					.parseInt(lcAppVersion.currentVersion);

			versionMessage = null;
			if (lcAppVersion.updateDescription != null && lcAppVersion.updateDescription.length() > 0) {
				// The update description is kept as a 331 exception, thrown below if an update is required.
				LeapException le = processException(331);
				le.description = lcAppVersion.updateDescription;
				
				versionMessage = le;
			}

			isMinorVersion = false;
			requiresUpdate = false;

			// An update is required only when the local version is lower and the server marks the
			// update as required. Local 3, server 5 and updateRequired true throws 331; local 5
			// and server 5 throw nothing even if updateRequired is set.
			if (currentVersion < currentVersionLC) {
				isMinorVersion = true;
			}
			if (isMinorVersion && lcAppVersion.updateRequired){
				requiresUpdate = true;
			}
			if (requiresUpdate) {
				// Uses the 331 carrying the server's description when one was sent, or a plain 331
				// otherwise.
				throw versionMessage != null ? versionMessage : processException(331);
			}

		} catch (LeapException e) {
			// Version check messages are passed through unchanged
			Logger.log(1, this, e.toString());
			
			if (e.code == 331){
				throw e;
			}else{
				throw processException(e);
			}
		} catch (Exception e) {
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		} finally {
			if (lockAcquired) {
				checkVersionFlag = false;
			}
		}
	}

	/**
	 * Older form: sends no account, application, device type or model and always uses the device
	 * locale language. It throws 331 with the server description only when the local version is
	 * lower and an update is required.
	 */
	@Deprecated
	public void checkVersion() throws LeapException {
		boolean lockAcquired = false;
		try {
			if (checkVersionFlag == true) {
				throw processException(346);
			}

			checkVersionFlag = true;
			lockAcquired = true;
			if (!DeviceConnection.networkReachable()) {
				throw processException(318);
			}
			
			LCApplicationVersionVO lcAppVersion = CommunicationHubSync.getInstance()
							.getLCGlobalAddressingService()
							.checkVersion(null, null, null, null, java.util.Locale.getDefault().getLanguage());
			
			MobileLibraryManagerImpl manager = MobileLibraryFactory.getInstance();

			Integer currentVersion = manager.getApplicationVersion();
			int currentVersionLC = Integer.parseInt(lcAppVersion.currentVersion);
			
			if (currentVersion < currentVersionLC && lcAppVersion.updateRequired) {
				LeapException le = processException(331);
				le.description = lcAppVersion.updateDescription;

				throw le;
			}
			
		} catch (LeapException e) {
			// Version check messages are passed through unchanged
			Logger.log(1, this, e.toString());
			
			if (e.code == 331){
				throw e;
			}else{
				throw processException(e);
			}
		} catch (Exception e) {
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		} finally {
			if (lockAcquired) {
				checkVersionFlag = false;
			}
		}	
	}

	/**
	 * Get the base URL of application. This URL is used as interface between
	 * Library and Leap Central
	 * 
	 * @return URL base
	 * @exception LeapException
	 *                Exception with a network unavailable or invalid
	 *                operation error code
	 */
	public String getBaseURL() throws LeapException {
		Logger.log(0, this, "getBaseURL()");
		
		boolean lockAcquired = false;
		try {
			if (getBaseURLFlag == true) {
				throw processException(337);
			}
			getBaseURLFlag = true;
			lockAcquired = true;
			
			if (!DeviceConnection.networkReachable()) {
				throw processException(318);
			}
			
			return CommunicationHubSync.getInstance().getLCRegistrationnService().getBaseURL();

		} catch (LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		
		} catch (Exception e) {
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		
		} finally {
			if (lockAcquired) {
				getBaseURLFlag = false;
			}
		}
	}

	/**
	 * Returns the info of the subscriber in the system whom logged last
	 * 
	 * @return the last subscriber logged
	 */
	public SubscriberInfoVO getLastSubscriberLoggedIn() {
		Logger.log(0, this, "getLastSubscriberLoggedIn()");

		Profile profile = null;
		try {
			MobileLibraryManagerImpl manager = MobileLibraryFactory
					.getInstance();
			SharedPreferences settings = manager.getContext()
					.getSharedPreferences(SharedPreferencesKeys.PREFS_NAME,
							Context.MODE_PRIVATE);

			String subscriberId = settings.getString(
					SharedPreferencesKeys.CURRENT_SUBSCRIBER, null);

			ProfileDAO profileDAO = new ProfileDAOImp();
			// Looks up the subscriber id saved by the signup login; the method returns null when
			// no profile is found or data access fails.
			profile = profileDAO.find(subscriberId);

		} catch (DataAccessException e) {
			Logger.log(1, this, e.toString());
		}
		
		return profile != null ? profile.toSubscriberInfoVO() : null;
	}

	/**
	 * Get URL of Terms And Conditions
	 * 
	 * @return URL of terms and conditions
	 * @exception LeapException
	 *                Exception with a network unavailable or invalid
	 *                operation error code
	 */
	public String getTermURL() throws LeapException {
		Logger.log(0, this, "getTermURL()");

		boolean lockAcquired = false;
		try {
			if (getTermURLFlag == true) {
				throw processException(337);
			}

			getTermURLFlag = true;
			lockAcquired = true;
			if (!DeviceConnection.networkReachable()) {
				throw processException(318);
			}

			MobileLibraryManagerImpl manager = MobileLibraryFactory.getInstance();
			String language = manager.getLanguage();
			
			if(language.equals("")){
				language = Locale.getDefault().getLanguage();
			}
			
			return CommunicationHubSync.getInstance().getLCRegistrationnService().getTermsURL(language);

		} catch (LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		
		} catch (Exception e) {
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		
		} finally {
			if (lockAcquired) {
				getTermURLFlag = false;
			}
		}
	}

	/***
	 * Check if the device already has an subscriber associated
	 * 
	 * @return boolean
	 * @exception LeapException
	 *                Exception with a network unavailable or busy library
	 *                error code
	 */
	public boolean isDeviceInUse() throws LeapException {
		Logger.log(0, this, "isDeviceInUse()");
		
		boolean lockAcquired = false;
		try {
			if (isDeviceInUseFlag == true) {
				throw processException(347);
			}
			isDeviceInUseFlag = true;
			lockAcquired = true;

			if (!DeviceConnection.networkReachable()) {
				throw processException(318);
			}
			
			return CommunicationHubSync.getInstance().getLCRegistrationnService().isDeviceInUse();

		} catch (LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		} catch (Exception e) {
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		} finally {
			if (lockAcquired) {
				isDeviceInUseFlag = false;
			}
		}
	}

    public void registerPushToken(String deviceToken) throws LeapException {
    	// Unlike the other calls, this has no busy flag, reachability check or error wrapping;
    	// whatever the registration service throws reaches the caller as is.
    	CommunicationHubSync.getInstance().getLCRegistrationnService().registerPushToken(deviceToken);
       
    }	
}

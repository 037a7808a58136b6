/*
 * Logs subscribers in and out against Leap Central through ProfileServiceImpl and the
 * communication hub, keeping the session state in preferences and in the active profile. A static
 * flag lets only one login run at a time; login then builds the full username, logs in remotely,
 * and stores the profile, the current account and the current subscriber before it marks the
 * session logged and notifies the modules. Both methods turn any failure into a LeapException with
 * a filled description.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenia.safetypay.leaplibrary.commons.device.DeviceConnection;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.communications.CommunicationHubSync;
import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import java.util.Locale;

/**
 * Login service implementation class.
 */
public class LoginServiceImpl extends ServiceBase {

	/** Static, so a login started while another is running fails with 344. */
	private static boolean loginFlag = false;

	public LoginServiceImpl() {
		super(LocalizedStringBase.getInstance());
	}

	/**
	 * Logs a subscriber in. The username is completed as signup built it for the subscriber type
	 * (lower case, then "#" and the account code, and "#" and the application code for
	 * application-specific types). On success the account becomes the current account, the
	 * subscriber the current subscriber, and the "Login" event is sent to the modules.
	 */
	public void login(String username, String accountCode, String applicationCode, String pin, boolean rememberPin, int subscriberType) throws LeapException {
		Logger.log(0, this, "login()");

		boolean lockAcquired = false;
		try {
			// The flag is tested before it is set, and lockAcquired records that this call set it,
			// so the finally block of a call rejected with 344 leaves the running login's flag in
			// place.
			if (loginFlag) {
				throw processException(344);
			}
			loginFlag = true;
			lockAcquired = true;

			// Without a network the call fails with 318 before any state changes.
			if (!DeviceConnection.networkReachable()) {
				throw processException(318);
			}

			// Example: "Ana" with account "ACC1" and application "APP" gives "ana#ACC1" for the
			// account types, "ana#ACC1#APP" for the application-specific types and plain "ana" for
			// any other type. A null username throws here and is reported as code 0.
			String fullUsername = username.toLowerCase(Locale.getDefault());
			if (subscriberType == SignupServiceImpl.SUBSCRIBER_TYPE_ACCOUNT_NAMED
					|| subscriberType == SignupServiceImpl.SUBSCRIBER_TYPE_ACCOUNT_ANONYMOUS) {
				fullUsername += "#" + accountCode;
			} else if (subscriberType == SignupServiceImpl.SUBSCRIBER_TYPE_APP_SPECIFIC_NAMED
					|| subscriberType == SignupServiceImpl.SUBSCRIBER_TYPE_APP_SPECIFIC_ANONYMOUS) {
				fullUsername += "#" + accountCode + "#" + applicationCode;
			}

			ProfileServiceImpl profileService = new ProfileServiceImpl();
			// Cleared before the remote login, so a failed login leaves the subscriber marked as
			// not logged.
			profileService.setLogged(false);

			Profile profile = profileService.subscriberLogin(fullUsername, pin, accountCode);
			// Set before the profile is made active and saved, so the stored profile records these
			// choices.
			profile.rememberPin = rememberPin;
			profile.subscriberType = subscriberType;
			profileService.setActiveProfile(profile);

			AccountHandlingServiceImpl accountHandlingService = new AccountHandlingServiceImpl();
			accountHandlingService.setCurrentAccountInternal(accountCode);

			MobileLibraryManagerImpl manager = MobileLibraryFactory.getInstance();
			SharedPreferences settings = manager.getContext().getSharedPreferences(SharedPreferencesKeys.PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// commit writes synchronously, so getCurrentSubscriber sees the new id at once.
			editor.putString(SharedPreferencesKeys.CURRENT_SUBSCRIBER, profile.subscriberId);
			editor.commit();

			profileService.setLogged(true);
			profileService.updateProfile(profile);

			// Sent last, so modules handling the event find the new profile, account and logged
			// state already in place.
			manager.executeEvent(MobileLibraryManagerImpl.EVENT_LOGIN, null);

		} catch (LeapException e) {
			Logger.log(1, this, e.toString());
			// processException keeps a description the exception already has and fills it in
			// otherwise.
			throw processException(e);
		} catch (Exception e) {
			// Any other failure, including runtime exceptions, becomes code 0 with the original
			// kept in the exception field.
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		} finally {
			if (lockAcquired) {
				loginFlag = false;
			}
		}
	}

	/**
	 * Sends the "Logout" event to the modules, ends the session at Leap Central and clears the
	 * logged flag.
	 */
	public void logout() throws LeapException {
		Logger.log(0, this, "logout()");

		try {
			// Modules are notified before the remote logout, while the session still exists; if
			// the remote call fails, the logged flag is left as it was.
			MobileLibraryFactory.getInstance().executeEvent(MobileLibraryManagerImpl.EVENT_LOGOUT, null);
			CommunicationHubSync.getInstance().getLCLoginService().logout();
			new ProfileServiceImpl().setLogged(false);
		} catch (LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		} catch (Exception e) {
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
	}
}

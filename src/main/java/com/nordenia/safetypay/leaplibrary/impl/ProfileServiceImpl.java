/*
 * Manages subscriber profiles: remote login with a local lookup, creation, saving and loading
 * through ProfileDAOImp. The logged state, current subscriber id and device password live in the
 * shared preferences file, and the active profile in a static field, so every new instance sees
 * the same state. Data access failures are wrapped as LeapException code 0 with the cause
 * attached.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.communications.CommunicationHubSync;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCLoginResponseVO;
import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;
import com.nordenia.safetypay.leaplibrary.impl.dao.ProfileDAO;
import com.nordenia.safetypay.leaplibrary.impl.dao.ProfileDAOImp;
import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import java.util.UUID;

/**
 * Profile service: the local profiles, the active one and the logged state. Services build their
 * own instances, so the state lives in the "Session" preferences and in a static field.
 */
public class ProfileServiceImpl extends ServiceBase {

	/** The profile of the logged subscriber, shared by every instance. */
	private static Profile activeProfile;

	public ProfileServiceImpl() {
		super(LocalizedStringBase.getInstance());
	}

	/**
	 * Goes through the library manager's context, so the manager must hold its context before any
	 * method here runs.
	 */
	private SharedPreferences getPreferences() {
		return MobileLibraryFactory.getInstance().getContext().getSharedPreferences(SharedPreferencesKeys.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Read from the "isLogged" preference, stored as the text "true" or "false". */
	public boolean isLogged() {
		// A missing preference gives null, which parseBoolean turns into false; "true" in any
		// letter case gives true.
		return Boolean.parseBoolean(getPreferences().getString(SharedPreferencesKeys.IS_LOGGED, null));
	}

	public void setLogged(boolean logged) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(SharedPreferencesKeys.IS_LOGGED, "" + logged);
		// commit writes synchronously, so an isLogged call right after sees the new value.
		editor.commit();
	}

	public Profile getActiveProfile() {
		return activeProfile;
	}

	public void setActiveProfile(Profile profile) {
		activeProfile = profile;
	}

	/** The active profile, read from the database for the current subscriber if none is active. */
	public Profile getCurrentProfile() throws LeapException {
		// Loaded once and cached; if the lookup finds nothing the field stays null, and the next
		// call looks again.
		if (activeProfile == null) {
			try {
				activeProfile = new ProfileDAOImp().find(getCurrentSubscriber());
			} catch (DataAccessException e) {
				LeapException le = processException(0);
				le.exception = e;
				throw le;
			}
		}
		return activeProfile;
	}

	public String getCurrentSubscriber() {
		return getPreferences().getString(SharedPreferencesKeys.CURRENT_SUBSCRIBER, null);
	}

	/**
	 * Creates and stores a new local profile with a new subscriber id.
	 */
	public Profile createProfile(String username, String firstName, String lastName, String pin, String secretQuestion, String secretAnswer) throws LeapException {
		Logger.log(0, this, "createProfile()");
		Profile profile = new Profile();
		// A random UUID gives each created profile a fresh id; the profile is saved but not made
		// active.
		profile.subscriberId = UUID.randomUUID().toString();
		profile.username = username;
		profile.firstName = firstName;
		profile.lastName = lastName;
		profile.pin = pin;
		profile.secretQuestion = secretQuestion;
		profile.secretAnswer = secretAnswer;
		try {
			new ProfileDAOImp().save(profile);
		} catch (DataAccessException e) {
			LeapException le = processException(0);
			le.exception = e;
			throw le;
		}
		return profile;
	}

	/**
	 * Logs the subscriber in at Leap Central, keeps the device password the login gave, and
	 * returns the subscriber's local profile (a new one if this device has none).
	 */
	public Profile subscriberLogin(String username, String pin, String accountCode) throws LeapException {
		Logger.log(0, this, "subscriberLogin()");
		// The remote login runs first, and if it fails the preferences and the active profile stay
		// untouched.
		LCLoginResponseVO login = CommunicationHubSync.getInstance().getLCLoginService().subscriberLogin(username, pin, accountCode);

		SharedPreferences.Editor editor = getPreferences().edit();
		// Stored before the local lookup, so the password is kept even when the lookup fails.
		editor.putString(SharedPreferencesKeys.DEVICE_PASSWORD, login.devicePassword);
		editor.commit();

		try {
			Profile profile = new ProfileDAOImp().find(login.subscriberId);
			if (profile == null) {
				// A first login on this device builds a profile from the login data; it is
				// returned unsaved, and login later saves it through updateProfile.
				profile = new Profile();
				profile.subscriberId = login.subscriberId;
				profile.username = username;
				profile.pin = pin;
			}
			return profile;
		} catch (DataAccessException e) {
			LeapException le = processException(0);
			le.exception = e;
			throw le;
		}
	}

	/** Stores the profile and makes it the active one. */
	public void updateProfile(Profile profile) throws LeapException {
		try {
			new ProfileDAOImp().save(profile);
		} catch (DataAccessException e) {
			LeapException le = processException(0);
			le.exception = e;
			throw le;
		}
		// The active profile is replaced only after a successful save, so a failed save keeps the
		// previous one.
		activeProfile = profile;
	}

	/**
	 * Loads the current subscriber's profile as the active one. A current subscriber whose
	 * profile was removed (poison pill) gives 367.
	 */
	public void loadProfile() throws LeapException {
		Logger.log(0, this, "loadProfile()");
		String subscriberId = getCurrentSubscriber();
		// Having no current subscriber is a normal state: the active profile is cleared and no
		// error is raised.
		if (subscriberId == null || subscriberId.length() == 0) {
			activeProfile = null;
			return;
		}
		Profile profile;
		try {
			ProfileDAO profileDAO = new ProfileDAOImp();
			profile = profileDAO.find(subscriberId);
		} catch (DataAccessException e) {
			LeapException le = processException(0);
			le.exception = e;
			throw le;
		}
		if (profile == null) {
			// Thrown before the assignment, so the previous active profile stays in place.
			throw processException(367);
		}
		activeProfile = profile;
	}
}

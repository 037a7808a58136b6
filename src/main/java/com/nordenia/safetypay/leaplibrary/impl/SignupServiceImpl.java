/*
 * Registers a new subscriber by checking input, logging out any current session, creating the
 * local profile and sending it to the cloud registration service. The subscriber type picks both
 * the activation-code check and the username form. System-wide types only register, while account
 * and app-specific types also log the new subscriber in and activate the account through
 * signupWithActivationCode and loginSignup. A static flag keeps a second signup from starting
 * while one is running, across all instances. Failures surface as LeapException codes from
 * processException, and the delegate overload runs the same work on a background thread and
 * reports through callbacks.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenia.safetypay.leaplibrary.commons.device.DeviceConnection;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.commons.utils.Validator;
import com.nordenia.safetypay.leaplibrary.impl.communications.CommunicationHubSync;
import com.nordenia.safetypay.leaplibrary.impl.communications.vo.LCSubscriberRegistrationVO;
import com.nordenia.safetypay.leaplibrary.impl.delegate.SignupServiceImplDelegate;
import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import java.util.Locale;

/**
 * Signup service implementation class.
 * 
 */
public class SignupServiceImpl extends ServiceBase {

	/**
	 * Subscriber types. 3, 4 and 5 are anonymous, which drops the email format and name checks. 0
	 * and 3 skip the activation-code check and the login and activation steps.
	 */
	public static final int SUBSCRIBER_TYPE_ACCOUNT_ANONYMOUS = 4;
	public static final int SUBSCRIBER_TYPE_ACCOUNT_NAMED = 1;
	public static final int SUBSCRIBER_TYPE_APP_SPECIFIC_ANONYMOUS = 5;
	public static final int SUBSCRIBER_TYPE_APP_SPECIFIC_NAMED = 2;
	public static final int SUBSCRIBER_TYPE_SYSTEM_WIDE_ANONYMOUS = 3;
	public static final int SUBSCRIBER_TYPE_SYSTEM_WIDE_NAMED = 0;

	/**
	 * Shared by all instances and true while a signup is running, so a second call made meanwhile
	 * fails at once with 335.
	 */
	private static boolean signupFlag = false;

	public SignupServiceImpl() {
		super(LocalizedStringBase.getInstance());
	}

	/**
	 * Registers a new subscriber
	 * 
	 * @param email
	 *            email of the subscriber
	 * @param accountCode
	 *            code account
	 * @param activationCode
	 *            code activation
	 * @param applicationCode
	 *            code application
	 * @param firstName
	 *            first name of subscriber for registration
	 * @param lastName
	 *            last name of subscriber for register
	 * @param pin
	 *            pin of new subscriber
	 * @param secretQuestion
	 *            secret question defines by new subscriber (this data are
	 *            optional)
	 * @param secretAnswer
	 *            answer of secret question (this data are optional)
	 * @param corporateId
	 *            corporate identifier used when activating the account
	 * @param subscriberType
	 *            type of subscriber profile
	 * @exception LeapException
	 *                Exception with the validation, network or operation
	 *                error code
	 */
	public void signup(String email, String accountCode, String activationCode,
			String applicationCode, String firstName, String lastName,
			String pin, String secretQuestion, String secretAnswer, String corporateId,
			int subscriberType) throws LeapException {
		Logger.log(0, this, "signup()");

		// Set only once this call owns the flag. The finally block of a call rejected with 335
		// then does not clear the flag of the call still running.
		boolean lockAcquired = false;
		try {
			boolean anonymous = false;

			if (subscriberType == SUBSCRIBER_TYPE_SYSTEM_WIDE_ANONYMOUS
					|| subscriberType == SUBSCRIBER_TYPE_ACCOUNT_ANONYMOUS
					|| subscriberType == SUBSCRIBER_TYPE_APP_SPECIFIC_ANONYMOUS) {
				anonymous = true;
			}

			if (signupFlag == true) {
				throw processException(335);
			}
			signupFlag = true;
			lockAcquired = true;

			if (!DeviceConnection.networkReachable()) {
				throw processException(318);
			}
			
			// Only account and app-specific types need a valid activation code. A failed remote
			// call maps to 374 with the cause attached, and a false answer maps to 373.
			if (subscriberType != SUBSCRIBER_TYPE_SYSTEM_WIDE_NAMED
					&& subscriberType != SUBSCRIBER_TYPE_SYSTEM_WIDE_ANONYMOUS){
				boolean codeValid = false;
				try {

					codeValid = CommunicationHubSync
							.getInstance()
							.getLCLoginService()
							.validateActivationCode(activationCode, accountCode);
					
				} catch (Exception e) {
					LeapException le = processException(374);
					le.exception = e;
					Logger.log(1, this, le.toString());
					throw processException(le);
				}
				if (!codeValid) {
					throw processException(373);
				}
			}

			// Validation values
			if (email == null || email.length() == 0) {
				// Email is required for every type, but its format is checked only for named
				// types.
				throw processException(308);
			} else if (!anonymous && !Validator.isValidMail(email)) {
				throw processException(307);
			}

			// First and last names are required and format-checked only for named subscribers;
			// anonymous ones may leave them empty.
			if (!anonymous && (firstName == null || firstName.length() == 0)) {
				throw processException(306);
			} else if (!anonymous && !Validator.isValidAlphanumericWithSpaces(firstName)) {
				throw processException(333);
			}

			if (!anonymous && (lastName == null || lastName.length() == 0)) {
				throw processException(305);
			} else if (!anonymous && !Validator.isValidAlphanumericWithSpaces(lastName)) {
				throw processException(332);
			}

			// The PIN is required for every type. A secret question and answer are optional but
			// must come together: 301 for a question without an answer, 302 for the reverse. Each
			// must also be alphanumeric with spaces.
			if (pin == null || pin.length() == 0) {
				throw processException(304);
			} else if (!Validator.validationPin(pin)) {
				throw processException(303);
			} else if (secretQuestion != null && secretQuestion.length() != 0 && (secretAnswer == null || secretAnswer.length()==0)) {
			    throw processException(301);		
			
			} else if (secretQuestion != null && secretQuestion.length() != 0
					&& !Validator.isValidAlphanumericWithSpaces(secretQuestion)) {
				throw processException(334);
			}
			 
			if (secretAnswer != null && secretAnswer.length() != 0 && (secretQuestion == null || secretQuestion.length()==0)) {
               throw processException(302);     
            } else if (secretAnswer != null && secretAnswer.length() != 0
					&& !Validator.isValidAlphanumericWithSpaces(secretAnswer)) {
				throw processException(325);
			}
			
			// Logout
			try {

				// Any current session is ended remotely and locally before the new profile is
				// created; a failure here stops the signup with 374.
				CommunicationHubSync.getInstance().getLCLoginService().logout();
				ProfileServiceImpl profileService = new ProfileServiceImpl();
				profileService.setLogged(false);

			} catch (Exception e) {
				LeapException le = processException(374);
				le.exception = e;
				Logger.log(1, this, le.toString());
				throw processException(le);
			}
			
			// Signup & Login
			String username = email.toLowerCase(Locale.getDefault());
			
			// System-wide types register the profile under the plain lowercased email and do not
			// log in or activate an account.
			if (subscriberType == SUBSCRIBER_TYPE_SYSTEM_WIDE_NAMED
					|| subscriberType == SUBSCRIBER_TYPE_SYSTEM_WIDE_ANONYMOUS) {
				
				MobileLibraryManagerImpl manager = MobileLibraryFactory.getInstance();
				ProfileServiceImpl profileService = manager.getProfileService();
				
				Profile profile = profileService.createProfile(username, firstName, lastName, pin, secretQuestion, secretAnswer);

				// Send to Leap Cloud
				LCSubscriberRegistrationVO lcSubscriberRegistration = new LCSubscriberRegistrationVO();
				lcSubscriberRegistration.newProfile = profile.toLCVO();

				CommunicationHubSync.getInstance().getLCRegistrationnService().registerSubscriber(lcSubscriberRegistration);
				
			} else if (subscriberType == SUBSCRIBER_TYPE_ACCOUNT_NAMED) {
				
				// Append account to username
				username += "#" + accountCode;
				signupWithActivationCode(activationCode,accountCode,username,firstName,lastName,pin,secretQuestion,secretAnswer, corporateId);
				
			} else if (subscriberType == SUBSCRIBER_TYPE_ACCOUNT_ANONYMOUS) {
				
				username += "#" + accountCode;
				signupWithActivationCode(activationCode,accountCode,username,firstName,lastName,pin,secretQuestion,secretAnswer, corporateId);
				
			} else if (subscriberType == SUBSCRIBER_TYPE_APP_SPECIFIC_NAMED) {
				
				username += "#" + accountCode + "#" + applicationCode;
				signupWithActivationCode(activationCode,accountCode,username,firstName,lastName,pin,secretQuestion,secretAnswer, corporateId);

			} else if (subscriberType == SUBSCRIBER_TYPE_APP_SPECIFIC_ANONYMOUS) {
				
				username += "#" + accountCode + "#" + applicationCode;
				signupWithActivationCode(activationCode,accountCode,username,firstName,lastName,pin,secretQuestion,secretAnswer, corporateId);
			}

		} catch (LeapException e) {
			// LeapExceptions raised above, including the validation codes, are logged and passed
			// through processException. Any other exception becomes code 0 with the cause
			// attached.
			Logger.log(1, this, e.toString());
			throw processException(e);
		
		} catch (Exception e) {
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		} finally {
			// Cleared on every exit of the call that set it, so that a later signup can run.
			if (lockAcquired) {
				signupFlag = false;
			}
		}
	}

	/**
	 * Creates and registers the profile, then logs in, then activates the account, so activation
	 * runs only after loginSignup has set the active profile and current account. A LeapException
	 * with code 6 is rethrown through processException. Any other LeapException becomes 374
	 * without its cause, and other exceptions become code 0 with the cause attached.
	 */
	private void signupWithActivationCode(String activationCode,
										  String accountCode,
			                              String username, 
			                              String firstName, 
			                              String lastName, 
			                              String pin, 
			                              String secretQuestion,
			                              String secretAnswer, 
			                              String corporateId)throws Exception {
		
		try {

			// Create subscriber
			MobileLibraryManagerImpl manager = MobileLibraryFactory.getInstance();
			ProfileServiceImpl profileService = manager.getProfileService();
			
			Profile profile = profileService.createProfile(username, firstName, lastName, pin, secretQuestion, secretAnswer);

			// Send to Leap Cloud
			LCSubscriberRegistrationVO lcSubscriberRegistration = new LCSubscriberRegistrationVO();
			lcSubscriberRegistration.newProfile = profile.toLCVO();

			CommunicationHubSync.getInstance().getLCRegistrationnService().registerSubscriber(lcSubscriberRegistration);
			
			// Login
			loginSignup(username,pin,accountCode);
			
			// Activate Account
			AccountHandlingServiceImpl accountHandlingService = new AccountHandlingServiceImpl();
			accountHandlingService.activateAccount(accountCode, activationCode, corporateId);
			
		} catch (LeapException e) {
			if(e.code == 6){
				throw processException(e);
			}else{
				throw processException(374);
			}
		} catch (Exception e) {
			LeapException le = processException(0);
			le.exception = e;
			Logger.log(1, this, le.toString());
			throw processException(le);
		}
	}
	
	/**
	 * Makes the new subscriber current in this order: mark the session logged out, log in, set the
	 * active profile and current account, save subscriber id and account code, then mark the
	 * session logged in. Any failure is reported as 374 with the cause attached.
	 */
	private void loginSignup(String username,String pin, String accountCode) throws Exception{
		try {
			ProfileServiceImpl profileService = new ProfileServiceImpl();
			
			profileService.setLogged(false);

			Profile profile = profileService.subscriberLogin(username, pin, accountCode);
			
			profileService.setActiveProfile(profile);
			
			AccountHandlingServiceImpl accountHanldingService = new AccountHandlingServiceImpl();
			accountHanldingService.setCurrentAccountInternal(accountCode);

			// Save current subscriber and account
			MobileLibraryManagerImpl manager = MobileLibraryFactory.getInstance();
			SharedPreferences settings = manager.getContext().getSharedPreferences(SharedPreferencesKeys.PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(SharedPreferencesKeys.CURRENT_SUBSCRIBER,profile.subscriberId);
			editor.putString(SharedPreferencesKeys.CURRENT_ACCOUNT,accountCode);
			// commit writes synchronously, so both values are stored before the session is marked
			// logged in.
			editor.commit();
			
			profileService.setLogged(true);
			
			// The PIN is not remembered for the freshly created profile, and updateProfile stores
			// that change.
			profile.rememberPin = false;
			
			profileService.updateProfile(profile);

		} catch (Exception e) {
			LeapException le = processException(374);
			le.exception = e;
			Logger.log(1, this, le.toString());
			
			throw processException(le);
		}
	}
	
	/**
	 * Sign up the subscriber in the system
	 * 
	 * @param email
	 *            email of subscriber
	 * @param accountCode
	 *            account code
	 * @param activationCode
	 *            activation code
	 * @param applicationCode
	 *            application code
	 * @param firstName
	 *            first name of subscriber for register
	 * @param lastName
	 *            last name of subscriber for register
	 * @param pin
	 *            pin of subscriber
	 * @param secretQuestion
	 *            secret question defines by new subscriber (this data are
	 *            optional)
	 * @param secretAnswer
	 *            secret answer defines by new subscriber (this data are
	 *            optional)
	 * @param corporateId
	 *            corporate identifier used when activating the account
	 * @param subscriberType
	 *            type of subscriber
	 * @param delegate
	 *            callback that handles signup results
	 */
	public void signup(final String email,
			           final String accountCode,
			           final String activationCode,
			           final String applicationCode,
			           final String firstName,
			           final String lastName, 
			           final String pin,
			           final String secretQuestion,
			           final String secretAnswer,
			           final String corporateId,
			           final int subscriberType, 
			           final SignupServiceImplDelegate delegate) {

		// Runs the blocking signup on a new thread named signup, so the delegate methods are
		// called on that thread, not on the caller's.
		Thread signupThread = new Thread("signup") {
			public void run() {
				try { 
					signup(email,
						   accountCode,
						   activationCode,
						   applicationCode,
						   firstName,
						   lastName, 
						   pin,
						   secretQuestion, 
						   secretAnswer,
						   corporateId,
						   subscriberType);
				
					// The callback has its own try, so an exception thrown by the delegate is only
					// logged and is not reported as a signup failure.
					try { 
						delegate.signupSuccessful(); 
					} catch (Exception e) { 
						Logger.log(1, this, e.toString()); 
					}

				} catch (LeapException e) {
					// Wraps the exception in a LeapError, which is what the delegate receives.
					LeapError le = new LeapError(e);

					try { 
						delegate.signupFailed(le); 
					} catch (Exception e1) { 
						Logger.log(1, this, e1.toString());
					}
				}
			}
		};

		signupThread.start();
	}
}

/*
 * Signs up, logs in and logs out anonymous subscribers by checking parameters locally and then
 * handing off to SignupServiceImpl and LoginServiceImpl. signup makes a random UUID, shortens it,
 * and uses "anonymous" plus that short form as both username and email. It returns only the short
 * form, and login rebuilds the same username from it. Every method handles failures the same way:
 * a LeapException is logged and rethrown through processException. Any other exception is wrapped
 * as a code-0 LeapException that carries the cause.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.commons.utils.ShortGUID;
import com.nordenia.safetypay.leaplibrary.commons.utils.Validator;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import java.util.UUID;

/**
 * AccountAnonymousService allows signup and login of users registered as anonymous.
 */
public class AccountAnonymousServiceImpl extends ServiceBase {

	/**
	 * The constructor.
	 */
	public AccountAnonymousServiceImpl() {
		super(LocalizedStringBase.getInstance());
	}

	public String signup(final String pin, final String accountCode, final String activationCode) throws LeapException {
		Logger.log(0, this, "signup()");

		try {
			/*
			 * The username and the email are built from a random short GUID.
			 */
			UUID uuid = java.util.UUID.randomUUID();
			String shortGuid = uuid.toString();
			// The short form is what signup returns and what login later expects as its guid
			// argument.
			shortGuid = ShortGUID.convertGUIDToShortGUID(shortGuid);
			String username = "anonymous" + shortGuid;
			String email = username;

			// A missing account code gives 313, a malformed one 311, and a missing activation code
			// 312. All three are raised before the signup service is contacted.
			if (accountCode == null || accountCode.length() == 0) {
				throw processException(313);
			}

			if (!Validator.isValidAccountCode(accountCode)) {
				throw processException(311);
			}

			if (activationCode == null || activationCode.length() == 0) {
				throw processException(312);
			}

			SignupServiceImpl signupService = new SignupServiceImpl();
			// The generated name serves as both username and email, and empty strings and nulls
			// fill the remaining arguments.
			signupService.signup(username, accountCode, activationCode , "", "",  "", pin, null, null, email, SignupServiceImpl.SUBSCRIBER_TYPE_ACCOUNT_ANONYMOUS);
			
			return shortGuid;
		} catch (final LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		} catch (final Exception e) {
			final LeapException leapException = processException(0);
			leapException.exception = e;
			Logger.log(1, this, leapException.toString());
			throw processException(leapException);
		}
	}

	public void login(final String guid, final String accountCode, final String pin, final boolean rememberPin) throws LeapException {
		Logger.log(0, this, "login()");
		try {
			/*
			 * The username is built from the short GUID returned by signup.
			 */					
			String username = "anonymous" + guid;

			if (accountCode == null || accountCode.length() == 0) {
				throw processException(313);
			}

			if (!Validator.isValidAccountCode(accountCode)) {
				throw processException(311);
			}
			
			// The guid checks come after the account code checks, so a call missing both reports
			// 313. A null guid yields the username "anonymousnull", but that value is never used
			// because 370 is thrown first.
			if (guid == null || guid.length() == 0) {
				throw processException(370);
			}

			if (!Validator.isValidShortGuid(guid)) {
		    	throw processException(369);
		    }

			LoginServiceImpl loginService = new LoginServiceImpl();
			// Login uses the same "anonymous" prefix as signup, so the short GUID returned there
			// rebuilds the registered username. The third argument is passed empty.
			loginService.login(username, accountCode, "", pin, rememberPin, SignupServiceImpl.SUBSCRIBER_TYPE_ACCOUNT_ANONYMOUS);
			
		} catch (final LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);			
		} catch (final Exception e) {
			final LeapException leapException = processException(0);
			leapException.exception = e;
			Logger.log(1, this, leapException.toString());
			throw processException(leapException);
		}
	}

	public void logout() throws LeapException {
		Logger.log(0, this, "logout()");
		try {
			LoginServiceImpl loginService = new LoginServiceImpl();
			// Logout is delegated entirely, and nothing specific to anonymous users is cleared
			// here.
			loginService.logout();
            
		} catch (final LeapException e) {
			Logger.log(1, this, e.toString());
			throw processException(e);
		} catch (final Exception e) {
			final LeapException leapException = processException(0);
			leapException.exception = e;
			Logger.log(1, this, leapException.toString());
			throw processException(leapException);
		}

	}

}

/*
 * Starts the payment library and signs the device into an anonymous account. startup registers the
 * messaging and clickthrough modules, reads the application code, central URL and application
 * version from the host app's string resources by name, and starts the library manager. When
 * startup reports success, signup reuses or creates an account identifier kept in the "Session"
 * shared preferences and then logs in. Only after that is the caller's callback told of success or
 * failure. isInitialized and CPDKVersion are simple queries against the same library manager and
 * the app's resources.
 */
package com.nordenia.safetypay;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenia.safetypay.delegate.CPDKCallback;
import com.nordenia.safetypay.error.ErrorException;
import com.nordenia.safetypay.leaplibrary.api.delegate.MobileLibraryManagerDelegate;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.ClickthroughModuleFactory;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.ClickthroughModuleManagerImpl;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.AccountAnonymousServiceImpl;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryManagerImpl;
import com.nordenia.safetypay.leaplibrary.messaging.impl.MessagingModuleFactory;
import com.nordenia.safetypay.leaplibrary.messaging.impl.MessagingModuleManagerImpl;
import com.nordenia.safetypay.util.SafetyPayUtils;

import java.util.Hashtable;

public class CPDKManager {

    // Partner identifier sent to the account service on signup and login
    private static final String PARTNER_ID = "YOUR_PARTNER_ID";

    private static CPDKManager instance = null;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static CPDKManager getInstance() {
        if (CPDKManager.instance == null) {
            CPDKManager.instance = new CPDKManager();
        }

        return CPDKManager.instance;
    }

    /**
     * Initialize CPDK library
     *
     * @param _context          Context instance
     * @param _accountCode      Client AccountCode
     * @param _activationCode   Client ActivationCode
     * @param callback   CPDKCallback
     */
    public void startup(final Context _context, final String _accountCode, final String _activationCode, final CPDKCallback callback) {
        MobileLibraryManagerImpl mobileLibraryManager = MobileLibraryFactory.getInstance();
        MessagingModuleManagerImpl messagingModuleManager = MessagingModuleFactory.getInstance();
        ClickthroughModuleManagerImpl clickthroughModuleManager = ClickthroughModuleFactory.getInstance();
        // Both modules are registered with the manager before startup, so they are part of the
        // startup that follows.
        mobileLibraryManager.registerModule(messagingModuleManager);
        mobileLibraryManager.registerModule(clickthroughModuleManager);
        Hashtable<String, String> params = new Hashtable<String, String>();
        // The host app must define string resources APPLICATION_CODE, URL_CENTRAL and
        // APPLICATION_VERSION. The ids are looked up by name under the app's package.
        int applicationcodeId = SafetyPayUtils.getResourseIdByName(_context.getPackageName(), "string", "APPLICATION_CODE");
        int urlleapcentralId = SafetyPayUtils.getResourseIdByName(_context.getPackageName(), "string", "URL_CENTRAL");
        int applicationversionId = SafetyPayUtils.getResourseIdByName(_context.getPackageName(), "string", "APPLICATION_VERSION");
        params.put("applicationcode", _context.getString(applicationcodeId));
        params.put("urlleapcentral", _context.getString(urlleapcentralId));
        params.put("applicationversion", _context.getString(applicationversionId));

        // The outcome arrives asynchronously through this delegate. startup itself returns without
        // reporting success or failure.
        mobileLibraryManager.startup(_context, params, null, new MobileLibraryManagerDelegate() {
            @Override
            public void startupSuccessful() {
                // With a null callback, signup is skipped entirely, so no account is created or
                // logged in.
                if (callback != null) {
                    try {
                        // Signup and login must finish before startSuccess. If either throws
                        // LeapException, the caller gets startFailed instead, and startSuccess is
                        // never called.
                        signup(_context, _accountCode, _activationCode);
                        callback.startSuccess();
                    } catch (LeapException leapException) {
                        // This mapping passes code, domain and cause but no description, unlike
                        // the mapping in the service classes.
                        ErrorException errorException = new ErrorException(leapException.code, leapException.domain, leapException.exception);
                        callback.startFailed(errorException);
                    }
                }
            }

            @Override
            public void shutdownSuccessful() {

            }

            @Override
            public void startupFailed(LeapError leapError) {
                if (callback != null) {
                    ErrorException errorException = new ErrorException(leapError.code, leapError.domain, leapError.exception);
                    callback.startFailed(errorException);
                }
            }

            @Override
            public void shutdownFailed(LeapError leapError) {

            }

            @Override
            public void startupDetectedNonCriticalError(LeapError leapError) {
                // A non-critical startup error is handled exactly like success, including signup
                // and the success callback.
                startupSuccessful();
            }
        });
    }

    /**
     * Calls signup on the account service only when no non-empty "guid" is stored. It then saves
     * the returned id with a synchronous commit, so later starts reuse it. login runs on every
     * call, with either the stored id or the new one.
     */
    private void signup(Context _context, String _accountCode, String _activationCode) throws LeapException{
        AccountAnonymousServiceImpl accountAnonymousService = new AccountAnonymousServiceImpl();
        SharedPreferences _session = _context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        SharedPreferences.Editor _session_edit = _session.edit();
        String guid = _session.getString("guid", null);
        // An empty stored string is treated the same as a missing one and triggers a new signup.
        if (guid == null || guid.equals("")) {
            guid = accountAnonymousService.signup(PARTNER_ID, _accountCode, _activationCode);
            _session_edit.putString("guid", guid);
            _session_edit.commit();
        }
        accountAnonymousService.login(guid, _accountCode, PARTNER_ID, false);
    }

    /**
     * Get CPDK library initialized status
     *
     * @return Returns true if it is initialized otherwise returns false
     */
    public boolean isInitialized() {
        // Reports the state of the shared library manager, so it reflects whatever startup last
        // achieved.
        MobileLibraryManagerImpl mobileLibraryManager = MobileLibraryFactory.getInstance();
        return mobileLibraryManager.isInitialized();
    }

    /**
     * Get CPDK version.
     *
     * @return a {@link String} containning the CPDK version.
     */
    public String CPDKVersion(final Context _context) {
        // Reads the VERSION_NAME string resource from the calling app's package.
        int resId = SafetyPayUtils.getResourseIdByName(_context.getPackageName(), "string", "VERSION_NAME");
        return _context.getString(resId);
    }
}

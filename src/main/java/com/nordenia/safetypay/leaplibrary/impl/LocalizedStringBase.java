/*
 * Turns numeric error codes into localized message text for the mobile library's own domain. A
 * single lazily created instance is obtained through getInstance and tags itself with the
 * DOMAIN_MOBILE_LIBRARY domain. For that domain, valueForCode maps each code to the name of an
 * Android string resource. It resolves that name to an id in the package of the context held by
 * MobileLibraryFactory, then reads the text in the current locale. Requests for any other domain
 * go to the inherited LocalizedString lookup, so this class adds to that lookup rather than
 * replacing it. The factory's context is dereferenced directly, so it must be available before any
 * code in this domain is resolved.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import android.content.Context;

import com.nordenia.safetypay.util.SafetyPayUtils;

/**
 * Codes for the library domain are answered here from app resources, and every other domain falls
 * through to the superclass.
 */
public class LocalizedStringBase extends LocalizedString {

    /**
     * Shared by all callers once created; it stays null until the first getInstance call and
     * nothing in this class resets it.
     */
    private static LocalizedStringBase instance;

    /**
     * Domain key that selects the resource-backed table in valueForCode; callers must pass this
     * exact string, since the check is a case-sensitive equals.
     */
    public static final String DOMAIN_MOBILE_LIBRARY = "LeapMobileLibrary";

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * domain set in the constructor is fixed for every caller.
     */
    public static LocalizedStringBase getInstance() {
        if (instance == null) {
            // Lazy creation means the constructor, and so the domain assignment, runs on the first
            // request rather than when the class is loaded.
            instance = new LocalizedStringBase();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get an instance; it records the domain in the
     * field inherited from LocalizedString.
     */
    private LocalizedStringBase() {
        this.domain = DOMAIN_MOBILE_LIBRARY;
    }

    /**
     * Resolves a code to message text. For the library domain, the switch picks a resource name,
     * looks up that name's id as a string resource in the context's package, and loads the text
     * through the context's Resources in the device locale. Codes with no case, for example 400 or
     * -1, leave aux at its initial empty value, and that value is returned.
     */
    @Override
    public String valueForCode(int code, String aDomain) {
        // Default result when the code matches no branch in the library domain; it is never
        // overwritten in that case.
        String aux = "";
        // The comparison is called on aDomain itself, so a null domain throws NullPointerException
        // here instead of falling through to the superclass.
        if (aDomain.equals(DOMAIN_MOBILE_LIBRARY)) {
            // Fetched only for the library domain, so other domains never need the factory's
            // context. The package name and Resources used in every branch come from this object,
            // so all the named strings must be defined in the app that owns it.
            Context context = MobileLibraryFactory.getInstance().getContext();

            // Adding a message means adding a case whose resource name exists in the app, because
            // getString throws Resources.NotFoundException for an id that matches no resource.
            // Example: code 318 selects the name LFDK_ERROR__NO_INTERNET_CONNECTION, whose id is
            // resolved in the context's package, and its localized text is returned.
            switch (code) {
                // Codes 301 to 316 name field validation and sign-in messages: secret question and
                // answer, PIN, first and last name, e-mail, corporation id, account and activation
                // codes, login and credentials.
                case 301: {
                    // Each branch passes the package name, the type "string" and a name to
                    // getResourseIdByName and hands the returned id to getString. Resolution
                    // happens at call time, so a renamed or missing resource surfaces only when
                    // that particular code is requested.
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__SECRET_ANSWER"));
                    break;
                }
                case 302: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__SECRET_QUESTION"));
                    break;
                }
                case 303: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__PIN_FORMAT_NOT_CORRECT"));
                    break;
                }
                case 304: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__PIN_REQUIRED"));
                    break;
                }
                case 305: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__LAST_NAME_REQUIRED"));
                    break;
                }
                case 306: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__FIRST_NAME_REQUIRED"));
                    break;
                }
                case 307: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__EMAIL_FORMAT_NOT_CORRECT"));
                    break;
                }
                case 308: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__EAMIL_REQUIRED"));
                    break;
                }
                case 309: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__EMAIL_INVALID"));
                    break;
                }
                case 310: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__CORPORATION_ID_REQUIRED"));
                    break;
                }
                case 311: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__ACCOUNT_CODE_NOT_CORRECT"));
                    break;
                }
                case 312: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__ACTIVATION_CODE_REQUIRED"));
                    break;
                }
                case 313: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__ACCOUNT_CODE_REQUIRED"));
                    break;
                }
                case 314: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__LOGIN_NEEDED"));
                    break;
                }
                case 315: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__ACCOUNT_CODE_NOT_EXIST"));
                    break;
                }
                case 316: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__AUTHENTICATION_CREDENTIALS_NOT_VALID"));
                    break;
                }
                // Codes 317 to 319 cover local profile or connectivity and device use; 329 and 330
                // further down cover request time-out and failure to reach the server.
                case 317: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__LOCAL_PROFILE_NOR_CONNECTIVITY"));
                    break;
                }
                case 318: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__NO_INTERNET_CONNECTION"));
                    break;
                }
                case 319: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__NO_DEVICE_IN_USE"));
                    break;
                }
                case 320: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__PROFILE_CANNOT_BE_NULL"));
                    break;
                }
                // Codes 321 to 327 name PIN-change messages: mismatch, confirmation and new PIN
                // format or presence, plus an incorrect secret answer in between.
                case 321: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__PIN_DOES_NOT_MATCH"));
                    break;
                }
                case 322: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__PIN_AND_CONFIRM_NOT_THE_SAME"));
                    break;
                }
                case 323: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__CONFIRMPIN_IS_NOT_CORRECT"));
                    break;
                }
                case 324: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__NEWPIN_NOT_CORRECT"));
                    break;
                }
                case 325: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__SECRET_ANSWER_NOT_CORRECT"));
                    break;
                }
                case 326: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__CONFIRMPIN_IS_REQUIRED"));
                    break;
                }
                case 327: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__NEWPIN_REQUIRED"));
                    break;
                }
                case 328: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__INVALID_ACCOUNT_CODE"));
                    break;
                }
                case 329: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__REQUEST_TIME_OUT"));
                    break;
                }
                case 330: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__COULD_NOT_CONNECT_SERVER"));
                    break;
                }
                // Codes 331 to 334 name an update requirement and format errors for last name,
                // first name and secret question.
                case 331: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__UPDATE_REQUIRED"));
                    break;
                }
                case 332: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__LASTNAME_FORMAT_NOT_CORRECT"));
                    break;
                }
                case 333: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__FIRSTNAME_FORMAT_NOT_CORRECT"));
                    break;
                }
                case 334: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__SECRET_QUESTION_FORMAT_NOT_CORRECT"));
                    break;
                }
                // Codes 335 to 351, and later 366 and 372, each use a resource name built from one
                // operation's name plus the ONGOING_REQUEST suffix, one code per operation.
                case 335: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__SIGNUP_ONGOING_REQUEST"));
                    break;
                }
                case 336: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__ISEMAILINUSE_ONGOING_REQUEST"));
                    break;
                }
                case 337: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__GETTERMURL_ONGOING_REQUEST"));
                    break;
                }
                case 338: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__ACTIVATEACCOUNT_ONGOING_REQUEST"));
                    break;
                }
                case 339: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__DESACTTIVATEACCOUNT_ONGOING_REQUEST"));
                    break;
                }
                case 340: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__SETCURRENTACCOUNT_ONGOING_REQUEST"));
                    break;
                }
                case 341: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__GETCLEARANCES_ONGOING_REQUEST"));
                    break;
                }
                case 342: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__GETLINKEDACCOUNTPORFILE_ONGOING_REQUEST"));
                    break;
                }
                case 343: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__UPDATELINKEDACCOUNTPROFILE_ONGOING_REQUEST"));
                    break;
                }
                case 344: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__LOGIN_ONGOING_REQUEST"));
                    break;
                }
                case 345: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__RESETPASSWORD_ONGOING_REQUEST"));
                    break;
                }
                case 346: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__CHECKVERSION_ONGOING_REQUEST"));
                    break;
                }
                case 347: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__ISDEVICEINUSE_ONGOING_REQUEST"));
                    break;
                }
                case 348: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__RECOVERPASSWORD_ONGOING_REQUEST"));
                    break;
                }
                case 349: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__UPDATEPROFILE_ONGOING_REQUEST"));
                    break;
                }
                case 350: {
                    aux =  context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__RETRIVEPROFILE_ONGOING_REQUEST"));
                    break;
                }
                case 351: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__CHANGEPIN_ONGOING_REQUEST"));
                    break;
                }
                // Codes 352 to 356 name required settings parts: a non-null setting, application,
                // type, value and key.
                case 352: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__SETTING_NOT_NULL"));
                    break;
                }
                case 353: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__APPLICATION_REQUIRED"));
                    break;
                }
                case 354: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__TYPE_REQUIRED"));
                    break;
                }
                case 355: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__VALUE_REQUIRED"));
                    break;
                }
                case 356: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__KEY_REQUIRED"));
                    break;
                }
                // Codes 357 to 359 name values missing from a configuration file; their text comes
                // from the same app resources as every other code.
                case 357: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__SERVERURL_VALUE_MISSING_IN_CONFIG_FILE"));
                    break;
                }
                case 358: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__APPLICATIONCODE_VALUE_MISSING_IN_CONFIG_FILE"));
                    break;
                }
                case 359: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__APPLICATIONVERSIONLC_VALUE_MISSING_IN_CONFIG_FILE"));
                    break;
                }
                // Even this uninitialized-library message still needs the factory context fetched
                // above to resolve, like every other code in this domain.
                case 360: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__LEAPMOBILELIBRARY_UNINITIALIZED"));
                    break;
                }
                case 361: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__EXTENSION_NOT_NULL"));
                    break;
                }
                // Codes 362 to 377 cover account association, re-login, token and key names,
                // poison-pill blocks on login and current account, GUID checks, a missing local
                // profile, activation and sign-up state, disallowed operations and profile or
                // corporation id limits.
                case 362: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__SUBSCRIBER_NOT_ASSOCIATED_ACCOUNT"));
                    break;
                }
                case 363: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__RELOGIN_ERROR"));
                    break;
                }
                case 364: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__TOKEN_CODE_REQUIRED"));
                    break;
                }
                case 365: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__KEY_NAME_REQUIRED"));
                    break;
                }
                case 366: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__ACCOUNTRESOURCE_ONGOING_REQUEST"));
                    break;
                }
                case 367: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__CANNOT_LOGIN_POISONPILL_EXECUTED"));
                    break;
                }
                case 368: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__CANNOT_CURRENT_ACCOUNT_POISONPILL_EXECUTED"));
                    break;
                }
                case 369: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__GUID_FORMAT_NOT_CORRECT"));
                    break;
                }
                case 370: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__GUID_REQUIRED"));
                    break;
                }
                case 371: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__NO_LOCAL_PROFILE"));
                    break;
                }
                case 372: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__VALIDATEACTIVATIONCODE_ONGOING_REQUEST"));
                    break;
                }
                case 373: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__ACTIVATION_CODE_NOT_VALID"));
                    break;
                }
                case 374: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__SIGNUP_NOT_COMPLETED"));
                    break;
                }
                case 375: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__OPERATION_NOT_ALLOWED"));
                    break;
                }
                case 376: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__PROFILE_EMAIL_CANNOT_UPDATE"));
                    break;
                }
                case 377: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__CORPORATIONID_FORMAT_NOT_CORRECT"));
                    break;
                }
                // Code 0 selects the unknown-error resource. It is reached only when 0 is passed
                // explicitly, because codes without a case do not fall back to it and return the
                // empty default instead.
                case 0: {
                    aux = context.getResources().getString(SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string", "LFDK_ERROR__UNKWNOW_ERROR"));
                    break;
                }
            }
        } else {
            // Any other domain is answered entirely by the inherited implementation, and the
            // factory context is never read on this path.
            aux = super.valueForCode(code, aDomain);
        }
        // Single exit point: returns the resource text, the superclass result, or the empty
        // default for an unmatched code.
        return aux;
    }
}

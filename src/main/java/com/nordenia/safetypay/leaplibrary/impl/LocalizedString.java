/*
 * Turns numeric error codes from the LeapCentral domain into user-facing text taken from the host
 * application's string resources. A caller passes a code and a domain name to valueForCode. When
 * the domain matches, the method takes the Context held by the MobileLibraryFactory singleton,
 * picks a resource name from the code, resolves that name to an id through SafetyPayUtils, and
 * reads the localized string for the device's current configuration. Any other domain, or a code
 * outside the mapped set, yields the empty string, so callers get text back without a null check.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import android.content.Context;

import com.nordenia.safetypay.util.SafetyPayUtils;

/**
 * Holds no per-code data of its own; every string is read from the app's resources at call time.
 * Adding a message therefore needs both a case here and a string resource with the matching name.
 */
public class LocalizedString {
	
	/**
	 * The only domain name valueForCode recognizes. The comparison uses String.equals, so it is
	 * exact and case-sensitive: "leapcentral" gives the empty string.
	 */
	public static final String DOMAIN_LEAP_CENTRAL = "LeapCentral";
	/**
	 * Protected and not assigned in this class, so its value depends on subclass or caller code.
	 * valueForCode ignores it and uses its own parameter of the same name.
	 */
	protected String domain;
	/**
	 * Refreshed from MobileLibraryFactory on each call that passes the domain check, so a Context
	 * stored by an earlier call is overwritten rather than reused. It is left untouched when the
	 * domain does not match.
	 */
	private Context ctx;
	
	/**
	 * The domain parameter shadows the field, so the lookup depends only on what the caller
	 * passes. Each case builds the name under the "string" resource type and the application's own
	 * package name, then passes the id to Resources.getString. That call throws
	 * Resources.NotFoundException if the id does not match a string resource. For example, code 7
	 * with "LeapCentral" resolves the name LFDK_ERROR__NOT_ENDPOINT_FOR_COUNTRY and returns that
	 * resource's text.
	 */
	public String valueForCode(int code, String domain) {
		
		// This empty default survives to the return for a non-matching domain and for any code the
		// switch does not list.
		String result = "";
		
		// The method is called on the parameter rather than on the constant, so a null domain
		// throws NullPointerException here instead of falling through to the empty result.
		if (domain.equals(DOMAIN_LEAP_CENTRAL)) {
			// The factory must already hold a Context before this runs. If getContext returns
			// null, the first use of ctx inside a matched case throws NullPointerException;
			// unmapped codes never touch ctx.
			ctx = MobileLibraryFactory.getInstance().getContext();
			// Codes fall into four bands: 0 to 41, 112 to 121, 201 to 214, and 301. Anything
			// between the bands, any negative code, and anything above 301 reaches default.
			switch (code) {
				case 0:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__UNKWNOW_ERROR"));
					break;
				case 1:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__ACCOUNTCODE_IN_USE"));
					break;
				case 2:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__ACCOUNTNAME_REQUIRED"));
					break;
				case 3:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MFBS_DEFINED"));
					break;
				case 4:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__NEW_SUBSCRIBER_NULL"));
					break;
				case 5:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__NEW_SUBSCRIBER_EMAIL_NULL"));
					break;
				case 6:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__EMAIL_IN_USE"));
					break;
				case 7:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__NOT_ENDPOINT_FOR_COUNTRY"));
					break;
				case 8:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__APPLICATION_NOT_EXIT_FOR_CODE"));
					break;
				case 9:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__ACCOUNT_NOT_EXIST"));
					break;
				case 10:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__KEYNAME_NOT_EXIST"));
					break;
				case 11:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__NOT_TERMS_FOR_LANGUAGE"));
					break;
				case 12:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__AGENT_NAME_NOT_NULL"));
					break;
				case 13:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__ENDPOINT_NOT_NULL"));
					break;
				case 14:
					// Code 14 resolves the same resource name as code 1, so both codes produce
					// identical text.
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__ACCOUNTCODE_IN_USE"));
					break;
				case 15:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__DEVICE_NOT_EXIST"));
					break;
				case 16:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__DEVICE_REQUIRED"));
					break;
				case 17:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__APPLICATION_CODE_REQUIRED"));
					break;
				case 18:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__DEVICE_PASSWORD_REQUIRED"));
					break;
				case 19:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__PASSWORDS_NOT_MATCH"));
					break;
				case 20:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__APLLICATION_NOT_REGISTER"));
					break;
				case 21:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__PASSWORD_NOT_ACKNOWLEDGE"));
					break;
				case 22:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__AUTHENTICATION_CREDENTIALS_NOT_VALID"));
					break;
				case 23:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__LANGUAGE_REQUIRED"));
					break;
				case 24:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__DEVICE_TYPE_REQUIRED"));
					break;
				case 25:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MODEL_REQUIRED"));
					break;
				case 26:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__SUBSCRIBER_NOT_FOUND"));
					break;
				case 27:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__PUSH_TOKEN_NOT_EXIST"));
					break;
				case 28:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__PUSH_TOKEN_REQUIRED"));
					break;
				case 29:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__DEVICEUID_NOT_MATCH_REGISTER"));
					break;
				case 30:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__INVALID_ACCOUNT_CODE"));
					break;
				case 31:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MESSAGE_NOT_FOUND"));
					break;
				case 32:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MESSAGE_NOT_ADDRESSED_CALLER"));
					break;
				case 33:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__ACCOUNTCODE_REQUIRED"));
					break;
				case 34:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__INAVALID_NAME"));
					break;
				case 35:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__INVALID_EMAIL"));
					break;
				case 36:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__INVALID_DEPARTMENT"));
					break;
				case 37:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__SUBSCRIBER_NOT_ASSOCIATED_ACCOUNT"));
					break;
				case 38:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__INVALID_PIN_MASK"));
					break;
				case 39:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__ACTIVATIONKEY_REQUIRED"));
					break;
				case 40:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__WRONG_ANSWER"));
					break;
				case 41:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__ACCOUNT_RESOURCE_NOT_FOUND"));
					break;
					
				// Codes 42 through 111 have no case, so they return the empty string even though
				// the domain matched.
				case 112:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MOBILE_APPLICATION_VERSION_NOT_FOUND"));
					break;
				case 113:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MESSAGE_SCHEMA_NOT_FOUND"));
					break;
				case 114:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__ROUNTING_RULE_NOT_FOUND"));
					break;
				case 115:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__SIBSCRIBER_EMAIL_NOT_CONFIRMED"));
					break;
				case 116:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__ACTIVATION_KEY_NOT_VALID"));
					break;
				case 117:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__IEP_NOT_FOUND"));
					break;
				case 118:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__LINKED_IEP_NOT_FOUND"));
					break;
				case 119:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MESSAGE_TYPE_NOT_LINKED"));
					break;
				case 120:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__IEP_EXCEPTION"));
					break;
				case 121:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__POISON_PILL"));
					break;
				// Codes 122 through 200 are unmapped. This case starts a separate band that runs
				// to 214.
				case 201:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__DEALER_NAME_NOT_BE_NULL"));
					break;
				case 202:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__DEALER_NAME_DUPLICATED"));
					break;
				case 203:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__AGENT_NOT_FOUND"));
					break;
				case 204:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__APPLICATION_NAME_NOT_NULL"));
					break;
				case 205:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__APPLICATION_NAME_DUPLICATED"));
					break;
				case 206:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MESSAGE_TYPE_NAME_DUPLICATED"));
					break;
				case 207:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__APPLICATION_NOT_FOUND"));
					break;
				case 208:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MESSAGE_TYPE_ALREADY"));
					break;
				case 209:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MODEL_NOT_NULL"));
					break;
				case 210:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MOBLE_APPLICATION_VERSION_DUPLCIATED"));
					break;
				case 211:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MESSAGETYPE_NOT_NULL"));
					break;
				case 212:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__MESSAGETYPE_NOT_LINKED"));
					break;
				case 213:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__DEALERID_IS_REQUIRED"));
					break;
				case 214:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__AGENT_PASSWORD_NOT_MATCH"));
					break;
				// This is the only code above 214. Codes 215 through 300, and every code above
				// 301, go to default.
				case 301:
					result = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(), "string", "LFDK_ERROR__FEED_NOT_FOUND"));
					break;
				// Leaves result as the empty string, with no exception or logging for an unknown
				// code. Callers therefore cannot tell an unmapped code from a non-matching domain
				// by the return value alone.
				default:
					break;
			}
			
		}
		
		// Returns either the empty initial value or the text read from resources.
		return result;
		
	}
	
	/**
	 * Returns the protected field as it stands, which may be null because this class never assigns
	 * it. It has no link to the domain argument passed to valueForCode.
	 */
	public String getDomain() {
		return domain;
	}

}

/*
 * Maps numeric error codes of the clickthrough module to text held in Android string resources,
 * through one lazily created instance. valueForCode checks the domain first. For the module's own
 * domain it looks up a string resource by name in the app package, using the context held by
 * MobileLibraryFactory. For any other domain it defers to the parent LocalizedString lookup. Codes
 * 0 and 700 to 708 each map to one resource name.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.impl;

import android.content.Context;

import com.nordenia.safetypay.leaplibrary.impl.LocalizedString;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.nordenia.safetypay.util.SafetyPayUtils;

/**
 * Localized string for errors of the clickthrough module.
 *
 */
public class LocalizedStringClickthrough extends LocalizedString {

    /**
     * Domain string that valueForCode compares against. LCClickthroughServiceSync puts this same
     * literal on the exceptions it builds for connection failures and unclassified errors.
     */
    public static final String DOMAIN_CLICK_THROUGH_MODULE =
        "LeapClickthroughModule"; // Clickthrough module localized string reference.

    private static LocalizedStringClickthrough instance = null;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static LocalizedStringClickthrough getInstance() {
        if (instance == null)
            instance = new LocalizedStringClickthrough();
        return instance;
    }

    private LocalizedStringClickthrough(){
        // Sets the inherited domain to the same value as DOMAIN_CLICK_THROUGH_MODULE, so this
        // instance answers for the clickthrough module.
        this.domain = "LeapClickthroughModule";
    }

    @Override
    public String valueForCode(int errorCode, String domain) {
        // Stays empty for a code in the module's domain that has no case below, so code 709, for
        // example, yields an empty string rather than an error.
        String value = "";

        // domain must not be null, because equals is called on it.
        if (domain.equals(DOMAIN_CLICK_THROUGH_MODULE)){
            // The context comes from the library factory's instance. Each case resolves a resource
            // id by name within the app's package, so every named string must exist in the app's
            // resources.
            Context context = MobileLibraryFactory.getInstance().getContext();

            switch (errorCode) {

                // Code 0 is the code LCClickthroughServiceSync gives to exceptions that match none
                // of its specific types.
                case 0:
                    value = context.getResources().getString(
                            SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string",
                                    "LFDK_ERROR__UNKWNOW_ERROR"));
                    break;
                case 700:
                    value = context.getResources().getString(
                            SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string",
                                    "LFDK_ERROR__LOGIN_NEEDED"));
                    break;
                case 701:
                    value = context.getResources().getString(
                            SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string",
                                    "LFDK_ERROR__CURRENTACCOUNT_REQUIRED"));
                    break;
                case 702:
                    value = context.getResources().getString(
                            SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string",
                                    "LFDK_ERROR__CURRENTACCOUNT_NOT_ACTIVATED"));
                    break;
                case 703:
                    value = context.getResources().getString(
                            SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string",
                                    "LFDK_ERROR__APPLICATIONCODE_REQUIRED"));
                    break;
                case 704:
                    value = context.getResources().getString(
                            SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string",
                                    "LFDK_ERROR__REPORTQUEUESIZE_REQUIRED"));
                    break;
                case 705:
                    value = context.getResources().getString(
                            SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string",
                                    "LFDK_ERROR__REPORTBATCHSIZE_REQUIRED"));
                    break;
                case 706:
                    value = context.getResources().getString(
                            SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string",
                                    "LFDK_ERROR__REPORT_NOT_NULL"));
                    break;
                case 707:
                    value = context.getResources().getString(
                            SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string",
                                    "LFDK_ERROR__REPORT_ACTION_NOT_EMPTY"));
                    break;
                case 708:
                    value = context.getResources().getString(
                            SafetyPayUtils.getResourseIdByName(context.getPackageName(), "string",
                                    "LFDK_ERROR__NOT_CONNECT_SERVER"));
                    break;
            }

        }else{
            // Other domains, such as LeapCentral for errors reported by the server, fall back to
            // the parent class.
            value = super.valueForCode(errorCode, domain);

        }
        return value;
    }
}

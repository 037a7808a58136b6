/*
 * Maps the messaging module's numeric error codes to localized text taken from Android string
 * resources. A lazily created singleton sets its domain to DOMAIN_MESSAGING_MODULE. valueForCode
 * then looks up each code's resource by name in the application package at call time, and passes
 * any other domain to LocalizedString. The lookup reads its Context from MobileLibraryFactory, so
 * that context must be set before a messaging code is resolved.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl;

import android.content.Context;

import com.nordenia.safetypay.leaplibrary.impl.LocalizedString;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.nordenia.safetypay.leaplibrary.log.Logger;
import com.nordenia.safetypay.util.SafetyPayUtils;

/**
 * Localized error messages for the messaging module.
 */
public class LocalizedStringMessaging extends LocalizedString {

    /** MESSAGING_MODULE **/
    public static final String DOMAIN_MESSAGING_MODULE = "LeapMessagingModule";
    
    /** LocalizedStringMessaging instance **/
    private static LocalizedStringMessaging instance;
    
    /**
     * Returns the shared instance, creating it if needed.
     * @return instance
     */
    public static LocalizedStringMessaging getInstance() {
        // Created on first use; EventLogServiceImpl's constructor obtains it here.
        if(instance == null)
            instance = new LocalizedStringMessaging();
        return instance;
    }

    /** MessagingModule Constructor **/
    private LocalizedStringMessaging() {
        super();
        // Sets the inherited domain field to the messaging module name, the same constant
        // valueForCode compares against.
        domain = DOMAIN_MESSAGING_MODULE;
    }
    
    /**
     * Obtain the string value for the code in the domain
     * passed as parameter.
     * 
     * @param code
     * @param domain
     * @return value
     */
    @Override
    public String valueForCode(int code, String domain) {
        // Every lookup is logged with its code and domain.
        Logger.log(0, this, "valueForCode(" + "code:\"" + code + "\", " + "domain:\"" + domain + "\")");  
        
        //Value
        String value = "";
      
        //Context
        if(domain.equals(DOMAIN_MESSAGING_MODULE)) {
            //Context            
            Context ctx = MobileLibraryFactory.getInstance().getContext();        
            // Codes with no case, such as 400 or 425, match nothing, and the method returns the
            // value it started with. A null domain would already have thrown NullPointerException
            // at the equals call above.
            switch(code) {
                // Each case resolves a resource id from its name in the app's own package and
                // reads it through getResources. Because strings are referenced by name rather
                // than by generated constants, a renamed resource is not caught at compile time.
                case 401:         
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__MESSAGETYPE_NOT_FORMAT_CORRECT"));
                    break;
                case 402:           
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__ACCOUNTCODE_FORMAT_NOT_CORRECT"));
                    break;
                case 403:          
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__ACCOUNTCODE_REQUIRED"));
                    break;
                case 404:        
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__MESSAGETYPE_REQUIRED"));
                    break;
                // EventLogServiceImpl raises 405 when no subscriber is logged in.
                case 405:       
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__LOGIN_NEEDED"));
                    break;
                case 406:        
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__MESSAGEID_NOT_CORRECT"));
                    break;
                // 407 is raised when registerReportEvent gets a null or empty messageId.
                case 407:        
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__MESSAGEID_REQUIRED"));
                    break;    
                case 408:        
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__CURRECTACCOUNT_REQUIRED"));
                    break;                      
                // 409 is raised for a null or empty itemId.
                case 409:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__ITEMID_REQUIRED"));
                    break;    
                case 410:
    	            value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__SUBSCRIBER_MESSAGE_NOT_NULL"));
    	            break;
                case 411:
    	            value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__CONTEN_REQUIRED"));
    	            break;
                case 412:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__STAGED_MESSAGE_NOT_NULL"));
                    break;
                case 413:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__LAST_SYNCHED_REQUIRED"));
                    break;
                // 414 is raised by sendReportAction when DeviceConnection reports no network.
                case 414:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__NOT_INTERNET_CONNECTION"));
                    break;                    
                case 415:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__ACTIONID_REQUIRED"));
                    break;                    
                // 416 and 417 cover the two missing Date arguments of registerReportEvent.
                case 416:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__ITEM_CREATION_REQUIRED"));
                    break;                    
                case 417:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__ACTION_MOMENT_REQUIRED"));
                    break;
                case 418:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__GETMESSAGESTOUSER_ONGOIN_REQUEST"));
                    break;
                // 419 is raised when sendReportAction is called while another send still holds the
                // busy flag.
                case 419:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__SENDREPORTACTIONS_ONGOING_REQUEST"));
                    break;                    
                case 420:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__CURRENCTACOUNT_IS_NOT_ACTIVATED"));
                    break;                    
                case 421:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__REQUEST_TIME_OUT"));
                    break;                    
                case 422:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__NOT_CONNECT_SERVER"));
                    break;                    
                case 423:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__TAKE_VALUE_MUST_GRATER"));
                    break;                    
                case 424:
                    value = ctx.getResources().getString(SafetyPayUtils.getResourseIdByName(ctx.getPackageName(),"string", "LFDK_ERROR__NONTAKENMESSAGESREQUEST_NOT_NULL"));
                    break;                    
                
            }
            
        } else {
            // Any domain other than the messaging one is resolved by the parent class.
            value = super.valueForCode(code, domain);  
        }
        
        //return value
        return value;
    }
}

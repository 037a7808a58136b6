/*
 * Gives every service one way to build errors: a code with the service's domain, and a description
 * looked up from its LocalizedString when none is set. Exceptions and plain errors follow the same
 * rule.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;

/**
 * Base of the services: builds errors with the service's domain and fills their description
 * from the localized strings.
 */
public class ServiceBase {

    private LocalizedString localizedString;

    public ServiceBase(LocalizedString localizedString) {
        this.localizedString = localizedString;
    }

    /**
     * Example: processException(344) builds LeapException(344, domain) and fills its description
     * with valueForCode(344, domain).
     */
    public LeapException processException(int code) {
        LeapException exception = new LeapException(code, localizedString.getDomain());
        return processException(exception);
    }

    public LeapException processException(LeapException exception) {
        // A non-empty description is kept, so processing the same exception twice changes nothing.
        if (exception.description == null || exception.description.length() == 0) {
            exception.description = describe(exception.code, exception.domain);
        }
        return exception;
    }

    public LeapError processError(int code) {
        LeapError error = new LeapError(code, localizedString.getDomain());
        return processError(error);
    }

    public LeapError processError(LeapError error) {
        if (error.description == null || error.description.length() == 0) {
            error.description = describe(error.code, error.domain);
        }
        return error;
    }

    private String describe(int code, String domain) {
        // A null domain gives a null description without consulting the strings.
        if (domain == null) {
            return null;
        }
        return localizedString.valueForCode(code, domain);
    }
}

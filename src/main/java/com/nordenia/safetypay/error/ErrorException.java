/*
 * Checked exception carrying an integer code, the domain it comes from and a description, which is
 * also the exception message.
 */
package com.nordenia.safetypay.error;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.impl.LocalizedStringBase;
import com.nordenia.safetypay.leaplibrary.impl.ServiceBase;

/**
 * Error reported by the CPDK services: a code, the domain it comes from and a description.
 */
public class ErrorException extends Exception {

    private int code;
    private String domain;
    private String description;

    public ErrorException(int code, String domain, String description) {
        this(code, domain, description, null);
    }

    /** The description is the library's message (LFDK_ERROR__ string) for the code in its domain. */
    public ErrorException(int code, String domain, Exception exception) {
        // A throwaway ServiceBase supplies the description: processError keeps any description the
        // new LeapError already has, looks one up otherwise, and gives null for a null domain.
        this(code, domain, new ServiceBase(LocalizedStringBase.getInstance()).processError(new LeapError(code, domain)).description, exception);
    }

    /**
     * The description becomes the exception message and the given exception the cause, which may
     * be null.
     */
    public ErrorException(int code, String domain, String description, Exception exception) {
        super(description, exception);
        this.code = code;
        this.domain = domain;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}

package com.nordenia.safetypay.error;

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

    public ErrorException(int code, String domain, Exception exception) {
        this(code, domain, null, exception);
    }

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

/*
 * A public key-value pair for one account resource, with no behaviour.
 */
package com.nordenia.safetypay.leaplibrary.api.vo;

/**
 * A resource (key and value) of an account.
 */
public class AccountResourceVO {

    public String keyName;

    public String value;
}

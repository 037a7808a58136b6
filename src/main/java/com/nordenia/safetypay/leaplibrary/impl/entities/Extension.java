/*
 * Holds one account code as a plain public field and has no behavior of its own.
 */
package com.nordenia.safetypay.leaplibrary.impl.entities;

/**
 * Profile data kept for one account of the subscriber.
 */
public class Extension {

    public String accountCode;
}

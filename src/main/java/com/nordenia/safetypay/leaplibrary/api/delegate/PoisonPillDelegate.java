/*
 * A single callback naming the account code and subscriber id affected.
 */
package com.nordenia.safetypay.leaplibrary.api.delegate;

/**
 * Called when a poison pill removes an account from a subscriber.
 */
public interface PoisonPillDelegate {

    void execute(String accountCode, String subscriberId);
}

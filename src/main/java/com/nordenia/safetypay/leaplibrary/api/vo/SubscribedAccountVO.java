/*
 * Read-only view of a subscription: its account code and active flag.
 */
package com.nordenia.safetypay.leaplibrary.api.vo;

/**
 * An account the subscriber is subscribed to.
 */
public interface SubscribedAccountVO {

    String getAccountCode();

    boolean isActive();
}

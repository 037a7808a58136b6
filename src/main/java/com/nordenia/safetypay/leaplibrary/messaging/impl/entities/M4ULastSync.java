/*
 * Mutable record with public fields and no logic; callers set and read the three values directly.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.entities;

import java.util.Date;

/**
 * When the messages for the user were last fetched, per subscriber and account.
 */
public class M4ULastSync {

    public String subscriberId;

    public String accountCode;

    public Date lastSync;
}

package com.nordenia.safetypay.leaplibrary.messaging.impl.entities;

/**
 * An action on a message item, kept until EventLogServiceImpl sends it. Dates are epoch
 * milliseconds.
 */
public class ReportAction {

    public String subscriberId;

    public String application;

    public String applicationVersion;

    public String itemId;

    public int actionId;

    public long itemCreation;

    public long actionMoment;

    public String messageId;

    public String accountCode;

    /** The stored row's id, read back with the row. */
    public long id;
}

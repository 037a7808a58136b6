/*
 * The success callback takes no data, while the failure callback carries a LeapError describing
 * what went wrong.
 */
package com.nordenia.safetypay.leaplibrary.messaging.api.delegates;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;

/**
 * Callbacks of EventLogServiceImpl.sendReportEvents.
 */
public interface EventLogServiceDelegate {

    void sendReportActionSuccessful();

    void sendReportActionFailed(LeapError error);
}

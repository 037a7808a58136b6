/*
 * Receives the library manager's startup and shutdown results, each failure with a LeapError, plus
 * non-critical errors found during startup.
 */
package com.nordenia.safetypay.leaplibrary.api.delegate;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;

/**
 * Callbacks of the library manager's startup and shutdown.
 */
public interface MobileLibraryManagerDelegate {

    void startupSuccessful();

    void shutdownSuccessful();

    void startupFailed(LeapError error);

    void shutdownFailed(LeapError error);

    void startupDetectedNonCriticalError(LeapError error);
}

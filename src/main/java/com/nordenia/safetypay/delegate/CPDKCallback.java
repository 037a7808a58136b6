/*
 * Startup outcome: a success signal, or a failure carrying an ErrorException with its code and
 * description.
 */
package com.nordenia.safetypay.delegate;

import com.nordenia.safetypay.error.ErrorException;

/**
 * Result of CPDKManager.startup; called on the library's worker thread.
 */
public interface CPDKCallback {

    void startSuccess();

    void startFailed(ErrorException errorException);
}

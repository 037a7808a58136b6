/*
 * Receives the outcome of an asynchronous signup: either success or a LeapError describing the
 * failure.
 */
package com.nordenia.safetypay.leaplibrary.impl.delegate;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;

/**
 * Callbacks of the asynchronous signup.
 */
public interface SignupServiceImplDelegate {

    void signupSuccessful();

    void signupFailed(LeapError error);
}

/*
 * Lets a module report, passing itself first, whether its startup or shutdown succeeded or failed,
 * each failure carrying a LeapError.
 */
package com.nordenia.safetypay.leaplibrary.api.delegate;

import com.nordenia.safetypay.leaplibrary.api.Module;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;

/**
 * Callbacks a module uses to report its startup and shutdown to the library manager.
 */
public interface ModuleManagerDelegate {

    void startupSuccessful(Module module);

    void shutdownSuccessful(Module module);

    void startupFailed(Module module, LeapError error);

    void shutdownFailed(Module module, LeapError error);
}

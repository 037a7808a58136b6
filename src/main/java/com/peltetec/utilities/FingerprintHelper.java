/*
 * Wraps one fingerprint authentication run. startAuth hands this object to FingerprintManager as
 * its callback, together with a new CancellationSignal, and the four system callbacks become
 * listener calls with plain string messages. cancel stops the run through that signal. Requires
 * API 23.
 */
package com.peltetec.utilities;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/*
 * Runs one fingerprint scan and passes its outcome to the listener.
 * */
@TargetApi(23)
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * Implemented by the screen that asked for the scan; each method matches one outcome reported
     * by the system.
     */
    public interface FingerprintHelperListener {
        void authenticationError(String errorMsg);

        void authenticationHelp(String helpMsg);

        void authenticationFailed(String errorMsg);

        void authenticationSucceeded(FingerprintManager.AuthenticationResult result);
    }

    private FingerprintHelperListener listener;
    private CancellationSignal cancellationSignal;

    public FingerprintHelper(FingerprintHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the scan; the result arrives through the listener.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // The signal kept here is the only handle cancel has on this run.
        cancellationSignal = new CancellationSignal();
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * Stops the scan still running, if any.
     */
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared so that a second cancel, or one after the run, does nothing.
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // String.valueOf turns a null errString into the text "null" rather than passing null on.
        listener.authenticationError(String.valueOf(errString));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        listener.authenticationHelp(String.valueOf(helpString));
    }

    @Override
    public void onAuthenticationFailed() {
        // The system gives no text for a rejected finger, so a fixed message is sent.
        listener.authenticationFailed("Authentication failed.");
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        listener.authenticationSucceeded(result);
    }
}

/*
 * Logs a fixed level-1 message that Leap Central could not be reached; nothing else happens.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications;

import com.nordenia.safetypay.leaplibrary.log.Logger;

/**
 * Reports that Leap Central could not be reached.
 */
public class ComunicationFailure {

    public static void sendNotification() {
        Logger.log(1, "ComunicationFailure: Leap Central could not be reached");
    }
}

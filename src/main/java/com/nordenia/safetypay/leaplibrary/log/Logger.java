/*
 * Writes library messages to the Android log under one tag. Level 0 goes out as debug, and any
 * other level as error.
 */
package com.nordenia.safetypay.leaplibrary.log;

import android.util.Log;

/**
 * Library log. Level 0 is debug information, level 1 an error.
 */
public class Logger {

    private static final String TAG = "LeapLibrary";

    private static int maxLogQueueSize;

    private static int maxLogBatchSize;

    public static void log(int level, Object source, String message) {
        // Prefixes the message with the full class name of the source, or with the word null when
        // there is no source.
        log(level, (source != null ? source.getClass().getName() : "null") + ": " + message);
    }

    public static void log(int level, String message) {
        if (level == 0) {
            Log.d(TAG, message);
        } else {
            Log.e(TAG, message);
        }
    }

    public static void setMaxLogQueveSize(int size) {
        maxLogQueueSize = size;
    }

    public static void setMaxLogBatchSize(int size) {
        maxLogBatchSize = size;
    }
}

/*
 * Checks connectivity through the Android ConnectivityManager, using a context that is set once
 * beforehand.
 */
package com.nordenia.safetypay.leaplibrary.commons.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class DeviceConnection {

    /**
     * Static, so one context serves every caller; setContext must run before networkReachable.
     */
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static boolean networkReachable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that exists but is not connected
        // also gives false.
        return info != null && info.isConnected();
    }
}

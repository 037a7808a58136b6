/*
 * Lazily creates the one library manager on first request; synchronized, so concurrent first calls
 * share a single instance.
 */
package com.nordenia.safetypay.leaplibrary.impl;

/**
 * Holds the single library manager.
 */
public class MobileLibraryFactory {

    private static MobileLibraryManagerImpl instance;

    public static synchronized MobileLibraryManagerImpl getInstance() {
        if (instance == null) {
            instance = new MobileLibraryManagerImpl();
        }
        return instance;
    }
}

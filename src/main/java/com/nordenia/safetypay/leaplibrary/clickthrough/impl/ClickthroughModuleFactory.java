/*
 * Lazily creates and hands out one shared ClickthroughModuleManagerImpl, so every caller,
 * including ClickthroughServiceImpl's constructor, reaches the same manager and its startup
 * settings.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.impl;

public class ClickthroughModuleFactory {

    private static ClickthroughModuleManagerImpl instance;

    /**
     * Returns the clickthrough module instance
     *
     * @return ClickthroughModuleManagerImpl
     */
    public static ClickthroughModuleManagerImpl getInstance() {
        if (instance == null) {
            instance = new ClickthroughModuleManagerImpl();
        }
        return instance;
    }

}

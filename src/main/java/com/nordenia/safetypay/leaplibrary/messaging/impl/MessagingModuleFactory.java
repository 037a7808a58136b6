package com.nordenia.safetypay.leaplibrary.messaging.impl;

/**
 * MessagingModuleFactory
 */
public class MessagingModuleFactory {
    
    /** MessagingModule instance **/
    private static MessagingModuleManagerImpl instance;
    
    /**
     * Verify the instance, if it doesn't exists then creates an instance
     * @return instance
     */
    public static MessagingModuleManagerImpl getInstance() {
        // Lazy creation without synchronization; concurrent first calls can each build a manager.
        if(instance == null)
            instance = new MessagingModuleManagerImpl();
        return instance;
    }
}

/*
 * Keeps one process-wide hub, set by create(), that pairs a Proxy with a lazily built
 * LCGatewayServiceSync.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl.comunications;

import com.nordenia.safetypay.leaplibrary.impl.communications.Proxy;
import com.nordenia.safetypay.leaplibrary.log.Logger;

public class CommunicationMessagingHubSync {

    /**
     * Returns null until create() has run.
     */
    public static CommunicationMessagingHubSync getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier hub; gateways already handed out keep the old proxy.
     */
    public static CommunicationMessagingHubSync create(Proxy proxy) {
        Logger.log(0, "CommunicationMessagingHubSync create(proxy: \"" + proxy + "\")");
        instance = new CommunicationMessagingHubSync(proxy);
        return instance;
    }

    private CommunicationMessagingHubSync(Proxy proxy) {
        this.proxy = proxy;
    }

    public Proxy getProxy() {
        return proxy;
    }

    private Proxy proxy;

    /**
     * Builds the gateway on first use and returns that same object afterwards, bound to this hub's
     * proxy.
     */
    public LCGatewayServiceSync getLCGatewayService() {
        if (lcGatewayService == null) {
            lcGatewayService = new LCGatewayServiceSync(proxy);
        }
        return lcGatewayService;
    }
    private LCGatewayServiceSync lcGatewayService;
    
    private static CommunicationMessagingHubSync instance = null; // For SINGLETON
}

package com.nordenia.safetypay.leaplibrary.clickthrough.impl.communication;

import com.nordenia.safetypay.leaplibrary.impl.communications.Proxy;
import com.nordenia.safetypay.leaplibrary.log.Logger;

/**
 * Communication hub for the synchronous clickthrough service, holding its own
 * proxy.
 *
 */
public class CommunicationClickthroughHubSync  {

    private static CommunicationClickthroughHubSync instance = null;

    private LCClickthroughServiceSync lcClickthroughService;

    private Proxy proxy;

    /**
     * Get current instance. May be null at startup.
     *
     * @return instance instance for this class.
     */
    public static CommunicationClickthroughHubSync getInstance() {
        // Returns null until create() has been called.
        return instance;
    }

    /**
     * Create an instance for this class and initialize it with given proxy.
     *
     * @param proxy instance of the proxy class that manages the connection and
     *            session handling.
     * @return instance instance for this class.
     */
    public static CommunicationClickthroughHubSync create(Proxy proxy) {
        // Each call replaces the shared instance, so a new proxy also gets a fresh, lazily created
        // service.
        CommunicationClickthroughHubSync.instance =
            new CommunicationClickthroughHubSync(proxy);
        return CommunicationClickthroughHubSync.instance;
    }


    // ---------------------------------------------------------

    /**
     * This constructor keeps the given proxy class for being used by services.
     *
     * @param proxy instance of the proxy class that manages the connection and
     *            session handling.
     */
    private CommunicationClickthroughHubSync(Proxy proxy) {
        super();
        this.proxy = proxy;
    }


    // ---------------------------------------------------------

    /**
     * Get the proxy object instance.
     *
     * @return proxy instance running within this hub.
     */
    public Proxy getProxy() {
        return proxy;
    }


    /**
     * @return clickthrough service, created on first call.
     */
    public LCClickthroughServiceSync getLCClickthroughService() {
        // The service is created once per hub and bound to this hub's proxy.
        Logger.log(0, this, "getLCClickthroughService()");
        if (this.lcClickthroughService == null) {
            this.lcClickthroughService = new LCClickthroughServiceSync(
                this.proxy);
        }
        return this.lcClickthroughService;
    }
}

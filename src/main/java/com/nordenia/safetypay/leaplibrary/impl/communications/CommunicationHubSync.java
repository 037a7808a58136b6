/*
 * Owns the single Proxy and builds each Leap Central service on demand over it, so all services
 * share the proxy's application code, address and session state. create must run before
 * getInstance returns anything. Each create replaces the hub, and services cached by the old hub
 * stay bound to the old proxy.
 */
package com.nordenia.safetypay.leaplibrary.impl.communications;

import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCClient;
import com.nordenia.safetypay.leaplibrary.log.Logger;

/**
 * Communication hub of the library: holds the proxy and lazily builds the Leap Central services
 * on top of it.
 */
public class CommunicationHubSync {

    private static CommunicationHubSync instance = null;

    /**
     * Shared by every service built here, so session fields set through one service are held in
     * the same object the others use.
     */
    private Proxy proxy;

    private LCGlobalAddressingServiceSync lcGlobalAddressingService;

    private LCLoginServiceSync lcLoginService;

    private LCRegistrationServiceSync lcRegistrationService;

    private LCSubscriberServiceSync lcSubscriberService;

    private LCAccountServiceSync lcAccountService;

    /**
     * Returns null until create() has been called.
     */
    public static CommunicationHubSync getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance with a new proxy on the given JSON-RPC client (a new one when
     * jsonRPCMock is null).
     */
    public static CommunicationHubSync create(boolean debug, String applicationCode, String urlLeapCentral, JSONRPCClient jsonRPCMock) throws LeapException {
        Logger.log(0, "CommunicationHubSync create(url: \"" + urlLeapCentral + "\")");
        // A supplied client is used as it is and the debug flag then has no effect; otherwise a
        // new client is built with that flag.
        JSONRPCClient client = jsonRPCMock != null ? jsonRPCMock : new JSONRPCClient(debug);
        // Replaces any previous hub, so callers must call getInstance again after create to reach
        // the new proxy.
        instance = new CommunicationHubSync(new Proxy(client, applicationCode, urlLeapCentral));
        return instance;
    }

    private CommunicationHubSync(Proxy proxy) {
        this.proxy = proxy;
    }

    public Proxy getProxy() {
        return proxy;
    }

    /**
     * Synchronized on the hub, so concurrent first calls build a single service; every getter
     * below follows the same pattern.
     */
    public synchronized LCGlobalAddressingServiceSync getLCGlobalAddressingService() {
        if (lcGlobalAddressingService == null) {
            lcGlobalAddressingService = new LCGlobalAddressingServiceSync(proxy);
        }
        return lcGlobalAddressingService;
    }

    public synchronized LCLoginServiceSync getLCLoginService() {
        if (lcLoginService == null) {
            lcLoginService = new LCLoginServiceSync(proxy);
        }
        return lcLoginService;
    }

    public synchronized LCRegistrationServiceSync getLCRegistrationnService() {
        if (lcRegistrationService == null) {
            lcRegistrationService = new LCRegistrationServiceSync(proxy);
        }
        return lcRegistrationService;
    }

    public synchronized LCSubscriberServiceSync getLCSubscriberService() {
        if (lcSubscriberService == null) {
            lcSubscriberService = new LCSubscriberServiceSync(proxy);
        }
        return lcSubscriberService;
    }

    public synchronized LCAccountServiceSync getLCAccountService() {
        if (lcAccountService == null) {
            lcAccountService = new LCAccountServiceSync(proxy);
        }
        return lcAccountService;
    }
}

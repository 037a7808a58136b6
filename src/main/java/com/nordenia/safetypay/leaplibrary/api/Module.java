/*
 * Contract for a library module: the manager starts it with a context, parameters, an optional
 * JSON-RPC client and a delegate to report back to, shuts it down through a delegate, passes it
 * events and queries, and asks for its table creation and update statements.
 */
package com.nordenia.safetypay.leaplibrary.api;

import android.content.Context;

import com.nordenia.safetypay.leaplibrary.api.delegate.ModuleManagerDelegate;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCClient;

import java.util.Hashtable;

/**
 * A module of the mobile library: started, shut down, told of events and asked queries by the
 * library manager.
 */
public interface Module {

    void startup(Context context, Hashtable<String, String> params, JSONRPCClient jsonRPCMock, ModuleManagerDelegate delegate);

    void shutdown(ModuleManagerDelegate delegate);

    void handleEvent(String event, Object object);

    Object handleQuery(String query, Object object);

    void dependencyInjection(Object object);

    Module getModule();

    String[] getDBTableCreate();

    String[] getDBTableUpdate();
}

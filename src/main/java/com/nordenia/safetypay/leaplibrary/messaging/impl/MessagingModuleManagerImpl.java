/*
 * Plugs the messaging features into the library as a Module. startup creates the last-sync and
 * report-action tables. It drops and recreates both when the stored library version is older than
 * CURRENT_DK_VERSION, and then calls back the delegate. The getters return cached references to
 * the three messaging service singletons and throw code 360 while startupFlag is false.
 * dependencyInjection passes the proxy to CommunicationMessagingHubSync.create, and
 * EventLogServiceImpl uploads through that hub. A PoisonPill event deletes stored report actions
 * for one subscriber and account.
 */
package com.nordenia.safetypay.leaplibrary.messaging.impl;

import android.content.Context;

import com.nordenia.safetypay.leaplibrary.api.Module;
import com.nordenia.safetypay.leaplibrary.api.delegate.ModuleManagerDelegate;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.LocalizedStringBase;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryManagerImpl;
import com.nordenia.safetypay.leaplibrary.impl.ServiceBase;
import com.nordenia.safetypay.leaplibrary.impl.communications.Proxy;
import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCClient;
import com.nordenia.safetypay.leaplibrary.log.Logger;
import com.nordenia.safetypay.leaplibrary.messaging.impl.comunications.CommunicationMessagingHubSync;
import com.nordenia.safetypay.leaplibrary.messaging.impl.dao.M4ULastSyncDAO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.dao.M4ULastSyncDAOImp;
import com.nordenia.safetypay.leaplibrary.messaging.impl.dao.ReportActionDAO;
import com.nordenia.safetypay.leaplibrary.messaging.impl.dao.ReportActionDAOImp;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Obtained through MessagingModuleFactory, which keeps one shared instance.
 */
public class MessagingModuleManagerImpl implements Module {
    
	//Instances 
    private Boolean startupFlag = Boolean.TRUE;
    /**
     * Each reference stays null until its getter first runs. userMessageService is public, so
     * reading the field directly before getUserMessageService has been called yields null.
     */
    private MessagingServiceImpl messagingService;
    private EventLogServiceImpl eventLogService;
    public UserMessageServiceImpl userMessageService;
     
     
    //Context
    private Context context; 
    
    /**
     * getMessagingService
     * 
     * @return messagingService - MessagingServiceImpl
     * @throws LeapException
     */
    public MessagingServiceImpl getMessagingService() throws LeapException {
        Logger.log(0, this, "getMessagingService()"); 
        
        //Verify startupFlag
        if(!startupFlag.booleanValue()) throw new ServiceBase(LocalizedStringBase.getInstance())
            .processException(360);
        
        // Only the first call fetches the singleton; later calls return the cached reference,
        // which is the same object getInstance would return.
        if (messagingService == null) {
            messagingService = MessagingServiceImpl.getInstance();
        }
        //return
        return messagingService;
    }

    /**
     * getReportEventService
     * 
     * @return eventLogService - EventLogServiceImpl
     * @throws LeapException
     */
    public EventLogServiceImpl getReportEventService() throws LeapException  {
        Logger.log(0, this, "getReportActionService()"); 
        
        //Verify startupFlag
        if(!startupFlag.booleanValue()) throw new ServiceBase(LocalizedStringBase.getInstance())
            .processException(360);
        
        if (eventLogService == null) {
        	eventLogService = EventLogServiceImpl.getInstance();
        }
        //return
        return eventLogService;
    }
    
    /**
     * getUserMessageService
     * 
     * @return userMessageService - UserMessageServiceImpl
     * @throws LeapException
     */
    public UserMessageServiceImpl getUserMessageService() throws LeapException  {
        Logger.log(0, this, "getUserMessageService()");  
                
        //Verify startupFlag
        if(!startupFlag.booleanValue()) throw new ServiceBase(LocalizedStringBase.getInstance()).processException(360);
     
        if (userMessageService == null) {
            userMessageService = UserMessageServiceImpl.getInstance();
        }
          
        //return
        return userMessageService;
    }
          
    /**
     * The order matters: both tables are created before the version check, so the reset can drop
     * and recreate tables that already exist.
     */
    @Override
    public void startup(Context ctx, Hashtable<String, String> configuration, JSONRPCClient jsonRPCMock, ModuleManagerDelegate delegate) {
        // Calls delegate.toString() outside the try, so a null delegate throws here instead of
        // reaching startupFailed.
        Logger.log(0, this, "startup(delegate:\"" + delegate.toString() + "\")");
        
        ServiceBase serviceBase = new ServiceBase(LocalizedStringBase.getInstance());
                
        try {      
          	M4ULastSyncDAO m4ULastSyncDAO = new M4ULastSyncDAOImp();
          	m4ULastSyncDAO.create();
          		
          	ReportActionDAO reportActionDAO = new ReportActionDAOImp();
          	reportActionDAO.create();
          		
          	// context is assigned only after both create calls succeed; handleEvent ignores events
          	// until then.
          	context = ctx;
          	// With no stored value the default "-1" is used. A non-numeric value makes parseInt
          	// throw, which ends in startupFailed with code 360.
          	String version = context.getSharedPreferences("Session", Context.MODE_PRIVATE).getString("currentVersion", "-1");
              int ver = Integer.parseInt(version);
              // For example, a stored version of 3 with a current version of 4 drops and recreates
              // both tables, discarding any unsent report actions.
              if (MobileLibraryManagerImpl.CURRENT_DK_VERSION > ver ){
              	//Limpiamos la informacion en la tabla de ultima sincronizacion de mensajes
              	m4ULastSyncDAO.drop();
          		m4ULastSyncDAO.create();
          			
          		//Limpiamos la informacion en la tabla de reportes
          		reportActionDAO.drop();
          		reportActionDAO.create();
              }
          		
              
            // Exceptions from the delegate are only logged, so a failing success callback does not
            // also trigger startupFailed.
            try {
                delegate.startupSuccessful(this);
            } catch(Exception e) {
            	Logger.log(1, this, e.toString());
            }
        } catch (Exception exception) {
        	// Any startup failure is reported as code 360 in the LeapMobileLibrary domain and
        	// resolved through the base string table.
        	LeapError error = new LeapError(360, "LeapMobileLibrary", exception);
            try {
                delegate.startupFailed(this, serviceBase.processError(error));
            } catch(Exception e) {
            	Logger.log(1, this, e.toString());
            }
        }     
    }

    @Override
    public void shutdown(ModuleManagerDelegate delegate) {
        Logger.log(0, this, "shutdown(delegate:\"" + delegate.toString() + "\")");        
        
        try {
            // Shutdown only acknowledges the delegate; no tables or services are released.
            delegate.shutdownSuccessful(this);
        } catch(Exception e) {
        	Logger.log(1, this, e.toString());
        }
    }

    @Override
    public Object handleQuery(String id, Object object) {
        // This module answers no queries; every id returns null.
        return null;
    }

    @Override
    public void handleEvent(String event, Object object) {
    	Logger.log(0, this, "handleEvent(event:\"" + event + "\")");
    	// The payload must be an ArrayList of exactly two strings, subscriber id and then account
    	// code. Any other size is ignored, and a payload of another type throws ClassCastException
    	// to the caller.
    	if (context != null && event.equals("PoisonPill")) {
    		ArrayList<String> vector = (ArrayList<String>) object;
			if (vector.size() == 2) {
				String subscriberId = vector.get(0);
				String accountCode = vector.get(1);
				
				ReportActionDAO reportActionDAO = new ReportActionDAOImp();
				try {
					// Unlike removeBySubscriber, no id bound is passed, so the selection depends
					// only on subscriber and account.
					reportActionDAO.remove(subscriberId, accountCode);
					
				} catch (DataAccessException e) {
					
					// A DAO failure is printed and not passed to the caller of handleEvent.
					e.printStackTrace();
				}
			}
    	}
    }

    @Override
    public void dependencyInjection(Object object) {
    	Logger.log(0, this, "dependencyInjection(object:\"" + object.toString() + "\")");
    	// Expects a Hashtable whose "proxy" key holds the Proxy that outgoing calls go through.
    	Hashtable<String, Object> dependencys = (Hashtable<String, Object>) object;
    	Proxy proxy = (Proxy) (dependencys.get("proxy"));
    	CommunicationMessagingHubSync.create(proxy);
    }
        
    @Override
    public Module getModule() {
        return this;
    }

    @Override
    public String[] getDBTableCreate() {
        return null;
    }

    @Override
    public String[] getDBTableUpdate() {
        return null;
    }
}

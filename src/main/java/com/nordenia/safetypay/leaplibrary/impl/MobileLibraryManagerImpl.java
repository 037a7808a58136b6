/*
 * Starts, tracks and shuts down a list of library modules, and registers itself as one of them so
 * it also receives its own broadcasts. startup runs on a background thread. It stores
 * configuration in static fields and in the "Session" shared preferences, and wipes the local log
 * and profile tables when the stored version is older than CURRENT_DK_VERSION. It then builds the
 * communication hub, injects its proxy into each module and starts every module, counting
 * callbacks until all have reported before it loads the profile and tells the app delegate. The
 * service getters work only while startupFlag is set, which happens after every module succeeded
 * and the profile loaded. Activity start and stop calls count visible activities, broadcast
 * session and foreground events to all modules, and post a delayed runnable that expires the
 * session after the timeout.
 */
package com.nordenia.safetypay.leaplibrary.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.PowerManager;
import android.util.Log;

import com.nordenia.safetypay.leaplibrary.api.Module;
import com.nordenia.safetypay.leaplibrary.api.delegate.MobileLibraryManagerDelegate;
import com.nordenia.safetypay.leaplibrary.api.delegate.ModuleManagerDelegate;
import com.nordenia.safetypay.leaplibrary.api.delegate.PoisonPillDelegate;
import com.nordenia.safetypay.leaplibrary.api.vo.SubscriberInfoVO;
import com.nordenia.safetypay.leaplibrary.commons.device.DeviceConnection;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.communications.CommunicationHubSync;
import com.nordenia.safetypay.leaplibrary.impl.communications.Proxy;
import com.nordenia.safetypay.leaplibrary.impl.dao.LogDAO;
import com.nordenia.safetypay.leaplibrary.impl.dao.LogDAOImp;
import com.nordenia.safetypay.leaplibrary.impl.dao.ProfileDAO;
import com.nordenia.safetypay.leaplibrary.impl.dao.ProfileDAOImp;
import com.nordenia.safetypay.leaplibrary.impl.entities.Extension;
import com.nordenia.safetypay.leaplibrary.impl.entities.Profile;
import com.nordenia.safetypay.leaplibrary.impl.entities.SubscribedAccount;
import com.nordenia.safetypay.leaplibrary.impl.sql.DataBaseHelper;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCClient;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * Acts both as the manager and as a Module, so handleEvent below receives the same events it
 * broadcasts to the other modules.
 */
public class MobileLibraryManagerImpl implements Module {

    //Events :
    public final static String EVENT_SET_CURRENT_ACCOUNT = "SetCurrentAccount";
    /**
     * Event names passed to every module's handleEvent; this class itself reacts only to Login,
     * PoisonPill and SessionExpired.
     */
    public final static String EVENT_LOGIN = "Login";
    public final static String EVENT_LOGIN_OFF_LINE = "OfflineLogon";
    public final static String EVENT_LOGOUT = "Logout";
    public final static String EVENT_SHUTDOWN = "Shutdown";
    public final static String EVENT_POISON_PILL = "PoisonPill";
    public final static String EVENT_SESSION_EXPIRED = "SessionExpired";
    public final static String EVENT_ENTERED_BACKGROUND = "EnteredBackground";
    public final static String EVENT_ENTERED_FOREGROUND = "EnteredForeground";
    public static final String EVENT_SESSION_START = "SessionStart";
    /**
     * Compared with the "currentVersion" string in preferences at startup; when larger, stored
     * session values are cleared and the log and profile tables are rebuilt.
     */
    public static int CURRENT_DK_VERSION = 3600;
    private static String TAG = "@@@" + MobileLibraryManagerImpl.class.getSimpleName();
    /**
     * Kept as text and parsed with Long.valueOf in trackActivityStop; the startup default "300"
     * gives a 300000 ms background timeout.
     */
    private static String timeoutInSeconds;
    /**
     * These fields are static, so all instances share them; the getters below reload them from the
     * "Session" preferences when they are null.
     */
    private static String applicationCode;
    private static String urlLeapCentral;
    private static String applicationVersion;
    private static String language;
    /**
     * Holds two meanings: the start timestamp while a session runs, then the elapsed duration once
     * it expires; for example, a start at 1000 and an expiry at 61000 leave 60000.
     */
    private static long sessionTime = 0;
    /**
     * Number of activities started and not yet stopped; reaching zero marks the app as in the
     * background.
     */
    private static int activitiesActives = 0;
    /**
     * Starts true so that the first trackActivityStart can open a session.
     */
    private static boolean inBackground = true;
    private static boolean inSession = false;


    private LoginServiceImpl loginServiceImpl;
    private SignupServiceImpl signupServiceImpl;
    private AccountHandlingServiceImpl accountHandlingService;
    private ProfileServiceImpl profileService;
    private AccountAnonymousServiceImpl accountAnonymousService;
    private UtilityServiceImpl utilityService;
    /**
     * Set only after all modules reported success and the profile loaded; cleared by a profile
     * load failure and by shutdown. The service getters throw while it is false, and the crash
     * handler waits while it is true.
     */
    private boolean startupFlag;
    private Context context;
    /**
     * Handed to QueryManager and EventManager at construction and also iterated directly for
     * startup, shutdown and broadcasts.
     */
    private List<Module> modules;
    private PoisonPillDelegate poisonPillDelegate;
    private TimeOutListener timeoutListener;
    private QueryManager queryManager;
    private EventManager eventManager;
    /**
     * Cached copy of the "isConciliationMode" preference; the setter and the getter below both
     * refresh it.
     */
    private boolean inConciliationMode = false;
    /**
     * Startup begin time, used only to print elapsed milliseconds after a successful startup.
     */
    long ini;
    /**
     * Last PowerManager reading; starts true so the first activity start can begin a session.
     */
    boolean isScreenOn = true;

    /**
     * Used only as a Runnable and never started as a thread: trackActivityStop posts it with
     * postDelayed, so run executes on the decor view's handler thread. trackActivityStart removes
     * it with removeCallbacks, which only works because it is always this same instance.
     */
    private Thread event = new Thread("inBackgroundEvent") {
        public synchronized void run() {

            // Rechecks the flag because an activity may have started since the post; then turns
            // sessionTime from a start timestamp into the session length and broadcasts it.
            if (inBackground) {
                Log.d(TAG, "@@@ inBackgroundEvent! ");
                sessionTime = System.currentTimeMillis() - sessionTime;
                inSession = false;

                broadcastEvent(EVENT_SESSION_EXPIRED, sessionTime);

            }
        }
    };


    /**
     * The same list instance is given to both managers, so modules added later through
     * registerModule or startup are in the list they were built with.
     */
    public MobileLibraryManagerImpl() {
        this.modules = new ArrayList<Module>();
        this.queryManager = new QueryManager(this.modules);
        this.eventManager = new EventManager(this.modules);
    }

    /**
     * Deduplicates and stores the result of getModule(), not the argument itself. Modules added
     * before the startup thread copies the list take part in startup.
     */
    public void registerModule(Module module) {
        if (!this.modules.contains(module.getModule())) {
            this.modules.add(module.getModule());
        }
    }

    //Bootstrap
    public void startup(final Context context //Android context parameter is OS dependant
            , final Hashtable<String, String> params //parameters to run the module
            , final JSONRPCClient jsonRPCMock //jsonrpc Mock (JSONRPClient object) for testing
            , final MobileLibraryManagerDelegate delegate //delegate object to get callbacks
    ) {

        Logger.log(0, this, "startup()");
        // Adds itself without the contains check that registerModule uses, after any modules
        // registered earlier.
        this.modules.add(this);
        // All setup runs on this thread, so startup returns at once; the app learns the outcome
        // only through the delegate callbacks.
        new Thread("startup") {
            @SuppressWarnings("unchecked")
            public void run() {

                Log.d(TAG, "Starting up...");
                ini = System.currentTimeMillis();

                // Turns error codes into LeapError objects for the delegate in every failure path
                // below.
                ServiceBase svcBase = new ServiceBase(LocalizedStringBase.getInstance());

                try {

                    // Must come before the preference access and setInConciliationMode below,
                    // which both read this context.
                    MobileLibraryManagerImpl.this.context = context;

                    timeoutInSeconds = params.get("timeoutinseconds");
                    if (timeoutInSeconds == null)
                        timeoutInSeconds = "300";


                    // These may stay null if the keys are absent; only language gets a default,
                    // "".
                    applicationCode = params.get("applicationcode");
                    urlLeapCentral = params.get("urlleapcentral");
                    applicationVersion = params.get("applicationversion");
                    language = params.get("language");
                    if (language == null)
                        language = "";

                    // The key is looked up with this exact casing. A missing value or -1 gives a
                    // queue size of 20; non-numeric text throws NumberFormatException, which the
                    // outer catch reports as error 360.
                    String maxLogQueueSizeVal = params.get("maxLogQueueSize");
                    if (maxLogQueueSizeVal == null)
                        maxLogQueueSizeVal = "-1";
                    int maxLogQSize = Integer.parseInt(maxLogQueueSizeVal);
                    if (maxLogQSize != -1)
                        Logger.setMaxLogQueveSize(maxLogQSize);
                    else
                        Logger.setMaxLogQueveSize(20);

                    // A missing value or -1 gives a batch size of 50, by the same rule as the
                    // queue size above.
                    String maxLogBatchSizeVal = params.get("maxlogbatchsize");
                    if (maxLogBatchSizeVal == null)
                        maxLogBatchSizeVal = "-1";
                    int maxLogBatchSize = Integer.parseInt(maxLogBatchSizeVal);
                    if (maxLogBatchSize != -1)
                        Logger.setMaxLogBatchSize(maxLogBatchSize);
                    else
                        Logger.setMaxLogBatchSize(50);


                    // A missing key gives false, and so does any text other than "true" in any
                    // letter case.
                    boolean communicationsDebug;
                    if (params.get("communicationsDebug") == null)
                        communicationsDebug = false;
                    else
                        communicationsDebug = Boolean.parseBoolean(params.get("communicationsDebug"));

                    // The values are copied to preferences so the getters can restore the static
                    // fields when they are null.
                    SharedPreferences settings = MobileLibraryManagerImpl.this.context.getSharedPreferences("Session", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("applicationCode", applicationCode);
                    editor.putString("applicationVersion", applicationVersion);
                    editor.putString("urlLeapCentral", urlLeapCentral);
                    editor.putString("language", language);
                    editor.commit();

                    DeviceConnection.setContext(context);

                    LogDAO logDAO = new LogDAOImp();
                    ProfileDAO profiledao = new ProfileDAOImp();
                    // A missing "currentVersion" reads as -1, so a first run always enters the
                    // reset branch below.
                    int ver = Integer.parseInt(settings.getString("currentVersion", "-1"));

                    // Example: a stored -1 resets with conciliation off; a stored 3500 resets with
                    // conciliation on; a stored 3600 skips the whole block.
                    if (CURRENT_DK_VERSION > ver) {
                        setInConciliationMode((ver > -1));

                        editor = settings.edit();
                        editor.putString("currentVersion", "" + CURRENT_DK_VERSION);
                        editor.putString("currentSubscriber", "");
                        editor.putString("currentAccount", "");
                        editor.putString("devicePassword", "");
                        editor.commit();
                        // Drop then create empties the stored logs and profiles, matching the
                        // cleared subscriber, account and password preferences.
                        logDAO.drop();
                        logDAO.create();
                        profiledao.drop();
                        profiledao.create();
                    }

                    Log.d(TAG, "Version checked...");

                    // The mock client, when given, is passed on to the hub; its proxy is the only
                    // object injected into the modules.
                    CommunicationHubSync comunicationHub = CommunicationHubSync.create(communicationsDebug, applicationCode, urlLeapCentral, jsonRPCMock);

                    Proxy proxy = comunicationHub.getProxy();

                    // A snapshot of the modules: each callback removes its module, so an empty
                    // snapshot means every module has reported. Working on a copy leaves the
                    // shared list unchanged.
                    final List<Module> modulesOnStartup = new ArrayList<Module>();
                    final int size = modules.size();
                    for (int i = 0; i < size; i++) {
                        modulesOnStartup.add(modules.get(i));
                    }

                    // Gathers modules that reported a failure other than 318; if it is not empty
                    // when the last module reports, startup fails with error 360.
                    final List<Module> modulesFailed = new ArrayList<Module>();
                    ModuleManagerDelegate modulemanagerDelegate = new ModuleManagerDelegate() {

                        @Override
                        public void startupSuccessful(Module module) {
                            // Acts only when this callback empties the snapshot. If earlier
                            // modules failed, the delegate gets error 360 even though this module
                            // succeeded.
                            Log.d(TAG, "startupSuccessful...");
                            Logger.log(0, this, "startupSuccessful(module:\"" + module + "\")");
                            modulesOnStartup.remove(module);

                            if (modulesOnStartup.isEmpty()) {
                                if (modulesFailed.isEmpty()) {
                                    // Must be set before getProfileService, which throws error 360
                                    // while the flag is false.
                                    MobileLibraryManagerImpl.this.startupFlag = true;

                                    try {
                                        getProfileService().loadProfile();
                                    } catch (LeapException ex) {
                                        Log.d(TAG, "loadProfile fail " + ex.exception);
                                        Logger.log(1, this, ex.description);
                                        MobileLibraryManagerImpl.this.startupFlag = false;

                                        LeapError error;

                                        // Code 367 keeps its own code; any other LeapException
                                        // from loadProfile is reported as 360.
                                        if (ex.code == 367) {
                                            //fail opening profile
                                            error = new LeapError(367, "LeapMobileLibrary", ex);
                                            try {
                                                delegate.startupFailed(svcBase.processError(error));


                                            } catch (Exception e) {
                                                Logger.log(1, this, e.toString());
                                            }


                                        } else {
                                            error = new LeapError(360, "LeapMobileLibrary", ex);
                                            try {
                                                delegate.startupFailed(svcBase.processError(error));
                                            } catch (Exception e) {
                                                Logger.log(1, this, e.toString());
                                            }
                                        }
                                        // Returning here keeps delegate.startupSuccessful from
                                        // running after a profile failure.
                                        return;

                                    } catch (Exception e) {

                                        Log.d(TAG, "loadProfile fail " + e.getMessage());

                                        Logger.log(1, this, e.toString());
                                        MobileLibraryManagerImpl.this.startupFlag = false;
                                        LeapError error = new LeapError(360, "LeapMobileLibrary", e);
                                        try {
                                            delegate.startupFailed(svcBase.processError(error));
                                        } catch (Exception ex) {
                                            Logger.log(1, this, ex.toString());
                                        }
                                        return;
                                    }


                                    try {
                                        delegate.startupSuccessful();
                                        // Time since the startup thread began, in milliseconds.
                                        long tiem = System.currentTimeMillis() - ini;
                                        System.out.println(tiem);
                                    } catch (Exception e) {
                                        Logger.log(1, this, e.toString());
                                    }


                                } else {
                                    Log.d(TAG, "Modules fail ");

                                    try {
                                        delegate.startupFailed(svcBase.processError(360));
                                    } catch (Exception e) {
                                        Logger.log(1, this, e.toString());
                                    }
                                }
                            }
                        }

                        @Override
                        public void shutdownSuccessful(Module module) {
                            // The startup delegate is never meant to get shutdown callbacks, so
                            // these throw.
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void startupFailed(Module module, LeapError error) {

                            Log.d(TAG, "startupFailed...");

                            // Removal happens before the 318 check, so even a non-critical failure
                            // counts as this module having reported.
                            modulesOnStartup.remove(module);

                            // error 318 is reported as non-critical and does not fail the startup
                            if (error.code == 318) {
                                // This branch does not check for an empty snapshot, so if it
                                // empties the list the startup finishes only when a later
                                // startupSuccessful arrives. The module startup below sends
                                // exactly that call.
                                delegate.startupDetectedNonCriticalError(error);
                            } else {
                                Log.d(TAG, "startupFailed module " + module.toString() + error.description);
                                modulesFailed.add(module);
                                // Only the module that empties the snapshot triggers the app-level
                                // failure.
                                if (modulesOnStartup.isEmpty()) {
                                    try {
                                        Log.d(TAG, "startupFailed modules empty " + module.toString());
                                        delegate.startupFailed(svcBase.processError(360));
                                    } catch (Exception e) {
                                        Logger.log(1, this, e.toString());
                                    }
                                }
                            }
                        }

                        @Override
                        public void shutdownFailed(Module module, LeapError error) {
                            throw new UnsupportedOperationException();
                        }

                    };

                    //Dependency injection:
                    Hashtable<String, Object> object = new Hashtable<String, Object>();
                    // The injected table holds only the "proxy" entry.
                    object.put("proxy", proxy);

                    int moduleCount = modules.size();
                    for (int i = 0; i < moduleCount; i++) {
                        // Modules may call back inside this loop, as this class's own startup
                        // does, so completion can happen before the loop ends.
                        Module module = modules.get(i);
                        module.dependencyInjection(object);
                        module.startup(context, //Android context parameter is OS dependant
                                params, //parameters to run the module
                                jsonRPCMock, //jsonrpc Mock (JSONRPClient object) for testing
                                modulemanagerDelegate //delegate object to get callbacks
                        );
                    }

                    // Installed after the modules start. It chains to the earlier handler so the
                    // default crash handling still runs.
                    final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                        @Override
                        public void uncaughtException(Thread thread, Throwable ex) {


                            Log.d(TAG, "@@@ uncaughtException! " + ex.getMessage());

                            ex.printStackTrace();

                            // A crash ends the session the same way a background timeout does,
                            // with the elapsed time broadcast.
                            sessionTime = System.currentTimeMillis() - sessionTime;
                            inSession = false;
                            broadcastEvent(EVENT_SESSION_EXPIRED, sessionTime);


                            // shutdown works on its own thread; the loop below waits until that
                            // thread clears startupFlag, or stops if its sleep is interrupted.
                            shutdown(delegate);

                            while (startupFlag) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }


                            Log.d(TAG, "@@@ exiting!");

                            // Passing the crash on keeps the platform's own handling, such as
                            // ending the process, once shutdown has finished.
                            if (previousHandler != null) {
                                previousHandler.uncaughtException(thread, ex);
                            }
                        }
                    });


                } catch (LeapException ex) {
                    // Both outer catches report error 360, wrapping the inner exception of a
                    // LeapException or the caught exception itself.
                    LeapError error;
                    error = new LeapError(360, "LeapMobileLibrary", ex.exception);
                    try {
                        delegate.startupFailed(svcBase.processError(error));
                    } catch (Exception e) {
                        Logger.log(1, this, e.toString());
                    }
                } catch (Exception e) {
                    Logger.log(1, this, e.toString());
                    LeapError error = new LeapError(360, "LeapMobileLibrary", e);
                    try {
                        delegate.startupFailed(svcBase.processError(error));
                    } catch (Exception ex) {
                        Logger.log(1, this, ex.toString());
                    }
                }
            }
        }.start();

    }

    /**
     * Runs on a new thread. Every module gets a delegate whose methods all throw
     * UnsupportedOperationException, so this class's own module shutdown catches and logs the
     * throw from shutdownSuccessful.
     */
    public void shutdown(final MobileLibraryManagerDelegate delegate) {

        Logger.log(0, this, "shutdown(delegate:\"" + delegate + "\")");

        new Thread("shutdown") {
            public void run() {

                ModuleManagerDelegate moduleManagerDelegate = new ModuleManagerDelegate() {
                    @Override
                    public void startupSuccessful(Module module) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void shutdownSuccessful(Module module) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void startupFailed(Module module, LeapError error) {
                        throw new UnsupportedOperationException();
                    }


                    @Override
                    public void shutdownFailed(Module module, LeapError error) {
                        throw new UnsupportedOperationException();
                    }

                };

                int size = modules.size();
                for (int i = 0; i < size; i++) {
                    Module module = modules.get(i);
                    module.shutdown(moduleManagerDelegate);
                }

                try {

                    // Goes through EventManager rather than broadcastEvent, passing the time since
                    // sessionTime was last set.
                    executeEvent(EVENT_SHUTDOWN, System.currentTimeMillis() - sessionTime);

                    // The database singleton is closed only if one exists.
                    DataBaseHelper db = DataBaseHelper.getInstance();

                    if (db != null) {
                        db.close();
                    }

                    try {
                        // Cleared before the app delegate runs, which ends the crash handler's
                        // wait and makes the service getters throw again.
                        startupFlag = false;
                        delegate.shutdownSuccessful();
                    } catch (Exception e) {
                        Logger.log(1, this, e.toString());
                    }
                } catch (Exception e) {
                    Logger.log(1, this, e.toString());
                    // Any failure is turned into a LeapError for code 0 with the exception
                    // attached.
                    ServiceBase svcBase = new ServiceBase(LocalizedStringBase.getInstance());
                    LeapError error = svcBase.processError(0);
                    error.exception = e;
                    try {
                        delegate.shutdownFailed(error);
                    } catch (Exception ex) {
                        Logger.log(1, this, ex.toString());
                    }
                }
            }
        }.start();
    }

    /**
     * Throws error 360 until startup completes; after that the service is built on first use and
     * reused, even across a shutdown.
     */
    public LoginServiceImpl getLoginServiceImpl() throws LeapException {
        if (!this.startupFlag) {
            ServiceBase svcBase = new ServiceBase(LocalizedStringBase.getInstance());
            throw svcBase.processException(360);
        }

        if (this.loginServiceImpl == null) {
            this.loginServiceImpl = new LoginServiceImpl();
        }

        return this.loginServiceImpl;
    }

    /**
     * Same startup check and first-use creation as getLoginServiceImpl.
     */
    public SignupServiceImpl getSignupServiceImpl() throws LeapException {
        if (!this.startupFlag) {
            ServiceBase svcBase = new ServiceBase(LocalizedStringBase.getInstance());
            throw svcBase.processException(360);
        }

        if (this.signupServiceImpl == null) {
            this.signupServiceImpl = new SignupServiceImpl();
        }

        return this.signupServiceImpl;
    }

    /**
     * Same startup check and first-use creation as getLoginServiceImpl.
     */
    public AccountHandlingServiceImpl getAccountHandlingService() throws LeapException {
        if (!this.startupFlag) {
            ServiceBase svcBase = new ServiceBase(LocalizedStringBase.getInstance());
            throw svcBase.processException(360);
        }

        if (this.accountHandlingService == null) {
            this.accountHandlingService = new AccountHandlingServiceImpl();
        }
        return this.accountHandlingService;
    }

    /**
     * Same startup check and first-use creation; startup relies on this check, which is why
     * startupFlag is set before loadProfile.
     */
    public ProfileServiceImpl getProfileService() throws LeapException {
        if (!this.startupFlag) {
            ServiceBase svcBase = new ServiceBase(LocalizedStringBase.getInstance());
            throw svcBase.processException(360);
        }

        if (this.profileService == null) {
            this.profileService = new ProfileServiceImpl();
        }

        return this.profileService;
    }

    /**
     * Same startup check and first-use creation as getLoginServiceImpl.
     */
    public AccountAnonymousServiceImpl getAccountAnonymousService() throws LeapException {
        if (!this.startupFlag) {
            ServiceBase svcBase = new ServiceBase(LocalizedStringBase.getInstance());
            throw svcBase.processException(360);
        }

        if (this.accountAnonymousService == null) {
            this.accountAnonymousService = new AccountAnonymousServiceImpl();
        }
        return this.accountAnonymousService;
    }

    /**
     * Same startup check and first-use creation as getLoginServiceImpl.
     */
    public UtilityServiceImpl getUtilityService() throws LeapException {
        if (!this.startupFlag) {
            ServiceBase svcBase = new ServiceBase(LocalizedStringBase.getInstance());
            throw svcBase.processException(360);
        }

        if (this.utilityService == null) {
            this.utilityService = new UtilityServiceImpl();
        }

        return this.utilityService;
    }

    /**
     * Public entry for events through EventManager; the activity tracking and crash paths use
     * broadcastEvent instead.
     */
    public void executeEvent(String event, Object object) {
        eventManager.executeEvent(event, object);
    }

    public Object executeQuery(String query, Object object) {
        return queryManager.executeQuery(query, object);
    }

    /**
     * Restores the value stored by startup when the static field is null; context must already be
     * set.
     */
    public String getApplicationCode() {
        if (applicationCode == null)
            applicationCode = context
                    .getSharedPreferences("Session", Context.MODE_PRIVATE)
                    .getString("applicationCode", null);
        return applicationCode;
    }


    public String getUrlLeapCentral() {
        if (urlLeapCentral == null)
            urlLeapCentral = context.getSharedPreferences("Session",
                    Context.MODE_PRIVATE).getString("urlLeapCentral", null);

        return urlLeapCentral;
    }

    /**
     * Integer.valueOf throws NumberFormatException when the stored value is missing or not
     * numeric.
     */
    public Integer getApplicationVersion() {
        if (applicationVersion == null)
            applicationVersion = context.getSharedPreferences("Session", Context.MODE_PRIVATE).getString("applicationVersion", null);

        return Integer.valueOf(applicationVersion);
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only one delegate is kept; each call replaces the previous one.
     */
    public void registerPoisonPill(PoisonPillDelegate delegate) {
        this.poisonPillDelegate = delegate;
    }

    public boolean isInitialized() {
        return startupFlag;
    }

    /**
     * Falls back to the stored language, or to "" when none was stored.
     */
    public String getLanguage() {
        if (language == null)
            language = context.getSharedPreferences("Session", Context.MODE_PRIVATE).getString("language", "");

        return language;
    }

    /*
     * Module interface
     */

    @Override
    public void startup(final Context context //Android context parameter is OS dependant
            , final Hashtable<String, String> params //parameters to run the module
            , final JSONRPCClient jsonRPCMock //jsonrpc Mock (JSONRPClient object) for testing
            , final ModuleManagerDelegate delegate //delegate object to get callbacks
    ) {

        // This is the module-side startup, called from the manager's own startup loop with that
        // loop's ModuleManagerDelegate.
        Logger.log(0, this, "startup()");

        // With no network it reports 318 and then success. The first call takes it out of the
        // snapshot without marking a failure, and the second lets the completion check run.
        if (!DeviceConnection.networkReachable()) {
            ServiceBase svcBase = new ServiceBase(LocalizedStringBase.getInstance());
            LeapError error = svcBase.processError(318);
            delegate.startupFailed(getModule(), error);
            delegate.startupSuccessful(MobileLibraryManagerImpl.this);
        } else {
            CommunicationHubSync communicationHub = CommunicationHubSync.getInstance();

            try {
                // The call only tests reachability and its result is ignored; success and failure
                // both report startupSuccessful, so this module never blocks startup here.
                communicationHub.getLCGlobalAddressingService().getLeapCentralRegion();
                try {
                    delegate.startupSuccessful(MobileLibraryManagerImpl.this);
                } catch (Exception e) {
                    Logger.log(1, this, e.toString());
                }

            } catch (Exception e) {
                Logger.log(1, this, e.toString());
                try {
                    delegate.startupSuccessful(MobileLibraryManagerImpl.this);
                } catch (Exception ex) {
                    Logger.log(1, this, ex.toString());
                }
            }
        }
    }

    /**
     * A missing or empty "isConciliationMode" value counts as false; the cached field is refreshed
     * on every call.
     */
    public boolean isConciliationMode() {
        SharedPreferences settings = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
        String mode = settings.getString("isConciliationMode", "false");

        if (mode.equals(""))
            mode = null;

        if (mode == null)
            mode = "false";


        inConciliationMode = Boolean.parseBoolean(mode);

        return inConciliationMode;
    }

    public void setInConciliationMode(boolean value) {

        SharedPreferences settings = context.getSharedPreferences("Session", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        // Stored as the text "true" or "false", which isConciliationMode parses back.
        editor.putString("isConciliationMode", "" + value);
        editor.commit();

        this.inConciliationMode = value;

    }

    @Override
    public void shutdown(ModuleManagerDelegate delegate) {
        // In the manager's shutdown the delegate throws, and this catch logs it.
        try {
            delegate.shutdownSuccessful(getModule());
        } catch (Exception e) {
            Logger.log(1, this, e.toString());
        }
    }

    @Override
    public void handleEvent(String event, Object object) {

        Logger.log(0, this, "handleEvent(): " + event);


        // Events are ignored until startup has stored a context.
        if (context != null)
            if (event.equals(EVENT_LOGIN)) {
                // Login resets sessionTime to a start timestamp, the same as a session start.
                sessionTime = System.currentTimeMillis();
            } else if (event.equals(EVENT_POISON_PILL)) {
                try {

                    // Expects an ArrayList holding the subscriber id at index 0 and the account
                    // code at index 1; a wrong type or a short list is caught below and logged.
                    ArrayList<String> list = (ArrayList<String>) object;
                    //subscriber
                    String subscriberId = list.get(0);

                    //account code
                    String accCode = list.get(1);

                    if (this.poisonPillDelegate != null) {

                        try {
                            // The app delegate hears first, with the account code before the
                            // subscriber id, and its failure does not stop the local cleanup.
                            this.poisonPillDelegate.execute(accCode, subscriberId);
                        } catch (Exception e) {
                            Logger.log(1, this, e.toString());
                        }

                    }

                    poisonPill(accCode, subscriberId);

                } catch (Exception e) {
                    Logger.log(1, this, e.toString());
                }
            } else if (event.equals(EVENT_SESSION_EXPIRED)) {
                // The timeout listener, if set, asks the app to close when the session expires.
                System.out.println("close app");
                if (timeoutListener != null)
                    timeoutListener.closeApp();
            }
    }

    @Override
    public Object handleQuery(String query, Object object) {
        return null;
    }

    @Override
    public void dependencyInjection(Object object) {
        // Nothing to do
        return;
    }

    /**
     * Only system-wide subscribers (named or anonymous) are trimmed to remove one account; a
     * profile of any other type is deleted whole. A subscriber with no stored profile is left
     * untouched.
     */
    public void poisonPill(String accCode, String subscriberId) throws Exception {

        Logger.log(0, this, "poisonPill()");

        ProfileDAO profiledao = new ProfileDAOImp();
        // A subscriber with no stored profile leaves the method without changes.
        Profile profile = profiledao.find(subscriberId);

        if (profile != null) {

            SubscriberInfoVO copy = profile.toSubscriberInfoVO();

            if (copy.subscriberType != SignupServiceImpl.SUBSCRIBER_TYPE_SYSTEM_WIDE_NAMED &&
                    copy.subscriberType != SignupServiceImpl.SUBSCRIBER_TYPE_SYSTEM_WIDE_ANONYMOUS) {
                //delete profile if the subscribtor is not applicable to a POISON_PILL
                profiledao.remove(subscriberId);

            } else {

                // If the account is not in the profile, nothing is removed, but the empty check
                // and save below still run.
                SubscribedAccount subA = profile.findSubscribedAccount(accCode);

                if (subA != null) {
                    profile.subscribedAccounts.remove(subA);

                    List<Extension> extentions = profile.extensions;
                    // Walks backwards so that removing an element does not shift entries that have
                    // not been checked yet.
                    for (int i = extentions.size() - 1; i >= 0; i--) {
                        Extension ext = extentions.get(i);
                        if (ext.accountCode.equals(accCode))
                            extentions.remove(ext);
                    }
                }

                // Removing the last account deletes the whole profile instead of saving an empty
                // one.
                if (profile.subscribedAccounts.isEmpty()) {
                    //delete profile when the subscribed accounts are empty
                    profiledao.remove(subscriberId);

                } else {

                    //update profile
                    profiledao.save(profile);
                    //update the active profile if need to
                    ProfileServiceImpl ps = this.getProfileService();
                    // getProfileService throws error 360 before startup completes; the profile is
                    // already saved by then, and handleEvent logs the exception.
                    ps.setActiveProfile(profile);
                }

            }
        }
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

    /**
     * Called from handleEvent when SessionExpired arrives.
     */
    public static interface TimeOutListener {
        public void closeApp();
    }

    public void setTimeoutListener(TimeOutListener listener) {
        this.timeoutListener = listener;
    }


    /**
     * Each call adds one to the active count and trackActivityStop subtracts one, so calls must be
     * paired for background detection to work.
     */
    public void trackActivityStart(Activity activity) {
        Logger.log(0, this, "trackActivityStart() " + activity.getClass().getName());

        Context conx = getContext();
        // A new session starts only if the screen was on both at the last stop and now. If the app
        // went to the background because the screen turned off, coming back only broadcasts
        // EnteredForeground.
        boolean isScreenOn_last = isScreenOn;
        if (conx != null) {

            PowerManager pm = (PowerManager) conx.getSystemService
                    (Context.POWER_SERVICE);

            isScreenOn = pm.isScreenOn();//validar screen on
        }
        activitiesActives++;
        boolean startASession = inBackground;
        inBackground = false;
        // Cancels any pending expiry, so coming back before the timeout keeps the current session.
        activity.getWindow().getDecorView().removeCallbacks(event);

        // Example: after an expiry inSession is false, so the next start with the screen on opens
        // a new session; before the expiry inSession is still true and only the foreground event
        // is sent.
        if (startASession && !inSession && isScreenOn && isScreenOn_last) {

            inSession = true;
            sessionTime = System.currentTimeMillis();
            broadcastEvent(EVENT_SESSION_START, sessionTime);
        } else if (startASession) {
            broadcastEvent(EVENT_ENTERED_FOREGROUND, null);
        }
    }

    public void trackActivityStop(Activity activity) {

        Logger.log(0, this, "trackActivityStop() " + activity.getClass().getName());
        Context conx = getContext();
        if (conx != null) {
            PowerManager pm = (PowerManager) conx.getSystemService
                    (Context.POWER_SERVICE);

            isScreenOn = pm.isScreenOn();//validar screen on
        }

        // The background state is derived from this count alone, not from the activity argument.
        activitiesActives--;

        inBackground = activitiesActives == 0;

        if (inBackground && activity != null) {
            // Example: "300" seconds gives a delay of 300000 ms before the session expires.
            long timeout = Long.valueOf(timeoutInSeconds) * 1000;
            broadcastEvent(EVENT_ENTERED_BACKGROUND, null);

            // Posted to the stopping activity's decor view; it runs after the delay unless
            // trackActivityStart removes it first.
            activity.getWindow().getDecorView().postDelayed(event, timeout);

        }
    }

    /**
     * Calls every module directly in list order, including this one, instead of going through
     * EventManager.
     */
    private void broadcastEvent(String event, Object object) {

        int size = modules.size();
        for (int i = 0; i < size; i++) {
            Module module = modules.get(i);


            module.handleEvent(event, object);
        }
    }

    /**
     * Returns a start timestamp while a session runs and a duration after it expires or the app
     * crashes.
     */
    public long getSessionTime() {
        return sessionTime;
    }

    public Properties loadProperties() {
        Properties properties = null;


        Resources resources = context.getResources();
        AssetManager assetManager = resources.getAssets();
        properties = new Properties();

        try {

            // Reads the asset file "leapconfig.prop"; if it cannot be opened or read, the stack
            // trace is printed and the result may be empty or partly filled.
            InputStream inputStream = assetManager.open("leapconfig.prop");

            properties.load(inputStream);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return properties;

    }
}

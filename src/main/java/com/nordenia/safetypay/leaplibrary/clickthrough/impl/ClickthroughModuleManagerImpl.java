/*
 * Lifecycle module for clickthrough reporting. startup reads the excluded-report list and the
 * queue cap, prepares the local use-report table and notifies the delegate. handleEvent then turns
 * app events into use reports or upload requests through ClickthroughServiceImpl. Login, Logout
 * and SetCurrentAccount resync the service's counters from the table and start an upload.
 * OfflineLogon, Shutdown, EnteredBackground and EnteredForeground record a report unless that
 * report is excluded. The context and excludedReports set in startup are shared state that
 * handleEvent, getMaxUseReportsQueueSize and loadProperties rely on, so startup must run first;
 * until context is set, handleEvent ignores every event.
 */
package com.nordenia.safetypay.leaplibrary.clickthrough.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.util.Log;

import com.nordenia.safetypay.leaplibrary.api.delegate.ModuleManagerDelegate;
import com.nordenia.safetypay.leaplibrary.clickthrough.api.vo.UseReportVO;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.communication.CommunicationClickthroughHubSync;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.dao.UseReportDAO;
import com.nordenia.safetypay.leaplibrary.clickthrough.impl.dao.UseReportDAOImpl;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapException;
import com.nordenia.safetypay.leaplibrary.impl.LocalizedStringBase;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryManagerImpl;
import com.nordenia.safetypay.leaplibrary.impl.ServiceBase;
import com.nordenia.safetypay.leaplibrary.impl.communications.Proxy;
import com.nordenia.safetypay.leaplibrary.impl.dao.DataAccessException;
import com.nordenia.safetypay.leaplibrary.jsonrpc.api.JSONRPCClient;
import com.nordenia.safetypay.leaplibrary.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

public class ClickthroughModuleManagerImpl implements com.nordenia.safetypay.leaplibrary.api.Module
{
  private static String TAG = "@@@" + ClickthroughModuleManagerImpl.class.getSimpleName();

  /**
   * Kept as text. startup defaults it to "20" and also persists it, so getMaxUseReportsQueueSize
   * can recover it when this field is still null.
   */
  private String maxUseReportsQueueSize;

  /**
   * Action names to skip. handleEvent compares them by exact match against "OfflineLogon",
   * "Shutdown", "Sleep" and "Wakeup".
   */
  private Vector<String> excludedReports;

  private Context context;

  /**
   * Filled lazily by getClickthroughService. handleEvent does not use it and fetches fresh service
   * objects instead.
   */
  public ClickthroughServiceImpl clickthroughService; 

  /**
   * Expects a Hashtable whose "proxy" entry is a Proxy; any other params type fails the cast with
   * ClassCastException. The proxy is passed to CommunicationClickthroughHubSync.create, and the
   * upload thread in ClickthroughServiceImpl later reaches that class through getInstance.
   */
  public void dependencyInjection(Object params)
  {
    Logger.log(0, this, "dependencyInjection()");
    Hashtable<String,Object> tmp = (Hashtable<String,Object>)params;
    Proxy proxy = (Proxy)tmp.get("proxy");
    CommunicationClickthroughHubSync.create(proxy); 
  }

  /**
   * Any exception while configuring, including a non-numeric stored version, is reported to
   * delegate.startupFailed as LeapError 360. Exceptions thrown by the delegate callbacks
   * themselves are only logged.
   */
  public void startup(Context ctx, Hashtable<String, String> params,
                      JSONRPCClient jsonRPCMock,
                      ModuleManagerDelegate delegate)
  {
    Logger.log(0,this,"startup( delegate:\""+delegate.toString()+"\")");
    ServiceBase sb = new ServiceBase(LocalizedStringBase.getInstance());  
    try
    {
      context = ctx;
      String reportList = params.get("excludedreports");
      excludedReports = new Vector<String>();
      if (reportList != null && reportList.length()>0)
      {
        // Splits on commas without trimming. "Sleep,Wakeup" yields "Sleep" and "Wakeup", but
        // "Sleep, Wakeup" yields " Wakeup", which never matches.
        String[] excludedReportNames = reportList.split(",");
        excludedReports.addAll(Arrays.asList(excludedReportNames));
      }

      maxUseReportsQueueSize = params.get("max_use_reports_queue_size");
      if (maxUseReportsQueueSize == null)
        maxUseReportsQueueSize = "20";

      UseReportDAO useReportDAO = new UseReportDAOImpl();
      // create runs on every startup. The table is then dropped and rebuilt below when the library
      // version is above the stored one.
      useReportDAO.create();

      SharedPreferences preferences = context.getSharedPreferences("Session",
                                                                   Context.MODE_PRIVATE);

      SharedPreferences.Editor editor = preferences.edit();
      // Persisted so that a later read of the cap, through getMaxUseReportsQueueSize on a null
      // field, sees the value from this startup.
      editor.putString("maxUseReportsQueueSize", maxUseReportsQueueSize);
      editor.commit();

      // With no stored value, the default "-1" parses to -1, so on a first run the drop below
      // happens whenever CURRENT_DK_VERSION is above -1. Dropping the table discards every stored
      // report.
      String currentVersion = preferences.getString("currentVersion", "-1");
      int versionToProcess = Integer.parseInt(currentVersion);

      if (MobileLibraryManagerImpl.CURRENT_DK_VERSION > versionToProcess)
      {
        useReportDAO.drop();
        useReportDAO.create();
      }
      // Separate try, so a delegate that throws from startupSuccessful is logged and does not also
      // receive startupFailed.
      try
      {
        Log.d(TAG, "startup cta ok ");
        delegate.startupSuccessful(this);
      }
      catch (Exception e)
      {
        Logger.log(1,this, e.toString());
      }
    }
    catch (Exception e)
    {
      Log.d(TAG, "startup cta fail " + e.getMessage());
      LeapError leaperror = new LeapError(360, "LeapMobileLibrary", e);
      try
      {
        delegate.startupFailed(this, sb.processError(leaperror));
      }
      catch (Exception ex)
      {
        Logger.log(1,this, ex.toString());
      }
    }
  }

  /**
   * Does no cleanup of its own; it only signals success to the delegate.
   */
  public void shutdown(com.nordenia.safetypay.leaplibrary.api.delegate.ModuleManagerDelegate delegate)
  {
    Logger.log(0,this,"shutdown( delegate:\""+delegate+"\")");
    try
    {
      delegate.shutdownSuccessful(this);
    }
    catch (Exception e)
    {
      Logger.log(1,this, e.toString());
    }
  }

  public com.nordenia.safetypay.leaplibrary.api.Module getModule()
  {
    return this;
  }

  public String[] getDBTableCreate()
  {
    return null;
  }

  public String[] getDBTableUpdate()
  {
    return null;
  }

  public String getModuleId()
  {
    throw new UnsupportedOperationException();
  }

  public Object handleQuery(String queryName, Object parameters)
  {
    return null;
  }

  public void handleEvent(String eventName, Object parameters)
  {
    Logger.log(0,this,"handleEvent(event:\""+eventName.toString()+"\")");
    /*
     * Here verify what event occurred and do the right job.
     */
    if (context != null)
    {
      // Login and Logout resync the counters from the table before sending, because each
      // getInstance call zeroes them while no send is running. ALL_ACOUNTS drains the rows of
      // every account of the subscriber in turn.
      if (eventName.equals("Login"))
      {
        ClickthroughServiceImpl ct = ClickthroughServiceImpl.getInstance();
        ct.initializeRecordsCounter();
        ct.sendUseReport(ClickthroughServiceImpl.ALL_ACOUNTS);

      }
      else if (eventName.equals("PoisonPill"))
      {
        // The payload must be a List of exactly two strings, subscriber id then account code; any
        // other size is ignored. cleanUseReport takes them in the opposite order: account code
        // first.
        List<String> poison = (List<String>) parameters;
        if (poison.size() == 2)
        {
          /*
           * We are asuming that the message has the right format: the first
           * parameter is subscribed id the second is the account code
           */
          String subscriberId = poison.get(0);
          String accountCode = poison.get(1);
          /*
           * Lets clean the UseReport list related with this subscriber
           */
          try
          {
            UseReportDAO useReportDAO = new UseReportDAOImpl();
            useReportDAO.cleanUseReport(accountCode, subscriberId);
            ClickthroughServiceImpl ct = ClickthroughServiceImpl.getInstance();
            // Rows were deleted, so the counters are re-read from the table.
            ct.initializeRecordsCounter();
          }
          catch (DataAccessException e)
          {
            // On a DataAccessException the trace is printed and the counters are left as they
            // were.
            e.printStackTrace();
          }
        }
      }
      else if (eventName.equals("OfflineLogon"))
      {

        // The exclusion key is the action name, which here matches the event name.
        if (!excludedReports.contains("OfflineLogon"))
        {
          ClickthroughServiceImpl ct = ClickthroughServiceImpl.getInstance();
          UseReportVO vo = new UseReportVO();
          vo.postedAt = new Date();
          vo.view = "";
          vo.action = "OfflineLogon";
          // tz holds whole hours, as built by getTimeZoneOffset.
          vo.actionParameters = "tz=" + getTimeZoneOffset();
          vo.elementName = "";
          vo.navigateTo = "";
          vo.navigateFrom = "";
          vo.location = "";
          vo.position = 0;

          try
          {
            // registerUseReport throws when no one is logged in or no active account is selected.
            // The report is then lost and only the stack trace is printed.
            ct.registerUseReport(vo);
          }
          catch (LeapException leapExpection)
          {
            leapExpection.printStackTrace();
          }
        }

      }
      else if (eventName.equals("Logout"))
      {
        ClickthroughServiceImpl ct = ClickthroughServiceImpl.getInstance();
        ct.initializeRecordsCounter();
        ct.sendUseReport(ClickthroughServiceImpl.ALL_ACOUNTS);
        
      }
      else if (eventName.equals("SetCurrentAccount"))
      {
        ClickthroughServiceImpl ct = ClickthroughServiceImpl.getInstance();
        ct.initializeRecordsCounter();
        // Only the current account's rows are uploaded, and the counters are decremented per batch
        // rather than re-read.
        ct.sendUseReport(ClickthroughServiceImpl.ACTUAL_ACCOUNT);
      }
      else if (eventName.equals("Shutdown"))
      {

        // Excluding "Shutdown" also suppresses the TrackingSession report below.
        if (!excludedReports.contains("Shutdown"))
        {
          final ClickthroughServiceImpl ct = ClickthroughServiceImpl.getInstance();
          UseReportVO vo = new UseReportVO();
          vo.postedAt = new Date();
          vo.view = "";
          vo.action = "Shutdown";
          vo.actionParameters = "tz=" + getTimeZoneOffset();
          vo.elementName = "";
          vo.navigateTo = "";
          vo.navigateFrom = "";
          vo.location = "";
          vo.position = 0;

          try
          {
            ct.registerUseReport(vo);
          }
          catch (LeapException leapExpection)
          {
            leapExpection.printStackTrace();
          }

          // parameters must be a Long session length in milliseconds; a null value fails when
          // unboxed into trackSession's long.
          Long session = (Long) parameters;
          trackSession(session);
        }

      }
      else if (eventName.equals("EnteredBackground"))
      {

        // Background and foreground events are filtered by their action names "Sleep" and
        // "Wakeup", not by the event names.
        if (!excludedReports.contains("Sleep"))
        {
          ClickthroughServiceImpl ct = ClickthroughServiceImpl.getInstance();
          UseReportVO vo = new UseReportVO();
          vo.postedAt = new Date();
          vo.view = "";
          vo.action = "Sleep";
          vo.actionParameters = "tz=" + getTimeZoneOffset();
          vo.elementName = "";
          vo.navigateTo = "";
          vo.navigateFrom = "";
          vo.location = "";
          vo.position = 0;

          try
          {
            ct.registerUseReport(vo);
          }
          catch (LeapException leapExpection)
          {
            leapExpection.printStackTrace();
          }

        }
      }
      else if (eventName.equals("EnteredForeground"))
      {
        if (!excludedReports.contains("Wakeup"))
        {
          ClickthroughServiceImpl ct = ClickthroughServiceImpl.getInstance();
          UseReportVO vo = new UseReportVO();
          vo.postedAt = new Date();
          vo.view = "";
          vo.action = "Wakeup";
          vo.actionParameters = "tz=" + getTimeZoneOffset();
          vo.elementName = "";
          vo.navigateTo = "";
          vo.navigateFrom = "";
          vo.location = "";
          vo.position = 0;

          try
          {
            ct.registerUseReport(vo);
          }
          catch (LeapException leapExpection)
          {
            leapExpection.printStackTrace();
          }
        }

      }
      else if (eventName.equals("SessionExpired"))
      {
        Log.d(TAG, "@@@ Begin Event session expired!");
        // Unlike Shutdown, this records the session report with no exclusion check.
        Long session = (Long) parameters;
        trackSession(session);
        ClickthroughServiceImpl ct = ClickthroughServiceImpl.getInstance();
        ct.initializeRecordsCounter();
        // The wait below blocks the calling thread, polling isSending once a second until the
        // upload thread clears it; an interrupt ends the wait early. If no upload started (no
        // network) and none was already running, it returns at once. If an earlier upload is
        // running, it waits for that one.
        ct.sendUseReport(ClickthroughServiceImpl.ALL_ACOUNTS);
        // Wait until the pending reports have been sent
        while (ClickthroughServiceImpl.isSending == true) 
        {
          try 
          {
            Thread.sleep(1000);
          } 
          catch (InterruptedException e)
          {
            e.printStackTrace();
            break;
          }
        }    
        Log.d(TAG, "@@@ End Event session expired!");
      }
    } // END IF
  }

  /**
   * Formats the current default-zone offset as a sign plus four digits, keeping whole hours only.
   * +5:30 gives 19800000/3600000 = 5, printed as "0500". -5:00 gives -5, negated to 500, printed
   * as "-0500". An offset of zero takes the minus branch and gives "-0000".
   */
  private String getTimeZoneOffset()
  {
    final long currentTime = System.currentTimeMillis();
    final TimeZone tz = TimeZone.getDefault();
    final int def_hours = tz.getOffset(currentTime) / (3600 * 1000);
    final String sign = (tz.getOffset(currentTime) <= 0) ? "-" : "";
    String str = String.format(Locale.getDefault(), "%04d",
        (tz.getOffset(currentTime) <= 0) ? (-(def_hours * 100)) : (def_hours * 100));
    return sign + str;
  }

  /**
   * Records a TrackingSession report carrying the end time, the session length truncated to whole
   * seconds (90500 ms gives 90) and the tz offset.
   */
  private void trackSession(long millis)
  {
    ClickthroughServiceImpl clickServiceImpl = ClickthroughServiceImpl.getInstance();
    UseReportVO vo = new UseReportVO();
    vo.postedAt = new Date();
    vo.view = "";
    vo.action = "TrackingSession";
    vo.actionParameters = "sessionEndDate="
        + DateFormat.format("yyyy-MM-dd'T'HH:mm:ssZ", System.currentTimeMillis())
        + ";sessionInSeconds=" + (millis / 1000) + ";tz=" + getTimeZoneOffset();
    vo.elementName = "";
    vo.navigateTo = "";
    vo.navigateFrom = "";
    vo.location = "";
    vo.position = 0;
    try
    {
      clickServiceImpl.registerUseReport(vo);
    }
    catch (LeapException leapExpection)
    {
      leapExpection.printStackTrace();
    }
  }

  /**
   * Caches the first service object in the field, so later calls return that same object even
   * though getInstance builds a new one each time.
   */
  public ClickthroughServiceImpl getClickthroughService()
  {
    Logger.log(0,this,"getClickthroughService()");
    if (this.clickthroughService == null)
    {
      this.clickthroughService = ClickthroughServiceImpl.getInstance();
    }
    return clickthroughService;
  }
  
  /**
   * Parses the cap set in startup; if the field is null, the persisted value (default "20") is
   * read instead. A non-numeric value throws NumberFormatException.
   */
  public int getMaxUseReportsQueueSize()
  {
    if (maxUseReportsQueueSize == null)
    {
      SharedPreferences preferences = context.getSharedPreferences("Session", Context.MODE_PRIVATE);
      maxUseReportsQueueSize = preferences.getString("maxUseReportsQueueSize", "20");
    }
    return Integer.valueOf(maxUseReportsQueueSize);
  }

  /**
   * Reads key/value pairs from the asset leapconfig.prop. On IOException the error is printed and
   * an empty or partly filled Properties is returned, so callers see missing keys rather than an
   * exception.
   */
  public Properties loadProperties()
  {
    Resources resources = context.getResources();
    AssetManager assetManager = resources.getAssets();
    Properties properties = new Properties();
    InputStream inputStream;
    try
    {
      inputStream = assetManager.open("leapconfig.prop");
      properties.load(inputStream);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return properties;
  }

}

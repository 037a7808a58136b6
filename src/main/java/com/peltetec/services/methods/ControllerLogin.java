/*
 * Logs a user in as a background task by sending the user, password and device IP address, and on
 * success initialises UserSession from the response. onPostExecute branches on
 * UserSession.isFingerLogin. In both branches a success saves temporary credentials and starts the
 * session. A failure either clears stored fingerprint data and shows an error, or asks the Login
 * fragment to refill its fields. The IP comes from the first connected WIFI or MOBILE network:
 * WIFI reads an address over HTTP, MOBILE takes a local interface address, and "error" is the
 * fallback.
 */
package com.peltetec.services.methods;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;

import com.peltetec.services.main.Login;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.OpenFingerPrint;
import com.peltetec.utilities.UserSession;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;

public class ControllerLogin extends PeltetecAsyncTask{

    private String user, password;

    /**
     * The three constructors differ only in which host (activity, fragment or context) the base
     * task is bound to.
     */
    public ControllerLogin(AppCompatActivity aActivity, String aUser, String aPassword) {
        super(aActivity);
        this.user = aUser;
        this.password = aPassword;
    }

    public ControllerLogin(BaseFragment aFragment,String aUser, String aPassword) {
        super(aFragment);
        this.user = aUser;
        this.password = aPassword;
    }

    public ControllerLogin(Context aContext, String aUser, String aPassword) {
        super(aContext);
        this.user = aUser;
        this.password = aPassword;
    }

    // Protected Methods
    protected Boolean doInBackground(String... data) {
        Boolean result = false;

        if (!super.doInBackground(data)) {
            try {
                jsonRequest.put("User", user);
                jsonRequest.put("Password", password);
                // getIPAddress may open an HTTP connection, which Android does not allow on the
                // main thread, so it is called here in doInBackground.
                jsonRequest.put("IP", getIPAddress());
                jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Login", jsonRequest);
                status = jsonResponse.getJSONObject("Status").getInt("Code");
                // The whole response goes to UserSession.initUserSession before result becomes
                // true; any exception in this block leaves result false.
                if (status == 200000) {
                    UserSession.initUserSession(jsonResponse);
                    result = true;
                }
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // In fingerprint mode the base always receives true, whatever the login outcome, while
        // credentials mode passes the real result.
        if (UserSession.isFingerLogin) {
            // Login con Fingerprint
            super.onPostExecute(true);
            if (result) {
                UserSession.saveTempCredentials(user, password);
                UserSession.initSession(context);
            } else
                showErrorFingerprint();
        } else {
            // Login con Credenciales
            super.onPostExecute(result);
            if (result) {
                UserSession.saveTempCredentials(user, password);
                UserSession.initSession(context);
            } else {
                ((Login) fragment).fillFields();
                UserSession.isFingerLogin = false;
            }
        }
    }

    /**
     * Clears the stored fingerprint preferences through OpenFingerPrint before showing the error
     * message.
     */
    public void showErrorFingerprint() {
        OpenFingerPrint.clearSP(context);
        BaseFragment.showError("Sus credenciales son incorrectas. Favor de iniciar sesion de nuevo.", context);
    }

    /**
     * Walks getAllNetworkInfo in order and stops at the first connected entry typed WIFI or
     * MOBILE, recording which kind it was in UserSession.isWifi.
     */
    private String getIPAddress() {
        boolean WIFI = false;
        boolean MOBILE = false;

        ConnectivityManager CM = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = CM.getAllNetworkInfo();
        // For example, if a connected MOBILE entry comes before a connected WIFI entry, the loop
        // stops at MOBILE and isWifi becomes false.
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected()) {
                    WIFI = true;
                    UserSession.isWifi = true;
                    break;
                }
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected()) {
                    MOBILE = true;
                    UserSession.isWifi = false;
                    break;
                }
        }
        // WIFI and MOBILE are never both true because of the break. If the WiFi lookup throws, the
        // exception is logged and the method falls through to "error".
        if (WIFI) {
            try {
                return GetDeviceIpWiFiData();
            } catch (Exception ex) {
                ControllerLog.sendMessage(ex);
            }
        }
        if (MOBILE) {
            try {
                return GetDeviceIpMobileData();
            } catch (Exception ex) {
                ControllerLog.sendMessage(ex);
            }
        }
        return "error";
    }

    private String GetDeviceIpMobileData() throws Exception {
        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
        while (en.hasMoreElements()) {
            NetworkInterface networkinterface = en.nextElement();
            Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses();
            while (enumIpAddr.hasMoreElements()) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (!inetAddress.isLoopbackAddress()) {
                    if (inetAddress.getHostAddress().length() >= 7 && inetAddress.getHostAddress().length() <= 15)
                        return inetAddress.getHostAddress();
                }
            }
        }
        return "error";
    }

    /**
     * Returns the first line read from a public IP-echo service, which is the address that service
     * sees for this device.
     */
    private String GetDeviceIpWiFiData() throws Exception {
        URL whatismyip = new URL("http://checkip.amazonaws.com/");
        BufferedReader in = new BufferedReader(new InputStreamReader(whatismyip.openStream()));
        return in.readLine();
    }
}

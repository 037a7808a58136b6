/*
 * Registers this device for push notifications with the server. Each constructor captures the
 * platform code, a manufacturer-plus-model device name and the current Firebase token.
 * doInBackground sends these with Push set to true and succeeds only on status 200000.
 * onPostExecute passes the same token to the notification-configuration screen when that screen
 * started the task.
 */
package com.peltetec.services.methods;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.peltetec.services.administration.notifications.NotificationConfiguration;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.google.firebase.iid.FirebaseInstanceId;

public class ControllerActivatePushNotification extends PeltetecAsyncTask {
    /**
     * Platform codes sent to the server; each constructor assigns the Android code to Platform.
     */
    private String Android = "AND";
    private String IOS = "IOS";
    private String WindowsPhone = "WIN";
    private String Platform;
    private String Device;
    private String DeviceToken;

    public ControllerActivatePushNotification(Context mContext) {
        super(mContext);
        Platform = Android;
        Device = getDevice();
        // The token is read once, at construction, so the request carries the token current at
        // that moment rather than when the task runs.
        DeviceToken = FirebaseInstanceId.getInstance().getToken();
    }

    public ControllerActivatePushNotification(AppCompatActivity activity) {
        super(activity);
        Platform = Android;
        Device = getDevice();
        DeviceToken = FirebaseInstanceId.getInstance().getToken();
    }

    public ControllerActivatePushNotification(BaseFragment baseFragment) {
        super(baseFragment);
        Platform = Android;
        Device = getDevice();
        DeviceToken = FirebaseInstanceId.getInstance().getToken();
    }

    public static String getDevice() {
        // Only the manufacturer is upper-cased, e.g. manufacturer maker and model X1 give "MAKER
        // X1".
        return Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // fragment is null-checked here, so the task can finish without a callback when no
        // fragment is set.
        if (bool)
            if (fragment != null && fragment.getClass() == NotificationConfiguration.class)
                ((NotificationConfiguration) fragment).activatePush(DeviceToken);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;

        try {
            jsonRequest.put("Platform", Platform);
            jsonRequest.put("Device", Device);
            jsonRequest.put("DeviceToken", DeviceToken);
            // Push is always sent as true; this task only activates notifications.
            jsonRequest.put("Push", true);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/Notification/ActivatePush", jsonRequest);

        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        return status == 200000;
    }
}

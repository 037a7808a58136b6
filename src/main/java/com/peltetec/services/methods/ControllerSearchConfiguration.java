/*
 * Reads the user's notification configuration from the server and passes it either to a
 * NotificationConfiguration fragment or to the Menu activity. doInBackground posts jsonRequest
 * unchanged and parses the response into a Notification when the status is 200000. onPostExecute
 * chooses the receiver by whether fragment is set.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.model.Notification;
import com.peltetec.services.Menu;
import com.peltetec.services.administration.notifications.NotificationConfiguration;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerSearchConfiguration extends PeltetecAsyncTask {
    private Notification notification;

    public ControllerSearchConfiguration(BaseFragment fragment) {
        super(fragment);
    }

    public ControllerSearchConfiguration(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // When fragment is set, only the fragment route is tried; otherwise the activity is
            // matched, also by exact class.
            if (fragment != null) {
                if (fragment.getClass() == NotificationConfiguration.class) {
                    ((NotificationConfiguration) fragment).initFragment(notification);
                }
            } else {
                if (activity.getClass() == Menu.class) {
                    ((Menu) activity).checkNotification(notification);
                }
            }
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) return false;
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/Notification/SearchConfiguration", jsonRequest);
        // A default Notification is created before the status check, so the field is set even when
        // the task fails; the callbacks still run only on true.
        notification = new Notification();
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        if (status == 200000) {
            try {
                // If parsing throws, the error is logged, the default object is kept and false is
                // returned.
                notification = new Notification(jsonResponse);
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }
}

/*
 * Asks the server to turn off push notifications for the user and, when the server answers with
 * status 200000, tells the notification settings screen to reflect the change. No body fields are
 * added and no response data is kept, so the boolean result alone drives the UI update.
 */
package com.peltetec.services.methods;

import com.peltetec.services.administration.notifications.NotificationConfiguration;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerDeactivatePushNotification extends PeltetecAsyncTask {

    public ControllerDeactivatePushNotification(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (success && fragment != null) {
            if (fragment.getClass() == NotificationConfiguration.class){
                ((NotificationConfiguration)fragment).deActivatePush();
            }
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // A true base check ends the task as failed without calling the server.
        if (super.doInBackground(params)) {
            return false;
        }

                jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/Notification/DeactivatePush", jsonRequest);
                try {
                    status = jsonResponse.getJSONObject("Status").getInt("Code");
                } catch (Exception e) {
                    ControllerLog.sendMessage(e);
                }
                // Any other status code returns false, so the settings screen is not updated.
                if (status == 200000) {
                    return true;
                }
        return false;
    }
}

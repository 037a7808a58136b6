/*
 * Posts a deactivate-card notification request with whatever the inherited jsonRequest already
 * holds, since nothing is added here, and reports success when the status code is 200000.
 */
package com.peltetec.services.methods;

import android.content.Context;

import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerNotificationDeactivateCard extends PeltetecAsyncTask {

    public ControllerNotificationDeactivateCard(Context aContext) {
        super(aContext);
    }

    protected Boolean doInBackground(String... data) {
        Boolean result = false;
        if (!super.doInBackground(data)) {
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/Notification/DeactivateCard", jsonRequest);
            try {
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            if (status == 200000)
                result = true;
        }
        return result;
    }

    /**
     * Only defers to the base post-processing; no screen is updated by this task.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }
}

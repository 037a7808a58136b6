/*
 * Saves three notification channel switches and, on success, tells the NotificationConfiguration
 * screen through pushUpdate. The flags given to the constructor are written into jsonRequest in
 * doInBackground and posted to the update endpoint. The task succeeds only when the returned
 * status code matches.
 */
package com.peltetec.services.methods;

import com.peltetec.services.administration.notifications.NotificationConfiguration;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerUpdateConfiguration extends PeltetecAsyncTask
{
    /**
     * Each flag maps one-to-one to a request key: phone goes to "SMS", email to "Email" and push
     * to "Push".
     */
    boolean phone, email, push;

    public ControllerUpdateConfiguration(BaseFragment fragment, boolean phone, boolean eEmail, boolean ePush)
    {
        super(fragment);
        this.phone = phone;
        this.email = eEmail;
        this.push = ePush;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        super.onPostExecute(success);
        // A null or differently typed fragment is skipped, so the request can succeed without any
        // screen update.
        if(success &&
                fragment != null &&
                fragment.getClass() == NotificationConfiguration.class)
        {
            ((NotificationConfiguration) fragment).pushUpdate();
        }
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params)) return false;

        try
        {
            jsonRequest.put("SMS", phone);
            jsonRequest.put("Email", email);
            jsonRequest.put("Push", push);
        }
        catch (Exception e)
        {
            // A failure to add the flags is only logged, and the request is still sent with
            // whatever keys were added.
            ControllerLog.sendMessage(e);
        }
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER+
                                                 "/CLXAPI/UserServices/User/Notification/UpdateConfiguration",
                                          jsonRequest);
        try
        {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
        }

        // 200000 is the server's success code
        return status == 200000;
    }
}

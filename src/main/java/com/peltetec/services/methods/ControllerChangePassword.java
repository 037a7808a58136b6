/*
 * Changes the user's password and then triggers a password-change notification. The task succeeds
 * only if both server calls return the code 200000. The ChangePassword request object fills
 * jsonRequest, and the second call replaces it with a fresh request holding only the session user
 * id. onPostExecute calls message() only on the password screen and only when the result is true.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.request.ChangePassword;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.UserSession;

import org.json.JSONObject;

public class ControllerChangePassword extends PeltetecAsyncTask
{
    private ChangePassword changePassword;

    public ControllerChangePassword(BaseFragment fragment, ChangePassword changePassword)
    {
        super(fragment);
        this.changePassword = changePassword;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);

        // Two classes share the name ChangePassword here, so the screen class is fully qualified
        // to keep it apart from the imported request type.
        if (fragment.getClass() == com.peltetec.services.administration.password.ChangePassword.class && result)
        {
            com.peltetec.services.administration.password.ChangePassword changePassword = (com.peltetec.services.administration.password.ChangePassword) fragment;
            changePassword.message();
        }
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if (super.doInBackground(params))
            return false;

        try
        {
            changePassword.toJSONObject(jsonRequest);
        }
        catch (Exception ex)
        {
            ControllerLog.sendMessage(ex);
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/ChangePassword", jsonRequest);

        try
        {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        }
        catch (Exception ex)
        {
            ControllerLog.sendMessage(ex);
        }

        if (status == 200000)
        {
            try
            {
                // A new object is used so the notification request carries only UserId and none of
                // the password fields.
                jsonRequest = new JSONObject();
                jsonRequest.put("UserId", UserSession.UserId);
            }
            catch (Exception ex) { ControllerLog.sendMessage(ex); }

            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Services/Notifications/ChangePassword", jsonRequest);

            // The reset keeps a failed read of the second response from leaving the first call's
            // 200000 in place and reporting success.
            status = -1;

            try { status = jsonResponse.getJSONObject("Status").getInt("Code"); }
            catch (Exception ex) { ControllerLog.sendMessage(ex); }

            return status == 200000;
        }

        return false;
    }
}

/*
 * Updates the user's security questions on the server and, on success, moves the
 * ValidateSecurityQuestion screen on to the password change through initChangePass. doInBackground
 * serializes the UpdateQuestions object into jsonRequest, posts it to the internal update
 * endpoint, and compares the returned status code.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.request.UpdateQuestions;
import com.peltetec.services.administration.password.ValidateSecurityQuestion;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerUpdateQuestions extends PeltetecAsyncTask
{
    /**
     * The questions and answers to send. They are written into jsonRequest only when the task
     * runs.
     */
    private UpdateQuestions updateQuestions;

    public ControllerUpdateQuestions(BaseFragment fragment, UpdateQuestions updateQuestions)
    {
        super(fragment);
        this.updateQuestions = updateQuestions;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        super.onPostExecute(success);
        // On success the fragment is cast without a class check, so this task must be started from
        // a ValidateSecurityQuestion fragment.
        if(success)
            ((ValidateSecurityQuestion)fragment).initChangePass();
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params)) return false;

        try
        {
            // A serialization failure is only logged, and the request is still sent.
            updateQuestions.toJSON(jsonRequest);
        }
        catch (Exception e) { ControllerLog.sendMessage(e); }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER +
                "/CLXAPI/UserServices/User/Internal/UpdateSecurityQuestions", jsonRequest);
        try
        {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) { ControllerLog.sendMessage(e); }

        // 200000 is the server's success code
        return status == 200000;
    }
}

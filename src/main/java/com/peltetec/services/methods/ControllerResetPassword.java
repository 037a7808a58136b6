/*
 * Sends a new password together with a security question and answer for a user to the server's
 * reset endpoint in the background. Both constructors wrap the values in a ResetPassword request
 * object. doInBackground replaces jsonRequest with that object's JSON form and posts it, treating
 * status 200000 as success. On success, a RecoveryPassword fragment is told to finish the reset.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.request.ResetPassword;
import com.peltetec.services.main.RecoveryPassword;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerResetPassword extends PeltetecAsyncTask {
    private ResetPassword resetPassword;

    public ControllerResetPassword(AppCompatActivity activity, int userId, String newPassword, int securityQuestionId, String securityAnswer) {
        super(activity);
        // The values are only held here; they are turned into JSON when the task runs.
        resetPassword = new ResetPassword(userId, newPassword, securityQuestionId, securityAnswer);
    }

    public ControllerResetPassword(BaseFragment fragment, int userId, String newPassword, int securityQuestionId, String securityAnswer) {
        super(fragment);
        resetPassword = new ResetPassword(userId, newPassword, securityQuestionId, securityAnswer);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) return false;
        try {
            // jsonRequest is replaced outright by the request object's JSON rather than filled in,
            // so anything put in it before this point is not sent.
            jsonRequest = resetPassword.toJSONObject();
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            // A serialization failure stops the task before any network call.
            return false;
        }
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/ResetPassword", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // Only a fragment of exactly RecoveryPassword is told to finish; other fragments get
            // no call.
            if (fragment != null && fragment.getClass() == RecoveryPassword.class) {
                ((RecoveryPassword) fragment).finishResetPassword();
            }
            if (activity != null) {

            }
        }
    }
}

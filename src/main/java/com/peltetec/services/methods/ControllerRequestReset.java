/*
 * Asks the server to start a password reset for a user, by SMS or by email, in the background. The
 * request body is built in doInBackground rather than in the constructor, from the stored user and
 * channel flag. A status of 200000 makes onPostExecute tell a RecoveryPassword fragment that the
 * user exists.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.services.main.RecoveryPassword;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerRequestReset extends PeltetecAsyncTask {
    private boolean isSms;
    private String User;

    public ControllerRequestReset(AppCompatActivity activity, String User, boolean isSms) {
        super(activity);
        this.isSms = isSms;
        this.User = User;
    }

    public ControllerRequestReset(BaseFragment fragment, String User, boolean isSms) {
        super(fragment);
        this.isSms = isSms;
        this.User = User;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) return false;
        try {
            jsonRequest.put("User", User);
            // The two flags are sent as the strings "True" and "False" and are always opposite:
            // isSms true gives SMS "True" and Email "False", and the reverse otherwise.
            if (isSms) {
                jsonRequest.put("SMS", "True");
                jsonRequest.put("Email", "False");
            } else {
                jsonRequest.put("SMS", "False");
                jsonRequest.put("Email", "True");
            }
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            // If the body cannot be built, the task ends here and no request is sent.
            return false;
        }
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/RequestReset", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        // Success is a status of exactly 200000; a Status that cannot be read is logged and the
        // comparison uses whatever value status already held.
        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // Tasks built with the activity constructor get no callback here; only a fragment of
            // exactly RecoveryPassword is notified.
            if (fragment != null && fragment.getClass() == RecoveryPassword.class) {
                ((RecoveryPassword) fragment).userExists();
            }
        }
    }
}

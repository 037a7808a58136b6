/*
 * Checks a user's recovery code with the security-question service and, on success, passes the
 * parsed response to a RecoveryPassword fragment. Two constructors let the task run from a
 * fragment or from an activity. The request body is filled in doInBackground from the
 * ValidateSecurityQuestion holder rather than in the constructor, so a failure there stops the
 * task before any network call.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.request.ValidateSecurityQuestion;
import com.peltetec.CLXAPI.response.ResetSecurityQuestion;
import com.peltetec.services.main.RecoveryPassword;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

/**
 * ControllerValidateSecurityQuestion is the Controller to validate the security question
 */
public class ControllerValidateSecurityQuestion extends PeltetecAsyncTask {
    private ValidateSecurityQuestion validateSecurityQuestion;
    /**
     * Set only when the status is 200000 and parsing succeeds; onPostExecute reads it only on a
     * true result.
     */
    private ResetSecurityQuestion securityQuestion;

    public ControllerValidateSecurityQuestion(BaseFragment fragment, ValidateSecurityQuestion validateSecurityQuestion) {
        super(fragment);
        this.validateSecurityQuestion = validateSecurityQuestion;
    }

    public ControllerValidateSecurityQuestion(AppCompatActivity activity, ValidateSecurityQuestion validateSecurityQuestion) {
        super(activity);
        this.validateSecurityQuestion = validateSecurityQuestion;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;
        // Unlike the status read below, a failure here returns false at once, so no request is
        // sent with a partial body.
        try {
            jsonRequest.put("User", validateSecurityQuestion.getUser());
            jsonRequest.put("RecoveryCode", validateSecurityQuestion.getRecoveryCode());
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            return false;
        }
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/ValidateSecurityQuestion", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        if (status == 200000) {
            try {
                // The whole response object is parsed here, not a nested child as in the other
                // controllers.
                securityQuestion = new ResetSecurityQuestion(jsonResponse);
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // The null check covers a task built from an activity that has no fragment. The exact
            // class match skips subclasses of RecoveryPassword.
            if (fragment != null && fragment.getClass() == RecoveryPassword.class)
                ((RecoveryPassword) fragment).codeExists(securityQuestion);
            // The activity branch holds only an empty statement, so activity callers get no
            // callback on success.
            if (activity != null)
                ;
        }
    }
}

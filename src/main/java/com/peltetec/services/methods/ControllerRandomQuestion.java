/*
 * Requests a security question from the server's random-question endpoint and, on success, gives
 * it to the ChangePassword screen to set up its components.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.SecurityQuestion;
import com.peltetec.services.administration.password.ChangePassword;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerRandomQuestion extends PeltetecAsyncTask {

    /**
     * Set only when the status is 200000 and the SecurityQuestion object parses; result is true
     * exactly in that case.
     */
    private SecurityQuestion securityQuestion;

    public ControllerRandomQuestion(BaseFragment aFragment) {
        super(aFragment);
    }

    protected Boolean doInBackground(String... data) {
        Boolean result = false;
        if (!super.doInBackground(data)) {
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/RandomSecurityQuestion", jsonRequest);
            try {
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            if (status == 200000)
                try {
                    securityQuestion = new SecurityQuestion(jsonResponse.getJSONObject("SecurityQuestion"));
                    result = true;
                } catch (Exception e) {
                    ControllerLog.sendMessage(e);
                }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Exact-class check: only a ChangePassword host is initialised, and other hosts get only
        // the base post-processing.
        if (result && fragment.getClass() == ChangePassword.class)
            ((ChangePassword)fragment).initComponents(securityQuestion);
    }
}

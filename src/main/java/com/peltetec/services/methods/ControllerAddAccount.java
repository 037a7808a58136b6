/*
 * Asks the server to open a new account in the given currency and tells the add-account screen
 * when it succeeds. The currency goes into the request at construction, and doInBackground posts
 * it. Success means a status of 200000.
 */
package com.peltetec.services.methods;

import com.peltetec.services.information.accountsummary.AddAccount;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerAddAccount extends PeltetecAsyncTask {

    public ControllerAddAccount(BaseFragment baseFragment, String currency) {
        super(baseFragment);
        try {
            // The currency is stored before the task runs; a failed put is only logged.
            jsonRequest.put("Currency", currency);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Account/Add", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        // Only the status is checked; the response carries nothing else this task uses.
        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        if (bool)
            if (fragment.getClass() == AddAccount.class)
                ((AddAccount) fragment).updateSuccess();
    }

}

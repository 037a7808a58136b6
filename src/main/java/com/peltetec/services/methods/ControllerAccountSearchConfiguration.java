/*
 * Loads the configuration of one account, chosen by the id given to the constructor, and hands it
 * to the summary-configuration screen. doInBackground adds the id to the inherited request and
 * posts it. On status 200000 it parses the whole response into accountConfiguration, which
 * onPostExecute delivers only when the task succeeded.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.AccountConfiguration;
import com.peltetec.services.information.accountsummary.SummaryConfiguration;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerAccountSearchConfiguration extends PeltetecAsyncTask {
    private AccountConfiguration accountConfiguration;
    private long AccountId;

    public ControllerAccountSearchConfiguration(BaseFragment baseFragment, long AccountId) {
        super(baseFragment);
        this.AccountId = AccountId;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;

        try {
            // The id is added here, after the base class check; a failed put is only logged, and
            // the request is still sent without AccountId.
            jsonRequest.put("AccountId", AccountId);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Account/SearchConfiguration", jsonRequest);

        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        if (status != 200000) return false;

        try {
            accountConfiguration = new AccountConfiguration(jsonResponse);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // Only the exact SummaryConfiguration class receives the result; any other fragment gets
        // nothing back.
        if (bool)
            if (fragment.getClass() == SummaryConfiguration.class)
                ((SummaryConfiguration) fragment).initAccountConfiguration(accountConfiguration);
    }
}

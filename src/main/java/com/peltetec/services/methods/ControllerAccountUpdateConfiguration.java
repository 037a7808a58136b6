/*
 * Sends an edited account configuration to the server and tells the summary-configuration screen
 * when the update is accepted. The constructor keeps the configuration object. doInBackground
 * copies its id, channel flags, card status and alias into the request, posts it, and treats only
 * status 200000 as success. Nothing beyond the status is read from the response.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.AccountConfiguration;
import com.peltetec.services.information.accountsummary.SummaryConfiguration;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerAccountUpdateConfiguration extends PeltetecAsyncTask {
    /**
     * Supplied by the caller and only read here; its getters are called on the background thread
     * when the task runs.
     */
    private AccountConfiguration accountConfiguration;

    public ControllerAccountUpdateConfiguration(BaseFragment baseFragment, AccountConfiguration accountConfiguration) {
        super(baseFragment);
        this.accountConfiguration = accountConfiguration;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;

        try {
            // All puts share one try block, so an exception from any of them skips the remaining
            // keys; the request is still sent with whatever was added.
            jsonRequest.put("AccountId", accountConfiguration.getAccountId());
            jsonRequest.put("POS", accountConfiguration.isPos());
            jsonRequest.put("ATM", accountConfiguration.isAtm());
            jsonRequest.put("MOTO", accountConfiguration.isMoto());
            jsonRequest.put("ECommerce", accountConfiguration.iseCommerce());
            jsonRequest.put("RecurringCharge", accountConfiguration.isRecurringCharge());
            jsonRequest.put("MasterAccount", accountConfiguration.isMasterAccount());
            jsonRequest.put("CardStatus", accountConfiguration.getCardStatus());
            jsonRequest.put("Alias", accountConfiguration.getAlias());
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Account/UpdateConfiguration", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        // This comparison is the whole success test; no configuration is parsed back from the
        // response.
        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        if (bool)
            if (fragment.getClass() == SummaryConfiguration.class)
                ((SummaryConfiguration) fragment).updateSuccess();
    }

}

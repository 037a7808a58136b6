/*
 * Fetches the summary of one credit card account on a background thread and hands it to the credit
 * card summary screen. doInBackground puts the account id into the shared request, posts it, reads
 * the status code and builds the summary object. onPostExecute then delivers it on the UI thread,
 * but only if the background step returned true. The summary field carries the result between the
 * two methods.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.CreditCardSummary;
import com.peltetec.services.information.accountsummary.SummaryCreditCard;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerCreditCardSummary extends PeltetecAsyncTask {

    private long AccountId;
    private CreditCardSummary creditCardSummary;

    public ControllerCreditCardSummary(BaseFragment fragment, long accountId) {
        super(fragment);
        this.AccountId = accountId;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // A true result from the base check stops the task before any request is sent, and the
        // task reports failure.
        if (super.doInBackground(params)){
            return false;
        }

        try {
            jsonRequest.put("AccountId", AccountId);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/CreditCard/Summary", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        // Only status code 200000 leads to parsing; any other code, or a summary that fails to
        // build, ends in false.
        if (status == 200000) {

            try {
                creditCardSummary = new CreditCardSummary(jsonResponse);
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success){
        super.onPostExecute(success);

        // The exact class comparison means a subclass of the summary screen receives nothing.
        if (success && (fragment.getClass() == SummaryCreditCard.class)){
            ((SummaryCreditCard)fragment).initCreditCardSummary(creditCardSummary);
        }
    }
}

/*
 * Submits a load-funds request for a postpaid account and passes the resulting transaction to the
 * CashPayment screen. In doInBackground, the amount, country, currency and account id of the
 * LoadFunds object are put into the shared request, which is posted to the load-funds endpoint. On
 * status 200000 the response's Transaction object is parsed, and onPostExecute hands it to an
 * exact CashPayment fragment.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.request.LoadFunds;
import com.peltetec.services.transactions.loadFounds.CashPayment;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerLoadFunds extends PeltetecAsyncTask {

    /**
     * Parsed from the response, set only on success, and read in onPostExecute.
     */
    Transaction transaction;
    private LoadFunds loadFunds;

    public ControllerLoadFunds(BaseFragment fragment, LoadFunds loadFunds) {
        super(fragment);
        this.loadFunds = loadFunds;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) {
            return false;
        }

        try {
            // If any put fails, the remaining fields are skipped and the error is logged, but the
            // request below is still sent.
            jsonRequest.put("Amount", loadFunds.getAmount());
            jsonRequest.put("CountryId", loadFunds.getCountryId());
            jsonRequest.put("Currency", loadFunds.getCurrency());
            jsonRequest.put("AccountId", loadFunds.getAccountId());
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Postpaid/Account/LoadFunds", jsonRequest);

        try {
            // If the code cannot be read, the error is logged and status keeps its prior value.
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        if (status == 200000) {
            try {
                // A status of 200000 without a readable Transaction object still counts as
                // failure.
                transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (success) {
            if (fragment.getClass() == CashPayment.class) {
                ((CashPayment) fragment).updateTransaction(transaction);
            }
        }
    }
}

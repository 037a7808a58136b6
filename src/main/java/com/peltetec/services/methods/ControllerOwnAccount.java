/*
 * Transfers money between the user's own accounts. The MoneyTransferOwnAccounts request writes its
 * fields into jsonRequest, and the server reply yields a CustomerSummary and a Transaction. On
 * success the transaction is shown in a settlement dialog together with the summary's customer
 * token.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.CustomerSummary;
import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.request.MoneyTransferOwnAccounts;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.PeltetecSettleTransactBuilder;

public class ControllerOwnAccount extends PeltetecAsyncTask {

    private MoneyTransferOwnAccounts accounts;
    private CustomerSummary customerSummary;
    private Transaction transaction;

    public ControllerOwnAccount(BaseFragment aFragment, MoneyTransferOwnAccounts aRequest) {
        super(aFragment);
        this.accounts = aRequest;
    }

    @Override
    protected Boolean doInBackground(String... data) {
        Boolean result = false;
        if (!super.doInBackground(data)) {
            try {
                // ToJSONObject fills the shared jsonRequest in place; if it throws, the exception
                // is logged and the call still proceeds.
                accounts.ToJSONObject(jsonRequest);
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/OwnAccounts", jsonRequest);
            try {
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            // Both objects must parse for result to become true. If the Transaction fails,
            // customerSummary may already be set while result stays false.
            if (status == 200000)
                try {
                    customerSummary = new CustomerSummary(jsonResponse.getJSONObject("CustomerSummary"));
                    transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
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
        if (result) {
            // customerSummary is non-null here because result becomes true only after it has been
            // built.
            new PeltetecSettleTransactBuilder(fragment,transaction,customerSummary.getCustomerToken()).show();
        }
    }
}

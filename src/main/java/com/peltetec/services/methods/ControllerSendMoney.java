/*
 * Submits a money transfer described by a SendMoney object and, on success, shows a settlement
 * step built from the server's reply. doInBackground writes the transfer into jsonRequest and
 * posts it. On status 200000 it reads the "Transaction" object and the customer token from
 * "CustomerSummary". onPostExecute passes both, with the fragment, to
 * PeltetecSettleTransactBuilder and calls show().
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.request.SendMoney;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.PeltetecSettleTransactBuilder;

public class ControllerSendMoney extends PeltetecAsyncTask {

    private SendMoney sendMoney;
    private Transaction transaction;
    private String CustomerToken;

    public ControllerSendMoney(BaseFragment fragment, SendMoney sendMoney) {
        super(fragment);
        this.sendMoney = sendMoney;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) return false;
        try {
            // A serialization error is logged and the transfer request is still sent with whatever
            // had been written.
            sendMoney.toJSONObject(jsonRequest);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/SendMoney", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        if (status == 200000) {
            try {
                transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
                // Both values must parse for true. If the token is missing, transaction may
                // already be set, but the result is false and nothing is shown.
                CustomerToken = jsonResponse.getJSONObject("CustomerSummary").getString("CustomerToken");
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
            // No fragment class check is made here; whatever fragment the task was built with is
            // passed to the builder.
            new PeltetecSettleTransactBuilder(fragment, transaction, CustomerToken).show();
        }
    }
}

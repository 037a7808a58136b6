/*
 * Sends a money-transfer remittance to the server on a background thread and, when the server
 * accepts it, opens a settlement dialog for the transaction it creates. doInBackground writes the
 * SendRemittance into the inherited jsonRequest, posts it and reads the status code. On success it
 * parses the customer summary and the transaction from the reply. onPostExecute then hands both to
 * PeltetecSettleTransactBuilder, which shows the settle step.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.CustomerSummary;
import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.request.SendRemittance;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.PeltetecSettleTransactBuilder;

public class ControllerSendRemittance extends PeltetecAsyncTask
{
    /**
     * The remittance to send. It is written into jsonRequest only when the task runs, not when the
     * task is constructed.
     */
    private SendRemittance sendRemittance;
    /**
     * Set only from a successful response. onPostExecute reads its customer token to start the
     * settle step.
     */
    private CustomerSummary customerSummary;
    private Transaction transaction;

    public ControllerSendRemittance(BaseFragment fragment, SendRemittance remittance)
    {
        super(fragment);
        sendRemittance = remittance;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        // If the base class's doInBackground returns true, the task ends as a failure before any
        // request is made.
        if(super.doInBackground(params))
            return false;

        try
        {
            sendRemittance.toJSONObject(jsonRequest);
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
        }
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/SendRemittance", jsonRequest);
        try
        {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
        }

        // 200000 is the server's success code
        if(status == 200000)
        {
            try
            {
                // Both objects must parse before success is reported. A missing CustomerSummary or
                // Transaction key throws, and the method falls through to false.
                customerSummary = new CustomerSummary(jsonResponse.getJSONObject("CustomerSummary"));
                transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
                return true;
            }
            catch (Exception e)
            {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        super.onPostExecute(success);
        // The comparison is on the exact class, so a subclass of TransferAtCommerce, or any other
        // fragment, gets no settle dialog.
        if(success && fragment.getClass() == TransferAtCommerce.class)
        {
            PeltetecSettleTransactBuilder settleTransact = new PeltetecSettleTransactBuilder(fragment, transaction, customerSummary.getCustomerToken());
            settleTransact.show();
        }
    }
}

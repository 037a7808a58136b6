/*
 * Looks up one transaction by its number and passes the result to the TransactionDetails screen.
 * doInBackground puts the number into jsonRequest, posts it to the search endpoint, and parses the
 * "Transaction" object when the status matches. onPostExecute calls initTransaction with that
 * object.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.services.information.transactions.TransactionDetails;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerTransactionsSearch extends PeltetecAsyncTask
{
    private String transactionNumber;
    /**
     * Remains unset unless the search succeeds.
     */
    private Transaction transaction;

    public ControllerTransactionsSearch(BaseFragment fragment, String transactionNumber)
    {
        super(fragment);
        this.transactionNumber = transactionNumber;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params))
            return false;

        try
        {
            // A single try block covers building, sending, reading the status and parsing. An
            // exception at any of these steps logs the error and returns false.
            jsonRequest.put("TransactionNum", transactionNumber);
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Transactions/Search", jsonRequest);
            status = jsonResponse.getJSONObject("Status").getInt("Code");
            // 200000 is the server's success code
            if(status == 200000)
            {
                transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
                return true;
            }
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        super.onPostExecute(success);
        // Only a fragment whose class is exactly TransactionDetails receives the transaction.
        if(success && fragment.getClass() == TransactionDetails.class)
            ((TransactionDetails)fragment).initTransaction(transaction);
    }
}

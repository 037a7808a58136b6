/*
 * Settles an existing transaction on the server and, on success, shows a dialog with the
 * authorization number the server returns. doInBackground puts the transaction number and customer
 * token from the constructor into jsonRequest and posts them to the settle endpoint. It keeps the
 * reply's top-level AuthorizationNum. onPostExecute builds the confirmation dialog from that
 * number, and accepting it returns the fragment to its transactions list through
 * backToTransactions.
 */
package com.peltetec.services.methods;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.peltetec.services.R;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerSettleTransact extends PeltetecAsyncTask
{
    private String transactionNum;
    /**
     * The customer token identifies the customer for the settle call. It is sent under the
     * "CustomerToken" key.
     */
    private String CustomerToken;
    private String authorizationNum;

    public ControllerSettleTransact(BaseFragment fragment, String transactionNumber, String customerToken)
    {
        super(fragment);
        transactionNum = transactionNumber;
        CustomerToken = customerToken;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params))
            return false;

        try
        {
            jsonRequest.put("CustomerToken", CustomerToken);
            jsonRequest.put("TransactionNum", transactionNum);
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
            // When the request body cannot be built, the task stops here before anything is sent.
            // Failures that come later only log the error.
            return false;
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Services/Transactions/Settle", jsonRequest);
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
                // This value is read as a string from the top level of the reply, not from a
                // nested object.
                authorizationNum = jsonResponse.getString("AuthorizationNum");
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
        if(success)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            Resources resources = context.getResources();

            String message = "";
            // The text is the localized label followed directly by the number and a period. For
            // example, authorization number 123 gives a message ending in "123.".
            message += resources.getString(R.string.str_auth_number) + authorizationNum + ".";

            builder.setTitle(resources.getString(R.string.str_transaction_succesful));
            builder.setMessage(message);

            // The dialog has only this one button, and the way back to the transactions list goes
            // through this click.
            builder.setPositiveButton(R.string.str_accept, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    fragment.backToTransactions();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}

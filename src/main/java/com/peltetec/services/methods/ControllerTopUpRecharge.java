/*
 * Submits a mobile top-up recharge and, when the server accepts it, opens the settlement dialog
 * for the transaction that was created. doInBackground serializes the TopUpRecharge into
 * jsonRequest and posts it. On success it keeps the returned Transaction and the top-level
 * CustomerToken. onPostExecute passes both to PeltetecSettleTransactBuilder.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.request.TopUpRecharge;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.PeltetecSettleTransactBuilder;

public class ControllerTopUpRecharge extends PeltetecAsyncTask
{
    private TopUpRecharge topUpRecharge;
    private Transaction transaction;
    /**
     * Taken directly from the reply's top-level "CustomerToken" string, rather than from a
     * customer summary.
     */
    private String CustomerToken;

    public ControllerTopUpRecharge(BaseFragment fragment, TopUpRecharge recharge)
    {
        super(fragment);
        topUpRecharge = recharge;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params))
            return false;

        try
        {
            // When serialization fails, the task returns false here and never contacts the server.
            topUpRecharge.ToJSONObject(jsonRequest);
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
            return false;
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Topup/Recharge", jsonRequest);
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
                // Success requires both the Transaction object and the CustomerToken string. If
                // either is missing, the task fails.
                transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
                CustomerToken = jsonResponse.getString("CustomerToken");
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
        // There is no fragment-class check here. Any fragment that is still attached gets the
        // settle dialog.
        if(success && fragment.isAdded())
        {
            PeltetecSettleTransactBuilder builder = new PeltetecSettleTransactBuilder(fragment, transaction, CustomerToken);
            builder.show();
        }
    }
}

/*
 * Fetches a sender's details by sender id and passes them to the TransferAtCommerce screen.
 * SenderId is put into jsonRequest at construction. doInBackground posts it and parses the
 * "SenderInfo" object, and onPostExecute hands the result to initSenderInfo on the UI thread.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.SenderInfo;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerSenderInfo extends PeltetecAsyncTask
{
    /**
     * Set in doInBackground only when the reply carries a parsable SenderInfo object.
     */
    private SenderInfo senderInfo;

    public ControllerSenderInfo(BaseFragment fragment, int senderId)
    {
        super(fragment);
        try
        {
            // The request is built up front, and doInBackground adds nothing more to it.
            jsonRequest.put("SenderId", senderId);
        }
        catch (Exception e) { ControllerLog.sendMessage(e); }
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params))
            return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Sender/Info", jsonRequest);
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
                // If this object is missing or malformed, the exception is logged and the task
                // reports failure.
                senderInfo = new SenderInfo(jsonResponse.getJSONObject("SenderInfo"));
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
        // Only a fragment whose class is exactly TransferAtCommerce receives the sender details.
        if(success && fragment.getClass() == TransferAtCommerce.class)
            ((TransferAtCommerce)fragment).initSenderInfo(senderInfo);
    }
}

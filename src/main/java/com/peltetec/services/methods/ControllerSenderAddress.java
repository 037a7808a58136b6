/*
 * Looks up a sender's address by sender id in the background and hands it to the
 * TransferAtCommerce screen. The constructor puts SenderId into jsonRequest, and doInBackground
 * posts it to the address search endpoint. The reply's "Address" object is parsed into a
 * SenderAddress, and onPostExecute passes it to initSenderAddress.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.SenderAddress;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerSenderAddress extends PeltetecAsyncTask
{
    /**
     * Filled only on success and read only in onPostExecute.
     */
    private SenderAddress senderAddress;

    public ControllerSenderAddress(BaseFragment fragment, int senderId)
    {
        super(fragment);
        try
        {
            // The request body is complete once the constructor finishes, so doInBackground only
            // sends it.
            jsonRequest.put("SenderId", senderId);
        }
        catch (Exception e) { ControllerLog.sendMessage(e); }
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params))
            return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Sender/Address/Search", jsonRequest);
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
                // The task succeeds only when the status matches and the Address object parses. A
                // parse error logs and returns false.
                senderAddress = new SenderAddress(jsonResponse.getJSONObject("Address"));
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
        // The exact class check means other fragments get no callback, even when the request
        // succeeds.
        if(success && fragment.getClass() == TransferAtCommerce.class)
            ((TransferAtCommerce)fragment).initSenderAddress(senderAddress);
    }
}

/*
 * Updates a money-transfer recipient's contact and document details and, on success, hands the
 * recipient back to the TransferAtCommerce screen. The constructor builds the whole request from
 * the recipient id and the RecipientInfo fields. doInBackground only posts it and checks the
 * status code. onPostExecute passes the same Recipient object to initRecipient.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.CLXAPI.response.RecipientInfo;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerUpdateRecipient extends PeltetecAsyncTask
{
    /**
     * This is the object given to the constructor, returned as is to the fragment. Nothing from
     * the server reply is copied into it.
     */
    private Recipient recipient;

    public ControllerUpdateRecipient(BaseFragment fragment, Recipient recipient, RecipientInfo recipientInfo)
    {
        super(fragment);
        try
        {
            // If any of these calls throws, the keys after it are left out, but the request is
            // still sent later.
            jsonRequest.put("RecipientId", recipient.getRecipientId());
            jsonRequest.put("Email", recipientInfo.getEmail());
            jsonRequest.put("CountryCode", recipientInfo.getCountryCode());
            jsonRequest.put("Cellphone", recipientInfo.getCellPhone());
            jsonRequest.put("DocumentTypeId", recipientInfo.getDocumentTypeId());
            jsonRequest.put("DocumentNumber", recipientInfo.getDocumentNumber());
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
        }
        // Only the recipient is kept. The RecipientInfo values exist only inside jsonRequest from
        // this point on.
        this.recipient = recipient;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params))
            return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/Update", jsonRequest);
        try
        {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
        }

        // 200000 is the server's success code
        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        super.onPostExecute(success);
        // Only an exact TransferAtCommerce fragment receives the recipient after a successful
        // update.
        if(success && fragment.getClass() == TransferAtCommerce.class)
            ((TransferAtCommerce)fragment).initRecipient(recipient);
    }
}

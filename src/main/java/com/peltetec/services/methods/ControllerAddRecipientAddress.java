/*
 * Adds an address to an existing transfer recipient. The recipient id and serialized address are
 * put into the request at construction. doInBackground posts it and counts only status 200000 as
 * success, reading nothing else from the response. On success the transfer-at-commerce flow moves
 * on to its account step, while the add-recipient screen just gets a success signal.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.RecipientAddress;
import com.peltetec.services.administration.recipientsAdministration.AddRecipient;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerAddRecipientAddress extends PeltetecAsyncTask {

    public ControllerAddRecipientAddress(BaseFragment baseFragment, int RecipientId, RecipientAddress recipientAdress) {
        super(baseFragment);
        try {
            jsonRequest.put("RecipientId", RecipientId);
            jsonRequest.put("Address", recipientAdress.toJSONObject());
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipient/Address/Add", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        if (bool) {
            // Any fragment class other than these two gets no callback, even on success.
            if (fragment.getClass() == TransferAtCommerce.class)
                ((TransferAtCommerce) fragment).initTransferAtCommerceAccountTransfer();
            else if (fragment.getClass() == AddRecipient.class)
                ((AddRecipient) fragment).successUpdate();
        }
    }
}

/*
 * Adds an address to an existing sender and, on success, moves the transfer-at-commerce flow on to
 * its recipient step. The sender id and serialized address go into the request at construction.
 * doInBackground posts it and treats only status 200000 as success.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.SenderAddress;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerAddSenderAddress extends PeltetecAsyncTask {

    public ControllerAddSenderAddress(BaseFragment baseFragment, int SenderId, SenderAddress senderAddress) {
        super(baseFragment);
        try {
            jsonRequest.put("SenderId", SenderId);
            // senderAddress must be non-null, since it is serialized here in the constructor; a
            // failed put is only logged.
            jsonRequest.put("Address", senderAddress.toJSONObject());
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Sender/Address/Add", jsonRequest);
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
            // Nothing from the response is passed on; the next step starts on success alone.
            if (fragment.getClass() == TransferAtCommerce.class)
                ((TransferAtCommerce) fragment).initTransferAtCommerceRecipient();
        }
    }

}

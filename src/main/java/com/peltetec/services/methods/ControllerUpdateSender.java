/*
 * Sends a sender-update request to the money-transfer service in the background and, on success,
 * passes the same Sender object to the hosting TransferAtCommerce fragment. The constructor builds
 * the JSON body once from the Sender id and the SenderInfo contact and document fields.
 * doInBackground posts that body and reads the response status. onPostExecute acts only on a true
 * result.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.Sender;
import com.peltetec.CLXAPI.response.SenderInfo;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

/**
 * Controller to update the sender information at the transfer-commerce fragment
 */
public class ControllerUpdateSender extends PeltetecAsyncTask {
    private Sender sender;

    public ControllerUpdateSender(BaseFragment fragment, Sender sender, SenderInfo senderInfo) {
        super(fragment);
        // If a put throws, the error is logged and the task still runs with whatever fields were
        // added before the failure.
        try {
            jsonRequest.put("SenderId", sender.getSenderId());
            jsonRequest.put("Email", senderInfo.getEmail());
            jsonRequest.put("CountryCode", senderInfo.getCountryCode());
            jsonRequest.put("Cellphone", senderInfo.getCellPhone());
            jsonRequest.put("DocumentTypeId", senderInfo.getDocumentTypeId());
            jsonRequest.put("DocumentNumber", senderInfo.getDocumentNumber());
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        this.sender = sender;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Sender/Update", jsonRequest);
        try {
            // If Status or Code is missing, the error is logged and status keeps the value it
            // already held, so the comparison below decides on that value.
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // This is an exact class match, so a subclass of TransferAtCommerce would not receive
            // the sender.
            if (fragment.getClass() == TransferAtCommerce.class)
                ((TransferAtCommerce) fragment).initSender(sender);
        }
    }
}

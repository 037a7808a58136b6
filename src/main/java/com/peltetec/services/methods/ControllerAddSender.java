/*
 * Creates a transfer sender from the given details, optionally saved for later use, and passes the
 * created sender to the transfer-at-commerce flow. The request is filled at construction and
 * posted in doInBackground. The Sender object is parsed from the response before success is
 * decided.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.Sender;
import com.peltetec.CLXAPI.response.SenderInfo;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerAddSender extends PeltetecAsyncTask {
    private Sender sender;

    public ControllerAddSender(BaseFragment baseFragment, SenderInfo senderInfo, boolean SaveForLater) {
        super(baseFragment);
        try {
            jsonRequest.put("SenderInfo", senderInfo.toJSONObject());
            // SaveForLater is passed through to the server unchanged as a JSON boolean.
            jsonRequest.put("SaveForLater", SaveForLater);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Sender/Add", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
            // The Sender is parsed in the same try as the status, before the status check, so a
            // non-success response is parsed too; any exception is only logged.
            sender = new Sender(jsonResponse.getJSONObject("Sender"));
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        if (bool)
            if (fragment.getClass() == TransferAtCommerce.class)
                ((TransferAtCommerce) fragment).initSender(sender);
    }

}

/*
 * Adds an account to an existing transfer recipient and reports the result to one of two screens.
 * The constructor puts the recipient id and the serialized account info into the request.
 * doInBackground posts it and, on status 200000, parses the returned RecipientAccount object.
 * onPostExecute gives that object to the transfer-at-commerce flow so it can continue, or just
 * signals success to the add-recipient-account screen.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.CLXAPI.response.RecipientAccountInfo;
import com.peltetec.services.administration.recipientsAdministration.AddRecipientAccount;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerAddRecipientAccount extends PeltetecAsyncTask {
    private RecipientAccount recipientAccount;

    public ControllerAddRecipientAccount(BaseFragment baseFragment, int RecipientId, RecipientAccountInfo recipientAccountInfo) {
        super(baseFragment);
        try {
            jsonRequest.put("RecipientId", RecipientId);
            // recipientAccountInfo must be non-null here, since toJSONObject() is called on it in
            // the constructor.
            jsonRequest.put("RecipientAccountInfo", recipientAccountInfo.toJSONObject());
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/Accounts/Add", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        if (status != 200000) return false;
        try {
            // Only the RecipientAccount sub-object is parsed; if it is missing or malformed, a
            // server success becomes a task failure and no screen is notified.
            recipientAccount = new RecipientAccount(jsonResponse.getJSONObject("RecipientAccount"));
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        if (bool) {
            // The two screens use the result differently: the transfer flow needs the new account,
            // while the admin screen only needs to know it worked.
            if (fragment.getClass() == TransferAtCommerce.class)
                ((TransferAtCommerce) fragment).initTransferAtCommerceTransfer(recipientAccount);
            else if (fragment.getClass() == AddRecipientAccount.class)
                ((AddRecipientAccount) fragment).successUpdate();
        }
    }
}

/*
 * Deactivates one account of a saved recipient by posting the recipient id and recipient account
 * id. On a 200000 status it tells the RecipientAccountDetails screen that the removal succeeded.
 */
package com.peltetec.services.methods;

import com.peltetec.services.administration.recipientsAdministration.RecipientAccountDetails;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerRecipientAccountDeactive extends PeltetecAsyncTask {

    /**
     * These package-private ids are copied into jsonRequest only when the task runs, not in the
     * constructor.
     */
    int recipientId;
    int recipientAccId;

    public ControllerRecipientAccountDeactive(BaseFragment aFragment, int recipientId, int recipientAccId) {
        super(aFragment);
        this.recipientId = recipientId;
        this.recipientAccId = recipientAccId;
    }

    protected Boolean doInBackground(String... data) {
        Boolean result = false;
        if (!super.doInBackground(data)) {
            try {
                jsonRequest.put("RecipientId", recipientId);
                jsonRequest.put("RecipientAccountId", recipientAccId);
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/Accounts/Deactive", jsonRequest);
            try {
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            // Nothing in the response except the status code is read.
            if (status == 200000)
                result = true;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // deleteSuccess is called only when the host's class is exactly RecipientAccountDetails.
        if (result && fragment.getClass() == RecipientAccountDetails.class)
            ((RecipientAccountDetails)fragment).deleteSuccess();
    }
}

/*
 * Creates a new money-transfer recipient. The RecipientInfo is serialised under "RecipientInfo"
 * and posted, and the new RecipientId is read back from the server and handed to the AddRecipient
 * screen.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.RecipientInfo;
import com.peltetec.services.administration.recipientsAdministration.AddRecipient;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerRecipientAdd extends PeltetecAsyncTask {

    private RecipientInfo recipientInfoAdd;
    /**
     * -1 means no id yet. It changes only when the status is 200000 and Recipient.RecipientId
     * parses; for example, a reply with RecipientId 57 sets it to 57 and result to true.
     */
    private int recipientId = -1;

    public ControllerRecipientAdd(BaseFragment aFragment, RecipientInfo aRecipientInfo) {
        super(aFragment);
        this.recipientInfoAdd = aRecipientInfo;
    }

    protected Boolean doInBackground(String... data) {
        Boolean result = false;
        if (!super.doInBackground(data)) {
            try {
                jsonRequest.put("RecipientInfo", recipientInfoAdd.toJSONObject());
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/Add", jsonRequest);
            try {
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            if (status == 200000)
                try {
                    recipientId = jsonResponse.getJSONObject("Recipient").getInt("RecipientId");
                    result = true;
                } catch (Exception e) {
                    ControllerLog.sendMessage(e);
                }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Only a host whose class is exactly AddRecipient receives the id, and only when result is
        // true, so it never receives -1.
        if (result && fragment.getClass() == AddRecipient.class)
            ((AddRecipient)fragment).initRecipientInfo(recipientId);
    }
}

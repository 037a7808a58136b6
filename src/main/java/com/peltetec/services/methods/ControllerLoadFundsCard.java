/*
 * Sends a card fund load to the server as a background task and, on success, opens a settlement
 * dialog for the resulting transaction. doInBackground copies the account id, card number and
 * scratch code from the CardLoadFunds request into the inherited jsonRequest, posts it, and keeps
 * the returned Transaction and the top-level CustomerToken. onPostExecute then hands both to
 * PeltetecSettleTransactBuilder.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.request.CardLoadFunds;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.PeltetecSettleTransactBuilder;

public class ControllerLoadFundsCard extends PeltetecAsyncTask
{

    private CardLoadFunds CardLoadFunds;

    private Transaction transaction;

    private String CustomerToken;

    public ControllerLoadFundsCard(BaseFragment aFragment, CardLoadFunds aCardLoadFunds) {
        super(aFragment);
        this.CardLoadFunds = aCardLoadFunds;
    }

    protected Boolean doInBackground(String... data) {
        Boolean result = false;

        // The request is built and sent only when the base doInBackground returns false.
        if (!super.doInBackground(data)) {
            try {
                jsonRequest.put("AccountId",CardLoadFunds.getAccountId());
                jsonRequest.put("CardNum",CardLoadFunds.getCardNum());
                jsonRequest.put("ScratchCode",CardLoadFunds.getScratchCode());
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Account/LoadFundsCard", jsonRequest);
            try {
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            // Only status code 200000 counts as success, and result becomes true only if both the
            // Transaction object and the CustomerToken string parse.
            if (status == 200000)
                try {
                    transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
                    CustomerToken = jsonResponse.getString("CustomerToken");
                    result = true;
                } catch (Exception e) {
                    ControllerLog.sendMessage(e);
                }
        }
        return result;
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // transaction and CustomerToken are always set when result is true, because doInBackground
        // sets result only after assigning both.
        if (result)
            new PeltetecSettleTransactBuilder(fragment,transaction,CustomerToken).show();
    }
}

/*
 * Serializes a prebuilt transfer request into the shared request, posts it, and on status 200000
 * parses both the CustomerSummary and Transaction objects from the response. Both must parse for
 * the task to return true. That lets onPostExecute use them without further checks.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.CustomerSummary;
import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.request.MoneyTransferSendToPeltetec;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.PeltetecSettleTransactBuilder;

/**
 * Sends money to another Peltetec user and, on success, opens the settlement view with the returned
 * transaction and customer token.
 */
public class ControllerPeltetecToPeltetec extends PeltetecAsyncTask{

    private MoneyTransferSendToPeltetec sendToPeltetec;
    /**
     * Parsed from the response's CustomerSummary object; only its customer token is used.
     */
    private CustomerSummary customerSummary;
    private Transaction transaction;

    public ControllerPeltetecToPeltetec(BaseFragment fragment, MoneyTransferSendToPeltetec sendToPeltetec){
        super(fragment);
        this.sendToPeltetec = sendToPeltetec;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        if (super.doInBackground(params)){
            return false;
        }

        try{
            // A serialization error is logged, and the request goes out with the fields already
            // written.
            sendToPeltetec.ToJSONObject(jsonRequest);

        }catch(Exception e){
            ControllerLog.sendMessage(e);
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/SendToPeltetec", jsonRequest);
        try {
            status= jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        if(status == 200000) {

            try {

                // If either object is missing or malformed, the catch leads to false even when the
                // summary was already set.
                customerSummary = new CustomerSummary(jsonResponse.getJSONObject("CustomerSummary"));
                transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success){
        super.onPostExecute(success);

        if (success){

            // The settlement view gets the fragment, the transaction and the token; success
            // guarantees that both objects were parsed.
            new PeltetecSettleTransactBuilder(fragment, transaction, customerSummary.getCustomerToken()).show();
        }
    }

}

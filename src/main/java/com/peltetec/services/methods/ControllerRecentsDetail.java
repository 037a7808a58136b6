/*
 * Fetches the detailed recent transactions of one account and passes them to the Transactions
 * screen. The constructor puts the account id into jsonRequest, so the body is complete before the
 * task runs, and doInBackground only posts it and parses TransactionList.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.TransactionDetail;
import com.peltetec.services.information.transactions.Transactions;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ControllerRecentsDetail extends PeltetecAsyncTask {

    private List<TransactionDetail> transactionList;

    public ControllerRecentsDetail(BaseFragment aFragment, long aAccountId) {
        super(aFragment);
        try {
            // This runs at construction and uses the jsonRequest the base constructor provides. If
            // it fails, the exception is logged and the request goes out without AccountId.
            jsonRequest.put("AccountId", aAccountId);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    protected Boolean doInBackground(String... data) {
        Boolean result = false;
        if (!super.doInBackground(data)) {
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Transactions/RecentsDetail", jsonRequest);
            try {
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            if (status == 200000)
                try {
                    // A fresh list is made on each success. It stays null when the status is not
                    // 200000, and it is not used then because result is false.
                    transactionList = new ArrayList<TransactionDetail>();
                    JSONArray array = jsonResponse.getJSONArray("TransactionList");
                    for (int i = 0; i < array.length(); i++)
                        transactionList.add(new TransactionDetail(array.getJSONObject(i)));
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
        // Only a host whose class is exactly Transactions receives the list.
        if (result && fragment.getClass() == Transactions.class)
            ((Transactions)fragment).initTransactionList(transactionList);
    }
}

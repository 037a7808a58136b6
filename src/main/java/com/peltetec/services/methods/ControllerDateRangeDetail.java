/*
 * Requests the detailed transactions for a date range described by a prebuilt request object and
 * passes the parsed list to the transactions screen. The request object writes its own fields into
 * the shared request before the call. The response's TransactionList array becomes the list field,
 * which onPostExecute hands over on the UI thread.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.TransactionDetail;
import com.peltetec.CLXAPI.request.TransactionsDateRangeDetail;
import com.peltetec.services.information.transactions.Transactions;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ControllerDateRangeDetail extends PeltetecAsyncTask {

    private TransactionsDateRangeDetail transactionsDateRangeDetail;
    private List<TransactionDetail> transactionList;//Lista de transacciones del rango de fechas

    public ControllerDateRangeDetail(BaseFragment fragment, TransactionsDateRangeDetail transactionsDateRangeDetail) {
        super(fragment);
        this.transactionsDateRangeDetail = transactionsDateRangeDetail;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        if (super.doInBackground(params)){
            return false;
        }

        try{
            // If serialization throws, the error is logged and the request is still sent with
            // whatever fields were written.
            transactionsDateRangeDetail.ToJSON(jsonRequest);
        }catch (Exception e){
            ControllerLog.sendMessage(e);
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER+"/CLXAPI/UserServices/Transactions/DateRangeDetail",jsonRequest);
        try{
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        }catch (Exception e){
            ControllerLog.sendMessage(e);
        }

        // Only status 200000 leads to parsing the list.
        if(status == 200000){
            try{
                // A fresh list is built on each run; an empty array gives an empty list and still
                // returns true, while a bad element makes the task return false.
                transactionList = new ArrayList<>();
                JSONArray transList = jsonResponse.getJSONArray("TransactionList");
                for (int cont = 0; cont < transList.length(); cont++){
                    transactionList.add(new TransactionDetail(transList.getJSONObject(cont)));
                }
                return true;
            }catch (Exception e){
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success){
        super.onPostExecute(success);

        if (success){
           // Only an instance of exactly the Transactions class receives the list.
           if (fragment.getClass() == Transactions.class){
               ((Transactions)fragment).initTransactionList(transactionList);
           }
        }
    }

}

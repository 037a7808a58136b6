/*
 * Searches billers on the server with criteria from a SearchBiller object, then builds a list
 * adapter for the results in the background. doInBackground writes the criteria into jsonRequest,
 * posts it, turns the "Billers" array into Biller objects and wraps them in a ServicesAdapter.
 * onPostExecute gives that adapter to a ServicePay fragment when the task succeeds.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Biller;
import com.peltetec.CLXAPI.request.SearchBiller;
import com.peltetec.services.R;
import com.peltetec.services.transactions.servicePayment.ServicePay;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.ServicesAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ControllerSearchBiller extends PeltetecAsyncTask {
    private ServicesAdapter adapter;
    private SearchBiller searchBiller;

    public ControllerSearchBiller(BaseFragment fragment, SearchBiller searchBiller) {
        super(fragment);
        this.searchBiller = searchBiller;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) return false;
        try {
            // A serialization error is logged and the search is still sent with whatever had been
            // written.
            searchBiller.ToJSONObject(jsonRequest);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Biller/Search", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        if (status == 200000) {
            try {
                JSONArray array = jsonResponse.getJSONArray("Billers");
                List<Biller> billers = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    billers.add(new Biller(array.getJSONObject(i)));
                }
                // The adapter is built on the background thread with the task's context and the
                // biller row layout. An empty "Billers" array gives an empty adapter and still
                // returns true.
                adapter = new ServicesAdapter(context, R.layout.list_item_biller, billers);
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Only a fragment of exactly ServicePay receives the adapter.
        if (aBoolean && fragment != null) {
            if (fragment.getClass() == ServicePay.class) {
                ((ServicePay) fragment).initListBillers(adapter);
            }
        }
    }
}

/*
 * Fetches the address-type catalog and turns it into a spinner adapter for the request-plastic
 * screen. doInBackground posts the inherited request to the catalog endpoint. On status 200000 it
 * converts each entry of the Items array to a CatalogItem and wraps the list in a
 * CatalogItemAdapter. onPostExecute hands the adapter to the screen.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.CatalogItem;
import com.peltetec.services.information.accountsummary.RequestPlastic;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.CatalogItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ControllerAddressType extends PeltetecAsyncTask {

    /**
     * Built on the background thread and read in onPostExecute; it stays null unless parsing
     * finished.
     */
    private CatalogItemAdapter adapter;

    public ControllerAddressType(BaseFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Catalog/AddressType", jsonRequest);

        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        if (status != 200000) return false;
        try {
            JSONArray jsonArray = jsonResponse.getJSONArray("Items");
            List<CatalogItem> catalogItems = new ArrayList<>();
            // Server order is kept; an empty Items array gives an empty adapter and still counts
            // as success.
            for (int i = 0; i < jsonArray.length(); i++) catalogItems.add(new CatalogItem(jsonArray.getJSONObject(i)));
            // Each row uses the platform's simple_spinner_item layout; the adapter is built with
            // the inherited context.
            adapter = new CatalogItemAdapter(context, android.R.layout.simple_spinner_item, catalogItems);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // Only the exact RequestPlastic class receives the adapter.
        if (bool && fragment.getClass() == RequestPlastic.class)
            ((RequestPlastic) fragment).initSpinnerAddress(adapter);
    }
}

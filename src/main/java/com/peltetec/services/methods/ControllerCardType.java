/*
 * Fetches the card-type catalog from the server, turns each entry of its Items array into a
 * CatalogItem and wraps the list in a spinner adapter. doInBackground sends the request and builds
 * the adapter. onPostExecute hands that adapter to the fragment only when the fragment is exactly
 * a RequestPlastic. The adapter field is the only state passed between the two steps.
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

public class ControllerCardType extends PeltetecAsyncTask
{
    private CatalogItemAdapter adapter;

    public ControllerCardType(BaseFragment fragment)
    {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        // A true result from the base class stops the task before any request is sent, and the
        // task reports failure.
        if (super.doInBackground(params))
            return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Catalog/CardType/", jsonRequest);

        try { status = jsonResponse.getJSONObject("Status").getInt("Code"); }
        catch (Exception ex) { ControllerLog.sendMessage(ex); }

        // Only the code 200000 counts as success. If the Status block cannot be read, the
        // exception is logged, status is not assigned here, and the method falls through to false
        // unless status already holds 200000.
        if (status == 200000)
        {
            try
            {
                JSONArray jarray = jsonResponse.getJSONArray("Items");
                List<CatalogItem> catalogItems = new ArrayList<>();

                for (int i = 0; i < jarray.length(); i++)
                    catalogItems.add(new CatalogItem(jarray.getJSONObject(i)));

                adapter = new CatalogItemAdapter(context, android.R.layout.simple_spinner_item, catalogItems);

                return true;
            }
            catch (Exception ex) { ControllerLog.sendMessage(ex); }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);

        if (!result)
            return;

        if (fragment.getClass() == RequestPlastic.class)
        {
            RequestPlastic requestPlastic= (RequestPlastic)fragment;
            requestPlastic.initSpinnerNamePlastic(adapter);
        }
    }
}

/*
 * Loads the products of one carrier for the recharge screen. The carrier id given at construction
 * is added to the request. The product list from the response is prefixed with a placeholder entry
 * and wrapped in a spinner adapter. onPostExecute passes that adapter to the fragment only when
 * the fragment is exactly a Recharge, and the adapter field carries the result between the two
 * steps.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.CarrierProduct;
import com.peltetec.services.R;
import com.peltetec.services.transactions.recharges.Recharge;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.CarrierProductAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ControllerCarrierProductsList extends PeltetecAsyncTask
{
    private CarrierProductAdapter adapter;
    private String CarrierId;

    public ControllerCarrierProductsList(BaseFragment fragment, String CarrierId)
    {
        super(fragment);
        this.CarrierId = CarrierId;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if (super.doInBackground(params))
            return false;

        try
        {
            // If putting the id fails, the error is only logged and the request is still sent
            // without it.
            jsonRequest.put("CarrierId", CarrierId);
        }
        catch (Exception ex) { ControllerLog.sendMessage(ex); }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Carriers/Products/List", jsonRequest);

        try { status = jsonResponse.getJSONObject("Status").getInt("Code"); }
        catch (Exception ex) { ControllerLog.sendMessage(ex); }

        if (status == 200000)
        {
            try
            {
                JSONArray jarray = jsonResponse.getJSONArray("CarrierProducts");
                List<CarrierProduct> carrierProducts = new ArrayList<>();

                // A placeholder with id "-1" and the localized select text sits at index 0, so
                // real products start at index 1. For three products from the server, the adapter
                // holds four rows.
                carrierProducts.add(new CarrierProduct("-1", fragment.resources.getString(R.string.str_select)));

                for (int i = 0; i < jarray.length(); i++)
                    carrierProducts.add(new CarrierProduct(jarray.getJSONObject(i)));

                adapter = new CarrierProductAdapter(context, android.R.layout.simple_spinner_item, carrierProducts);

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

        if (fragment.getClass() == Recharge.class)
        {
            Recharge recharge = (Recharge)fragment;
            recharge.initSpinnerRechargeProduct(adapter);
        }
    }
}

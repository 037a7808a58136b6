/*
 * Loads the carriers available in one country and feeds them to the Recharge screen's company
 * spinner. The country id from the constructor goes into the request. Each element of the Carriers
 * array becomes a Carrier after a leading placeholder, and onPostExecute hands the resulting
 * adapter only to an exact Recharge fragment.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Carrier;
import com.peltetec.services.R;
import com.peltetec.services.transactions.recharges.Recharge;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.CarrierAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ControllerCarriesList extends PeltetecAsyncTask
{
    private CarrierAdapter adapter;
    private int CountryId;

    public ControllerCarriesList(BaseFragment fragment, int CountryId)
    {
        super(fragment);
        this.CountryId = CountryId;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if (super.doInBackground(params))
            return false;

        try
        {
            // The id is put as an int here, whereas the products request sends its carrier id as a
            // String.
            jsonRequest.put("CountryId", CountryId);
        }
        catch (Exception ex) { ControllerLog.sendMessage(ex); }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Carriers/List", jsonRequest);

        try { status = jsonResponse.getJSONObject("Status").getInt("Code"); }
        catch (Exception ex) { ControllerLog.sendMessage(ex); }

        if (status == 200000)
        {
            try
            {
                JSONArray jarray = jsonResponse.getJSONArray("Carriers");
                List<Carrier> carriers = new ArrayList<>();

                // The "-1" placeholder labelled with the select text always comes first, so an
                // empty Carriers array still gives a one-row adapter.
                carriers.add(new Carrier("-1", fragment.resources.getString(R.string.str_select)));

                for (int i = 0; i < jarray.length(); i++)
                    carriers.add(new Carrier(jarray.getJSONObject(i)));

                adapter = new CarrierAdapter(context, android.R.layout.simple_spinner_item, carriers);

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

        // The class comparison is exact, so a subclass of Recharge would not receive the adapter.
        if (fragment.getClass() == Recharge.class)
        {
            Recharge recharge = (Recharge)fragment;
            recharge.initSpinnerRechargeCompany(adapter);
        }
    }
}

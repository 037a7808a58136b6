/*
 * Fetches the countries available for top-ups and gives the TopUps screen a ready-made list
 * adapter. doInBackground posts the inherited jsonRequest, to which this task adds nothing. It
 * turns each element of the "Countries" array into a TopUpsCountry and builds the
 * TopUpsCountryAdapter off the UI thread. onPostExecute installs the adapter on the fragment.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.TopUpsCountry;
import com.peltetec.services.R;
import com.peltetec.services.transactions.recharges.TopUps;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.TopUpsCountryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ControllerTopUpCountriesList extends PeltetecAsyncTask
{
    /**
     * Created in doInBackground only on success and read in onPostExecute.
     */
    TopUpsCountryAdapter adapter;

    public ControllerTopUpCountriesList(BaseFragment fragment)
    {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params))
            return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Topup/Countries/List", jsonRequest);
        try
        {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
        }

        // 200000 is the server's success code
        if(status == 200000)
        {
            try
            {
                JSONArray jCountries = jsonResponse.getJSONArray("Countries");
                List<TopUpsCountry> topUpsCountries = new ArrayList<>();
                // The list keeps the server's order. An empty array produces an empty adapter, and
                // the task still counts as successful.
                for(int i = 0; i < jCountries.length(); ++i)
                {
                    // If any single country fails to parse, the exception skips the adapter
                    // creation and the whole task fails, so no partial list is shown.
                    TopUpsCountry country = new TopUpsCountry(jCountries.getJSONObject(i));
                    topUpsCountries.add(country);
                }
                adapter = new TopUpsCountryAdapter(context, R.layout.list_item_topup_country, topUpsCountries);
                return true;
            }
            catch (Exception e)
            {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        super.onPostExecute(success);
        // The isAdded check skips the update when the fragment is no longer attached to its
        // activity by the time the reply arrives.
        if(success && fragment != null && fragment.isAdded() && fragment.getClass() == TopUps.class)
            ((TopUps)fragment).initListRechargesTopUpsList(adapter);
    }
}

/*
 * Builds the country list for cash payments. The server's Countries array becomes Country objects
 * placed behind a synthetic placeholder country, and the list is wrapped in a CountryAdapter.
 * onPostExecute hands that adapter to the fragment only when the fragment is exactly a
 * CashPayment. No fields are added to the request here before it is sent.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.services.R;
import com.peltetec.services.transactions.loadFounds.CashPayment;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.CountryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerCashCountry extends PeltetecAsyncTask
{
    /**
     * Package-private; it is set only after a successful parse and is read in onPostExecute.
     */
    CountryAdapter adapter;

    public ControllerCashCountry(BaseFragment fragment)
    {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if (super.doInBackground(params))
            return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Countries/Cash", jsonRequest);

        try { status = jsonResponse.getJSONObject("Status").getInt("Code"); }
        catch (Exception ex) { ControllerLog.sendMessage(ex); }

        if (status == 200000)
        {
            try
            {
                JSONArray jarray = jsonResponse.getJSONArray("Countries");

                List<Country> country = new ArrayList<>();

                //Add Select Default
                JSONObject newCountry = new JSONObject();

                // The placeholder is built as JSON so it goes through the same Country constructor
                // as the server entries. Each of the six fields gets a value: -1 for the two ids,
                // the select text for the name, and empty strings for the rest.
                newCountry.put("CountryId", -1);
                newCountry.put("CountryName", context.getResources().getString(R.string.str_select));
                newCountry.put("CountryShort", "");
                newCountry.put("CountryCode", "");
                newCountry.put("MoneyId", -1);
                newCountry.put("Lada", "");
                // Inserting at index 0 of the still-empty list puts the placeholder first, and the
                // loop then appends the server countries after it.
                country.add(0, new Country(newCountry));

                for (int i = 0; i < jarray.length(); i++)
                    country.add(new Country(jarray.getJSONObject(i)));

                adapter = new CountryAdapter(context, android.R.layout.simple_spinner_item, country);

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

        if (fragment.getClass() == CashPayment.class)
        {
            CashPayment cashPayment = (CashPayment)fragment;
            cashPayment.initSpinnerCountry(adapter);
        }
    }
}

/*
 * Loads the countries offered for money transfer and builds a country adapter and a country-code
 * adapter over one list that starts with a placeholder entry. Only the country adapter is handed
 * on. onPostExecute passes it to an AddRecipientAccount or TransferAtCommerce fragment, matched by
 * exact class, and does nothing for activity callers or failed loads.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.services.R;
import com.peltetec.services.administration.recipientsAdministration.AddRecipientAccount;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.CountryCodeAdapter;
import com.peltetec.utilities.adapter.CountryRemittanceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerCountriesMoneyTransfer extends PeltetecAsyncTask
{
    private CountryRemittanceAdapter adapter;

    private CountryCodeAdapter countryCodeAdapter;

    public ControllerCountriesMoneyTransfer(BaseFragment fragment)
    {
        super(fragment);
    }

    public ControllerCountriesMoneyTransfer(AppCompatActivity activity)
    {
        super(activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params))
            return false;

        // No arguments or extra request fields are used here; the list depends on the endpoint
        // chosen in this call.
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Countries/MoneyTransfer", jsonRequest);

        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }

        // Only the code 200000 counts as success. Any other code, or an exception while parsing
        // the items, ends in false.
        if (status == 200000) {
            try {
                List<Country> countries = new ArrayList<>();
                JSONArray jarray = jsonResponse.getJSONArray("Countries");
                JSONObject defaultObject = new JSONObject();

                defaultObject.put("CountryId", -1);
                defaultObject.put("MoneyId", -1);
                defaultObject.put("CountryShort", "");
                defaultObject.put("CountryName", context.getResources().getString(R.string.str_select));
                defaultObject.put("CountryCode", "");
                defaultObject.put("Lada", "");

                // The placeholder goes in before the loop, so server countries start at index 1,
                // and an empty Countries array still yields a one-row list.
                countries.add(new Country(defaultObject));

                for (int i = 0; i < jarray.length(); i++)
                    countries.add(new Country(jarray.getJSONObject(i)));

                adapter = new CountryRemittanceAdapter(context, android.R.layout.simple_spinner_item, countries);
                countryCodeAdapter = new CountryCodeAdapter(context, android.R.layout.simple_spinner_item, countries);

                return true;
            } catch (Exception ex) {
                ControllerLog.sendMessage(ex);
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);

        // The fragment check guards tasks started through the activity constructor.
        if (!result || fragment == null)
            return;

        if (fragment.getClass() == AddRecipientAccount.class)
        {
            AddRecipientAccount addRecipientAccount = (AddRecipientAccount)fragment;
            addRecipientAccount.initSpinnerCountries(adapter);
        }

        else if (fragment.getClass() == TransferAtCommerce.class)
        {
            TransferAtCommerce transferAtCommerce = (TransferAtCommerce)fragment;
            transferAtCommerce.initSpinnerRecipientAccountCountries(adapter);
        }
    }
}

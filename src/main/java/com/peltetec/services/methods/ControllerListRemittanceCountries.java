/*
 * Loads the countries available for remittances and gives them, headed by a placeholder, to the
 * CommerceSearch screen's country spinner. The request body is the shared jsonRequest with nothing
 * added here. The task succeeds only when the response status is 200000 and the Countries array
 * parses.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.CountryPayer;
import com.peltetec.services.R;
import com.peltetec.services.transactions.transferences.CommerceSearch;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerListRemittanceCountries extends PeltetecAsyncTask {
    /**
     * Country list handed to the fragment. It is filled only on success, with the placeholder at
     * index 0.
     */
    private List<CountryPayer> countries;

    public ControllerListRemittanceCountries(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) {
            return false;
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Countries/Remittance", jsonRequest);

        try {
            // On a parse failure the error is logged and status keeps its prior value.
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }

        if (status == 200000) {
            try {
                JSONArray array = jsonResponse.getJSONArray("Countries");
                // Placeholder country with id "0", an empty code and key, and the localized select
                // label. It always sits first, so a response with five countries gives six
                // entries.
                JSONObject object = new JSONObject();
                object.put("CountryId", "0");
                object.put("CountryName", context.getResources().getString(R.string.str_select));
                object.put("Code", "");
                object.put("CountryKey", "");

                countries = new ArrayList();
                countries.add(new CountryPayer(object));
                for (int i = 0; i < array.length(); i++)
                    countries.add(new CountryPayer(array.getJSONObject(i)));

                return true;
            } catch (Exception ex) {
                ControllerLog.sendMessage(ex);
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (success) {
            // Only an exact CommerceSearch fragment receives the list; for any other class the
            // result goes unused.
            if (fragment.getClass() == CommerceSearch.class) {
                ((CommerceSearch) fragment).initSpinnerCountry(countries);
            }
        }
    }
}

/*
 * Loads remittance payers for a chosen country and state and gives them to CommerceSearch's
 * commerce spinner. The constructor fills the request with both ids, and doInBackground posts it.
 * On status 200000 it builds a payer list headed by a placeholder, and onPostExecute delivers that
 * list only to an exact CommerceSearch fragment.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.Payer;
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

public class ControllerListRemittancePayers extends PeltetecAsyncTask {
    /**
     * Payers from the last successful response, with the placeholder first.
     */
    private List<Payer> payers;

    public ControllerListRemittancePayers(BaseFragment fragment, int CountryId, int idState) {
        super(fragment);
        try {
            jsonRequest.put("CountryId", CountryId);
            // If putting either id fails, the error is only logged and the task still runs with
            // whatever keys were set.
            jsonRequest.put("StateId", idState);
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) {
            return false;
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Remittance/Payers/List", jsonRequest);

        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception ex) {
            // On failure here status keeps its prior value, and the list is built only if that
            // value is 200000.
            ControllerLog.sendMessage(ex);
        }

        if (status == 200000) {
            try {
                JSONArray array = jsonResponse.getJSONArray("Payers");
                // Placeholder payer with id "0" and the select label, so three payers from the
                // server give four spinner entries.
                JSONObject object = new JSONObject();
                object.put("PayerId", "0");
                object.put("PayerName", fragment.resources.getString(R.string.str_select));

                payers = new ArrayList();
                payers.add(new Payer(object));
                for (int i = 0; i < array.length(); i++)
                    payers.add(new Payer(array.getJSONObject(i)));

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
            if (fragment.getClass() == CommerceSearch.class) {
                ((CommerceSearch) fragment).initSpinnerCommerces(payers);
            }
        }
    }
}

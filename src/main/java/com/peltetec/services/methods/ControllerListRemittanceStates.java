/*
 * Loads the remittance states of one country for CommerceSearch's state spinner. The constructor
 * puts the country id in the shared request, and doInBackground posts it and checks for status
 * 200000. It then builds a state list headed by a placeholder, and onPostExecute hands that list
 * to an exact CommerceSearch fragment.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.StatePayer;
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

public class ControllerListRemittanceStates extends PeltetecAsyncTask {
    /**
     * States from the last successful response, with the placeholder at index 0.
     */
    private List<StatePayer> states;

    public ControllerListRemittanceStates(BaseFragment fragment, int CountryId) {
        super(fragment);
        try {
            jsonRequest.put("CountryId", CountryId);
        } catch (Exception ex) {
            // A failed put is only logged, and the request is then sent without a country id.
            ControllerLog.sendMessage(ex);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) {
            return false;
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/States/Remittance", jsonRequest);

        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception ex) {
            // status keeps its prior value when the code cannot be read.
            ControllerLog.sendMessage(ex);
        }

        if (status == 200000) {
            try {
                JSONArray array = jsonResponse.getJSONArray("States");
                // Placeholder state with id "0" and the select label. If no states are returned,
                // the list holds only this entry and the task still succeeds.
                JSONObject object = new JSONObject();
                object.put("StateId", "0");
                object.put("StateName", fragment.resources.getString(R.string.str_select));

                states = new ArrayList();
                states.add(new StatePayer(object));
                for (int i = 0; i < array.length(); i++)
                    states.add(new StatePayer(array.getJSONObject(i)));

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
                ((CommerceSearch) fragment).initSpinnerState(states);
            }
        }
    }
}

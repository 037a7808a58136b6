/*
 * Loads the countries available for bill payment, builds a spinner adapter headed by a "select"
 * entry, and passes it to the service payment screen. doInBackground sends the request, checks the
 * status code and parses the Countries array. The adapter field carries the result to
 * onPostExecute on the UI thread.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.services.R;
import com.peltetec.services.transactions.servicePayment.ServicePay;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.CountryRemittanceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerListCountriesBillpay extends PeltetecAsyncTask {

    private CountryRemittanceAdapter adapter;

    public ControllerListCountriesBillpay(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        if (super.doInBackground(params)){
            return false;
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Countries/Billpay", jsonRequest);
        try{
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        }catch (Exception e){
            ControllerLog.sendMessage(e);
        }

        if(status == 200000){
            try{
                List<Country> countries = new ArrayList<>();
                JSONArray array = jsonResponse.getJSONArray("Countries");
                // The placeholder uses -1 for CountryId and MoneyId, empty strings for the other
                // codes and the localized "select" text as its name, so the first spinner row is a
                // prompt.
                JSONObject selectObject = new JSONObject();
                selectObject.put("CountryId", -1);
                selectObject.put("MoneyId", -1);
                selectObject.put("CountryShort", "");
                selectObject.put("CountryName", context.getResources().getString(R.string.str_select));
                selectObject.put("CountryCode", "");
                selectObject.put("Lada", "");
                countries.add(0, new Country(selectObject));


                // Inserting at cont+1 is the same as appending: after the placeholder the list has
                // one entry, so cont 0 goes to index 1, cont 1 to index 2, and so on.
                for (int cont = 0; cont < array.length(); cont++){
                    countries.add(cont+1,new Country(array.getJSONObject(cont)));
                }
                adapter = new CountryRemittanceAdapter(context, android.R.layout.simple_spinner_item, countries);
                return true;
            }catch (Exception e){
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success){
        super.onPostExecute(success);

        if (success && fragment != null){

            // Only exactly the ServicePay class receives the adapter.
            if (fragment.getClass() == ServicePay.class){
                ((ServicePay)fragment).initSpinnerCountries(adapter);
            }
        }
    }

}

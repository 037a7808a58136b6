/*
 * Downloads the currency list, builds a spinner adapter with a leading "select" entry, and
 * delivers it to whichever of six screens started the task. The task can be created from a
 * fragment or an activity, but onPostExecute only routes the adapter to a fragment. The adapter
 * field holds the result from the background thread until onPostExecute runs on the UI thread.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.AddAccount;
import com.peltetec.services.main.Register;
import com.peltetec.services.transactions.payCreditCard.PayCreditCard;
import com.peltetec.services.transactions.transferences.BankAccount;
import com.peltetec.services.transactions.transferences.PeltetecToPeltetec;
import com.peltetec.services.transactions.transferences.OwnAccount;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.CurrencyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerCurrencyList extends PeltetecAsyncTask{

    /**
     * Built in doInBackground and read in onPostExecute; it stays null when the request or parsing
     * fails.
     */
    private CurrencyAdapter currencyAdapter;

    public ControllerCurrencyList(BaseFragment fragment){
        super(fragment);
    }

    public ControllerCurrencyList(AppCompatActivity activity){
        super(activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        if (super.doInBackground(params)){
            return false;
        }

        // The request body is sent without adding any fields of its own.
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER+ "/CLXAPI/Data/Currency/List", jsonRequest);
        try {
            status= jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        if(status == 200000){

            try {
                JSONArray array = jsonResponse.getJSONArray("Currencies");

                List<Currency> currencyList = new ArrayList<>();
                // A placeholder with CurrencyId 0 and the localized "select" text as its code goes
                // to position 0, so the spinner opens on a prompt rather than a real currency; a
                // response with three currencies yields four entries.
                JSONObject selectObject = new JSONObject();
                selectObject.put("CurrencyId",0);
                selectObject.put("CurrencyCode",context.getResources().getString(R.string.str_select));
                selectObject.put("CurrencyDesc","");
                currencyList.add(0,new Currency(selectObject));

                // Server currencies follow the placeholder in response order; a parsing error on
                // any element discards the whole list and the task returns false.
                for (int i=0; i<array.length(); i++){
                    currencyList.add(new Currency(array.getJSONObject(i)));
                }

                currencyAdapter = new CurrencyAdapter(context, android.R.layout.simple_spinner_item, currencyList);

                return true;

            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success){
        super.onPostExecute(success);

        // A null fragment skips delivery entirely.
        if (success && fragment != null){

            // Classes are compared exactly, so each branch matches one screen type with its own
            // init method name, and a fragment of any other class receives nothing.
            if (fragment.getClass() == OwnAccount.class){
                ((OwnAccount)fragment).initCurrencySpinner(currencyAdapter);
            }else if (fragment.getClass() == PeltetecToPeltetec.class){
                ((PeltetecToPeltetec) fragment).initCurrencySpinner(currencyAdapter);
            }else if (fragment.getClass() == BankAccount.class){
                ((BankAccount) fragment).initCurrencySpinner(currencyAdapter);
            }else if (fragment.getClass() == AddAccount.class){
                ((AddAccount)fragment).initSpinnerCurrency(currencyAdapter);
            }else if (fragment.getClass() == PayCreditCard.class){
                ((PayCreditCard)fragment).initSpinnerCurrency(currencyAdapter);
            }else if (fragment.getClass() == Register.class){
                ((Register)fragment).initSpinnerRegisterCurrency(currencyAdapter);
            }
        }
    }
}

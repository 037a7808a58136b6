/*
 * Fetches the full country list and builds two spinner adapters over the same list, one for
 * country names and one for country codes. doInBackground also records the first string argument,
 * which onPostExecute uses only to choose which TransferAtCommerce spinners to fill. onPostExecute
 * matches the fragment's exact class against a chain of screens and calls that screen's init
 * methods with one or both adapters. An activity caller, an unmatched class or a failed load
 * leaves every screen untouched.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.services.R;
import com.peltetec.services.administration.recipientsAdministration.AddRecipient;
import com.peltetec.services.administration.recipientsAdministration.AddRecipientAccount;
import com.peltetec.services.information.accountsummary.RequestPlastic;
import com.peltetec.services.information.clientinfo.ClientInformation;
import com.peltetec.services.main.ConfirmAccount;
import com.peltetec.services.main.RecoveryPassword;
import com.peltetec.services.main.Register;
import com.peltetec.services.transactions.transferences.PeltetecToPeltetec;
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

public class ControllerCountries extends PeltetecAsyncTask
{
    /**
     * This is the country-name adapter. It is built from the same list as countryCodeAdapter, so
     * both show the placeholder first.
     */
    private CountryRemittanceAdapter adapter;

    private CountryCodeAdapter countryCodeAdapter;

    /**
     * This selects the TransferAtCommerce branch and is empty when the task runs without
     * arguments.
     */
    private String param;

    public ControllerCountries(BaseFragment fragment)
    {
        super(fragment);
    }

    public ControllerCountries(AppCompatActivity activity)
    {
        super(activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params))
            return false;

        try {
            // With no arguments, params[0] throws and the catch falls back to an empty string, so
            // none of the TransferAtCommerce branches match.
            param = params[0];
        } catch (Exception ex) {
            param = "";
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Countries/List", jsonRequest);

        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }

        if (status == 200000) {
            try {
                List<Country> countries = new ArrayList<>();
                JSONArray jarray = jsonResponse.getJSONArray("Countries");
                // The placeholder uses -1 for both ids and the localized select text as its name,
                // so index 0 of either adapter is the prompt rather than a country.
                JSONObject defaultObject = new JSONObject();

                defaultObject.put("CountryId", -1);
                defaultObject.put("MoneyId", -1);
                defaultObject.put("CountryShort", "");
                defaultObject.put("CountryName", context.getResources().getString(R.string.str_select));
                defaultObject.put("CountryCode", "");
                defaultObject.put("Lada", "");

                countries.add(new Country(defaultObject));

                for (int i = 0; i < jarray.length(); i++)
                    countries.add(new Country(jarray.getJSONObject(i)));

                adapter = new CountryRemittanceAdapter(context, android.R.layout.simple_spinner_item, countries);
                // Both adapters receive the same list instance.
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

        // fragment is null when the task was started from an activity, and the chain below serves
        // only fragments.
        if (!result || fragment == null)
            return;

        // The comparison is on the exact runtime class, so subclasses of these screens match no
        // branch, and only the first matching branch runs.
        if (fragment.getClass() == RequestPlastic.class)
        {
            RequestPlastic requestPlastic = (RequestPlastic)fragment;
            requestPlastic.initSpinnerCountry(adapter);
        }

        else if (fragment.getClass() == AddRecipientAccount.class)
        {
            AddRecipientAccount addRecipientAccount = (AddRecipientAccount)fragment;
            addRecipientAccount.initSpinnerCountries(adapter);
        }

        else if (fragment.getClass() == ClientInformation.class)
        {
            ClientInformation clientInformation = (ClientInformation)fragment;

            clientInformation.initSpinnerClientInformationCountryCode(countryCodeAdapter);
            clientInformation.initSpinnersClientInformationCountries(adapter);
        }

        else if (fragment.getClass() == PeltetecToPeltetec.class)
        {
            PeltetecToPeltetec peltetecToPeltetec = (PeltetecToPeltetec)fragment;
            peltetecToPeltetec.initCountryCodeSpinner(countryCodeAdapter);
        }

        else if (fragment.getClass() == AddRecipient.class)
        {
            AddRecipient addRecipient = (AddRecipient)fragment;
            addRecipient.initSpinnerCountry(adapter);
            addRecipient.initSpinnerCountryCode(countryCodeAdapter);
        }

        else if (fragment.getClass() == Register.class)
        {
            Register register = (Register)fragment;
            register.initSpinnerCountryCode(countryCodeAdapter);
        }

        else if (fragment.getClass() == ConfirmAccount.class)
        {
            ConfirmAccount confirmAccount = (ConfirmAccount)fragment;
            confirmAccount.initSpinnerCountryCode(countryCodeAdapter);
        }

        else if (fragment.getClass() == RecoveryPassword.class)
        {
            RecoveryPassword recoveryPassword = (RecoveryPassword)fragment;
            recoveryPassword.initSpinnerCountryCode(countryCodeAdapter);
        }

        else if (fragment.getClass() == TransferAtCommerce.class && param.equals("SENDER"))
        {
            TransferAtCommerce transferAtCommerce = (TransferAtCommerce)fragment;

            transferAtCommerce.initSpinnerSenderCountryCode(countryCodeAdapter);
            transferAtCommerce.initSpinnerSenderCountries(adapter);
        }

        else if (fragment.getClass() == TransferAtCommerce.class && param.equals("RECIPIENT"))
        {
            TransferAtCommerce transferAtCommerce = (TransferAtCommerce)fragment;

            transferAtCommerce.initSpinnerRecipientCountryCode(countryCodeAdapter);
            transferAtCommerce.initSpinnerRecipientCountries(adapter);
        }

        else if (fragment.getClass() == TransferAtCommerce.class && param.equals("RECIPIENTACCOUNT"))
        {
            TransferAtCommerce transferAtCommerce = (TransferAtCommerce)fragment;
            transferAtCommerce.initSpinnerRecipientAccountCountries(adapter);
        }
    }
}

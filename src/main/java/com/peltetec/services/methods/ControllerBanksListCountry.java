package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.Bank;
import com.peltetec.services.R;
import com.peltetec.services.administration.recipientsAdministration.AddRecipientAccount;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.BankAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Metodo utilizado para el consumo del servicio "/CLXAPI/Data/Banks/ListCountry"
 *
 * @see com.peltetec.services.administration.recipientsAdministration.AddRecipientAccount
 * @see com.peltetec.services.transactions.transferences.TransferAtCommerce
 */
public class ControllerBanksListCountry extends PeltetecAsyncTask {
    //Adaptador de la lista de cuentas bancarias
    private BankAdapter adapter;

    /**
     * Constructor principal de la clase
     *
     * @param fragment  Fragment a usar durante el llamado del servicio
     * @param CountryId Id de country al cual se le quiere consultar la informacion
     */
    public ControllerBanksListCountry(BaseFragment fragment, int CountryId) {
        super(fragment);
        //Se construye la peticion al servicio
        try {
            // The country id is set in the constructor, so it is fixed for the life of this task.
            jsonRequest.put("CountryId", CountryId);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params))
            return false;

        //Se realiza la peticion al servidor
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Banks/ListCountry", jsonRequest);
        //Se verifica el estado
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        //Se verifica respuesta satisfactoria del servicio
        if (status == 200000) {
            try {
                //Se crea el arreglo y se marca la respuesta exitosa del llamado
                JSONArray array = jsonResponse.getJSONArray("BankList");
                // A placeholder bank is put first so the spinner opens on the "select" text; its
                // BankId of -1 marks that no real bank is chosen.
                JSONObject object = new JSONObject();
                object.put("AccountLength", "");
                object.put("Label", "");
                object.put("DataType", "");
                // The string is read from the fragment's resources on the background thread, so
                // the fragment must stay attached until this point.
                object.put("BankName", fragment.resources.getString(R.string.str_select));
                object.put("Regex", "");
                object.put("BankId", -1);
                List<Bank> banks = new ArrayList<>();
                // The placeholder is always at position 0, so real banks start at index 1 and the
                // list is never empty even when BankList is.
                banks.add(new Bank(object));
                for (int i = 0; i < array.length(); i++) {
                    banks.add(new Bank(array.getJSONObject(i)));
                }
                //Se carga el array de registros a la lista
                adapter = new BankAdapter(context, android.R.layout.simple_spinner_item, banks);
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // Only TransferAtCommerce and AddRecipientAccount receive the adapter; any other fragment
        // class leaves it unused.
        if (aBoolean) {
            //Se carga el adaptador de las cuentas bancarias
            if (fragment.getClass() == TransferAtCommerce.class)
                ((TransferAtCommerce) fragment).initSpinnerInstitution(adapter);
            else if (fragment.getClass() == AddRecipientAccount.class)
                ((AddRecipientAccount) fragment).initSpinnerInstitution(adapter);
        }
    }
}

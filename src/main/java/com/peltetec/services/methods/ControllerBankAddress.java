package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.RecipientAccountInfo;
import com.peltetec.services.administration.recipientsAdministration.RecipientAccountDetails;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

/**
 * Metodo utilizado para el consumo del servicio "/CLXAPI/UserServices/MoneyTransfer/Recipients/Accounts/AccountInfo"
 *
 * @see com.peltetec.services.administration.recipientsAdministration.RecipientAccountDetails
 * @see com.peltetec.services.transactions.transferences.TransferAtCommerce
 */
public class ControllerBankAddress extends PeltetecAsyncTask {
    //Modelo de respuesta
    private RecipientAccountInfo recipientAccountInfo;

    /**
     * Constructor principal de la clase
     *
     * @param fragment           Fragment a usar durante el llamado del servicio
     * @param RecipientId        Id de Recipient al cual se le quiere consultar la informacion
     * @param RecipientAccountId Id del Recipient de la cuenta de la cual se quiere consultar la informacion
     */
    public ControllerBankAddress(BaseFragment fragment, int RecipientId, int RecipientAccountId) {
        // The request body is filled here, once per instance, so executing the same task twice
        // sends the same ids again.
        super(fragment);
        //Se construye la peticion al servicio
        try {
            jsonRequest.put("RecipientId", RecipientId);
            jsonRequest.put("RecipientAccountId", RecipientAccountId);
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // A true result from the base check means the call must not proceed, so the task ends
        // unsuccessfully without contacting the server.
        if (super.doInBackground(params))
            return false;

        //Se realiza la peticion al servidor
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER
                + "/CLXAPI/UserServices/MoneyTransfer/Recipients/Accounts/AccountInfo", jsonRequest);

        //Se verifica el estado
        try {
            // If the status cannot be read, status keeps its previous value and the success branch
            // below depends on that value.
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        //Se verifica respuesta satisfactoria del servicio
        if (status == 200000) {
            try {
                //Se convierte la respuesta en el modelo y se marca respuesta exitosa del llamado
                recipientAccountInfo = new RecipientAccountInfo(jsonResponse.getJSONObject("RecipientAccountInfo"));
                // True is returned only when both the status is 200000 and the model is built; a
                // parse failure falls through to false.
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

        // Results are delivered only to the two fragment classes listed; matching is by exact
        // class, so a subclass receives nothing.
        if (aBoolean) {
            //Se entregan los datos de la cuenta bancaria al fragment correspondiente
            if (fragment.getClass() == RecipientAccountDetails.class)
                ((RecipientAccountDetails) fragment).updateSuccess(recipientAccountInfo);
            else if (fragment.getClass() == TransferAtCommerce.class)
                ((TransferAtCommerce) fragment).initBankAddress(recipientAccountInfo);
        }
    }
}

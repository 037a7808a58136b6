package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.CardInformation;
import com.peltetec.services.information.accountsummary.ViewBarcode;
import com.peltetec.services.information.accountsummary.ViewPlastic;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

/**
 * Metodo utilizado para el consumo del servicio "/CLXAPI/UserServices/Card/Information"
 *
 * @see com.peltetec.services.information.accountsummary.ViewPlastic
 * @see com.peltetec.services.information.accountsummary.ViewBarcode
 */
public class ControllerCardInformation extends PeltetecAsyncTask {
    /**
     * Filled only on success; onPostExecute reads it only when the result is true.
     */
    private CardInformation cardInformation;
    private long AccountId;

    /**
     * Constructor principal de la clase
     *
     * @param fragment  Fragment a usar durante el llamado del servicio
     * @param AccountId Id de la cuenta a la cual se obtiene la informacion
     */
    public ControllerCardInformation(BaseFragment fragment, long AccountId) {
        super(fragment);
        this.AccountId = AccountId;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        //Realiza operaciones con la respuesta del servicio como actualizar la interfaz, enviar al siguiente paso.
        if (aBoolean) {
            if (fragment.getClass() == ViewPlastic.class) {
                ((ViewPlastic) fragment).initCardInformation(cardInformation);
            } else if (fragment.getClass() == ViewBarcode.class) {
                ((ViewBarcode) fragment).initCardInformation(cardInformation.getBarcode());
            }
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings))
            return false;

        //Se construye la peticion al servicio
        try {
            // The account id is added when the task runs; a failure here is logged and the call
            // still goes out.
            jsonRequest.put("AccountId", AccountId);
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }

        //Se llama al servicio
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Card/Information", jsonRequest);
        //Se verifica el estado
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        //Se verifica respuesta satisfactoria del servicio
        if (status == 200000) {
            try {
                //Se convierte la respuesta en el modelo y se marca respuesta exitosa del llamado
                cardInformation = new CardInformation(jsonResponse);
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }
}

package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.ChangePinSummary;
import com.peltetec.services.information.accountsummary.ChangePin;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

/**
 * Metodo utilizado para el consumo del servicio "/CLXAPI/UserServices/Card/PIN"
 *
 * @see com.peltetec.services.information.accountsummary.ChangePin
 */
public class ControllerCardPin extends PeltetecAsyncTask{

    /**
     * Constructor principal de la clase
     *
     * @param fragment  Fragment a usar durante el llamado del servicio
     * @param changePinSummary Modelo con la informacion del cambio de pin
     */
    public ControllerCardPin(BaseFragment fragment, ChangePinSummary changePinSummary){
        super(fragment);

        //Se construye la peticion a realizar
        try{
            // The PIN and security code are placed in the request in the constructor and stay
            // there for the task's lifetime.
            jsonRequest.put("AccountId", changePinSummary.getAccountId());
            jsonRequest.put("ValidThru", changePinSummary.getValidthru());
            jsonRequest.put("PIN", changePinSummary.getPin());
            jsonRequest.put("SecurityCode", changePinSummary.getSecurityCode());
        }catch (Exception ex){
            ControllerLog.sendMessage(ex);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if(super.doInBackground(params))
            return false;

        //Se realiza la peticion al servidor
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Card/PIN", jsonRequest);
        //Se verifica el estado
        try{
            status = jsonResponse.getJSONObject("Status").getInt("Code");

        }catch (Exception e){
            ControllerLog.sendMessage(e);
        }
        //Se verifica respuesta satisfactoria del servicio
        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        //Realiza operaciones con la respuesta del servicio como actualizar la interfaz, enviar al siguiente paso.
        if(aBoolean && fragment.getClass() == ChangePin.class)
            ((ChangePin)fragment).updateSuccess();
    }
}

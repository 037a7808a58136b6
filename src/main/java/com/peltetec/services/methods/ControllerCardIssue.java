package com.peltetec.services.methods;

import com.peltetec.CLXAPI.request.CardIssue;
import com.peltetec.services.information.accountsummary.RequestPlastic;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

/**
 * Metodo utilizado para el consumo del servicio "/CLXAPI/UserServices/Card/Issue"
 *
 * @see com.peltetec.services.information.accountsummary.RequestPlastic
 */
public class ControllerCardIssue extends PeltetecAsyncTask{
    //Modelo con la informacion de solicitud
    private CardIssue cardIssue;
    /**
     * Constructor principal de la clase
     *
     * @param fragment  Fragment a usar durante el llamado del servicio
     * @param cardIssue Informacion para la solicitud al servicio
     */
    public ControllerCardIssue(BaseFragment fragment, CardIssue cardIssue){
        super(fragment);
        this.cardIssue = cardIssue;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings))
            return false;

        //Se construye el objeto en JSONObject para realizar la peticion
        try{
            // The model writes its fields into the existing request object instead of returning a
            // new one.
            cardIssue.toJSONObject(jsonRequest);
        }catch (Exception ex){
            ControllerLog.sendMessage(ex);
        }

        //Se realiza la peticion al servidor
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Card/Issue", jsonRequest);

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
        if(aBoolean && fragment.getClass() == RequestPlastic.class)
            ((RequestPlastic)fragment).success();
    }
}

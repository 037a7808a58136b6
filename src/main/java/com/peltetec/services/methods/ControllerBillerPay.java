package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.response.BillerInfo;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.PeltetecSettleTransactBuilder;

/**
 * Metodo utilizado para el consumo del servicio "/CLXAPI/UserServices/Biller/Pay"
 */
public class ControllerBillerPay extends PeltetecAsyncTask {
    //Modelo de respuesta
    private Transaction transaction;

    //Modelo de la informacion de la institucion
    private BillerInfo billerInfo;
    //Token del cliente
    private String CustomerToken;
    //Id de la cuenta a la cual se aplicara la transaccion
    private long AccountId;

    /**
     * Constructor principal de la clase
     *
     * @param fragment  Fragment a usar durante el llamado del servicio
     * @param billerInfo Informacion de la institucion
     * @param AccountId Id de la cuenta a la cual se aplicara la transaccion
     */
    public ControllerBillerPay(BaseFragment fragment, BillerInfo billerInfo, long AccountId) {
        super(fragment);
        this.billerInfo = billerInfo;
        this.AccountId = AccountId;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params))
            return false;

        //Se construye la peticion al servicio
        try {
            // The biller info is serialized when the task runs, so changes made to it before
            // execution are sent.
            jsonRequest.put("BillerInfo", billerInfo.toJSONObject());
            jsonRequest.put("AccountId", AccountId);
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }

        //Se realiza la peticion al servidor
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Biller/Pay", jsonRequest);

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
                transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
                // Success requires both the transaction and the customer token; a missing token
                // makes the whole call fail.
                CustomerToken = jsonResponse.getString("CustomerToken");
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

        //Si la respuesta es satisfactoria, se muestra el dialogo para liquidar la transaccion
        if (aBoolean)
            new PeltetecSettleTransactBuilder(fragment, transaction, CustomerToken).show();
    }
}

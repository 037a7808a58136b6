package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.BillBalance;
import com.peltetec.services.transactions.servicePayment.ServicePaymentDetails;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

/**
 * Metodo utilizado para el consumo del servicio "/CLXAPI/UserServices/Biller/Balance"
 *
 * @see com.peltetec.services.transactions.servicePayment.ServicePaymentDetails
 */
public class ControllerBillerBalance extends PeltetecAsyncTask {
    //Id de la institucion
    private int billerId;
    //Modelo de la respuesta
    private BillBalance balance;
    //Referencia de la institucion
    private String reference;
    /**
     * Constructor principal de la clase
     *
     * @param fragment  Fragment a usar durante el llamado del servicio
     * @param reference Referencia a enviar al servicio
     * @param billerId  Id de la institucion
     */
    public ControllerBillerBalance(BaseFragment fragment, String reference, int billerId) {
        super(fragment);
        // Values are kept and written into the request in doInBackground instead of the
        // constructor.
        this.reference = reference;
        this.billerId = billerId;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params))
            return false;

        //Se construye la peticion al servicio
        try {
            // A failure while building the request is only logged; the call is still sent with
            // whatever the request holds.
            jsonRequest.put("BillerId", billerId);
            jsonRequest.put("Reference", reference);
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }

        //Se realiza la peticion al servicio
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Biller/Balance", jsonRequest);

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
                balance = new BillBalance(jsonResponse);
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

        //Realiza operaciones con la respuesta del servicio como actualizar la interfaz, enviar al siguiente paso.
        if (aBoolean && fragment != null && fragment.getClass() == ServicePaymentDetails.class) {
            ((ServicePaymentDetails) fragment).initBillBalance(balance);
        }
    }
}

package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.BillerInfo;
import com.peltetec.services.transactions.servicePayment.ServicePaymentDetails;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.PaymentOptionsAdapter;

/**
 * Metodo utilizado para el consumo del servicio "/CLXAPI/Data/Biller/Info"
 *
 * @see com.peltetec.services.transactions.servicePayment.ServicePaymentDetails
 */
public class ControllerBillerInfo extends PeltetecAsyncTask {
    //Id de la institucion
    private String idBiller;
    //Id de la opcion de pago de la institucion
    private String idPaymentOption;
    /**
     * First execute argument; "SEARCH" selects which screen step follows the response.
     */
    private String param;

    //Modelo de la respuesta
    private BillerInfo billerInfo;
    //Adaptador de las opciones de pago de la institucion
    private PaymentOptionsAdapter adapter;

    /**
     * Constructor principal de la clase
     *
     * @param fragment        Fragment a usar durante el llamado del servicio
     * @param idBiller        Id de la institucion
     * @param idPaymentOption Id del tipo de pago de la institucion
     */
    public ControllerBillerInfo(BaseFragment fragment, String idBiller, String idPaymentOption) {
        super(fragment);
        this.idBiller = idBiller;
        this.idPaymentOption = idPaymentOption;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params))
            return false;

        try {
            // Running without arguments throws here and is ignored, leaving param null, which
            // counts as a non-search call.
            param = params[0];
        } catch (Exception ex) {
        }

        //Se construye la peticion al servicio
        try {
            jsonRequest.put("PaymentOptionId", idPaymentOption);
            jsonRequest.put("BillerId", idBiller);
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }

        //Se realiza la peticion al servicio
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Biller/Info", jsonRequest);

        //Se verifica el estado
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        //Se verifica respuesta satisfactoria del servicio
        if (status == 200000) {
            try {
                //Se convierte la respuesta en el modelo, se carga la lista de opciones de pago y se marca respuesta exitosa del llamado
                billerInfo = new BillerInfo(jsonResponse.getJSONObject("BillerInfo"));
                // Any null along this chain throws and is caught below, so the task reports
                // failure instead of crashing.
                adapter = new PaymentOptionsAdapter(context, billerInfo.getBiller().getPaymentOptionsList().getListPaymentOptions());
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
            ServicePaymentDetails servicePayDetails = (ServicePaymentDetails) fragment;
            servicePayDetails.setBillerInfo(billerInfo);
            // A null or non-"SEARCH" param moves on to the next screen; only "SEARCH" refills the
            // payment option spinner.
            if (param == null || !param.equals("SEARCH"))
                servicePayDetails.nextFragment();
            else
                servicePayDetails.initSpinnerPaymentOption(adapter);
        }
    }
}

package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.BillerCategory;
import com.peltetec.services.R;
import com.peltetec.services.transactions.servicePayment.ServicePay;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.TipoServicioAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Metodo utilizado para el consumo del servicio "/CLXAPI/Data/BillerCategory/List"
 *
 * @see com.peltetec.services.transactions.servicePayment.ServicePay
 */
public class ControllerBillerCategoryList extends PeltetecAsyncTask {
    //Adaptador del spinner de las cateogiras
    private TipoServicioAdapter adapter;

    /**
     * Constructor principal de la clase
     *
     * @param fragment Fragment a usar durante el llamado del servicio
     */
    public ControllerBillerCategoryList(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params))
            return false;

        //Se realiza la peticion al servicio
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/BillerCategory/List", jsonRequest);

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
                JSONArray array = jsonResponse.getJSONArray("BillerCategories");
                List<BillerCategory> billerCategory = new ArrayList<>();
                // Placeholder category with id 0 goes at index 0 so the spinner starts on the
                // "select" text.
                JSONObject object = new JSONObject();
                object.put("CategoryId", 0);
                object.put("Category", context.getResources().getString(R.string.str_select));
                billerCategory.add(0, new BillerCategory(object));
                for (int i = 0; i < array.length(); i++) {
                    // Each server entry is shifted by one to sit after the placeholder; an empty
                    // list leaves only the placeholder.
                    billerCategory.add(i + 1, new BillerCategory(array.getJSONObject(i)));
                }
                //Se carga el array de registros a la lista
                adapter = new TipoServicioAdapter(context, android.R.layout.simple_spinner_item, billerCategory);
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
        if (aBoolean && fragment != null && fragment.getClass() == ServicePay.class) {
            ((ServicePay) fragment).initSpinnerIndustry(adapter);
        }
    }
}

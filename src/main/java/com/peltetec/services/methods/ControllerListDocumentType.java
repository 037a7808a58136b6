/*
 * Downloads the document type catalog and hands it to either the sender or the recipient document
 * spinner of the commerce transfer screen. The first task parameter picks the spinner: it is
 * stored in doInBackground and read in onPostExecute. The list starts with a "select" item and
 * keeps the server items in order.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.CatalogItem;
import com.peltetec.services.R;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerListDocumentType extends PeltetecAsyncTask {

    private List<CatalogItem> catalogItems;
    /**
     * Set from params[0]; "SENDER" or "RECIPIENT" selects a spinner, and any other value delivers
     * nothing.
     */
    private String param;

    public ControllerListDocumentType(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        if (super.doInBackground(params)) {
            return false;
        }

        // The task must be executed with at least one parameter or this line throws; it is read
        // only after the base check passes.
        this.param = params[0];

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Catalog/DocumentType", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        if (status == 200000) {

            try {
                JSONArray array = jsonResponse.getJSONArray("Items");

                // The placeholder Id is the string "0", and its value text comes from the
                // fragment's resources, so this step relies on a fragment being set.
                JSONObject item = new JSONObject();
                item.put("Id", "0");
                item.put("Value", fragment.resources.getString(R.string.str_select));
                catalogItems = new ArrayList<>();
                catalogItems.add(new CatalogItem(item));

                for (int cont = 0; cont < array.length(); cont++) {
                    catalogItems.add(new CatalogItem(array.getJSONObject(cont)));
                }
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (success) {

            // param is always set here, because success requires doInBackground to have passed the
            // line that stores it.
            if (fragment.getClass() == TransferAtCommerce.class && param.equals("SENDER")) {
                ((TransferAtCommerce) fragment).initSpinnerSenderDocumentType(catalogItems);
            } else if (fragment.getClass() == TransferAtCommerce.class && param.equals("RECIPIENT")) {
                ((TransferAtCommerce) fragment).initSpinnerRecipientDocumentType(catalogItems);
            }
        }
    }
}

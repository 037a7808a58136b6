/*
 * Loads the user's money-transfer senders for the TransferAtCommerce sender spinner.
 * doInBackground posts the shared request unchanged to the sender list endpoint. On status 200000
 * it builds a list whose first entry is a placeholder, and onPostExecute passes it on only for an
 * exact TransferAtCommerce fragment.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.Sender;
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

public class ControllerListSender extends PeltetecAsyncTask {

    /**
     * Senders from the last successful response, with the placeholder first.
     */
    private List<Sender> senders;

    public ControllerListSender(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) {
            return false;
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Sender/List", jsonRequest);

        try {
            // If the code cannot be read, the error is logged and status keeps its prior value.
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }

        if (status == 200000) {
            try {
                JSONArray senderList = jsonResponse.getJSONArray("Senders");
                JSONObject selectResponse = new JSONObject();

                senders = new ArrayList();
                // The placeholder uses the number -1 as id and the select label. An empty Senders
                // array still yields a one-entry list and success.
                selectResponse.put("SenderId", -1);
                selectResponse.put("SenderName", fragment.resources.getString(R.string.str_select));
                senders.add(new Sender(selectResponse));

                for (int i = 0; i < senderList.length(); i++) {
                    senders.add(new Sender(senderList.getJSONObject(i)));
                }

                return true;
            } catch (Exception ex) {
                ControllerLog.sendMessage(ex);
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (success) {
            if (fragment.getClass() == TransferAtCommerce.class) {
                ((TransferAtCommerce) fragment).initSpinnerListSenders(senders);
            }
        }
    }
}

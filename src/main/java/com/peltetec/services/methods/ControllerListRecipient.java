/*
 * Fetches the user's money-transfer recipients on a background thread and hands them to the screen
 * that started the task. doInBackground posts the shared jsonRequest to the recipients list
 * endpoint and reads the status code. On 200000 it builds one Recipient list and makes two
 * adapters from it, one for spinners and one for list rows. onPostExecute then chooses which
 * adapter to pass by the exact runtime class of the fragment.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.services.R;
import com.peltetec.services.administration.recipientsAdministration.Recipients;
import com.peltetec.services.transactions.transferences.BankAccount;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.ListRecipientAdapter;
import com.peltetec.utilities.adapter.RecipientOnListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerListRecipient extends PeltetecAsyncTask {

    /**
     * Spinner adapter over the recipient list, handed to the BankAccount and TransferAtCommerce
     * screens.
     */
    private ListRecipientAdapter adapter;
    /**
     * Row adapter over the same list, handed only to the Recipients screen.
     */
    private RecipientOnListAdapter listAdapter;

    public ControllerListRecipient(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // A true result from the superclass check ends the task here with failure, before any
        // request is sent.
        if (super.doInBackground(params)) {
            return false;
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/List", jsonRequest);

        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }

        if (status == 200000) {
            try {
                JSONArray recipientList = jsonResponse.getJSONArray("Recipients");
                JSONObject selectResponse = new JSONObject();
                selectResponse.put("RecipientId", "-1");
                selectResponse.put("RecipientName", fragment.getString(R.string.str_select));


                List<Recipient> recipients = new ArrayList();
                // Spinner screens get a leading placeholder with id "-1" and the localized select
                // label. The Recipients screen shows only real entries, so three recipients from
                // the server give four spinner rows but three list rows.
                if (fragment.getClass() != Recipients.class)
                    recipients.add(new Recipient(selectResponse));

                for (int i = 0; i < recipientList.length(); i++) {
                    recipients.add(new Recipient(recipientList.getJSONObject(i)));
                }

                // Both adapters share one list object, so the row adapter also holds the
                // placeholder when the fragment is not Recipients. Only the adapter suited to the
                // fragment is handed over below.
                adapter = new ListRecipientAdapter(context, android.R.layout.simple_spinner_item, recipients);
                listAdapter = new RecipientOnListAdapter(context, R.layout.list_item_recipients, recipients);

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
            // Matching uses getClass equality, so a subclass of these fragments receives nothing.
            if (fragment.getClass() == BankAccount.class) {
                ((BankAccount) fragment).initSpinnerRecipients(adapter);
            } else if (fragment.getClass() == TransferAtCommerce.class) {
                ((TransferAtCommerce) fragment).initSpinnerListRecipients(adapter);
            } else if (fragment.getClass() == Recipients.class) {
                ((Recipients) fragment).initListRecipients(listAdapter);
            }
        }
    }
}

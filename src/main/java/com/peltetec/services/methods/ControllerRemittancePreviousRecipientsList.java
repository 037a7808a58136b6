/*
 * Fetches the user's previous remittance recipients from the server in the background and hands
 * them to a CommerceSearch fragment. The constructor stores the search type in jsonRequest.
 * doInBackground posts that request and turns the "PreviousRecipients" array into
 * PreviousRecipientRemittances objects. onPostExecute delivers the list only when the task reports
 * success.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.PreviousRecipientRemittances;
import com.peltetec.services.transactions.transferences.CommerceSearch;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ControllerRemittancePreviousRecipientsList extends PeltetecAsyncTask {
    /**
     * Frequent and Recent are values callers pass as TypeSearch; the chosen value is sent
     * unchanged under the key "typeSearch".
     */
    public static int Frequent = 1;
    public static int Recent = 2;
    private List<PreviousRecipientRemittances> recipients;

    public ControllerRemittancePreviousRecipientsList(BaseFragment fragment, int TypeSearch) {
        super(fragment);
        try {
            // If the put throws, the error is logged and the request is later sent without
            // "typeSearch".
            jsonRequest.put("typeSearch", TypeSearch);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) return false;
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/PreviousRecipientRemittancesList", jsonRequest);
        try {
            // The list is built here regardless of status; the block below builds it again when
            // the status is 200000, and only that second pass decides the result.
            status = jsonResponse.getJSONObject("Status").getInt("Code");
            JSONArray array = jsonResponse.getJSONArray("PreviousRecipients");
            recipients = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                recipients.add(i, new PreviousRecipientRemittances(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        // Only status 200000 can give true. Any other code, or an exception while parsing, returns
        // false, and onPostExecute then delivers nothing.
        if (status == 200000) {
            try {
                JSONArray array = jsonResponse.getJSONArray("PreviousRecipients");
                recipients = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    recipients.add(i, new PreviousRecipientRemittances(array.getJSONObject(i)));
                }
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
        if (aBoolean) {
            // The match is on the exact class, so a subclass of CommerceSearch would not receive
            // the list.
            if (fragment.getClass() == CommerceSearch.class) {
                ((CommerceSearch) fragment).initPreviousRemittanceList(recipients);
            }
        }
    }
}

/*
 * Builds a state spinner adapter for a country and delivers it to one of several forms. With a
 * positive country id it posts the id to the states endpoint and, on status 200000, adds the
 * returned states after a placeholder. With zero or a negative id it sends no request, and the
 * adapter holds the placeholder alone. The first execute argument is kept as a tag; for
 * TransferAtCommerce it selects which of three spinners (sender, recipient or recipient account)
 * gets the adapter.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.State;
import com.peltetec.services.R;
import com.peltetec.services.administration.recipientsAdministration.AddRecipient;
import com.peltetec.services.administration.recipientsAdministration.AddRecipientAccount;
import com.peltetec.services.information.accountsummary.RequestPlastic;
import com.peltetec.services.information.clientinfo.ClientInformation;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.StateRemittanceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerListStates extends PeltetecAsyncTask {

    /**
     * Country whose states are loaded; values of 0 or below skip the network call.
     */
    private int CountryId;
    private StateRemittanceAdapter adapter;
    /**
     * First execute argument, read in doInBackground and used in onPostExecute to route
     * TransferAtCommerce results. It is empty when none was given.
     */
    private String param;

    public ControllerListStates(BaseFragment fragment, int CountryId) {
        super(fragment);
        this.CountryId = CountryId;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) {
            return false;
        }

        try {
            // Calling execute with no arguments makes this index throw. The exception is caught
            // and the tag becomes empty, so a TransferAtCommerce caller without a tag gets no
            // spinner filled.
            param = params[0];
        } catch (Exception e) {
            param = "";
        }

        // For example, CountryId 0 takes the else branch: no request is sent, the list has one
        // select entry, and the task reports success.
        if (CountryId > 0) {
            try {
                jsonRequest.put("CountryId", CountryId);
            } catch (Exception ex) {
                ControllerLog.sendMessage(ex);
            }

            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/States/List", jsonRequest);

            try {
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            } catch (Exception ex) {
                // If the code cannot be read, the error is logged and status keeps its prior
                // value.
                ControllerLog.sendMessage(ex);
            }

            if (status == 200000) {
                try {
                    JSONArray stateList = jsonResponse.getJSONArray("States");
                    JSONObject selectResponse = new JSONObject();
                    selectResponse.put("StateId", "0");
                    selectResponse.put("StateName", fragment.resources.getString(R.string.str_select));

                    List<State> states = new ArrayList();
                    states.add(new State(selectResponse));

                    for (int i = 0; i < stateList.length(); i++)
                        states.add(new State(stateList.getJSONObject(i)));
                    // The adapter is built only after every state parses. A bad entry throws, is
                    // logged, and the task fails.
                    adapter = new StateRemittanceAdapter(context, android.R.layout.simple_spinner_item, states);

                    return true;
                } catch (Exception ex) {
                    ControllerLog.sendMessage(ex);
                }
            }
        } else {
            // Here the adapter holds only the placeholder and success is reported, so the
            // fragment's spinner is replaced by a single select entry.
            try {
                JSONObject selectResponse = new JSONObject();
                selectResponse.put("StateId", "0");
                selectResponse.put("StateName", fragment.resources.getString(R.string.str_select));

                List<State> states = new ArrayList();
                states.add(new State(selectResponse));
                adapter = new StateRemittanceAdapter(context, android.R.layout.simple_spinner_item, states);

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
            // Checks run in order and stop at the first match, using exact class equality. For
            // TransferAtCommerce the tag must be exactly SENDER, RECIPIENT or RECIPIENTACCOUNT;
            // any other tag drops the adapter.
            if (fragment.getClass() == RequestPlastic.class) {
                ((RequestPlastic) fragment).initSpinnerState(adapter);
            } else if (fragment.getClass() == AddRecipient.class) {
                ((AddRecipient) fragment).initSpinnerState(adapter);
            } else if (fragment.getClass() == ClientInformation.class) {
                ((ClientInformation) fragment).initSpinnerClientInformationState(adapter);
            } else if (fragment.getClass() == AddRecipientAccount.class) {
                ((AddRecipientAccount) fragment).initSpinnerState(adapter);
            } else if (fragment.getClass() == TransferAtCommerce.class && param.equals("SENDER")) {
                ((TransferAtCommerce) fragment).initSpinnerSenderStates(adapter);
            } else if (fragment.getClass() == TransferAtCommerce.class && param.equals("RECIPIENT")) {
                ((TransferAtCommerce) fragment).initSpinnerRecipientStates(adapter);
            } else if (fragment.getClass() == TransferAtCommerce.class && param.equals("RECIPIENTACCOUNT")) {
                ((TransferAtCommerce) fragment).initSpinnerAccountStates(adapter);
            }
        }
    }
}

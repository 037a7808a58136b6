/*
 * Loads the accounts of one recipient and delivers them to the fragment that started the task. One
 * constructor takes a bare recipient id. The other takes a RecipientAccount: its recipient id is
 * sent, and its account id is later used to pick the matching entry from the fresh list.
 * doInBackground posts the request to the recipient-accounts endpoint and, on status 200000,
 * builds either a spinner adapter with a placeholder at index 0 or, for the RecipientAccounts
 * screen, a row adapter with no placeholder. onPostExecute dispatches by the fragment's exact
 * class.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.services.R;
import com.peltetec.services.administration.recipientsAdministration.RecipientAccounts;
import com.peltetec.services.transactions.transferences.BankAccount;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.ListRecipientAccountsAdapter;
import com.peltetec.utilities.adapter.RecipientAccountOnListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerListRecipientAccount extends PeltetecAsyncTask {

    /**
     * Spinner adapter, set only when the fragment is not RecipientAccounts.
     */
    private ListRecipientAccountsAdapter adapter;
    /**
     * Row adapter, set only for the RecipientAccounts fragment.
     */
    private RecipientAccountOnListAdapter listAdapter;
    /**
     * Account to reselect after the reload. It is null when the task is built from a plain
     * recipient id, and then TransferAtCommerce gets the spinner adapter instead.
     */
    private RecipientAccount recipientAccount;
    /**
     * Accounts from the last successful response, with the placeholder included for spinner
     * screens.
     */
    private List<RecipientAccount> recipientAccounts;

    public ControllerListRecipientAccount(BaseFragment fragment, int RecipientId) {
        super(fragment);

        try {
            // A failure to add the id is only logged, and the request is still sent without it.
            jsonRequest.put("RecipientId", RecipientId);
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }
        recipientAccount = null;
    }

    public ControllerListRecipientAccount(BaseFragment fragment, RecipientAccount recipientAccount) {
        super(fragment);
        this.recipientAccount = recipientAccount;
        try {
            // Only the recipient id is sent; the account id stays on the field for matching in
            // onPostExecute.
            jsonRequest.put("RecipientId", recipientAccount.getRecipientId());
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) {
            return false;
        }

        try {
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/Accounts/List", jsonRequest);
            // Any exception here or below, including a missing Status or RecipientAccounts entry,
            // is logged and the task reports failure.
            status = jsonResponse.getJSONObject("Status").getInt("Code");

            if (status == 200000) {
                JSONArray recipientAccountList = jsonResponse.getJSONArray("RecipientAccounts");
                recipientAccounts = new ArrayList();

                for (int i = 0; i < recipientAccountList.length(); i++)
                    recipientAccounts.add(new RecipientAccount(recipientAccountList.getJSONObject(i)));

                // The placeholder is inserted at index 0 after the real accounts are read. It has
                // ids of -1, empty text fields and the select label as nickname, so with two
                // server accounts the spinner shows three entries and the first is never a real
                // account.
                if (fragment.getClass() != RecipientAccounts.class) {
                    JSONObject selectResponse = new JSONObject();
                    selectResponse.put("RecipientId", -1);
                    selectResponse.put("RecipientAccountId", -1);
                    selectResponse.put("RecipientName", "");
                    selectResponse.put("CountryName", "");
                    selectResponse.put("BankName", "");
                    selectResponse.put("MaskedAccount", "");
                    selectResponse.put("Nickname", fragment.resources.getString(R.string.str_select));
                    recipientAccounts.add(0, new RecipientAccount(selectResponse));

                    adapter = new ListRecipientAccountsAdapter(context, android.R.layout.simple_spinner_item, recipientAccounts);
                } else {
                    listAdapter = new RecipientAccountOnListAdapter(context, R.layout.list_item_recipient_account, recipientAccounts);
                }
                return true;
            }
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (success) {
            if (fragment.getClass() == BankAccount.class) {
                ((BankAccount) fragment).initSpinnerListRecipientAccounts(adapter);
            } else if (fragment.getClass() == RecipientAccounts.class) {
                ((RecipientAccounts) fragment).initLstAccountsAccountList(listAdapter);
            } else if (fragment.getClass() == TransferAtCommerce.class) {
                // A stored account is swapped for the reloaded entry with the same account id, so
                // the fragment receives the fresh object. If nothing matches, the original object
                // is passed unchanged.
                if (recipientAccount != null) {
                    for (RecipientAccount ra : recipientAccounts) {
                        if (ra.getRecipientAccountId() == recipientAccount.getRecipientAccountId()) {
                            recipientAccount = ra;
                            break;
                        }
                    }
                    ((TransferAtCommerce) fragment).setRecipientAccount(recipientAccount);
                } else {
                    ((TransferAtCommerce) fragment).initSpinnerListRecipientAccounts(adapter);
                }
            }
        }
    }
}

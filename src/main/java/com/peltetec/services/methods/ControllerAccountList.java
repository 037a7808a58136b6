/*
 * Loads the user's accounts in the background and builds the list shown in account spinners on
 * several screens. doInBackground requests the account list, then fills accountSummaries with a
 * placeholder entry, then every non-credit-card account, then the credit cards. onPostExecute
 * passes that list to whichever of four fragment types started the task. On failure, or when the
 * fragment is no longer added, only the Summary screen is told, through falseSwipe.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.AccountSummary;
import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.ChangePin;
import com.peltetec.services.information.accountsummary.RequestPlastic;
import com.peltetec.services.information.accountsummary.Summary;
import com.peltetec.services.information.accountsummary.SummaryConfiguration;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerAccountList extends PeltetecAsyncTask {
    /**
     * Created empty in the constructor and filled only by doInBackground; when the task succeeds,
     * index 0 holds the placeholder entry.
     */
    private List<AccountSummary> accountSummaries;

    public ControllerAccountList(BaseFragment baseFragment) {
        super(baseFragment);
        accountSummaries = new ArrayList<>();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/AccountList", jsonRequest);

        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        if (status != 200000) return false;

        try {
            // Placeholder "select" entry shown first in the spinner
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CardStatus", "");
            // The -1 ids, zero balance and empty strings mark this entry as no real account; only
            // Alias and AccountNum carry the localized select text.
            jsonObject.put("CardStatusId", -1);
            jsonObject.put("AccountId", -1);
            jsonObject.put("IsCreditCard", false);
            jsonObject.put("Currency", "");
            jsonObject.put("Card", "");
            jsonObject.put("Balance", 0);
            jsonObject.put("Alias", context.getResources().getString(R.string.str_select));
            jsonObject.put("AccountNum", context.getResources().getString(R.string.str_select));
            accountSummaries.add(new AccountSummary(jsonObject));

            // Regular accounts first, then credit cards
            JSONArray jsonArray = jsonResponse.getJSONArray("AccountsList");
            AccountSummary accountSummary;
            // Two passes over the same array keep server order within each group, e.g. A (card),
            // B, C (card) becomes placeholder, B, A, C.
            for (int i = 0; i < jsonArray.length(); i++) {
                accountSummary = new AccountSummary(jsonArray.getJSONObject(i));
                if (!accountSummary.isCreditCard())
                    accountSummaries.add(accountSummary);
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that fails to parse already throws in the first pass, so this pass
                // only meets elements that parsed before.
                accountSummary = new AccountSummary(jsonArray.getJSONObject(i));
                if (accountSummary.isCreditCard())
                    accountSummaries.add(accountSummary);
            }
        } catch (Exception e) {
            // Any JSON or resource error returns false; entries already added stay in the field
            // but are never delivered to a screen.
            ControllerLog.sendMessage(e);
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // isAdded() keeps a fragment that was detached while the request ran from being updated;
        // such a fragment falls to the else branch.
        if (bool && fragment.isAdded()) {
            if (fragment.getClass() == Summary.class) {
                ((Summary) fragment).initSpinnerAccounts(accountSummaries);
            } else if (fragment.getClass() == ChangePin.class) {
                ((ChangePin) fragment).initSpinnerAccounts(accountSummaries);
            } else if (fragment.getClass() == SummaryConfiguration.class) {
                ((SummaryConfiguration) fragment).initSpinnerAccounts(accountSummaries);
            } else if (fragment.getClass() == RequestPlastic.class) {
                ((RequestPlastic) fragment).initSpinnerAccounts(accountSummaries);
            }
        } else {
            // The else branch runs for failures and for detached fragments alike, and only Summary
            // reacts, by stopping its swipe state via falseSwipe.
            if (fragment.getClass() == Summary.class) {
                ((Summary) fragment).falseSwipe();
            }
        }
    }
}

/*
 * Finds a commerce (payer) for a remittance in one of two ways. Country, state and payer spinners
 * can be narrowed to list matching payer addresses, or frequent or recent previous remittances can
 * be listed. onActivityCreated starts the country request. initSpinnerCountry then installs the
 * countries and resets state and payer to placeholder entries, and each later selection starts the
 * next, narrower request. All result lists share one ListView, and the search form is open only in
 * spinner mode. Clicking a previous remittance packs its ids, sender, recipient and message into
 * arguments for TransferAtCommerce.
 */
package com.peltetec.services.transactions.transferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.peltetec.CLXAPI.response.CountryPayer;
import com.peltetec.CLXAPI.response.Payer;
import com.peltetec.CLXAPI.response.PayerAddress;
import com.peltetec.CLXAPI.response.PreviousRecipientRemittances;
import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.CLXAPI.response.Sender;
import com.peltetec.CLXAPI.response.StatePayer;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerListRemittanceCountries;
import com.peltetec.services.methods.ControllerListRemittancePayers;
import com.peltetec.services.methods.ControllerListRemittanceStates;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerRemittanceAddress;
import com.peltetec.services.methods.ControllerRemittancePreviousRecipientsList;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.ListRemittanceCountriesAdapter;
import com.peltetec.utilities.adapter.ListRemittancePayersAdapter;
import com.peltetec.utilities.adapter.ListRemittanceStatesAdapter;
import com.peltetec.utilities.adapter.RemittanceAddressListAdapter;
import com.peltetec.utilities.adapter.RemittancePreviousRecipientsListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommerceSearch extends BaseFragment {

    private Spinner spinnerCommerceSearchCountry;
    private Spinner spinnerCommerceSearchCommerces;
    private Spinner spinnerCommerceSearchState;
    private ListView lstCommerceSearchAddressRemittance;
    /**
     * Container of the spinner search form, opened by enableSearch and closed by disableSearch.
     */
    private LinearLayout fieldCommerceSearchSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commerce_search, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        spinnerCommerceSearchCountry = createSpinner(R.id.spinnerCommerceSearchCountry);
        spinnerCommerceSearchCommerces = createSpinner(R.id.spinnerCommerceSearchCommerces);
        spinnerCommerceSearchState = createSpinner(R.id.spinnerCommerceSearchState);
        lstCommerceSearchAddressRemittance = createList(R.id.lstCommerceSearchAddressRemittance);
        fieldCommerceSearchSearch = createField(R.id.fieldCommerceSearchSearch);
        addButton(R.id.btnCommerceSearchSearch);
        addButton(R.id.btnCommerceSearchTransfer);
        addButton(R.id.btnCommerceSearchRecentTransfer);
        addButton(R.id.btnCommerceSearchFrequent);

        // Only the country list loads here; the state and payer lists wait for a country to be
        // chosen.
        new ControllerListRemittanceCountries(this).execute();

        setTitle(R.string.str_transfer_to_commerce);
        enableSearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCommerceSearchSearch:
                // Position 0 of the country spinner counts as no country chosen, so searching
                // reports an error and sends nothing.
                if (spinnerCommerceSearchCountry.getSelectedItemPosition() == 0)
                    showError(resources.getString(R.string.str_country_null));
                else {
                    disableSearch();

                    // The ids default to -1 and keep that value if a cast or a missing selection
                    // throws. Because the casts run in order, a failure on the state leaves
                    // CountryId set and both StadeId and PayerId at -1, and the request is still
                    // sent.
                    int CountryId = -1;
                    int StadeId = -1;
                    int PayerId = -1;

                    try {
                        CountryId = ((CountryPayer) spinnerCommerceSearchCountry.getSelectedItem()).getCountryId();
                        StadeId = ((StatePayer) spinnerCommerceSearchState.getSelectedItem()).getStateId();
                        PayerId = ((Payer) spinnerCommerceSearchCommerces.getSelectedItem()).getPayerId();
                    } catch (Exception e) {
                        ControllerLog.sendMessage(e);
                    }
                    new ControllerRemittanceAddress(this, CountryId, StadeId, PayerId).execute();
                }
                break;
            case R.id.btnCommerceSearchTransfer:
                // Back to spinner mode: reopens the form, empties the list and reloads the
                // countries from the start.
                enableSearch();
                new ControllerListRemittanceCountries(this).execute();
                break;
            case R.id.btnCommerceSearchFrequent:
                // Both previous-remittance modes hide the form and empty the list before the
                // request; they differ only in the constant passed to the controller.
                disableSearch();
                new ControllerRemittancePreviousRecipientsList(this, ControllerRemittancePreviousRecipientsList.Frequent).execute();
                break;
            case R.id.btnCommerceSearchRecentTransfer:
                disableSearch();
                new ControllerRemittancePreviousRecipientsList(this, ControllerRemittancePreviousRecipientsList.Recent).execute();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // An item that is not a PreviousRecipientRemittances fails the cast; the exception
            // goes to ControllerLog and no fragment opens.
            PreviousRecipientRemittances re = (PreviousRecipientRemittances) lstCommerceSearchAddressRemittance.getItemAtPosition(position);
            Sender s = new Sender();
            s.setSenderId(re.getSenderId());
            s.setSenderName(re.getSenderName());

            Recipient r = new Recipient();
            r.setRecipientId(re.getRecipientId());
            r.setRecipientName(re.getRecipientName());

            // Sender and recipient travel as JSON strings of the objects built above, which have
            // only id and name set; the other ids and the message are copied as they are.
            Bundle arguments = new Bundle();
            arguments.putInt("PayerId", re.getPayerId());
            arguments.putInt("PayerAddressId", re.getPayerAddressId());
            arguments.putInt("PaymentTypeId", re.getPaymentTypeId());
            arguments.putInt("CountryPayerId", re.getCountryId());
            arguments.putInt("accountId", re.getAccountId());
            arguments.putString("sender", s.toJSONObject().toString());
            arguments.putString("recipient", r.toJSONObject().toString());
            arguments.putString("Concept", re.getMessage());
            Fragment fragment = new TransferAtCommerce();
            fragment.setArguments(arguments);
            nextFragment(fragment);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerCommerceSearchCountry:
                // A newly chosen country fetches its states, and also its payers with -1 passed as
                // the state id.
                if (position > 0) {
                    new ControllerListRemittanceStates(
                            this, ((CountryPayer) spinnerCommerceSearchCountry.getSelectedItem()).getCountryId())
                            .execute();
                    new ControllerListRemittancePayers(
                            this, ((CountryPayer) spinnerCommerceSearchCountry.getSelectedItem()).getCountryId(), -1)
                            .execute();
                }
                break;
            case R.id.spinnerCommerceSearchState:
                // Choosing a real state (position above 0) narrows the payers to that country and
                // state. Going back to the placeholder loads nothing, so the earlier payer list
                // stays.
                if (position > 0)
                    new ControllerListRemittancePayers(
                            this, ((CountryPayer) spinnerCommerceSearchCountry.getSelectedItem()).getCountryId()
                            , ((StatePayer) spinnerCommerceSearchState.getSelectedItem()).getStateId())
                            .execute();
                break;
        }
    }

    public void initSpinnerCountry(List<CountryPayer> listCountryPayer) {
        spinnerCommerceSearchCountry.setAdapter(new ListRemittanceCountriesAdapter(fragmentActivity, android.R.layout.simple_spinner_item, listCountryPayer));
        // The country listener is attached after the adapter is set. Placeholder adapters for
        // state and payer are installed below.
        spinnerCommerceSearchCountry.setOnItemSelectedListener(this);

        // Shared placeholder entry for both the state and the payer spinners
        JSONObject jempty = new JSONObject();

        // One object carries both the state keys and the payer keys, so each constructor can read
        // its own fields from it. Both placeholders get id -1, the same value onClick sends for a
        // missing selection.
        try {
            jempty.put("StateName", resources.getString(R.string.str_select));
            jempty.put("StateId", -1);

            jempty.put("PayerName", resources.getString(R.string.str_select));
            jempty.put("PayerId", -1);

            List<StatePayer> listStatePayer = new ArrayList<>(1);
            listStatePayer.add(new StatePayer(jempty));

            List<Payer> listPayer = new ArrayList<>(1);
            listPayer.add(new Payer(jempty));

            spinnerCommerceSearchState.setAdapter(new ListRemittanceStatesAdapter(fragmentActivity, android.R.layout.simple_spinner_item, listStatePayer));
            spinnerCommerceSearchCommerces.setAdapter(new ListRemittancePayersAdapter(fragmentActivity, android.R.layout.simple_spinner_item, listPayer));
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        // Clears the results of any earlier search whenever the countries are reloaded.
        lstCommerceSearchAddressRemittance.setAdapter(null);
    }

    public void initSpinnerState(List<StatePayer> listStatePayer) {
        spinnerCommerceSearchState.setAdapter(new ListRemittanceStatesAdapter(fragmentActivity, android.R.layout.simple_spinner_item, listStatePayer));
        // The listener is attached here, so state selections start payer requests only once a
        // state list has been loaded at least once.
        spinnerCommerceSearchState.setOnItemSelectedListener(this);
    }

    public void initSpinnerCommerces(List<Payer> listPayer) {
        spinnerCommerceSearchCommerces.setAdapter(new ListRemittancePayersAdapter(fragmentActivity, android.R.layout.simple_spinner_item, listPayer));
    }

    public void initRemittanceList(List<PayerAddress> listAddress) {
        // An empty result keeps the current adapter, which after a search click is null from
        // disableSearch, so no rows and no message appear. The country id passed to the adapter is
        // read from the spinner when the result arrives.
        if (listAddress.size() > 0) {
            lstCommerceSearchAddressRemittance.setAdapter(new RemittanceAddressListAdapter(fragmentActivity, R.layout.list_item_commerce_payer, listAddress, manager, ((CountryPayer) spinnerCommerceSearchCountry.getSelectedItem()).getCountryId()));
        }
    }

    public void initPreviousRemittanceList(List<PreviousRecipientRemittances> listPreviousRemittances) {
        // Unlike initRemittanceList, an empty result here shows a message.
        if (listPreviousRemittances.size() > 0) {
            lstCommerceSearchAddressRemittance.setAdapter(new RemittancePreviousRecipientsListAdapter(fragmentActivity, R.layout.list_item_previous_remittance, listPreviousRemittances));
        } else {
            showError(getString(R.string.str_no_previous_transactions_found));
        }
    }

    /**
     * Both modes reset the list and set this fragment as its item-click listener; they differ only
     * in opening or closing the search form.
     */
    public void enableSearch() {
        openField(fieldCommerceSearchSearch);
        lstCommerceSearchAddressRemittance.setAdapter(null);
        lstCommerceSearchAddressRemittance.setOnItemClickListener(this);
    }

    public void disableSearch() {
        closeField(fieldCommerceSearchSearch);
        lstCommerceSearchAddressRemittance.setAdapter(null);
        lstCommerceSearchAddressRemittance.setOnItemClickListener(this);
    }
}

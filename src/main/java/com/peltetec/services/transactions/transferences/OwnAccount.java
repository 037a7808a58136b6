/*
 * Collects a transfer between two of the user's own accounts. onActivityCreated binds the views
 * and starts two controllers, which fill the spinners later through initAccountsSpinner and
 * initCurrencySpinner. Accept validates the form, builds a MoneyTransferOwnAccounts from the
 * chosen items and hands it to ControllerOwnAccount. Validation adds messages to BaseFragment's
 * shared errorList, and showError's result decides whether any request is sent.
 */
package com.peltetec.services.transactions.transferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.peltetec.CLXAPI.request.MoneyTransferOwnAccounts;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCardActives;
import com.peltetec.services.methods.ControllerCurrencyList;
import com.peltetec.services.methods.ControllerOwnAccount;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.CardActivesAdapter;
import com.peltetec.utilities.adapter.CurrencyAdapter;

import java.util.ArrayList;

/**
 * Transfer between two of the user's own accounts: the user picks a source account, a destination
 * account, a currency, an amount and a concept, then sends one transfer request.
 */
public class OwnAccount extends BaseFragment {

    private Spinner spinnerOwnAccountSource;
    private Spinner spinnerOwnAccountDestination;
    private Spinner spinnerOwnAccountCurrency;
    private EditText txtOwnAccountAmount;
    private EditText txtOwnAccountConcept;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_own_account, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        spinnerOwnAccountSource = createSpinner(R.id.spinnerOwnAccountSource);
        spinnerOwnAccountDestination = createSpinner(R.id.spinnerOwnAccountDestination);
        spinnerOwnAccountCurrency = createSpinner(R.id.spinnerOwnAccountCurrency);
        txtOwnAccountAmount = createEditText(R.id.txtOwnAccountAmount);
        txtOwnAccountConcept = createEditText(R.id.txtOwnAccountConcept);

        addButton(R.id.btnOwnAccountAccept);
        addButton(R.id.btnOwnAccountCancel);

        // The amount field is set up for money input and read back with getEditTextMoney, so both
        // the request and the amount check use that parsed value.
        setEditTextMoney(txtOwnAccountAmount);
        applyUpperCase(txtOwnAccountConcept);

        // One list of the user's accounts feeds both spinners (initAccountsSpinner).
        new ControllerCardActives(this, 1).execute();
        // The accounts and currencies load independently, so either spinner may be filled first or
        // still be empty when the user acts.
        new ControllerCurrencyList(this).execute();

        setTitle(R.string.str_transfer_own_accounts);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnOwnAccountAccept:
                Accept();
                break;
            case R.id.btnOwnAccountCancel:
                backFragment();
                // The title is reset to the operations screen after going back, because
                // onActivityCreated replaced it with this screen's title.
                setTitle(R.string.str_transactions_operations);
                break;
        }
    }

    public void initAccountsSpinner(CardActivesAdapter adapter) {
        spinnerOwnAccountSource.setAdapter(adapter);
        // Both spinners get the same adapter instance, so they list the same accounts at the same
        // positions.
        spinnerOwnAccountDestination.setAdapter(adapter);
    }

    public void initCurrencySpinner(CurrencyAdapter adapter) {
        spinnerOwnAccountCurrency.setAdapter(adapter);
    }

    private void Accept() {
        // Nothing is sent when validation fails; the problems are shown by showError inside
        // valid().
        if (valid()) {
            // The casts on the selected items run only after valid() has required a position of 1
            // or more in each spinner, which also keeps the placeholder out of the request.
            MoneyTransferOwnAccounts ownAccounts = new MoneyTransferOwnAccounts(
                    getEditTextMoney(txtOwnAccountAmount),
                    ((Currency) spinnerOwnAccountCurrency.getSelectedItem()).getCurrencyCode(),
                    ((Card) spinnerOwnAccountDestination.getSelectedItem()).getAccountId(),
                    ((Card) spinnerOwnAccountSource.getSelectedItem()).getAccountId(),
                    txtOwnAccountConcept.getText().toString());

            // One request per press that passes validation; pressing Accept again sends another.
            new ControllerOwnAccount(this, ownAccounts).execute();
        }
    }

    /**
     * Position 0 of each spinner is the "select" placeholder, so a choice must be at index 1 or
     * higher, as in PayCreditCard.
     */
    private boolean valid() {
        // A fresh list on every press, so errors from an earlier attempt do not carry over.
        errorList = new ArrayList<>();

        validateOriginAccountTransfer(spinnerOwnAccountSource.getSelectedItemPosition());
        // The destination is the only check made directly here; the others are BaseFragment
        // helpers that add to the same errorList. For example, a destination left at position 0
        // adds an error, while position 2 passes.
        if (spinnerOwnAccountDestination.getSelectedItemPosition() < 1)
            errorList.add(resources.getString(R.string.str_destination_account_null));
        validateCurrencyAccount(spinnerOwnAccountCurrency.getSelectedItemPosition());
        validateAmount(getEditTextMoney(txtOwnAccountAmount));
        // The concept is checked as typed; its upper-casing comes from applyUpperCase as the user
        // enters it.
        validateConcept(txtOwnAccountConcept.getText().toString());

        return showError();
    }
}

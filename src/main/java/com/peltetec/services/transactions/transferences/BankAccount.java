/*
 * Collects a bank-account transfer: the user picks a recipient, one of that recipient's accounts,
 * a currency and an origin account, then types an amount and a concept. onActivityCreated binds
 * the views and starts the recipient, currency and active-card requests, and the public init
 * methods install the adapters for those lists. Choosing a recipient clears the detail fields,
 * puts back a one-item placeholder account list and starts the info and account requests for that
 * recipient. Accept runs valid(), which builds the SendMoney request into a field, and
 * ControllerSendMoney gets it only when the checks pass.
 */
package com.peltetec.services.transactions.transferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.CLXAPI.request.SendMoney;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.CLXAPI.response.RecipientInfo;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCardActives;
import com.peltetec.services.methods.ControllerCurrencyList;
import com.peltetec.services.methods.ControllerListRecipient;
import com.peltetec.services.methods.ControllerListRecipientAccount;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerRecipientInfo;
import com.peltetec.services.methods.ControllerSendMoney;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.CardActivesAdapter;
import com.peltetec.utilities.adapter.CurrencyAdapter;
import com.peltetec.utilities.adapter.ListRecipientAccountsAdapter;
import com.peltetec.utilities.adapter.ListRecipientAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BankAccount extends BaseFragment {

    private Spinner spinnerSendMoneyRecipients;
    private Spinner spinnerSendMoneyRecipientAccounts;
    private Spinner spinnerSendMoneyCurrency;
    private Spinner spinnerSendMoneyOriginAccount;
    private TextView txtSendMoneyCellphone;
    private TextView txtSendMoneyEmail;
    private TextView txtSendMoneyBank;
    private TextView txtSendMoneyReference;
    private EditText txtSendMoneyAmount;
    private EditText txtSendMoneyConcept;
    /**
     * Last request built by valid(); it is rebuilt on every Accept press and handed to
     * ControllerSendMoney only after the checks pass.
     */
    private SendMoney sendMoney;
    /**
     * One-item placeholder account list, kept so that every change of recipient can put it back
     * before that recipient's own accounts arrive.
     */
    private ListRecipientAccountsAdapter defaultAccountsAdapter;


    public BankAccount() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sendmoney_recipient, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        spinnerSendMoneyRecipients = createSpinner(R.id.spinnerSendMoneyRecipients);
        spinnerSendMoneyRecipientAccounts = createSpinner(R.id.spinnerSendMoneyRecipientAccounts);
        spinnerSendMoneyCurrency = createSpinner(R.id.spinnerSendMoneyCurrency);
        spinnerSendMoneyOriginAccount = createSpinner(R.id.spinnerSendMoneyOriginAccount);
        txtSendMoneyCellphone = createText(R.id.txtSendMoneyCellphone);
        txtSendMoneyEmail = createText(R.id.txtSendMoneyEmail);
        txtSendMoneyBank = createText(R.id.txtSendMoneyBank);
        txtSendMoneyReference = createText(R.id.txtSendMoneyReference);
        txtSendMoneyAmount = createEditText(R.id.txtSendMoneyAmount);
        txtSendMoneyConcept = createEditText(R.id.txtSendMoneyConcept);

        addButton(R.id.btnSendMoneyAccept);
        addButton(R.id.btnSendMoneyCancel);

        setEditTextPhone(txtSendMoneyCellphone);
        new ControllerListRecipient(this).execute();
        new ControllerCurrencyList(this).execute();
        new ControllerCardActives(this, 1).execute();
        setEditTextMoney(txtSendMoneyAmount);
        applyUpperCase(txtSendMoneyConcept);

        // The placeholder account has id 0, the same value valid() uses for an empty spinner, so
        // leaving it selected fails the account check. Its empty bank and masked-account strings
        // blank those fields when it is selected. A JSON failure is logged and the account spinner
        // is left without an adapter.
        try {
            JSONObject jsonDefaultItem = new JSONObject();
            jsonDefaultItem.put("RecipientName", resources.getString(R.string.str_select));
            jsonDefaultItem.put("RecipientAccountId", 0);
            jsonDefaultItem.put("CountryName", "");
            jsonDefaultItem.put("Nickname", resources.getString(R.string.str_select));
            jsonDefaultItem.put("BankName", "");
            jsonDefaultItem.put("RecipientId", 0);
            jsonDefaultItem.put("MaskedAccount", "");

            List<RecipientAccount> defaultItem = new ArrayList<>();
            defaultItem.add(new RecipientAccount(jsonDefaultItem));

            defaultAccountsAdapter = new ListRecipientAccountsAdapter(fragmentActivity, android.R.layout.simple_spinner_item, defaultItem);
            spinnerSendMoneyRecipientAccounts.setAdapter(defaultAccountsAdapter);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        setTitle(R.string.str_transfer_bank_account);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Accept sends only when valid() returns true; a failing check leaves the request unsent
        // in sendMoney.
        switch (v.getId()) {
            case R.id.btnSendMoneyAccept:
                if (valid()) {
                    new ControllerSendMoney(this, sendMoney).execute();
                }
                break;
            case R.id.btnSendMoneyCancel:
                Cancelar();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spinnerSendMoneyRecipients:
                // The previous recipient's details are cleared first, and the placeholder account
                // list replaces the old one, so a stale account cannot stay selected while the new
                // requests are pending.
                txtSendMoneyCellphone.setText("");
                txtSendMoneyEmail.setText("");
                txtSendMoneyBank.setText("");
                txtSendMoneyReference.setText("");
                if (defaultAccountsAdapter != null) {
                    spinnerSendMoneyRecipientAccounts.setAdapter(defaultAccountsAdapter);
                }
                int idRecipient = ((Recipient) spinnerSendMoneyRecipients.getSelectedItem()).getRecipientId();
                // An id of 0 or less starts no request, so the detail fields stay blank and only
                // the placeholder account remains.
                if (idRecipient > 0) {
                    new ControllerRecipientInfo(this, idRecipient).execute();
                    new ControllerListRecipientAccount(this, idRecipient).execute();
                }
                break;
            case R.id.spinnerSendMoneyRecipientAccounts:
                // Fills bank and reference from the chosen account; the placeholder account gives
                // empty strings.
                RecipientAccount r = (RecipientAccount) spinnerSendMoneyRecipientAccounts.getSelectedItem();
                txtSendMoneyBank.setText(r.getBankName());
                txtSendMoneyReference.setText(r.getMaskedAccount());
                break;
        }
    }

    /**
     * Returns to the previous fragment and then restores the operations title.
     */
    private void Cancelar() {
        backFragment();
        setTitle(R.string.str_transactions_operations);
    }

    /**
     * Builds the request from the current selections, runs every check and returns whatever
     * showError() reports. A spinner with no item yet counts as nothing chosen (id 0). The request
     * is built before the checks, so it exists even when they fail. Only the caller decides whether
     * to send it.
     */
    private boolean valid() {
        errorList = new ArrayList<>();

        Recipient recipient = (Recipient) spinnerSendMoneyRecipients.getSelectedItem();
        RecipientAccount account = (RecipientAccount) spinnerSendMoneyRecipientAccounts.getSelectedItem();
        Currency currency = (Currency) spinnerSendMoneyCurrency.getSelectedItem();
        Card accountOrigin = (Card) spinnerSendMoneyOriginAccount.getSelectedItem();
        sendMoney = new SendMoney(
                recipient == null ? 0 : recipient.getRecipientId(),
                account == null ? 0 : account.getRecipientAccountId(),
                getEditTextMoney(txtSendMoneyAmount),
                currency == null ? 0 : currency.getCurrencyId(),
                accountOrigin == null ? 0 : accountOrigin.getAccountId(),
                txtSendMoneyConcept.getText().toString());

        validateRecipient(sendMoney.getRecipientId());
        validateAccount(sendMoney.getRecipientAccountId());
        validateOriginAccountTransfer(sendMoney.getAccountId());
        validateCurrencyAccount(sendMoney.getCurrencyId());
        validateAmount(sendMoney.getAmount());
        validateConcept(sendMoney.getConcept());

        return showError();
    }

    public void initSpinnerRecipients(ListRecipientAdapter adapter) {
        spinnerSendMoneyRecipients.setAdapter(adapter);
    }

    public void initRecipientInfo(RecipientInfo result) {
        // Example: country code 52 and phone 5512345678 display as (+52) 5512345678.
        txtSendMoneyCellphone.setText("(+" + result.getCountryCode() + ") " + result.getCellPhone());
        txtSendMoneyEmail.setText(result.getEmail());
    }

    /**
     * Replaces the placeholder account list with the accounts loaded for the selected recipient.
     */
    public void initSpinnerListRecipientAccounts(ListRecipientAccountsAdapter adapter) {
        spinnerSendMoneyRecipientAccounts.setAdapter(adapter);
    }

    public void initCurrencySpinner(CurrencyAdapter adapter) {
        spinnerSendMoneyCurrency.setAdapter(adapter);
    }

    public void initAccounts(CardActivesAdapter card) {
        spinnerSendMoneyOriginAccount.setAdapter(card);
    }

}

/*
 * Sends money to another user of the service, who is identified by email or cell phone. The
 * fragment binds its views and starts four controllers, each of which later delivers an adapter
 * through one of the init methods. On Accept, valid() builds a MoneyTransferSendToPeltetec from
 * the form, then checks it. That same object is handed to ControllerPeltetecToPeltetec, so what is
 * validated is exactly what is sent. Choosing a frequent recipient copies that user's data into
 * the fields and moves the country spinner to their code.
 */
package com.peltetec.services.transactions.transferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.request.MoneyTransferSendToPeltetec;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.CLXAPI.response.PreviousRecipient;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCardActives;
import com.peltetec.services.methods.ControllerCountries;
import com.peltetec.services.methods.ControllerCurrencyList;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerPeltetecToPeltetec;
import com.peltetec.services.methods.ControllerRecipientsPreviousRecipientList;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.CardActivesAdapter;
import com.peltetec.utilities.adapter.CountryCodeAdapter;
import com.peltetec.utilities.adapter.CurrencyAdapter;
import com.peltetec.utilities.adapter.PreviousRecipientsAdapter;

import java.util.ArrayList;

/**
 * Screen for sending money to another Peltetec user, found by email or by cell phone. Picking a
 * frequent recipient fills in that user's email, phone and account number. The spinners are filled
 * asynchronously by the controllers started in onActivityCreated.
 */
public class PeltetecToPeltetec extends BaseFragment {

    private Spinner spinnerPeltetecToPeltetecPrevious;
    private Spinner spinnerPeltetecToPeltetecCountryCode;
    private Spinner spinnerPeltetecToPeltetecCurrency;
    private Spinner spinnerPeltetecToPeltetecOriginAccount;
    private EditText txtPeltetecToPeltetecEmail;
    private EditText txtPeltetecToPeltetecCellPhone;
    private TextView txtPeltetecToPeltetecAccountNum;
    private EditText txtPeltetecToPeltetecAmount;
    private EditText txtPeltetecToPeltetecConcept;
    /**
     * Rebuilt by every valid() call and read by onClick only after valid() returns true, so it
     * always reflects the form at the moment Accept was pressed.
     */
    private MoneyTransferSendToPeltetec sendToPeltetec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_peltetec_to_peltetec, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        spinnerPeltetecToPeltetecPrevious = createSpinner(R.id.spinnerPeltetecToPeltetecPrevious);
        spinnerPeltetecToPeltetecCountryCode = createSpinner(R.id.spinnerPeltetecToPeltetecCountryCode);
        spinnerPeltetecToPeltetecCurrency = createSpinner(R.id.spinnerPeltetecToPeltetecCurrency);
        spinnerPeltetecToPeltetecOriginAccount = createSpinner(R.id.spinnerPeltetecToPeltetecOriginAccount);
        txtPeltetecToPeltetecEmail = createEditText(R.id.txtPeltetecToPeltetecEmail);
        txtPeltetecToPeltetecCellPhone = createEditText(R.id.txtPeltetecToPeltetecCellPhone);
        // A read-only TextView, filled only when a frequent recipient is chosen; valid() sends
        // whatever it holds, which is empty text if no recipient was chosen.
        txtPeltetecToPeltetecAccountNum = createText(R.id.txtPeltetecToPeltetecAccountNum);
        txtPeltetecToPeltetecAmount = createEditText(R.id.txtPeltetecToPeltetecAmount);
        txtPeltetecToPeltetecConcept = createEditText(R.id.txtPeltetecToPeltetecConcept);

        addButton(R.id.btnPeltetecToPeltetecAccept);
        addButton(R.id.btnPeltetecToPeltetecCancel);

        setEditTextPhone(txtPeltetecToPeltetecCellPhone);
        setEditTextMoney(txtPeltetecToPeltetecAmount);
        // The email is upper-cased as typed, so it is validated and sent in that form.
        applyUpperCase(txtPeltetecToPeltetecEmail);
        applyUpperCase(txtPeltetecToPeltetecConcept);

        // The four requests finish in any order. If the recipient list arrives before the
        // countries, a selection at that point leaves the country unchanged, because
        // selectCountryCode finds no adapter yet.
        new ControllerRecipientsPreviousRecipientList(this, ControllerRecipientsPreviousRecipientList.Frequent).execute();
        new ControllerCountries(this).execute();
        new ControllerCurrencyList(this).execute();
        new ControllerCardActives(this, 1).execute();

        setTitle(R.string.str_transfer_peltetec_to_peltetec);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnPeltetecToPeltetecAccept:
                // valid() both builds sendToPeltetec and checks it, and the controller starts only
                // when showError reports success.
                if (valid()) {
                    new ControllerPeltetecToPeltetec(this, sendToPeltetec).execute();
                }
                break;
            case R.id.btnPeltetecToPeltetecCancel:
                backFragment();
                setTitle(R.string.str_transactions_operations);
                break;
        }
    }

    /**
     * Entries with a transaction id of -1 (the "select" row and the "no previous transactions" row)
     * fill in nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerPeltetecToPeltetecPrevious:
                PreviousRecipient previous = (PreviousRecipient) spinnerPeltetecToPeltetecPrevious.getSelectedItem();
                if (previous.getIdTransaction() > 0) {
                    // Each real selection overwrites the email, phone and account number,
                    // discarding anything the user typed there.
                    txtPeltetecToPeltetecEmail.setText(replaceNullText(previous.getEmail()));
                    txtPeltetecToPeltetecCellPhone.setText(replaceNullText(previous.getCellPhone()));
                    txtPeltetecToPeltetecAccountNum.setText(replaceNullText(previous.getAccountNum()));
                    // Only takes effect once the country list has loaded, since selectCountryCode
                    // returns early while the spinner has no adapter.
                    selectCountryCode(previous.getCountryCode());
                }
                break;
        }
    }

    /**
     * The cell phone is sent with its country code in front, as RecoveryPassword does; an empty
     * phone is sent empty.
     */
    private boolean valid() {
        errorList = new ArrayList<>();

        // A spinner whose list has not loaded has no selected item; it counts as nothing chosen.
        Country country = (Country) spinnerPeltetecToPeltetecCountryCode.getSelectedItem();
        String countryCode = country == null ? "" : country.getCountryCode();
        String cellPhone = getEditTextPhone(txtPeltetecToPeltetecCellPhone);
        String email = txtPeltetecToPeltetecEmail.getText().toString();
        Card accountOrigin = (Card) spinnerPeltetecToPeltetecOriginAccount.getSelectedItem();
        Currency currency = (Currency) spinnerPeltetecToPeltetecCurrency.getSelectedItem();

        // The phone is joined to the country code with no separator: for example, code 52 and
        // phone 5512345678 become 525512345678. An empty phone stays empty even when a country is
        // chosen. Missing spinner items fall back to "" or 0 rather than throwing.
        sendToPeltetec = new MoneyTransferSendToPeltetec(
                email,
                getEditTextMoney(txtPeltetecToPeltetecAmount),
                currency == null ? "" : currency.getCurrencyCode(),
                txtPeltetecToPeltetecAccountNum.getText().toString(),
                validateString(cellPhone) ? countryCode + cellPhone : "",
                accountOrigin == null ? 0 : accountOrigin.getAccountId(),
                txtPeltetecToPeltetecConcept.getText().toString());

        // Checked against the raw phone and country code, not the combined value stored in the
        // request.
        validateCellphoneEmail(cellPhone, email, countryCode);
        // Unlike OwnAccount, these checks receive the selected account id and currency id rather
        // than spinner positions, so an unloaded spinner reaches them as 0.
        validateOriginAccountTransfer(sendToPeltetec.getAccountId());
        validateCurrencyAccount(currency == null ? 0 : currency.getCurrencyId());
        validateAmount(sendToPeltetec.getAmount());
        validateConcept(sendToPeltetec.getConcept());

        return showError();
    }

    /**
     * Scans from the first entry and selects the first country whose code equals the given one;
     * with no match, the selection stays as it was.
     */
    private void selectCountryCode(String countryCode) {
        SpinnerAdapter adapter = spinnerPeltetecToPeltetecCountryCode.getAdapter();
        // Null while the country list has not arrived.
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Country) adapter.getItem(i)).getCountryCode().equals(countryCode)) {
                spinnerPeltetecToPeltetecCountryCode.setSelection(i);
                break;
            }
        }
    }

    /**
     * The controller puts no "select" row in this list, so one is put first here when the list
     * holds real recipients; otherwise the first recipient would be filled in as soon as the list
     * arrives.
     */
    public void initPreviousRecipientSpinner(PreviousRecipientsAdapter adapter) {
        try {
            // If reading the first item fails, the error is logged and the adapter is still set,
            // without a select row.
            if (adapter.getItem(0).getIdTransaction() > 0)
                adapter.insert(new PreviousRecipient(resources.getString(R.string.str_select)), 0);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        spinnerPeltetecToPeltetecPrevious.setAdapter(adapter);
    }

    public void initCountryCodeSpinner(CountryCodeAdapter adapter) {
        spinnerPeltetecToPeltetecCountryCode.setAdapter(adapter);
    }

    public void initCurrencySpinner(CurrencyAdapter adapter) {
        spinnerPeltetecToPeltetecCurrency.setAdapter(adapter);
    }

    /**
     * Fills the origin spinner, whose selected Card supplies the account id that valid() puts in
     * the request.
     */
    public void initAccounts(CardActivesAdapter adapter) {
        spinnerPeltetecToPeltetecOriginAccount.setAdapter(adapter);
    }
}

/*
 * Cash-payment entry form: the user picks a country and a destination card and types an amount.
 * The country and card spinners are filled asynchronously by ControllerCashCountry and
 * ControllerCardActives, which hand adapters back through initSpinnerCountry and initAccounts. On
 * accept, validatePayment builds a LoadFunds request and checks it, and only a passing request is
 * sent with ControllerLoadFunds. updateTransaction receives the resulting Transaction and opens
 * CashPaymentDetails with the form's amount, country and currency.
 */
package com.peltetec.services.transactions.loadFounds;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.request.LoadFunds;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCardActives;
import com.peltetec.services.methods.ControllerCashCountry;
import com.peltetec.services.methods.ControllerLoadFunds;
import com.peltetec.services.methods.Start;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.UserSession;
import com.peltetec.utilities.adapter.CardActivesAdapter;
import com.peltetec.utilities.adapter.CountryAdapter;

import java.util.ArrayList;

public class CashPayment extends BaseFragment {
    /**
     * Rebuilt on every accept press by validatePayment and passed on only when validation passes.
     */
    private LoadFunds loadFunds;


    private Spinner spinnerCashPaymentCountry;
    private Spinner spinnerCashPaymentDestinationAccount;
    private TextView txtCashPaymentCurrency;
    private EditText txtCashPaymentAmount;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cash_payment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Start(fragmentActivity).execute();

        spinnerCashPaymentCountry = createSpinner(R.id.spinnerCashPaymentCountry);
        spinnerCashPaymentDestinationAccount = createSpinner(R.id.spinnerCashPaymentDestinationAccount);
        txtCashPaymentCurrency = createText(R.id.txtCashPaymentCurrency);
        txtCashPaymentAmount = createEditText(R.id.txtCashPaymentAmount);

        addButton(R.id.btnCashPaymentCancel);
        addButton(R.id.btnCashPaymentAccept);
        // The session currency is shown until a country selection replaces it.
        txtCashPaymentCurrency.setText(UserSession.User.getCurrency());
        setEditTextMoney(txtCashPaymentAmount);
        new ControllerCashCountry(this).execute();
        new ControllerCardActives(this, 1).execute();

        setTitle(R.string.str_cash_payment);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnCashPaymentAccept:
                // validatePayment must run first because it is what creates loadFunds.
                if(validatePayment())
                    new ControllerLoadFunds(this, loadFunds).execute();
                break;
            case R.id.btnCashPaymentCancel:
                backFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Country id 1 shows MXN and any other positive id shows USD, so id 3 gives USD; an id of 0 or
     * below leaves the label as it was.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        Country country;
        switch (parent.getId()) {
            case R.id.spinnerCashPaymentCountry:
                country = (Country) parent.getSelectedItem();
                    if (country.getCountryId() == 1)
                        txtCashPaymentCurrency.setText("MXN");
                    else if(country.getCountryId() > 0)
                        txtCashPaymentCurrency.setText("USD");
                break;
        }
    }

    public void initSpinnerCountry(CountryAdapter countryAdapter) {
        spinnerCashPaymentCountry.setAdapter(countryAdapter);
    }

    public boolean validatePayment() {
        // A fresh list for each check, so errors from an earlier press are not shown again.
        errorList = new ArrayList<String>();
        // A spinner whose list has not loaded has no selected item; it counts as nothing chosen.
        Card card = (Card) spinnerCashPaymentDestinationAccount.getSelectedItem();
        Country country = (Country) spinnerCashPaymentCountry.getSelectedItem();
        // A missing card or country becomes id 0, which the validators then see; the currency sent
        // is whatever the label holds at that moment.
        loadFunds = new LoadFunds(card == null ? 0 : card.getAccountId(),
                getEditTextMoney(txtCashPaymentAmount), country == null ? 0 : country.getCountryId(),
                txtCashPaymentCurrency.getText().toString());
        validateCountry(loadFunds.getCountryId());
        validateDestinationLoadFunds(loadFunds.getAccountId());
        // The amount is validated from its raw text, while the request holds the parsed value.
        validateLoadAmount(txtCashPaymentAmount.getText().toString());

        // Its result decides in onClick whether the request is sent.
        return showError();
    }

    public void updateTransaction(Transaction transaction) {

        // Amount, country and currency are read from the form again when this runs, not taken from
        // loadFunds.
        CashPaymentDetails cashPaymentDetails   = new CashPaymentDetails(getEditTextMoney(txtCashPaymentAmount),
                                                                            transaction,
                                                                            (Country)spinnerCashPaymentCountry.getSelectedItem(),
                                                                            txtCashPaymentCurrency.getText().toString());
        nextFragment(cashPaymentDetails);
    }

    public void initAccounts(CardActivesAdapter cardActivesAdapter) {
        spinnerCashPaymentDestinationAccount.setAdapter(cardActivesAdapter);
    }
}

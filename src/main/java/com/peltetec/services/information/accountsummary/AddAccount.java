/*
 * Lets the user pick a currency and submit a request to add an account in it. onActivityCreated
 * wires the currency spinner and the cancel and accept buttons, then starts
 * ControllerCurrencyList. Each controller is handed this fragment, and the public
 * initSpinnerCurrency and updateSuccess methods let it fill the spinner and close the screen.
 */
package com.peltetec.services.information.accountsummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerAddAccount;
import com.peltetec.services.methods.ControllerCurrencyList;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.CurrencyAdapter;

import java.util.ArrayList;

public class AddAccount extends BaseFragment {

	private Spinner spinnerAddAccountCurrency;

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btnAddAccountCancel:
			backPressed();
			break;
		case R.id.btnAddAccountAccept:
			// The cast requires the spinner's adapter to supply Currency items. The id is what
			// gets validated, while the code is what is sent to ControllerAddAccount.
			Currency currency = (Currency) spinnerAddAccountCurrency.getSelectedItem();
			if (validate(currency.getCurrencyId())) {
				new ControllerAddAccount(this, currency.getCurrencyCode()).execute();
			}
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		spinnerAddAccountCurrency = createSpinner(R.id.spinnerAddAccountCurrency);

		addButton(R.id.btnAddAccountCancel);
		addButton(R.id.btnAddAccountAccept);

		chargeCurrency();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_account, container, false);
	}

	private void backPressed() {
		manager.popBackStack();
	}

	private boolean validate(int currencyId) {
		// A fresh list on each accept, so errors from an earlier attempt are not shown again; the
		// controller runs only when showError returns true.
		errorList = new ArrayList<>();
		validateCurrencyAccount(currencyId);
		return showError();
	}

	public void chargeCurrency() {
		new ControllerCurrencyList(this).execute();
	}

	public void updateSuccess() {
		backPressed();
	}

	public void initSpinnerCurrency(CurrencyAdapter currencyAdapter) {
		spinnerAddAccountCurrency.setAdapter(currencyAdapter);
	}
}

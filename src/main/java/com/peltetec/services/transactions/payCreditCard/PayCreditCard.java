/*
 * Collects a credit card payment: an amount, a currency, and a source and destination account
 * picked from three spinners. After the views are bound, three background loads are started, and
 * the public init methods take the adapters that fill the spinners. Pressing pay runs Validate.
 * Only when it passes is a CreditCardPay built from the current selections and sent in the
 * background, while cancel returns to the summary.
 */
package com.peltetec.services.transactions.payCreditCard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.peltetec.CLXAPI.request.CreditCardPay;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCardActives;
import com.peltetec.services.methods.ControllerCreditCardPay;
import com.peltetec.services.methods.ControllerCurrencyList;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.CardActivesAdapter;
import com.peltetec.utilities.adapter.CurrencyAdapter;

import java.util.ArrayList;

public class PayCreditCard extends BaseFragment {
	/*
	 * UI
	 */
	private Spinner spinnerCreditPayCurrency;
	private Spinner spinnerCreditPayAccountSource;
	private Spinner spinnerCreditPayAccountDestination;
	private EditText txtOwnAccountAmount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false inflates the layout without attaching it to the container, because the
		// fragment attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_pay_credit_card, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/*
		 * UI
		 */

		addButton(R.id.btnPayCreditCardCancel);
		addButton(R.id.btnPayCreditCardPay);

		txtOwnAccountAmount = createEditText(R.id.txtPayCreditCardAmount);

		spinnerCreditPayCurrency = createSpinner(R.id.spinnerPayCreditCardCurrency);
		spinnerCreditPayAccountSource = createSpinner(R.id.spinnerPayCreditCardAccountSource);
		spinnerCreditPayAccountDestination = createSpinner(R.id.spinnerPayCreditCardAccountDestination);

		setEditTextMoney(txtOwnAccountAmount);

		// 1 = source accounts, 2 = destination accounts
		new ControllerCardActives(this, 1).execute();
		new ControllerCardActives(this, 2).execute();
		new ControllerCurrencyList(this).execute();
		setTitle(R.string.str_pay_credit_card);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btnPayCreditCardCancel:
			Cancel();
			break;
		case R.id.btnPayCreditCardPay:
			Accept();
			break;
		}
	}

	public void initSpinnerCurrency(CurrencyAdapter currencyAdapter) {
		spinnerCreditPayCurrency.setAdapter(currencyAdapter);
	}

	public void initSpinnerAccountSource(CardActivesAdapter adapter) {
		spinnerCreditPayAccountSource.setAdapter(adapter);
	}

	public void initSpinnerAccountDestination(CardActivesAdapter adapter) {
		spinnerCreditPayAccountDestination.setAdapter(adapter);
	}

	public void Cancel() {
		backToSummary();
	}

	public void Accept() {
		if (Validate()) {
			// The argument order is amount, currency code, destination account id, then source
			// account id. The selected items are cast to Currency and Card, so the spinner
			// adapters must hold those types.
			CreditCardPay cardPay = new CreditCardPay(
					getEditTextMoney(txtOwnAccountAmount),
					((Currency) spinnerCreditPayCurrency.getSelectedItem())
							.getCurrencyCode(),
					((Card) spinnerCreditPayAccountDestination
							.getSelectedItem()).getAccountId(),
					((Card) spinnerCreditPayAccountSource.getSelectedItem())
							.getAccountId());

			new ControllerCreditCardPay(this, cardPay).execute();
		}
	}

	public boolean Validate() {
		// A fresh list is created on every call, so messages from an earlier press are not carried
		// into this one.
		errorList = new ArrayList<String>();

		boolean valOriginalAccount = false;
		boolean valDestinationAccount = false;

		// ORIGEN
		if (spinnerCreditPayAccountSource.getSelectedItemPosition() > 0)
			valOriginalAccount = true;
		// Position 0 counts as no choice, so an account is accepted only from position 1 on. For
		// example, leaving the source at position 0 adds the source-account message.
		if (!valOriginalAccount) {
			errorList.add(resources.getString(R.string.str_source_account_null));
		}
		// DESTINO
		if (spinnerCreditPayAccountDestination.getSelectedItemPosition() > 0)
			valDestinationAccount = true;
		// The destination follows the same rule and is checked independently of the source, so
		// both account messages can appear together.
		if (!valDestinationAccount) {
			errorList.add(resources
					.getString(R.string.str_destination_account_null));
		}

		// The currency and amount checks run even when account errors were already found, so every
		// problem can be reported in one pass.
		validateCurrencyAccount(spinnerCreditPayCurrency
				.getSelectedItemPosition());
		validateAmount(getEditTextMoney(txtOwnAccountAmount));

		// The result of showError decides whether Accept sends the payment.
		return showError();

	}
}

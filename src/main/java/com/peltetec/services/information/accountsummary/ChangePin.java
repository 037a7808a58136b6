/*
 * Collects an account, a card expiry month and year, a security code and a new PIN, and submits
 * them through ControllerCardPin once they pass validation. onActivityCreated creates the inputs
 * and starts the account and expiration-date loads. initSpinnerAccounts and initSpinnerMonthYear
 * are the public methods that fill those spinners, and updateSuccess shows a confirmation and
 * leaves the screen.
 */
package com.peltetec.services.information.accountsummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.peltetec.CLXAPI.model.AccountSummary;
import com.peltetec.CLXAPI.model.ChangePinSummary;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerAccountList;
import com.peltetec.services.methods.ControllerCardPin;
import com.peltetec.services.methods.ControllerExpirationDate;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.AccountSummaryAdapter;
import com.peltetec.utilities.adapter.StringAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChangePin extends BaseFragment {

	private Spinner spinnerChangePinAccounts;
	private Spinner spinnerChangePinMonth;
	private Spinner spinnerChangePinYear;
	private EditText txtChangePinSecurityCode;
	private EditText txtChangePinNewPin;

	/**
	 * Rebuilt on every accept from the current inputs; ValidateData reads the account id, security
	 * code and PIN back from it rather than from the views.
	 */
	private ChangePinSummary changePinSummary;

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btnChangePinCancel:
			backFragment();
			break;
		case R.id.btnChangePinAccept:
			AccountSummary accountSummary = (AccountSummary) spinnerChangePinAccounts.getSelectedItem();
			// The expiry is the month text followed by the last two characters of the year text,
			// so month 07 and year 2027 give 0727. substring(2, 4) needs a year string of at least
			// four characters.
			changePinSummary = new ChangePinSummary(
					accountSummary.getAccountId(),
					spinnerChangePinMonth.getSelectedItem().toString() + spinnerChangePinYear.getSelectedItem().toString().substring(2, 4),
					txtChangePinSecurityCode.getText().toString(),
					txtChangePinNewPin.getText().toString());
			// The summary is built before validation, so it exists even when the checks fail; only
			// a passing result starts the controller.
			if (ValidateData()) {
				new ControllerCardPin(this, changePinSummary).execute();
			}
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		addField(R.id.fieldChangePinMain);
		txtChangePinSecurityCode = createEditText(R.id.txtChangePinSecurityCode);
		txtChangePinNewPin = createEditText(R.id.txtChangePinNewPin);

		addButton(R.id.btnChangePinCancel);
		addButton(R.id.btnChangePinAccept);

		spinnerChangePinMonth = createSpinner(R.id.spinnerChangePinMonth);
		spinnerChangePinYear = createSpinner(R.id.spinnerChangePinYear);
		spinnerChangePinAccounts = createSpinner(R.id.spinnerChangePinAccounts);

		// Both loads start only after all three spinners exist, because initSpinnerAccounts and
		// initSpinnerMonthYear write into them.
		new ControllerAccountList(this).execute();
		new ControllerExpirationDate(this).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_change_pin, container, false);
	}

	private boolean ValidateData() {
		errorList = new ArrayList<>();

		validateAccount(changePinSummary.getAccountId());
		// Expiry is checked by the spinners' selected positions, not by the combined string built
		// in onClick.
		validateExpirationDate(spinnerChangePinMonth.getSelectedItemPosition(), spinnerChangePinYear.getSelectedItemPosition());
		validateSecurityCode(changePinSummary.getSecurityCode());

		// Together these conditions reject any PIN whose length is not exactly four: empty, 123
		// and 12345 all add the error, while 1234 passes. The characters themselves are not
		// checked.
		if (changePinSummary.getPin().equals("") || changePinSummary.getPin().length() < 4 || changePinSummary.getPin().length() > 4) {
			errorList.add(getString(R.string.str_pin_null));
		}

		return showError();
	}

	public void initSpinnerAccounts(List<AccountSummary> accountSummaries) {
		spinnerChangePinAccounts.setAdapter(new AccountSummaryAdapter(fragmentActivity, android.R.layout.simple_spinner_item, accountSummaries));
	}

	public void initSpinnerMonthYear(StringAdapter monthAdapter, StringAdapter yearAdapter) {
		spinnerChangePinMonth.setAdapter(monthAdapter);
		spinnerChangePinYear.setAdapter(yearAdapter);
	}

	public void updateSuccess() {
		showAccept(getString(R.string.str_PIN_code_updated));
		backFragment();
	}
}

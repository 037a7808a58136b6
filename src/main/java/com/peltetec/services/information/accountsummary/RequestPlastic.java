/*
 * Form for requesting a card on an account, either for the signed-in user or for another person,
 * with personal and address details. Catalog loading is chained: the first onResume starts
 * ControllerGender, initSpinnerGender then starts the country, account, card type, relationship
 * and address type loads, and each country selection starts a state load. The name and address
 * spinners either copy fields from UserSession.User or clear them, and edits to the four name
 * fields rebuild the read-only full name. On accept, validateFields builds a CardIssue and runs
 * the checks, and ControllerCardIssue sends it only when they pass.
 */
package com.peltetec.services.information.accountsummary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.AccountSummary;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.model.UserAddress;
import com.peltetec.CLXAPI.request.CardIssue;
import com.peltetec.CLXAPI.response.Relationship;
import com.peltetec.CLXAPI.response.State;
import com.peltetec.CLXAPI.response.UserInfo;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerAccountList;
import com.peltetec.services.methods.ControllerAddressType;
import com.peltetec.services.methods.ControllerCardIssue;
import com.peltetec.services.methods.ControllerCardType;
import com.peltetec.services.methods.ControllerCountries;
import com.peltetec.services.methods.ControllerGender;
import com.peltetec.services.methods.ControllerListStates;
import com.peltetec.services.methods.ControllerRelationshipList;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecDatePicker;
import com.peltetec.utilities.UserSession;
import com.peltetec.utilities.adapter.AccountSummaryAdapter;
import com.peltetec.utilities.adapter.CatalogItemAdapter;
import com.peltetec.utilities.adapter.CountryRemittanceAdapter;
import com.peltetec.utilities.adapter.GenderAdapter;
import com.peltetec.utilities.adapter.RelationshipAdapter;
import com.peltetec.utilities.adapter.StateRemittanceAdapter;

import java.util.ArrayList;
import java.util.List;

public class RequestPlastic extends BaseFragment implements TextWatcher {

	private Spinner spinnerRequestPlasticAccounts;
	private Spinner spinnerRequestPlasticNamePlastic;
	private Spinner spinnerRequestPlasticGender;
	private Spinner spinnerRequestPlasticRelationship;
	private Spinner spinnerRequestPlasticAddress;
	private Spinner spinnerRequestPlasticCountry;
	private Spinner spinnerRequestPlasticState;

	private LinearLayout fieldRequestPlasticAccounts;
	private LinearLayout fieldRequestPlasticRelationship;
	private LinearLayout fieldRequestPlasticFullName;
	private LinearLayout fieldRequestPlasticSuburb;

	private EditText txtRequestPlasticFirstName;
	private EditText txtRequestPlasticMiddleName;
	private EditText txtRequestPlasticLastName;
	private EditText txtRequestPlasticSecondLastName;
	private TextView txtRequestPlasticBirthday;
	private TextView txtRequestPlasticFullName;
	private EditText txtRequestPlasticCity;
	private EditText txtRequestPlasticSuburb;
	private EditText txtRequestPlasticStreet;
	private EditText txtRequestPlasticNumStreet;
	private EditText txtRequestPlasticNumApt;
	private EditText txtRequestPlasticZipCode;

	/**
	 * Null until the first accept; validateFields replaces it on each accept, and the same object
	 * is handed to ControllerCardIssue.
	 */
	private CardIssue cardIssue;
	/**
	 * Snapshot of the session user taken in onActivityCreated; it is the source for every fill and
	 * set method below.
	 */
	UserInfo user;
	/**
	 * True only while the selected country id is 1; it decides whether the suburb field is shown
	 * and whether the suburb is validated.
	 */
	private boolean isSuburb;
	/**
	 * Index of the account to preselect and lock in the accounts spinner.
	 */
	int position;
	/**
	 * Guards the gender load so it starts once per created view rather than on every resume.
	 */
	private boolean catalogsRequested;

	public RequestPlastic(int position) {
		this.position=position;
	}
	/**
	 * Android re-creates fragments through the no-argument constructor, which is why position is
	 * also saved in onSaveInstanceState and restored in onActivityCreated.
	 */
	public RequestPlastic(){
		this.position=1;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Falls back to the constructor value when no saved position is present.
			position = savedInstanceState.getInt("position", position);
		}
		// Reset on each view creation so the next onResume loads the catalogs into the new
		// spinners.
		catalogsRequested = false;

		spinnerRequestPlasticAccounts = createSpinner(R.id.spinnerRequestPlasticAccounts);
		spinnerRequestPlasticNamePlastic = createSpinner(R.id.spinnerRequestPlasticNamePlastic);
		spinnerRequestPlasticGender = createSpinner(R.id.spinnerRequestPlasticGender);
		spinnerRequestPlasticRelationship = createSpinner(R.id.spinnerRequestPlasticRelationship);
		spinnerRequestPlasticAddress = createSpinner(R.id.spinnerRequestPlasticAddress);
		spinnerRequestPlasticCountry = createSpinner(R.id.spinnerRequestPlasticCountry);
		spinnerRequestPlasticState = createSpinner(R.id.spinnerRequestPlasticState);

		fieldRequestPlasticAccounts = createField(R.id.fieldRequestPlasticAccounts);
		fieldRequestPlasticRelationship = createField(R.id.fieldRequestPlasticRelationship);
		fieldRequestPlasticFullName = createField(R.id.fieldRequestPlasticFullName);
		fieldRequestPlasticSuburb = createField(R.id.fieldRequestPlasticSuburb);

		txtRequestPlasticFirstName = createEditText(R.id.txtRequestPlasticFirstName);
		txtRequestPlasticMiddleName = createEditText(R.id.txtRequestPlasticMiddleName);
		txtRequestPlasticLastName = createEditText(R.id.txtRequestPlasticLastName);
		txtRequestPlasticSecondLastName = createEditText(R.id.txtRequestPlasticSecondLastName);
		txtRequestPlasticBirthday = createText(R.id.txtRequestPlasticBirthday);
		txtRequestPlasticFullName = createText(R.id.txtRequestPlasticFullName);
		txtRequestPlasticCity = createEditText(R.id.txtRequestPlasticCity);
		txtRequestPlasticStreet = createEditText(R.id.txtRequestPlasticStreet);
		txtRequestPlasticNumStreet = createEditText(R.id.txtRequestPlasticNumStreet);
		txtRequestPlasticNumApt = createEditText(R.id.txtRequestPlasticNumApt);
		txtRequestPlasticSuburb = createEditText(R.id.txtRequestPlasticSuburb);
		txtRequestPlasticZipCode = createEditText(R.id.txtRequestPlasticZipCode);
		applyUpperCase(txtRequestPlasticFirstName);
		applyUpperCase(txtRequestPlasticMiddleName);
		applyUpperCase(txtRequestPlasticLastName);
		applyUpperCase(txtRequestPlasticSecondLastName);
		applyUpperCase(txtRequestPlasticCity);
		applyUpperCase(txtRequestPlasticStreet);
		applyUpperCase(txtRequestPlasticNumStreet);
		applyUpperCase(txtRequestPlasticNumApt);
		applyUpperCase(txtRequestPlasticSuburb);
		applyUpperCase(txtRequestPlasticZipCode);

		addButton(R.id.btnRequestPlasticAccept);
		addButton(R.id.btnRequestPlasticCancel);

		// Only the four name fields get the watcher, since they are the parts of the full name.
		txtRequestPlasticFirstName.addTextChangedListener(this);
		txtRequestPlasticMiddleName.addTextChangedListener(this);
		txtRequestPlasticLastName.addTextChangedListener(this);
		txtRequestPlasticSecondLastName.addTextChangedListener(this);

		user = UserSession.User;

		// The full name is derived from the name fields, so its field and text are disabled for
		// editing.
		isFullNameEnable(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Gender loads on the first resume after the view is created; its callback,
		// initSpinnerGender, starts the remaining catalog loads.
		if (!catalogsRequested) {
			catalogsRequested = true;
			new ControllerGender(this).execute();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the account index across re-creation, when the no-argument constructor would
		// otherwise leave it at 1.
		outState.putInt("position", position);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_request_plastic, container, false);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btnRequestPlasticCancel:
			backFragment();
			break;
		case R.id.txtRequestPlasticBirthday:
			new PeltetecDatePicker(txtRequestPlasticBirthday, 1).show(manager, "datePicker");
			break;
		case R.id.btnRequestPlasticAccept:
			// validateFields rebuilds cardIssue from the current inputs, so the controller always
			// receives the values present at this click.
			if (validateFields()) {
				new ControllerCardIssue(this, cardIssue).execute();
			}
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.spinnerRequestPlasticCountry:
			int countryId = ((Country) parent.getItemAtPosition(position)).getCountryId();
			// States are requested for every country selection, and initSpinnerState then tries to
			// reselect the user's state in the new list.
			new ControllerListStates(this, countryId).execute();
			if (countryId == 1) {
				openField(fieldRequestPlasticSuburb);
				isSuburb = true;
			} else {
				closeField(fieldRequestPlasticSuburb);
				isSuburb = false;
				// The suburb text is cleared when the field is hidden, so a value typed for
				// country 1 is not sent for another country.
				txtRequestPlasticSuburb.setText("");
			}
			break;
		case R.id.spinnerRequestPlasticNamePlastic:
			if (position == 0) {  //current user
				// Setting the four name fields fires the text watcher, which also refreshes the
				// full name.
				fillUserFields();
				// For the user's own card the relationship spinner is disabled;
				// isRelationshipEnable also resets it to index 0 in both branches.
				isRelationshipEnable(false);
			} else {
				clearUserFields();
				isRelationshipEnable(true);
			}
			break;
		case R.id.spinnerRequestPlasticAddress:
			if (position == 0) {  //current user
				// Index 0 copies the session user's address; any other choice empties the text
				// fields and moves the country spinner back to index 0.
				fillAddressFields();
			} else {
				clearAddressFields();
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after each edit of any watched name field, so the full name always reflects all
		// four parts.
		fillFullName();
	}

	public void initSpinnerNamePlastic(CatalogItemAdapter catalogItemAdapter) {
		spinnerRequestPlasticNamePlastic.setAdapter(catalogItemAdapter);
	}

	public void initSpinnerGender(GenderAdapter genderAdapter) {
		spinnerRequestPlasticGender.setAdapter(genderAdapter);
		// Applied as soon as the gender adapter exists, because setGender does nothing while the
		// spinner has no adapter.
		setGender();

		// These five loads start only after gender is in place, so the gender load always comes
		// first.
		new ControllerCountries(this).execute();
		new ControllerAccountList(this).execute();
		new ControllerCardType(this).execute();
		new ControllerRelationshipList(this).execute();
		new ControllerAddressType(this).execute();
	}

	public void initSpinnerRelationship(RelationshipAdapter relationshipAdapter) {
		spinnerRequestPlasticRelationship.setAdapter(relationshipAdapter);
	}

	public void initSpinnerAddress(CatalogItemAdapter catalogItemAdapter) {
		spinnerRequestPlasticAddress.setAdapter(catalogItemAdapter);
	}

	public void initSpinnerCountry(CountryRemittanceAdapter countryRemittanceAdapter) {
		spinnerRequestPlasticCountry.setAdapter(countryRemittanceAdapter);
		// Preselects the user's country once the list arrives; the later state load depends on
		// which country ends up selected.
		setCountry();
	}

	public void initSpinnerState(StateRemittanceAdapter stateRemittanceAdapter) {
		spinnerRequestPlasticState.setAdapter(stateRemittanceAdapter);
		setState();
	}

	public void initSpinnerAccounts(List<AccountSummary> accountSummaries) {
		spinnerRequestPlasticAccounts.setAdapter(new AccountSummaryAdapter(fragmentActivity, android.R.layout.simple_spinner_item, accountSummaries));
		// Selects position when the list has an entry there, otherwise index 1. The spinner is
		// then locked so the chosen account cannot change.
		spinnerRequestPlasticAccounts.setSelection(accountSummaries.size() > position ? position : 1);
		// For example, with three accounts and position 2 index 2 is chosen, while with two
		// accounts and position 2 index 1 is chosen.
		isAccountsEnable(false);
	}

	private boolean validateFields() {
		errorList = new ArrayList<>();

		String cardName = txtRequestPlasticFullName.getText().toString();
		AccountSummary accountSummary = (AccountSummary) spinnerRequestPlasticAccounts.getSelectedItem();
		// The account at index 1 is the reference: the card type is 1 when the selected account
		// has that account id, otherwise 2.
		AccountSummary accountSummaryMaster = (AccountSummary) spinnerRequestPlasticAccounts.getItemAtPosition(1);
		// The card name is trimmed and cut to 26 characters: JUAN CARLOS PEREZ GONZALEZ LOPEZ, 32
		// characters, becomes JUAN CARLOS PEREZ GONZALEZ. The gender id sent is the gender
		// spinner's selected position, and the birthday text goes through dateToString.
		cardIssue = new CardIssue(
				accountSummary.getAccountId(),
				(accountSummaryMaster.getAccountId() == accountSummary.getAccountId() ? 1 : 2),
				cardName.trim().length() > 26 ? cardName.substring(0, 26).trim() : cardName.trim(),
				((Relationship) spinnerRequestPlasticRelationship.getSelectedItem()).getRelationshipId(),
				accountSummary.getCurrency(),
				new UserAddress(
						((Country) spinnerRequestPlasticCountry.getSelectedItem()).getCountryId(),
						((State) spinnerRequestPlasticState.getSelectedItem()).getStateId(),
						txtRequestPlasticCity.getText().toString(),
						txtRequestPlasticSuburb.getText().toString(),
						txtRequestPlasticStreet.getText().toString(),
						txtRequestPlasticNumStreet.getText().toString(),
						txtRequestPlasticNumApt.getText().toString(),
						txtRequestPlasticZipCode.getText().toString()),
				new UserInfo(
						txtRequestPlasticFirstName.getText().toString(),
						txtRequestPlasticMiddleName.getText().toString(),
						txtRequestPlasticLastName.getText().toString(),
						txtRequestPlasticSecondLastName.getText().toString(),
						dateToString(txtRequestPlasticBirthday.getText().toString()),
						spinnerRequestPlasticGender.getSelectedItemPosition()
						));

		// The checks read values back from cardIssue, so what is validated is exactly what would
		// be sent.
		validateFirstName(cardIssue.getUserInfo().getName());
		validateLastName(cardIssue.getUserInfo().getLastName());
		validateBirthdayDate(cardIssue.getUserInfo().getBirthDate());
		validateGender(cardIssue.getUserInfo().getGenderId());

		// The relationship is checked only when the card is for someone other than the entry at
		// index 0.
		if (spinnerRequestPlasticNamePlastic.getSelectedItemPosition() > 0) {
			validateRelationShip(cardIssue.getRelationshipId());
		}

		validateCountry(cardIssue.getAddress().getCountryId());
		validateState(cardIssue.getAddress().getStateId());
		validateCity(cardIssue.getAddress().getCity());
		// The suburb is required only while country id 1 is selected; the apartment number is
		// never validated.
		if (isSuburb) {
			validateSuburb(cardIssue.getAddress().getSuburb());
		}
		validateStreet(cardIssue.getAddress().getStreet());
		validateNumStreet(cardIssue.getAddress().getNumStreet());
		validateZipCode(cardIssue.getAddress().getZipCode());

		return showError();
	}

	/**
	 * Whatever b is, the relationship selection returns to index 0, so switching who the card is
	 * for never keeps an old relationship.
	 */
	private void isRelationshipEnable(boolean b) {
		spinnerRequestPlasticRelationship.setEnabled(b);
		spinnerRequestPlasticRelationship.setSelection(0);
		fieldRequestPlasticRelationship.setEnabled(b);
	}

	private void isFullNameEnable(boolean b) {
		fieldRequestPlasticFullName.setEnabled(b);
		txtRequestPlasticFullName.setEnabled(b);
	}

	private void isAccountsEnable(boolean b) {
		spinnerRequestPlasticAccounts.setEnabled(b);
		fieldRequestPlasticAccounts.setEnabled(b);
	}

	/**
	 * Each part after the first is preceded by a space only when the part before it is non-empty.
	 * ANA, empty, LOPEZ, empty gives "ANA LOPEZ " with a trailing space, which the trim in
	 * validateFields removes.
	 */
	private void fillFullName() {
		String lastName = txtRequestPlasticLastName.getText().toString();
		String secondLastName = txtRequestPlasticSecondLastName.getText().toString();
		String name = txtRequestPlasticFirstName.getText().toString();
		String middleName = txtRequestPlasticMiddleName.getText().toString();
		txtRequestPlasticFullName.setText(name
				+ (name.length() > 0 ? " " : "")
				+ middleName
				+ (middleName.length() > 0 ? " " : "")
				+ lastName
				+ (lastName.length() > 0 ? " " : "")
				+ secondLastName);
	}

	private void fillUserFields() {
		txtRequestPlasticFirstName.setText(user.getName());
		txtRequestPlasticMiddleName.setText(user.getMiddleName());
		txtRequestPlasticLastName.setText(user.getLastName());
		txtRequestPlasticSecondLastName.setText(user.getMotherLastName());
		// The stored birth date is passed through stringToDate before display, and validateFields
		// turns the displayed text back with dateToString.
		txtRequestPlasticBirthday.setText(stringToDate(user.getBirthDate()));
		setGender();
		spinnerRequestPlasticRelationship.setSelection(0);
	}

	private void clearUserFields() {
		txtRequestPlasticFirstName.setText("");
		txtRequestPlasticMiddleName.setText("");
		txtRequestPlasticLastName.setText("");
		txtRequestPlasticSecondLastName.setText("");
		txtRequestPlasticBirthday.setText("");
		// Gender goes back to index 0, which is also the value validateFields would send as the
		// gender id.
		spinnerRequestPlasticGender.setSelection(0);
	}

	private void fillAddressFields() {
		txtRequestPlasticCity.setText(user.getUserAddress().getCity());
		txtRequestPlasticStreet.setText(user.getUserAddress().getStreet());
		txtRequestPlasticNumStreet.setText(user.getUserAddress().getNumStreet());
		txtRequestPlasticNumApt.setText(user.getUserAddress().getNumApt());
		txtRequestPlasticSuburb.setText(user.getUserAddress().getSuburb());
		txtRequestPlasticZipCode.setText(user.getUserAddress().getZipCode());

		// Country and state are matched by id after the text fields are filled; each is left
		// unchanged when its adapter is not set yet or holds no matching id.
		setCountry();
		setState();
	}

	private void clearAddressFields() {
		txtRequestPlasticCity.setText("");
		txtRequestPlasticStreet.setText("");
		txtRequestPlasticNumStreet.setText("");
		txtRequestPlasticNumApt.setText("");
		txtRequestPlasticSuburb.setText("");
		txtRequestPlasticZipCode.setText("");
		spinnerRequestPlasticCountry.setSelection(0);
	}

	private void setGender() {
		if (spinnerRequestPlasticGender.getAdapter() != null) {
			// Selects by index equal to the user's gender id, so the gender adapter's order must
			// match gender ids, just as validateFields sends the position as the id.
			spinnerRequestPlasticGender.setSelection(user.getGenderId());
		}
	}

	private void setCountry() {
		int countryId = user.getUserAddress().getCountryId();
		SpinnerAdapter adapter = spinnerRequestPlasticCountry.getAdapter();
		if (adapter != null) {
			// Linear search for the user's country id; the first match is selected, and with no
			// match the current selection stays.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (((Country) adapter.getItem(i)).getCountryId() == countryId) {
					spinnerRequestPlasticCountry.setSelection(i);
					break;
				}
			}
		}
	}

	private void setState() {
		int stateId = user.getUserAddress().getStateId();
		SpinnerAdapter adapter = spinnerRequestPlasticState.getAdapter();
		if (adapter != null) {
			// Same search as setCountry, over the state list currently loaded for the selected
			// country.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (((State) adapter.getItem(i)).getStateId() == stateId) {
					spinnerRequestPlasticState.setSelection(i);
					break;
				}
			}
		}
	}

	public void success() {
		// Navigates back to the summary first, then shows the request confirmation message.
		backToSummary();
		showAccept(getString(R.string.str_request_message));
	}

}

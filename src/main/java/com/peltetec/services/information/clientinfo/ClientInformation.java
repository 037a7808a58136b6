/*
 * Shows and edits a client's identity, contact and address data on one screen. On startup the
 * views are bound, the account and CLABE fields are locked, and the identity fields are either
 * locked (address already updated) or opened for entry. The user data is then requested through
 * ControllerUserInfo. initUserInfo fills the text fields and only then asks controllers for the
 * spinner lists, which arrive through the public init* methods. Those methods preselect the user's
 * values only when userInfo is already set. Selecting a residence country reloads the state list
 * and toggles the suburb field. Accept validates and sends either an occupation update or a full
 * personal-data registration, and finishUpdate turns a numeric status into a result dialog.
 */
package com.peltetec.services.information.clientinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.model.Occupation;
import com.peltetec.CLXAPI.model.UserAddress;
import com.peltetec.CLXAPI.response.State;
import com.peltetec.CLXAPI.response.UserInfo;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCountries;
import com.peltetec.services.methods.ControllerGender;
import com.peltetec.services.methods.ControllerListStates;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerOccupationList;
import com.peltetec.services.methods.ControllerRegisterPersonalInfo;
import com.peltetec.services.methods.ControllerUpdateAddress;
import com.peltetec.services.methods.ControllerUpdateOccupation;
import com.peltetec.services.methods.ControllerUserInfo;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecDatePicker;
import com.peltetec.utilities.UserSession;
import com.peltetec.utilities.adapter.CountryCodeAdapter;
import com.peltetec.utilities.adapter.CountryRemittanceAdapter;
import com.peltetec.utilities.adapter.GenderAdapter;
import com.peltetec.utilities.adapter.OccupationSpinnerAdapter;
import com.peltetec.utilities.adapter.StateRemittanceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is also the item-selected listener of the residence-country spinner, so
 * onItemSelected below receives its changes.
 */
public class ClientInformation extends BaseFragment {
	//REGISTER PERSONAL INFORMATION
		private LinearLayout fieldClientInformationFirstName,	
				fieldClientInformationMiddleName,
				fieldClientInformationLastName,
				fieldClientInformationSecondLastName,
				fieldClientInformationBirthday,
				fieldClientInformationGender,
				fieldClientInformationCountryBirthday,
				fieldClientInformationAccountNumber,
				fieldClientInformationCLABE,
				fieldClientInformationSuburb;

		private EditText txtClientInformationAccountNumber,
				txtClientInformationCLABE,
				txtClientInformationFirstName,
				txtClientInformationMiddleName,
				txtClientInformationLastName,
				txtClientInformationSecondLastName,
				txtClientInformationCellPhone,
				txtClientInformationEmail,
				txtClientInformationCity,
				txtClientInformationSuburb,
				txtClientInformationStreet,
				txtClientInformationNumStreet,
				txtClientInformationNumApt,
				txtClientInformationZipCode;

		private TextView txtClientInformationBirthday;

		private Spinner spinnerClientInformationGender,
				spinnerClientInformationCountryBirth,
				spinnerClientInformationOccupation,
				spinnerClientInformationCountryCode,
				spinnerClientInformationCountry,
				spinnerClientInformationState;
		
		/**
		 * Stays null until initUserInfo runs; every spinner callback checks it, so a list can
		 * arrive before the user data without failing, and it then keeps its default selection.
		 */
		private UserInfo userInfo;
		/**
		 * True only while the loaded or selected residence country has id 1. It decides whether
		 * the suburb is validated and sent; when false, the suburb is sent as an empty string or
		 * cleared.
		 */
		boolean isSuburbEnable;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_client_info, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

		// REGISTER PERSONAL INFORMATION
		txtClientInformationAccountNumber = createEditText(R.id.txtClientInformationAccountNumber);
		txtClientInformationCLABE = createEditText(R.id.txtClientInformationCLABE);
		txtClientInformationFirstName = createEditText(R.id.txtClientInformationFirstName);
		txtClientInformationMiddleName = createEditText(R.id.txtClientInformationMiddleName);
		txtClientInformationLastName = createEditText(R.id.txtClientInformationLastName);
		txtClientInformationSecondLastName = createEditText(R.id.txtClientInformationSecondLastName);
		txtClientInformationBirthday = createText(R.id.txtClientInformationBirthday);
		spinnerClientInformationGender = createSpinner(R.id.spinnerClientInformationGender);
		spinnerClientInformationCountryBirth = createSpinner(R.id.spinnerClientInformationCountryBirth);
		spinnerClientInformationOccupation = createSpinner(R.id.spinnerClientInformationOccupation);
		spinnerClientInformationCountryCode = createSpinner(R.id.spinnerClientInformationCountryCode);
		txtClientInformationCellPhone = createEditText(R.id.txtClientInformationCellPhone);
		txtClientInformationEmail = createEditText(R.id.txtClientInformationEmail);
		spinnerClientInformationCountry = createSpinner(R.id.spinnerClientInformationCountry);
		spinnerClientInformationState = createSpinner(R.id.spinnerClientInformationState);
		txtClientInformationCity = createEditText(R.id.txtClientInformationCity);
		txtClientInformationStreet = createEditText(R.id.txtClientInformationStreet);
		txtClientInformationNumStreet = createEditText(R.id.txtClientInformationNumStreet);
		txtClientInformationNumApt = createEditText(R.id.txtClientInformationNumApt);
		txtClientInformationSuburb = createEditText(R.id.txtClientInformationSuburb);
		txtClientInformationZipCode = createEditText(R.id.txtClientInformationZipCode);

		addField(R.id.fieldClientInformationMain);

		fieldClientInformationAccountNumber = createField(R.id.fieldClientInformationAccountNumber);
		fieldClientInformationCLABE = createField(R.id.fieldClientInformationCLABE);
		fieldClientInformationFirstName = createField(R.id.fieldClientInformationFirstName);
		fieldClientInformationMiddleName = createField(R.id.fieldClientInformationMiddleName);
		fieldClientInformationLastName = createField(R.id.fieldClientInformationLastName);
		fieldClientInformationSecondLastName = createField(R.id.fieldClientInformationSecondLastName);
		fieldClientInformationBirthday = createField(R.id.fieldClientInformationBirthday);
		fieldClientInformationGender = createField(R.id.fieldClientInformationGender);
		fieldClientInformationCountryBirthday = createField(R.id.fieldClientInformationCountryBirthday);
		fieldClientInformationSuburb = createField(R.id.fieldClientInformationSuburb);

		addButton(R.id.btnClientInformationAccept);

		// Account number and CLABE are always read-only on this screen and only show values held
		// in UserSession.
		isAccountNumber(false);
		isCLABE(false);

		// The account number goes through mask before display, while the CLABE is shown exactly as
		// stored in the session.
		txtClientInformationAccountNumber.setText(mask(UserSession.AccountNum));
		txtClientInformationCLABE.setText(UserSession.CLABE);

		setEditTextPhone(txtClientInformationCellPhone);
		// Starts false so the suburb stays out of validation until a country with id 1 is loaded
		// or chosen.
		isSuburbEnable=false;
		
		applyUpperCase(txtClientInformationAccountNumber);
		applyUpperCase(txtClientInformationCLABE);
		applyUpperCase(txtClientInformationFirstName);
		applyUpperCase(txtClientInformationMiddleName);
		applyUpperCase(txtClientInformationLastName);
		applyUpperCase(txtClientInformationSecondLastName);
		applyUpperCase(txtClientInformationEmail);
		applyUpperCase(txtClientInformationCity);
		applyUpperCase(txtClientInformationStreet);
		applyUpperCase(txtClientInformationNumStreet);
		applyUpperCase(txtClientInformationNumApt);
		applyUpperCase(txtClientInformationSuburb);
		applyUpperCase(txtClientInformationZipCode);
		
		// In the address-updated mode Accept sends only the occupation, so the identity fields are
		// locked and focus goes to the cellphone. Otherwise the name fields get a "write" hint and
		// are left open for a first registration.
		if(UserSession.AddressUpdated){
			isFirstName(false);
			isMiddleName(false);
			isLastName(false);
			isSecondLastName(false);
			isBirthday(false);
			isGender(false);
			isCountryBirth(false);
			showKeyboard(txtClientInformationCellPhone);
		}else{
			txtClientInformationMiddleName.requestFocus();
			txtClientInformationFirstName.setHint(R.string.str_write);
			txtClientInformationMiddleName.setHint(R.string.str_write);
			txtClientInformationLastName.setHint(R.string.str_write);
			txtClientInformationSecondLastName.setHint(R.string.str_write);
		}
		
		// The user data is requested last, after every view is bound, because filling it in
		// touches nearly all fields.
		new ControllerUserInfo(ClientInformation.this).execute();
		
		setTitle(R.string.str_client_information);
	}

	/**
	 * Stores the object before anything else so the spinner callbacks started at the end can
	 * preselect from it. Text values pass through replaceNullText. getUserAddress() is
	 * dereferenced without a check, so the address object must be present.
	 */
	public void initUserInfo(UserInfo object){
		userInfo=object;
		txtClientInformationFirstName.setText(replaceNullText(userInfo.getName()));
		txtClientInformationMiddleName.setText(replaceNullText(userInfo.getMiddleName()));
		txtClientInformationLastName.setText(replaceNullText(userInfo.getLastName()));
		txtClientInformationSecondLastName.setText(replaceNullText(userInfo.getMotherLastName()));
		txtClientInformationBirthday.setText(stringToDate(userInfo.getBirthDate()));
		// Uses the occupation id as a list position. Once the occupation list arrives,
		// initSpinnerClientInformationOccupation reselects the item by matching id.
		spinnerClientInformationOccupation.setSelection(userInfo.getOccupationId());
		txtClientInformationCellPhone.setText(replaceNullText(userInfo.getCellPhone()));
		txtClientInformationEmail.setText(replaceNullText(userInfo.getEmail()));
		txtClientInformationCity.setText(replaceNullText(userInfo.getUserAddress().getCity()));
		
		// Example: a stored address with country id 1 opens the suburb field and enables it; any
		// other id, say 2, closes it, and the suburb is then neither validated nor sent.
		if (userInfo.getUserAddress().getCountryId() == 1){
			openField(fieldClientInformationSuburb);
			isSuburbEnable=true;
		}else{
			closeField(fieldClientInformationSuburb);
			isSuburbEnable=false;
		}
        
		txtClientInformationStreet.setText(replaceNullText(userInfo.getUserAddress().getStreet()));
		txtClientInformationNumStreet.setText(replaceNullText(userInfo.getUserAddress().getNumStreet()));
		txtClientInformationNumApt.setText(replaceNullText(userInfo.getUserAddress().getNumApt()));
		txtClientInformationSuburb.setText(replaceNullText(userInfo.getUserAddress().getSuburb()));
		txtClientInformationZipCode.setText(replaceNullText(userInfo.getUserAddress().getZipCode()));
		
		// Called only after userInfo is assigned, so each list callback can find the values to
		// preselect.
		initSpinners();
	}
	
	/**
	 * Starts the controllers that load the gender, occupation and country lists. The lists come
	 * back through the init* methods below, and the state list follows later from a country
	 * selection.
	 */
	private void initSpinners() {
		new ControllerGender(ClientInformation.this).execute();
		new ControllerOccupationList(ClientInformation.this).execute();
        new ControllerCountries(ClientInformation.this).execute();
        new ControllerCountries(ClientInformation.this).execute();
	}
	
	/**
	 * Selecting position 1 and then 0 leaves the first item chosen. If the user data is loaded,
	 * the gender id is then used directly as a position; for example, genderId 2 selects the third
	 * item.
	 */
	public void initSpinnerClientInformationGender(GenderAdapter adapter) {
		
		spinnerClientInformationGender.setAdapter(adapter);
		spinnerClientInformationGender.setSelection(1);
		spinnerClientInformationGender.setSelection(0);
		
		if(userInfo!=null)
			spinnerClientInformationGender.setSelection(userInfo.getGenderId());
	}
	
	/**
	 * Linear search by country-code string; the first match wins, and no match leaves the
	 * adapter's default selection. Each item's code is dereferenced, so none may be null.
	 */
	public void initSpinnerClientInformationCountryCode(CountryCodeAdapter adapter) {
		spinnerClientInformationCountryCode.setAdapter(adapter);
		
		if(userInfo!=null){
			final SpinnerAdapter spinnerAdapter = spinnerClientInformationCountryCode.getAdapter();
			final int count = spinnerAdapter.getCount();
			for (int i = 0; i < count; i++) {
				if(((Country)spinnerAdapter.getItem(i)).getCountryCode().equals(userInfo.getCountryCode())){
					spinnerClientInformationCountryCode.setSelection(i);
					break;
				}
			}
		}
	}
	
	/**
	 * One adapter feeds both residence and birth country. Only the residence spinner gets the
	 * listener, so only its changes load states and toggle the suburb field.
	 */
	public void initSpinnersClientInformationCountries(CountryRemittanceAdapter adapter) {
		
		spinnerClientInformationCountry.setAdapter(adapter);
		spinnerClientInformationCountry.setOnItemSelectedListener(this);
		spinnerClientInformationCountryBirth.setAdapter(adapter);
		
		if(userInfo!=null){
			
			// Example: an address country id of 3 found at index 5 selects index 5. That selection
			// also fires onItemSelected, which requests the matching state list.
			final SpinnerAdapter spinnerAdapterCountry = spinnerClientInformationCountry.getAdapter();
			int countCountry = spinnerAdapterCountry.getCount();
			for (int i = 0; i < countCountry; i++) {
				if(((Country)spinnerAdapterCountry.getItem(i)).getCountryId()==userInfo.getUserAddress().getCountryId()){
					spinnerClientInformationCountry.setSelection(i);
					break;
				}
			}
			final SpinnerAdapter spinnerAdapterBirthCountry = spinnerClientInformationCountryBirth.getAdapter();
			int countBirthCountry = spinnerAdapterBirthCountry.getCount();
			for (int i = 0; i < countBirthCountry; i++) {
				if(((Country)spinnerAdapterBirthCountry.getItem(i)).getCountryId()==userInfo.getCountryBirthId()){
					spinnerClientInformationCountryBirth.setSelection(i);					break;
				}
			}
		}
	}
	
	/**
	 * Enabled on every new list, because each residence-country change delivers a fresh state
	 * adapter here. The stored state id is matched against the new list, and no match keeps the
	 * default.
	 */
	public void initSpinnerClientInformationState(StateRemittanceAdapter adapter) {
		
		spinnerClientInformationState.setAdapter(adapter);
		spinnerClientInformationState.setEnabled(true);
		
		if(userInfo!=null){
			final SpinnerAdapter spinnerAdapterState = spinnerClientInformationState.getAdapter();
			final int countState = spinnerAdapterState.getCount();
			for (int i = 0; i < countState; i++) {
				if(((State)spinnerAdapterState.getItem(i)).getStateId()==userInfo.getUserAddress().getStateId()){
					spinnerClientInformationState.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * The adapter is built here from the raw list, unlike the other callbacks, which receive a
	 * ready adapter. The search compares occupation ids, replacing the position-based selection
	 * set in initUserInfo.
	 */
	public void initSpinnerClientInformationOccupation(List<Occupation> occupations) {

		OccupationSpinnerAdapter occupationsAdapter = new OccupationSpinnerAdapter(fragmentActivity,
				android.R.layout.simple_spinner_item, occupations);

		this.spinnerClientInformationOccupation.setAdapter(occupationsAdapter);

		if(userInfo!=null){
			final SpinnerAdapter spinnerAdapter = spinnerClientInformationOccupation.getAdapter();
			final int count = spinnerAdapter.getCount();
			for (int i = 0; i < count; i++) {
				if(((Occupation)spinnerAdapter.getItem(i)).getOccupationId()==userInfo.getOccupationId()){
					spinnerClientInformationOccupation.setSelection(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Each of these helpers toggles both the wrapping field and its input, so the two can't get
	 * out of step.
	 */
	private void isAccountNumber(boolean isEnable) {
		fieldClientInformationAccountNumber.setEnabled(isEnable);
		txtClientInformationAccountNumber.setEnabled(isEnable);
	}

	private void isCLABE(boolean isEnable) {
		fieldClientInformationCLABE.setEnabled(isEnable);
		txtClientInformationCLABE.setEnabled(isEnable);
	}

	private void isFirstName(boolean isEnable) {
		fieldClientInformationFirstName.setEnabled(isEnable);
		txtClientInformationFirstName.setEnabled(isEnable);
	}

	private void isMiddleName(boolean isEnable) {
		fieldClientInformationMiddleName.setEnabled(isEnable);
		txtClientInformationMiddleName.setEnabled(isEnable);
	}

	private void isLastName(boolean isEnable) {
		fieldClientInformationLastName.setEnabled(isEnable);
		txtClientInformationLastName.setEnabled(isEnable);
	}

	private void isSecondLastName(boolean isEnable) {
		fieldClientInformationSecondLastName.setEnabled(isEnable);
		txtClientInformationSecondLastName.setEnabled(isEnable);
	}

	private void isBirthday(boolean isEnable) {
		fieldClientInformationBirthday.setEnabled(isEnable);
		txtClientInformationBirthday.setEnabled(isEnable);
	}

	private void isGender(boolean isEnable) {
		fieldClientInformationGender.setEnabled(isEnable);
		spinnerClientInformationGender.setEnabled(isEnable);
	}

	private void isCountryBirth(boolean isEnable) {
		fieldClientInformationCountryBirthday.setEnabled(isEnable);
		spinnerClientInformationCountryBirth.setEnabled(isEnable);
	}

	/**
	 * The base handler runs first for every click, and then only the birthday text and the Accept
	 * button are handled here.
	 */
	@Override
	public void onClick(View viewClicked) {
		
		super.onClick(viewClicked);
		
		switch (viewClicked.getId()) {
		case R.id.txtClientInformationBirthday:
			// The picker writes the chosen date back into the birthday TextView, which
			// validateFields and dateToString later read as text.
			PeltetecDatePicker datePicker = new PeltetecDatePicker(txtClientInformationBirthday, 1);
			datePicker.show(manager, "datePicker");
			break;
		case R.id.btnClientInformationAccept:
			// The mode chosen at startup decides what Accept sends: just the occupation, or the
			// full personal data. The address fields are collected separately by updateAddress.
			if (UserSession.AddressUpdated) {
				if (validateFieldsAddressUpdated()) {
					// Sends the occupation's adapter item id, not its position.
					new ControllerUpdateOccupation(ClientInformation.this, spinnerClientInformationOccupation.getSelectedItemId()).execute();
				}
			} else {
				if (validateFields()) {
					// Gender is sent as a list position while occupation is sent as an item id.
					// The birth country is read from the selected item, so that spinner must have
					// a selection.
					new ControllerRegisterPersonalInfo(ClientInformation.this,
							txtClientInformationFirstName.getText().toString(),
							txtClientInformationMiddleName.getText().toString(),
							txtClientInformationLastName.getText().toString(),
							txtClientInformationSecondLastName.getText().toString(),
							dateToString(txtClientInformationBirthday.getText().toString()),
							spinnerClientInformationGender.getSelectedItemPosition(),
							((Country)spinnerClientInformationCountryBirth.getSelectedItem()).getCountryId(),
							spinnerClientInformationOccupation.getSelectedItemId()).execute();
				}
			}
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		// Only the residence-country spinner is handled. Each selection, including a programmatic
		// one made during preselection, requests the states of that country and toggles the suburb
		// field, hiding it with GONE so it takes no space.
		switch (parent.getId()) {
			case R.id.spinnerClientInformationCountry:
				Country c = (Country)parent.getItemAtPosition(position);
				new ControllerListStates(ClientInformation.this,c.getCountryId()).execute();
				if (c.getCountryId() == 1){
					fieldClientInformationSuburb.setVisibility(View.VISIBLE);
					isSuburbEnable=true;
				}else{
					fieldClientInformationSuburb.setVisibility(View.GONE);
					isSuburbEnable=false;
				}
					
				break;
		}
	}
	
	/**
	 * Reads every contact and address value from the widgets at call time. The country-code,
	 * country and state spinners must each have a selected item, because their selected items are
	 * dereferenced. The suburb is sent only while isSuburbEnable is true and is otherwise an empty
	 * string.
	 */
	public void updateAddress(){
		
		final String countryCode = ((Country)spinnerClientInformationCountryCode.getSelectedItem()).getCountryCode();
		
		final String email = txtClientInformationEmail.getText().toString();
		final String cellphone = getEditTextPhone(txtClientInformationCellPhone);
		final int countryId = ((Country)spinnerClientInformationCountry.getSelectedItem()).getCountryId();
		final int stateId = ((State)spinnerClientInformationState.getSelectedItem()).getStateId();
		final String city = txtClientInformationCity.getText().toString();
		final String zipCode = txtClientInformationZipCode.getText().toString();
		final String street = txtClientInformationStreet.getText().toString();
		final String numStreet = txtClientInformationNumStreet.getText().toString();
		final String numApt = txtClientInformationNumApt.getText().toString();
		final String suburb = isSuburbEnable ? txtClientInformationSuburb.getText().toString() : "";
		
		new ControllerUpdateAddress(ClientInformation.this,countryCode,email,cellphone,countryId,stateId,city,zipCode,street,numStreet,numApt,suburb).execute();				
		
	}

	/**
	 * Starts from the error title and message. Only statuses 200000, 400073 and 400074 set update
	 * to true, so only they build and show a dialog. Any other status returns false and shows
	 * nothing here.
	 */
	public boolean finishUpdate(int status) {
		
		boolean update = false;
		String message, title;
		AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
		message = resources.getString(R.string.str_error_processing);
		title = resources.getString(R.string.str_error);
		// The dialog can't be cancelled, so the user must press its button, which runs the action
		// tied to the result.
		builder.setCancelable(false);

		switch (status) {
		case 200000:
			/* Success */
			update = true;
			title = resources.getString(R.string.str_sucesful);
			
			// After a first registration, accepting restarts the session. Any exception from the
			// restart is logged instead of being thrown out of the dialog handler.
			if(!UserSession.AddressUpdated){
				message = resources.getString(R.string.str_return_login_screen);
	
				builder.setPositiveButton(R.string.str_accept, new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
	
						try {
							UserSession.restartSession(fragmentActivity);
						} catch (Exception e) {
							ControllerLog.sendMessage(e);
						}
	
					}
				});	
			}else{
				message=resources.getString(R.string.str_success_client_information);
				
				builder.setPositiveButton(R.string.str_accept, new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// In the address-updated mode, the current widget values are copied into
						// UserSession before returning to the summary. The values are read when
						// the button is pressed, not when the status arrived.
						UserSession.Update(((Country) spinnerClientInformationCountryCode.getSelectedItem()).getCountryCode(),
								getEditTextPhone(txtClientInformationCellPhone), 
								txtClientInformationEmail.getText().toString(),
								(int)spinnerClientInformationOccupation.getSelectedItemId(),
								new UserAddress(((Country)spinnerClientInformationCountry.getSelectedItem()).getCountryId(),
								((State)spinnerClientInformationState.getSelectedItem()).getStateId(), 
								txtClientInformationCity.getText().toString(), 
								isSuburbEnable ? txtClientInformationSuburb.getText().toString() : "",
								txtClientInformationStreet.getText().toString(),
								txtClientInformationNumStreet.getText().toString(),
								txtClientInformationNumApt.getText().toString(),
								txtClientInformationZipCode.getText().toString()));
						
						
						backToSummary();
					}
				});
			}
			
			break;
		// Both codes show the same message with a button that does nothing. The title stays the
		// error title, yet the method still returns true.
		case 400073:
		case 400074:
			update = true;
			message = resources.getString(R.string.str_400074_update);
			
			builder.setPositiveButton(R.string.str_accept, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});	
			
			break;
		}

		builder.setTitle(title);

		builder.setMessage(message);

		if (update) {
			AlertDialog alert = builder.create();
			alert.show();
		}

		return update;
	}
	
	/**
	 * A fresh errorList drops errors from earlier attempts. In this mode only the occupation and
	 * the phone/email pair are checked, and showError's result is returned.
	 */
	boolean validateFieldsAddressUpdated() {
		errorList = new ArrayList<String>();
        
        validateOccupation(spinnerClientInformationOccupation.getSelectedItemPosition());
        validateCellphoneEmail(getEditTextPhone(txtClientInformationCellPhone),txtClientInformationEmail.getText().toString(),((Country)spinnerClientInformationCountryCode.getSelectedItem()).getCountryCode());

        return showError();

	}
	
	/**
	 * Every check runs, with none stopping early, so all problems are gathered before showError
	 * reports them at once. The birthday is checked both for age and for date validity.
	 */
	boolean validateFields() {
		errorList = new ArrayList<String>();

        validateOlder(txtClientInformationBirthday.getText().toString());
        validateFirstName(txtClientInformationFirstName.getText().toString());
        validateLastName(txtClientInformationLastName.getText().toString());
        validateBirthdayDate(txtClientInformationBirthday.getText().toString());
        validateGender(spinnerClientInformationGender.getSelectedItemPosition());
        validateCountryBirth(spinnerClientInformationCountryBirth.getSelectedItemPosition());
        validateOccupation(spinnerClientInformationOccupation.getSelectedItemPosition());
        validateCellphoneEmail(getEditTextPhone(txtClientInformationCellPhone),txtClientInformationEmail.getText().toString(),((Country)spinnerClientInformationCountryCode.getSelectedItem()).getCountryCode());
        validateCountry(spinnerClientInformationCountry.getSelectedItemPosition());
        validateState(spinnerClientInformationState.getSelectedItemPosition());
        validateCity(txtClientInformationCity.getText().toString());
             
        
        // A hidden suburb is skipped by validation and also cleared, so stale text can't carry
        // over when the country changes to one without a suburb.
        if(isSuburbEnable){
        	validateSuburb(txtClientInformationSuburb.getText().toString());
        }else{
        	txtClientInformationSuburb.setText("");
        }
        
        validateStreet(txtClientInformationStreet.getText().toString());
        validateNumStreet(txtClientInformationNumStreet.getText().toString());
        validateZipCode(txtClientInformationZipCode.getText().toString());
        
        return showError();
	}
}

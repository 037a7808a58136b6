/*
 * Screen fragment that collects a new bank account for one recipient, checks it and submits it.
 * onActivityCreated binds the views, starts the country request, fills the account types and puts
 * one placeholder entry in the bank and state spinners. Choosing a country starts the state and
 * bank requests and opens or closes the address and intermediary sections. Choosing a bank sets
 * the account number length, its label and which of routing number, SWIFT and IBAN are enabled.
 * Accept copies every field into recipientAccountInfo, and validate and validateInstitution read
 * it and add messages to the shared errorList. Only a passing result starts
 * ControllerAddRecipientAccount.
 */
package com.peltetec.services.administration.recipientsAdministration;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.AccountType;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.response.Bank;
import com.peltetec.CLXAPI.response.BankAddress;
import com.peltetec.CLXAPI.response.RecipientAccountInfo;
import com.peltetec.CLXAPI.response.State;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerAddRecipientAccount;
import com.peltetec.services.methods.ControllerBanksListCountry;
import com.peltetec.services.methods.ControllerCountriesMoneyTransfer;
import com.peltetec.services.methods.ControllerListStates;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.AccountTypeAdapter;
import com.peltetec.utilities.adapter.BankAdapter;
import com.peltetec.utilities.adapter.CountryRemittanceAdapter;
import com.peltetec.utilities.adapter.StateRemittanceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddRecipientAccount extends BaseFragment {
	private Spinner spinnerAccountsAddCountry, spinnerAccountsAddInstitution, spinnerAccountsAddState, spinnerAccountsAddAccountType;
	private EditText txtAccountsAddAliasAccount, txtAccountsAddAccountNumber, txtAccountsAddSwiftCode, txtAccountsAddRoutingNumber,
	txtAccountsAddIBAN, txtAccountsAddCity, txtAccountsAddStreet, txtAccountsAddNumStreet, txtAccountsAddNumApt, txtAccountsAddZipCode, 
	txtAccountsAddNameInstitution, txtAccountsAddIntermediaryName, txtAccountsAddABAIntermediary;
	/**
	 * Sections that the country and bank handlers open, close or enable as a whole, apart from the
	 * text fields inside them.
	 */
	private LinearLayout fieldAccountsAddNameInstitution, fieldAccountsAddIntermediary, fieldAccountsAddAddress, fieldAccountsAddRoutingNumber, fieldAccountsAddSwiftCode, fieldAccountsAddIBAN;
	/**
	 * Holds the bank's label or the CLABE text, and validateInstitution compares it with string
	 * resources to pick the account number rule.
	 */
	private TextView lblAccountsAddAccountNumber;
	/**
	 * Read back from the arguments in onActivityCreated and passed to
	 * ControllerAddRecipientAccount as the owner of the new account.
	 */
	private int recipientId; 
	private String recipientName;
	/**
	 * Built anew on each Accept press from the current field values; validate reads it, so
	 * validate must only run after onClick has set it.
	 */
	private RecipientAccountInfo recipientAccountInfo;
	
	/**
	 * recipientId is the recipient the new account is added to. recipientName is only shown on
	 * screen. Both are kept in the arguments, so the fragment keeps them when the system creates it
	 * again through the no-argument constructor.
	 */
	public AddRecipientAccount(String recipientName, int recipientId) {
		Bundle arguments = new Bundle();
		arguments.putString("recipientName", recipientName);
		arguments.putInt("recipientId", recipientId);
		setArguments(arguments);
		
	}

	/**
	 * Empty constructor the system uses when it recreates the fragment; the values then come from
	 * the saved arguments.
	 */
	public AddRecipientAccount() {
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_accounts_add, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here rather than kept from the constructor, so a recreated fragment gets the same
		// values.
		recipientName = getArguments().getString("recipientName");
		recipientId = getArguments().getInt("recipientId");

		addField(R.id.main_layout_accountsAdd);
		spinnerAccountsAddCountry =  createSpinner(R.id.spinnerAccountsAddCountry);
		spinnerAccountsAddInstitution =  createSpinner(R.id.spinnerAccountsAddInstitution);
		spinnerAccountsAddState =  createSpinner(R.id.spinnerAccountsAddState);
		spinnerAccountsAddAccountType =  createSpinner(R.id.spinnerAccountsAddAccountType);
		createText(R.id.txtAccountsAddRecipient).setText(recipientName);
		txtAccountsAddAliasAccount = createEditText(R.id.txtAccountsAddAliasAccount);
		txtAccountsAddAccountNumber = createEditText(R.id.txtAccountsAddAccountNumber);
		txtAccountsAddRoutingNumber =  createEditText(R.id.txtAccountsAddRoutingNumber);
		txtAccountsAddSwiftCode = createEditText(R.id.txtAccountsAddSwiftCode);
		txtAccountsAddIBAN = createEditText(R.id.txtAccountsAddIBAN);
		txtAccountsAddCity =  createEditText(R.id.txtAccountsAddCity);
		txtAccountsAddStreet =  createEditText(R.id.txtAccountsAddStreet);
		txtAccountsAddNumStreet =  createEditText(R.id.txtAccountsAddNumStreet);
		txtAccountsAddNumApt =  createEditText(R.id.txtAccountsAddNumApt);
		txtAccountsAddZipCode =  createEditText(R.id.txtAccountsAddZipCode);
		txtAccountsAddNameInstitution = createEditText(R.id.txtAccountsAddNameInstitution);
		txtAccountsAddIntermediaryName = createEditText(R.id.txtAccountsAddIntermediaryName);
		txtAccountsAddABAIntermediary = createEditText(R.id.txtAccountsAddABAIntermediary);
		addButton(R.id.btnAccountsAddAccept);
		addButton(R.id.btnAccountsAddBack);
		fieldAccountsAddRoutingNumber = createField(R.id.fieldAccountsAddRoutingNumber);
		fieldAccountsAddSwiftCode = createField(R.id.fieldAccountsAddSwiftCode);
		fieldAccountsAddIBAN = createField(R.id.fieldAccountsAddIBAN);
		fieldAccountsAddAddress = createField(R.id.fieldAccountsAddAddress);
		fieldAccountsAddNameInstitution = createField(R.id.fieldAccountsAddNameInstitution);
		fieldAccountsAddIntermediary = createField(R.id.fieldAccountsAddIntermediary);
		lblAccountsAddAccountNumber = createText(R.id.lblAccountsAddAccountNumber);
		
		// The country list arrives asynchronously; until it does the country spinner has no item,
		// which is why Accept checks for null.
		new ControllerCountriesMoneyTransfer(this).execute(new String[0]);
		fillAccountType();
		
		applyUpperCase(txtAccountsAddAliasAccount);
		applyUpperCase(txtAccountsAddAccountNumber);
		applyUpperCase(txtAccountsAddSwiftCode);
		applyUpperCase(txtAccountsAddIBAN);
		applyUpperCase(txtAccountsAddNumApt);
		applyUpperCase(txtAccountsAddCity);
		applyUpperCase(txtAccountsAddNumStreet);
		applyUpperCase(txtAccountsAddStreet);
		applyUpperCase(txtAccountsAddZipCode);
		applyUpperCase(txtAccountsAddNameInstitution);
		applyUpperCase(txtAccountsAddIntermediaryName);
		
		// A single placeholder bank with id -1 and the select text fills the institution spinner
		// until a country's banks arrive. Id -1 makes validateInstitution report a missing
		// institution and keeps onItemSelected from enabling any code field.
		String select = resources.getString(R.string.str_select);
		try {
			JSONObject data = new JSONObject();
			data.put("BankId", -1);
			data.put("BankName", select);
			data.put("AccountLength", 0);
			data.put("Label", "");
			data.put("DataType", "");
			data.put("Regex", "");
			List<Bank> banksFirst = new ArrayList<Bank>();
			banksFirst.add(new Bank(data));
			initSpinnerInstitution(new BankAdapter(fragmentActivity, android.R.layout.simple_spinner_item, banksFirst));
		} catch (Exception e) {
			ControllerLog.sendMessage(e);
		}

		try {// Load spinner state with dummy values
			// This placeholder state's id goes unchanged into BankAddress when Accept is pressed
			// before real states load.
			List<State> stateFirst = new ArrayList<State>();
			JSONObject data = new JSONObject();
			data.put("StateId", "0");
			data.put("StateName", select);
			stateFirst.add(new State(data));
			spinnerAccountsAddState.setAdapter(new StateRemittanceAdapter(fragmentActivity, android.R.layout.simple_spinner_item, stateFirst));
		} catch (Exception e) {
			ControllerLog.sendMessage(e);
		}
		
		// All three code fields start disabled and empty, and a later bank choice decides which to
		// enable.
		isRoutingNumberEnable(false);
		isSwiftCodeEnable(false);
		isIBANEnable(false);
	}
	
	/**
	 * Each of the three enable methods also clears its field, so every new country or bank choice
	 * discards what was typed there; the hint shows only while the field is enabled.
	 */
	public void isSwiftCodeEnable(boolean isEnable) {
		
		txtAccountsAddSwiftCode.setHint(isEnable ? getString(R.string.str_write) : "");
		txtAccountsAddSwiftCode.setText("");
		txtAccountsAddSwiftCode.setEnabled(isEnable);
		fieldAccountsAddSwiftCode.setEnabled(isEnable);
	
	}
	
	public void initSpinnerCountries(CountryRemittanceAdapter adapter) {
		spinnerAccountsAddCountry.setAdapter(adapter);
	}
	
	public void isRoutingNumberEnable(boolean isEnable) {
		txtAccountsAddRoutingNumber.setHint(isEnable ? getString(R.string.str_write) : "");
		txtAccountsAddRoutingNumber.setText("");
		txtAccountsAddRoutingNumber.setEnabled(isEnable);
		fieldAccountsAddRoutingNumber.setEnabled(isEnable);
	
	}
	
	public void isIBANEnable(boolean isEnable) {
		txtAccountsAddIBAN.setHint(isEnable ? getString(R.string.str_write) : "");
		txtAccountsAddIBAN.setText("");
		txtAccountsAddIBAN.setEnabled(isEnable);
		fieldAccountsAddIBAN.setEnabled(isEnable);
	
	}
	
	/**
	 * Each AccountType id is its index in the AccountTypes array, so with three entries the ids
	 * are 0, 1 and 2, and the id sent in BankAddress equals the spinner position.
	 */
	public void fillAccountType(){
		List<AccountType> accountTypes = new ArrayList<AccountType>();
		String[] types  = resources.getStringArray(R.array.AccountTypes);
		for (int i = 0; i < types.length; i++)
		{
			accountTypes.add(i, new AccountType(i, types[i]));
		}
		spinnerAccountsAddAccountType.setAdapter(new AccountTypeAdapter(fragmentActivity, android.R.layout.simple_spinner_item, accountTypes));
	}
	
	public boolean validate(){
		// Recreated on each call so messages from an earlier press do not carry over; every check
		// below appends to it and the result of showError is returned.
		errorList = new ArrayList<String>();
		int countryId = recipientAccountInfo.getBankAddress().getCountryId();
		validateNickname(recipientAccountInfo.getNickname());
		validateCountry(countryId);

		
		// Bank id 0 is the entry that opens the institution name field in onItemSelected, so only
		// then is a typed name required.
		if(recipientAccountInfo.getBankId() == 0) {
			validateBankName(recipientAccountInfo.getBank());
		}
		
		validateInstitution(recipientAccountInfo.getBankId(), countryId, recipientAccountInfo.getAccountNum(), lblAccountsAddAccountNumber.getText().toString(), recipientAccountInfo.getSwiftCode(), recipientAccountInfo.getIBAN(), recipientAccountInfo.getRoutingNumber());
	
		// Only country 2 requires the full bank address; other ids skip these checks even where
		// the address section is open.
		if(countryId == 2) {
			validateState(recipientAccountInfo.getBankAddress().getStateId());
			validateCity(recipientAccountInfo.getBankAddress().getCity());
			validateStreet(recipientAccountInfo.getBankAddress().getStreet());
			validateNumStreet(recipientAccountInfo.getBankAddress().getNumber());
			validateZipCode(recipientAccountInfo.getBankAddress().getZipCode());
		}
		
		// Any country id from 0 upward other than 1 and 2 requires both intermediary values; ids
		// -1, 1 and 2 skip them.
		if(countryId > -1 && countryId != 1 && countryId != 2) {
			
			validateCorrespondent(recipientAccountInfo.getIntermediaryBank());
			validateAbaBank(recipientAccountInfo.getIntermediaryABA());
		}
		
		return showError();
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btnAccountsAddAccept:
			
			// This reads every spinner's current item, including placeholders. Bank -1 and state
			// "0" pass through here and are caught by validation. Accept does nothing until the
			// country list has loaded.
			if (spinnerAccountsAddCountry.getSelectedItem() == null) {
				break;
			}
			// The account type id travels inside BankAddress, and one BankAddress argument is
			// always the empty string rather than a form value.
			recipientAccountInfo = new RecipientAccountInfo(
					txtAccountsAddAliasAccount.getText().toString(),
					((Bank)spinnerAccountsAddInstitution.getSelectedItem()).getBankId(),
					txtAccountsAddAccountNumber.getText().toString(),
					txtAccountsAddSwiftCode.getText().toString(),
					txtAccountsAddIBAN.getText().toString(),
					txtAccountsAddRoutingNumber.getText().toString(),
					new BankAddress(((Country)spinnerAccountsAddCountry.getSelectedItem()).getCountryId(),
									((State)spinnerAccountsAddState.getSelectedItem()).getStateId(),
									txtAccountsAddZipCode.getText().toString(),
									txtAccountsAddStreet.getText().toString(),
									txtAccountsAddNumStreet.getText().toString(),
									txtAccountsAddNumApt.getText().toString(),
									"",
									txtAccountsAddCity.getText().toString(),
									((AccountType) spinnerAccountsAddAccountType.getSelectedItem()).getId()),
					txtAccountsAddNameInstitution.getText().toString(),
					txtAccountsAddIntermediaryName.getText().toString(),
					txtAccountsAddABAIntermediary.getText().toString()
					);
			
			// The request starts only when validate passes; otherwise nothing is sent and the form
			// keeps its values.
			if (validate()) {
				new ControllerAddRecipientAccount(this, recipientId, recipientAccountInfo).execute(new String[0]);
			}
			break;
		case R.id.btnAccountsAddBack:
			manager.popBackStack();
			break;
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// One listener serves both spinners, so the parent's id picks the branch; other spinners
		// fall through with no effect.
		switch (parent.getId()) {
		case R.id.spinnerAccountsAddCountry:
			int countryId = ((Country)spinnerAccountsAddCountry.getSelectedItem()).getCountryId();
			
			// Only ids above 0 start the state and bank requests; the code fields are disabled
			// again because the earlier bank choice no longer applies.
			if (countryId > 0) {
				new ControllerListStates(this, countryId).execute(new String[0]);
				new ControllerBanksListCountry(this, countryId).execute(new String[0]);
				
				isRoutingNumberEnable(false);
				isSwiftCodeEnable(false);
				isIBANEnable(false);
			}
			
			// The address section is hidden for country 1 only; every other id, including 0 or -1,
			// shows it.
			if(countryId == 1) {
				closeField(fieldAccountsAddAddress);
			} else {
				openField(fieldAccountsAddAddress);
			}
			
			// The intermediary section opens for positive ids other than 1 and 2, such as 5 or 29,
			// and closes for 1, 2 and ids of 0 or less.
			if(countryId > 0 && countryId != 1 && countryId != 2) {
				this.openField(fieldAccountsAddIntermediary);
			} else {
				this.closeField(fieldAccountsAddIntermediary);
			}
			break;
		case R.id.spinnerAccountsAddInstitution:
			Bank bank = (Bank) spinnerAccountsAddInstitution
					.getSelectedItem();
			
			Country country = (Country) spinnerAccountsAddCountry.getSelectedItem();
			// The placeholder bank -1 skips all length, label and code field changes, so any limit
			// set by an earlier bank stays in place.
			if (bank.getBankId() > -1) {
				// Labels are matched exactly in English or Spanish: CLABE gives 18 characters,
				// card number 16 and account number 20. A label matching none of them keeps
				// whatever filter the field already has.
				if (bank.getLabel().compareTo("CLABE") == 0) {
					txtAccountsAddAccountNumber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
				} 
				
				if (bank.getLabel().compareTo("Card number") == 0
						|| bank.getLabel().compareTo("Número de tarjeta") == 0) {
					txtAccountsAddAccountNumber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
				}
				
				if (bank.getLabel().compareTo("Account number") == 0
						|| bank.getLabel().compareTo("Número de cuenta") == 0) {
					txtAccountsAddAccountNumber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
				}
				// An empty label falls back to the CLABE text, which then makes
				// validateInstitution apply its 18-character rule.
				if (bank.getLabel().equals("")) {
					lblAccountsAddAccountNumber.setText(R.string.str_CLABE);
				} else {
					lblAccountsAddAccountNumber.setText(bank.getLabel());
				}
				
				// These three country blocks do not overlap: country 1 disables all three code
				// fields, 2 and 29 enable only the routing number, and any other id enables SWIFT
				// and IBAN.
				if (country.getCountryId() == 1) {
					isRoutingNumberEnable(false);
					isSwiftCodeEnable(false);
					isIBANEnable(false);

				}
				
				if (country.getCountryId() == 2 || country.getCountryId() == 29) {
					isIBANEnable(false);
					isSwiftCodeEnable(false);
					isRoutingNumberEnable(true);
				}
				
				if (country.getCountryId() != 1 && country.getCountryId() != 2 && country.getCountryId() != 29) {
					isRoutingNumberEnable(false);
					isSwiftCodeEnable(true);
					isIBANEnable(true);

				}
				
				// Runs after the country blocks, so bank 92 ends with all three code fields
				// disabled whatever the country.
				if (bank.getBankId() == 92) {
					isRoutingNumberEnable(false);
					isSwiftCodeEnable(false);
					isIBANEnable(false);

				}
			}
			
			// Bank 0 opens the field for typing an institution name; every other id, including the
			// placeholder, closes it.
			if (bank.getBankId() == 0) {
				this.openField(fieldAccountsAddNameInstitution);
			} else {
				this.closeField(fieldAccountsAddNameInstitution);
			}
			break;
		}
	}
	
	public void initSpinnerInstitution(BankAdapter adapter){
		spinnerAccountsAddInstitution.setAdapter(adapter);
	}
	
	public void initSpinnerState(StateRemittanceAdapter adapter){
		spinnerAccountsAddState.setAdapter(adapter);
	}
	
	/**
	 * Pops back to the previous screen, the same as the Back button.
	 */
	public void successUpdate() {
		manager.popBackStack();
	}
	
	
	@Override
	public void validateInstitution(int bankId, int countryId, String txtAccountNumber, String lblAccountNumber, String swiftCode, String IBAN, String routingNumber) {
		// A negative bankId adds only the missing institution message and skips every account
		// number and code check.
		if(bankId < 0) {
			errorList.add(fragmentActivity.getString(R.string.str_institution_null));
		} else {
			// If validateString rejects the account number, the message starts with the label
			// text, so it follows whatever the bank calls the number.
			if (validateString(txtAccountNumber)) {
				// ---------Validate CLABE format and length-----------//
				if (lblAccountNumber.equals(fragmentActivity.getString(R.string.str_CLABE))
						&& txtAccountNumber.length() != 18) {
					errorList.add(fragmentActivity.getString(R.string.str_CLABE_format));
				}
				// ---------Validate card number format and
				// lenght------------//
				if (lblAccountNumber.equals(fragmentActivity.getString(R.string.str_card_number))) {
					validateCardNumber(txtAccountNumber);
				}

				// ---------Validate account number format and
				// length-----------//
				if (lblAccountNumber.equals(fragmentActivity.getString(R.string.str_account_number))
						&& txtAccountNumber.length() < 9) {
					errorList.add(fragmentActivity.getString(R.string.str_account_number_format));
				}
			} else {
				errorList.add(lblAccountNumber + " " + fragmentActivity.getString(R.string.str_required));
			}
			
			// Worked cases: country 29 with bank 10 sets only the routing flag; country 5 with
			// bank 10 sets the IBAN and SWIFT flags; bank 92, 990 or -1 sets none. Countries 1 and
			// 2 never set the IBAN and SWIFT flags.
			boolean boolTxtAbaRoutingNumber = ((countryId == 2 || countryId == 29) &&
            bankId != 990 &&
            bankId != 92 &&
            bankId != -1 ? true : false),
				boolTxtIbanBic = (countryId > 2 && countryId != 29 &&
                bankId != 92 &&
                bankId != 990 &&
                bankId != -1 ? true : false ), 
				boolTxtCodigoSwift = (countryId > 2 && countryId != 29 &&
                bankId != 92 &&
                bankId != 990 &&
                bankId != -1 ? true : false ); 

			// Both flags share one condition, so this block runs whenever either is set. One of
			// SWIFT or IBAN is enough, and each one given is length-checked: IBAN must be 16 to
			// 34, SWIFT 8 to 11, so an IBAN of 20 passes and a SWIFT of 7 fails.
			if (boolTxtIbanBic && boolTxtCodigoSwift) {
				if (validateString(swiftCode) || validateString(IBAN)) {
					if (validateString(IBAN) && (IBAN.length() > 34 || IBAN.length() < 16)) {
						errorList.add(fragmentActivity.getString(R.string.str_IBAN_format));
					}

					if (validateString(swiftCode) && (swiftCode.length() < 8 || swiftCode.length() > 11))
						errorList.add(fragmentActivity.getString(R.string.str_swift_format));

				} else {
					errorList.add(fragmentActivity.getString(R.string.str_swift_code_or_IBAN_null));
				}
			}

			if (boolTxtAbaRoutingNumber) {
				if (validateString(routingNumber)) {
					// The routing number must be exactly 9 characters; 8 or 10 gives the format
					// message.
					if (routingNumber.length() != 9) {
						errorList.add(fragmentActivity.getString(R.string.str_routing_number_format));
					}
				} else {
					errorList.add(fragmentActivity.getString(R.string.str_routing_number_null));
				}
			}
		}
	}
	
	/**
	 * This and the two checks below add a required message when validateString rejects the value;
	 * validate passes the intermediary name and ABA to the last two.
	 */
	public void validateBankName(String bankName) {
		if (!validateString(bankName)) {
			errorList.add(fragmentActivity.getString(R.string.str_name_institution) + " " + fragmentActivity.getString(R.string.str_required));
		}
	}
	
	public void validateCorrespondent(String bankName) {
		if (!validateString(bankName)) {
			errorList.add(fragmentActivity.getString(R.string.str_correspondent_bank) + " " + fragmentActivity.getString(R.string.str_required));
		}
	}
	
	public void validateAbaBank(String bankName) {
		if (!validateString(bankName)) {
			errorList.add(fragmentActivity.getString(R.string.str_correspondent_routing_number) + " " + fragmentActivity.getString(R.string.str_required));
		}
	}
	

}

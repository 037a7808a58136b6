/*
 * Collects a recipient's name, contact and address data, checks it, and submits it in two parts.
 * Each Accept press rebuilds a RecipientInfo and a RecipientAddress from the form. When
 * inputsRequired passes, only the RecipientInfo goes to ControllerRecipientAdd. initRecipientInfo
 * later sends the kept RecipientAddress with a recipient id through ControllerAddRecipientAddress,
 * and successUpdate confirms and leaves the screen. Spinner contents arrive through the public
 * initSpinner methods. Choosing a country requests its states and shows the suburb row only for
 * country id 1.
 */
package com.peltetec.services.administration.recipientsAdministration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.response.RecipientAddress;
import com.peltetec.CLXAPI.response.RecipientInfo;
import com.peltetec.CLXAPI.response.State;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerAddRecipientAddress;
import com.peltetec.services.methods.ControllerCountries;
import com.peltetec.services.methods.ControllerListStates;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerRecipientAdd;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.CountryCodeAdapter;
import com.peltetec.utilities.adapter.CountryRemittanceAdapter;
import com.peltetec.utilities.adapter.StateRemittanceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddRecipient extends BaseFragment {

    private EditText txtRecipientAddFirstName, txtRecipientAddSecondName, txtRecipientAddLastName,
            txtRecipientAddSecondLastName, txtRecipientAddCellPhone, txtRecipientAddPhoneNumber,
            txtRecipientAddEmail, txtRecipientAddCity, txtRecipientAddStreet,
            txtRecipientAddNumStreet, txtRecipientAddNumApt, txtRecipientAddZipCode,
            txtRecipientAddComments, txtRecipientAddSuburb;
    private LinearLayout fieldRecipientAddSuburb;
    private Spinner spinnerRecipientAddCountry, spinnerRecipientAddState,
            spinnerRecipientAddPhoneCountryCode, spinnerRecipientAddCellCountryCode;
    /**
     * Both objects are rebuilt on every Accept press and hold the values from the most recent
     * press.
     */
    private RecipientInfo recipientInfoAdd;
    private RecipientAddress recipientAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipient_add, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addField(R.id.fieldRecipientAddMain);
        txtRecipientAddFirstName = createEditText(R.id.txtRecipientAddFirstName);
        txtRecipientAddSecondName = createEditText(R.id.txtRecipientAddSecondName);
        txtRecipientAddLastName = createEditText(R.id.txtRecipientAddLastName);
        txtRecipientAddSecondLastName = createEditText(R.id.txtRecipientAddSecondLastName);
        spinnerRecipientAddCellCountryCode = createSpinner(R.id.spinnerRecipientAddCellCountryCode);
        txtRecipientAddCellPhone = createEditText(R.id.txtRecipientAddCellPhone);
        spinnerRecipientAddPhoneCountryCode = createSpinner(R.id.spinnerRecipientAddPhoneCountryCode);
        txtRecipientAddPhoneNumber = createEditText(R.id.txtRecipientAddPhoneNumber);
        txtRecipientAddEmail = createEditText(R.id.txtRecipientAddEmail);
        spinnerRecipientAddCountry = createSpinner(R.id.spinnerRecipientAddCountry);
        spinnerRecipientAddState = createSpinner(R.id.spinnerRecipientAddState);
        txtRecipientAddCity = createEditText(R.id.txtRecipientAddCity);
        txtRecipientAddStreet = createEditText(R.id.txtRecipientAddStreet);
        txtRecipientAddNumStreet = createEditText(R.id.txtRecipientAddNumStreet);
        txtRecipientAddNumApt = createEditText(R.id.txtRecipientAddNumApt);
        txtRecipientAddZipCode = createEditText(R.id.txtRecipientAddZipCode);
        txtRecipientAddComments = createEditText(R.id.txtRecipientAddComments);
        txtRecipientAddSuburb = createEditText(R.id.txtRecipientAddSuburb);
        addButton(R.id.btnRecipientAddAccept);
        addButton(R.id.btnRecipientAddBack);
        fieldRecipientAddSuburb = createField(R.id.fieldRecipientAddSuburb);
        setEditTextPhone(txtRecipientAddPhoneNumber);
        setEditTextPhone(txtRecipientAddCellPhone);
        applyUpperCase(txtRecipientAddFirstName);
        applyUpperCase(txtRecipientAddSecondName);
        applyUpperCase(txtRecipientAddLastName);
        applyUpperCase(txtRecipientAddSecondLastName);
        applyUpperCase(txtRecipientAddEmail);
        applyUpperCase(txtRecipientAddCity);
        applyUpperCase(txtRecipientAddNumApt);
        applyUpperCase(txtRecipientAddNumStreet);
        applyUpperCase(txtRecipientAddSuburb);
        applyUpperCase(txtRecipientAddStreet);
        applyUpperCase(txtRecipientAddZipCode);
        applyUpperCase(txtRecipientAddComments);
        // The country and code spinners have no selection until adapters reach them through
        // initSpinnerCountryCode and initSpinnerCountry. The null check in onClick guards that
        // gap.
        new ControllerCountries(this).execute();
        try {
            // Seeds the state spinner with one placeholder state whose id is -1 and whose name is
            // the localized select text. The spinner then has a selected item before any country's
            // states load, which the State cast in onClick depends on.
            JSONObject object = new JSONObject();
            object.put("StateId", "-1");
            object.put("StateName", resources.getString(R.string.str_select));
            List<State> states = new ArrayList<>();
            states.add(new State(object));
            initSpinnerState(new StateRemittanceAdapter(fragmentActivity, android.R.layout.simple_spinner_item, states));
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnRecipientAddAccept:
                // These casts need every spinner to have a selected item, so Accept does nothing
                // until the country list has loaded.
                if (spinnerRecipientAddCountry.getSelectedItem() == null
                        || spinnerRecipientAddCellCountryCode.getSelectedItem() == null
                        || spinnerRecipientAddPhoneCountryCode.getSelectedItem() == null) {
                    break;
                }
                int countryId = ((Country) spinnerRecipientAddCountry.getSelectedItem()).getCountryId();
                // The state spinner is not in the null check above. It relies on the placeholder
                // from onActivityCreated, or on a list loaded later, to have a selection.
                int stateId = ((State) spinnerRecipientAddState.getSelectedItem()).getStateId();
                // The cellphone takes the dial code from the cell code spinner. The landline in
                // RecipientAddress below uses the id and code of the separate phone code spinner.
                recipientInfoAdd = new RecipientInfo(txtRecipientAddFirstName.getText().toString(),
                        txtRecipientAddSecondName.getText().toString(),
                        txtRecipientAddLastName.getText().toString(),
                        txtRecipientAddSecondLastName.getText().toString(),
                        txtRecipientAddEmail.getText().toString(),
                        ((Country) spinnerRecipientAddCellCountryCode.getSelectedItem()).getCountryCode(),
                        getEditTextPhone(txtRecipientAddCellPhone),
                        stateId,
                        countryId,
                        txtRecipientAddCity.getText().toString());
                recipientAddress = new RecipientAddress(((Country) spinnerRecipientAddPhoneCountryCode.getSelectedItem()).getCountryId(),
                        ((Country) spinnerRecipientAddPhoneCountryCode.getSelectedItem()).getCountryCode(),
                        getEditTextPhone(txtRecipientAddPhoneNumber),
                        countryId,
                        stateId,
                        txtRecipientAddCity.getText().toString(),
                        txtRecipientAddStreet.getText().toString(),
                        txtRecipientAddNumStreet.getText().toString(),
                        txtRecipientAddNumApt.getText().toString(),
                        countryId == 1 ? txtRecipientAddSuburb.getText().toString() : "",
                        txtRecipientAddZipCode.getText().toString(),
                        txtRecipientAddComments.getText().toString());
                // Only recipientInfoAdd is sent here. recipientAddress stays in its field until
                // initRecipientInfo passes it on with a recipient id.
                if (inputsRequired()) {
                    new ControllerRecipientAdd(this, recipientInfoAdd).execute();
                }
                break;
            case R.id.btnRecipientAddBack:
                // Back leaves the screen without sending anything.
                manager.popBackStack();
                break;
        }
    }

    /**
     * Replaces errorList before the validators run, so entries from an earlier press are not
     * carried over. The result is whatever showError returns. The landline is checked against the
     * phone code spinner's country id, and cellphone and email against the cell country code.
     * Suburb is checked only when the address country id is 1.
     */
    private boolean inputsRequired() {
        errorList = new ArrayList<>();
        validateFirstName(recipientInfoAdd.getName());
        validateLastName(recipientInfoAdd.getLastName());
        validatePhoneNumber(getEditTextPhone(txtRecipientAddPhoneNumber),
                ((Country) spinnerRecipientAddPhoneCountryCode.getSelectedItem()).getCountryId());
        validateCellphoneEmail(recipientInfoAdd.getCellPhone(),
                recipientInfoAdd.getEmail(),
                recipientInfoAdd.getCountryCode());
        validateCountry(recipientInfoAdd.getCountryId());
        validateState(recipientInfoAdd.getStateId());
        validateCity(recipientInfoAdd.getCity());
        validateStreet(recipientAddress.getStreet());
        if (recipientAddress.getCountryId() == 1) {
            validateSuburb(recipientAddress.getSuburb());
        }
        validateNumStreet(recipientAddress.getNumStreet());
        validateZipCode(recipientAddress.getZipCode());
        return showError();
    }

    /**
     * Needs an earlier Accept press, because recipientAddress is null until onClick builds it. The
     * address sent is the one from the latest press.
     */
    public void initRecipientInfo(int idRecipient) {
        new ControllerAddRecipientAddress(this, idRecipient, recipientAddress).execute();
    }

    /**
     * Pops the back stack after showing the confirmation, so the user returns to the previous
     * screen.
     */
    public void successUpdate() {
        showAccept(resources.getString(R.string.str_register_recipient_success));
        manager.popBackStack();
    }

    /**
     * One adapter instance backs both dial code spinners, so they offer the same list.
     */
    public void initSpinnerCountryCode(CountryCodeAdapter countryCodeAdapter) {
        spinnerRecipientAddPhoneCountryCode.setAdapter(countryCodeAdapter);
        spinnerRecipientAddCellCountryCode.setAdapter(countryCodeAdapter);
    }

    public void initSpinnerCountry(CountryRemittanceAdapter countryRemittanceAdapter) {
        spinnerRecipientAddCountry.setAdapter(countryRemittanceAdapter);
    }

    public void initSpinnerState(StateRemittanceAdapter stateRemittanceAdapter) {
        spinnerRecipientAddState.setAdapter(stateRemittanceAdapter);
    }

    /**
     * Only the country spinner is handled. Each selection starts a state request for that country,
     * which can replace the placeholder list. The suburb row follows the same country id 1 rule
     * that onClick and inputsRequired use.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.spinnerRecipientAddCountry:
                Country country = (Country) spinnerRecipientAddCountry.getSelectedItem();
                new ControllerListStates(this, country.getCountryId()).execute();
                if (country.getCountryId() == 1) {
                    openField(fieldRecipientAddSuburb);
                } else {
                    closeField(fieldRecipientAddSuburb);
                }
                break;
        }
    }
}

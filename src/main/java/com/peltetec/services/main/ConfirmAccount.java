/*
 * Activates a user account in two phases driven by one register button. The first phase collects a
 * confirmation method with an email, or a phone number and country code, and
 * ControllerDigitalSignature fetches the contract signature. initDigitalSignature then either
 * reports an error or switches the screen to code entry and relabels the button. The second phase
 * sends the code and the terms acceptance through ControllerConfirmationCode, and initConfirmUser
 * shows success and goes back. Email, CellPhone and CountryCode are shared between the phases, so
 * the code request reuses the values captured in the first.
 */
package com.peltetec.services.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.peltetec.CLXAPI.model.ConfirmationMethod;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.response.DigitalSignature;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerConfirmationCode;
import com.peltetec.services.methods.ControllerCountries;
import com.peltetec.services.methods.ControllerDigitalSignature;
import com.peltetec.services.methods.ControllerNotificationMethodList;
import com.peltetec.services.methods.PdfContrat;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.ConfirmationMethodAdapter;
import com.peltetec.utilities.adapter.CountryCodeAdapter;

import java.util.ArrayList;

/**
 * Fragment utilizado para confirmar (activar) la cuenta de un
 * usuario del servicio Peltetec.
 */
public class ConfirmAccount extends BaseFragment {

    private Spinner spinnerActivateConfirmationMethod, spinnerActivateCountryCode;
    private LinearLayout fieldActivateUserEmail, fieldActivateUserCellPhone, fieldActivateUserMethod, fieldActivateUserTermCond, fieldActivateUserCode;
    private Button btnActivateUserRegister;
    private EditText txtActivateUserEmail, txtActivateUserCellPhone, txtActivateUserCode;
    private CheckBox checkBoxActivateUserTermCond;
    /**
     * Kept from initDigitalSignature for the terms link, which passes it to PdfContrat. It is null
     * until a signature response arrives.
     */
    private DigitalSignature digitalSignature;

    /**
     * onlyCode holds the marker "onlyCode" only when the three-argument constructor was used, whose
     * values the arguments keep. It selects which flow onActivityCreated starts.
     */
    private String Email, CellPhone, CountryCode, onlyCode, Code;

    public ConfirmAccount() {

    }

    /**
     * Used when the contact data is already known: the arguments make onActivityCreated skip
     * method selection and request the signature at once.
     */
    public ConfirmAccount(String Email, String CellPhone, String CountryCode) {
        Bundle arguments = new Bundle();
        arguments.putString("Email", Email);
        arguments.putString("CellPhone", CellPhone);
        arguments.putString("CountryCode", CountryCode);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activate, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is null after the no-argument constructor, so Email, CellPhone and
        // CountryCode stay null until valid() reads them from the screen.
        if (getArguments() != null) {
            Email = getArguments().getString("Email");
            CellPhone = getArguments().getString("CellPhone");
            CountryCode = getArguments().getString("CountryCode");
            onlyCode = "onlyCode";
        }

        spinnerActivateConfirmationMethod = createSpinner(R.id.spinnerActivateConfirmationMethod);
        spinnerActivateCountryCode = createSpinner(R.id.spinnerActivateCountryCode);

        fieldActivateUserEmail = createField(R.id.fieldActivateUserEmail);
        fieldActivateUserCellPhone = createField(R.id.fieldActivateUserCellPhone);
        fieldActivateUserMethod = createField(R.id.fieldActivateUserMethod);
        fieldActivateUserTermCond = createField(R.id.fieldActivateUserTermCond);
        fieldActivateUserCode = createField(R.id.fieldActivateUserCode);

        txtActivateUserCode = createEditText(R.id.txtActivateUserCode);
        txtActivateUserEmail = createEditText(R.id.txtActivateUserEmail);
        txtActivateUserCellPhone = createEditText(R.id.txtActivateUserCellPhone);
        checkBoxActivateUserTermCond = createCheckBox(R.id.checkBoxActivateUserTermCond);

        btnActivateUserRegister = createButton(R.id.btnActivateUserRegister);

        addImage(R.id.imgActivateUserBack);
        addText(R.id.txtActivateUserTermCond);

        applyUpperCase(txtActivateUserEmail);
        setEditTextPhone(txtActivateUserCellPhone);
        // The terms field stays hidden until insertCode opens it together with the code field.
        closeField(fieldActivateUserTermCond);

        // A null marker, as after the no-argument constructor, loads the notification method list
        // instead.
        if (onlyCode == null || !onlyCode.equals("onlyCode")) {
            // Starts the first phase from method selection. The other branch requests the
            // signature directly with the values taken from the arguments.
            new ControllerNotificationMethodList(this).execute();
        } else {
            new ControllerDigitalSignature(this, Email, CellPhone, CountryCode).execute();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spinnerActivateConfirmationMethod:
                ConfirmationMethod confirmationMethod = (ConfirmationMethod) spinnerActivateConfirmationMethod.getSelectedItem();
                // Method id 1 means phone and 2 means email. Each opens its own field and hides
                // the other. Ids above 0 other than these leave the fields as they are.
                if (confirmationMethod.getMethodId() > 0) {

                    if (confirmationMethod.getMethodId() == 1) {
                        openField(fieldActivateUserCellPhone);
                        closeField(fieldActivateUserEmail);

                        // The country list is requested only the first time phone is chosen; later
                        // selections reuse the adapter already set.
                        if (spinnerActivateCountryCode.getAdapter() == null) {
                            new ControllerCountries(this).execute();
                        }
                    }
                    if (confirmationMethod.getMethodId() == 2) {
                        openField(fieldActivateUserEmail);
                        closeField(fieldActivateUserCellPhone);
                    }
                } else {
                    // Caso contrario cerrar ambos campos.
                    closeField(fieldActivateUserEmail);
                    closeField(fieldActivateUserCellPhone);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnActivateUserRegister:

                // The button label marks the phase. Until insertCode sets it to str_accept, a
                // press validates the contact data and asks for the signature; afterwards a press
                // validates the code and confirms it.
                if (!btnActivateUserRegister.getText().toString().contentEquals(getString(R.string.str_accept))) {
                    if (valid())
                        new ControllerDigitalSignature(this, Email, CellPhone, CountryCode).execute();
                } else {
                    if (validConfirmate())
                        new ControllerConfirmationCode(this, Email, CellPhone, CountryCode, Code).execute();
                }
                break;
            case R.id.imgActivateUserBack:
                btnRegisterBackPressed();
                break;

            case R.id.txtActivateUserTermCond:
                // Opens the contract for the signature last received.
                new PdfContrat(this, digitalSignature).execute();
                break;
        }
    }

    /**
     * Método utilizado para cargar los <strong>métodos</strong> de
     * notificación disponibles en el servicio <strong>Peltetec</strong>.
     *
     * @param adapter Lista de objetos de métodos de verificación.
     */
    public void initSpinnerConfirmationMethod(ConfirmationMethodAdapter adapter) {
        spinnerActivateConfirmationMethod.setAdapter(adapter);
    }

    /**
     * Método utilizado para cargar la lista de códigos de paises,
     * devueltos por la lista de países.
     *
     * @param adapter CountryCodeAdapter
     */
    public void initSpinnerCountryCode(CountryCodeAdapter adapter) {
        spinnerActivateCountryCode.setAdapter(adapter);
    }

    /**
     * Número de consecutivo y firma digital del contrato.
     *
     * @param digitalSignature DigitalSignature.
     */
    public void initDigitalSignature(DigitalSignature digitalSignature) {
        this.digitalSignature = digitalSignature;
        // A null response, or a signature that fails validateString, shows str_signature_null. A
        // confirmed account shows the already-activated message and stays in the first phase.
        // Otherwise the screen moves to code entry.
        if (digitalSignature != null && validateString(digitalSignature.getSignature())) {
            if (digitalSignature.isConfirmed()) {
                showError(resources.getString(R.string.str_account_is_activated));
            } else {
                insertCode();
            }
        } else {
            showError(resources.getString(R.string.str_signature_null));
        }
    }

    /**
     * Mostrar al usuario que la cuenta fue activada y regresar.
     */
    public void initConfirmUser() {
        // backFragment is deferred to the Runnable handed to showAccept rather than run here.
        showAccept(new Runnable() {
            @Override
            public void run() {
                backFragment();
            }
        }, resources.getString(R.string.str_success_activate_account));
    }

    /**
     * Hides every first-phase field so only the terms checkbox and the code remain, then relabels
     * the button, which switches onClick to the second phase.
     */
    private void insertCode() {
        closeField(fieldActivateUserEmail);
        closeField(fieldActivateUserCellPhone);
        closeField(fieldActivateUserMethod);
        openField(fieldActivateUserTermCond);
        openField(fieldActivateUserCode);
        btnActivateUserRegister.setText(R.string.str_accept);
    }

    private void btnRegisterBackPressed() {
        backFragment();
    }

    // TODO escribir metodo para ver pdf
    public void PdfContrato() {
    }

    private boolean valid() {

        // A fresh list per press, so messages from an earlier attempt are not shown again.
        errorList = new ArrayList<>();

        ConfirmationMethod method = (ConfirmationMethod) spinnerActivateConfirmationMethod.getSelectedItem();
        Email = txtActivateUserEmail.getText().toString();
        CellPhone = getEditTextPhone(txtActivateUserCellPhone);
        // CountryCode starts empty and is filled only for the phone method, so an email activation
        // sends an empty country code.
        CountryCode = "";

        if (method.getMethodId() > 0) {
            switch (method.getMethodId()) {
                // Phone: clears the email both on screen and in Email, so only the phone reaches
                // the request. It then validates the chosen country id and the number.
                case 1:
                    txtActivateUserEmail.setText("");
                    Email = "";

                    Country country = (Country) spinnerActivateCountryCode.getSelectedItem();
                    CountryCode = country.getCountryCode();
                    validateCountryCode(country.getCountryId());
                    validateCellphone(CellPhone);
                    break;
                // Email: resets the country spinner to its first entry and blanks the phone, so
                // switching from phone to email leaves no stale phone data.
                case 2:
                    spinnerActivateCountryCode.setSelection(0);
                    txtActivateUserCellPhone.setText("");
                    CellPhone = "";
                    CountryCode = "";
                    validateEmail(Email);
                    break;
                // Ids above 0 other than 1 and 2 are rejected with the same message as no method.
                default:
                    errorList.add(resources.getString(R.string.str_method_activate_null));
                    break;
            }
        } else {
            errorList.add(resources.getString(R.string.str_method_activate_null));
        }

        return showError();
    }

    public boolean validConfirmate() {

        errorList = new ArrayList<>();

        // Code is kept in the field because onClick passes it to ControllerConfirmationCode right
        // after this returns true.
        Code = txtActivateUserCode.getText().toString();

        validateCodeActivation(Code);
        // Both checks add to errorList, so a bad code and unchecked terms are reported together by
        // showError.
        validateTermCondition(checkBoxActivateUserTermCond.isChecked());

        return showError();
    }
}

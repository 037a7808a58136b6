/*
 * Runs a password-recovery screen as three stages tracked by the step field. The user picks a
 * confirmation method, which shows either the email or the cellphone input. Each press of the
 * recovery button then does the work of the current step: it requests a reset code, then validates
 * the code, then submits the new password with the answer to the security question. The public
 * methods take spinner adapters or a ResetSecurityQuestion and move the screen forward by opening
 * fields and raising step. Each validation helper starts a fresh inherited errorList, and its
 * showError() result decides whether a controller is started.
 */
package com.peltetec.services.main;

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
import android.widget.TextView;

import com.peltetec.CLXAPI.model.ConfirmationMethod;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.request.ValidateSecurityQuestion;
import com.peltetec.CLXAPI.response.ResetSecurityQuestion;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCountries;
import com.peltetec.services.methods.ControllerNotificationMethodList;
import com.peltetec.services.methods.ControllerRequestReset;
import com.peltetec.services.methods.ControllerResetPassword;
import com.peltetec.services.methods.ControllerValidateSecurityQuestion;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.ConfirmationMethodAdapter;
import com.peltetec.utilities.adapter.CountryCodeAdapter;

import java.util.ArrayList;

public class RecoveryPassword extends BaseFragment {
    /**
     * Current stage: 0 requests a code, 1 checks the code, 2 sets the new password. userExists
     * sets it to 1 and codeExists sets it to 2.
     */
    private int step;

    private Spinner spinnerRecoveryPasswordConfirmationMethod;
    private Spinner spinnerRecoveryPasswordCountryCode;

    private EditText txtRecoveryPasswordEmail;
    private EditText txtRecoveryPasswordCellphone;
    private EditText txtRecoveryPasswordCode;
    private EditText txtRecoveryPasswordNewPassword;
    private EditText txtRecoveryPasswordConfirmNewPassword;
    private EditText txtRecoveryPasswordAnswer;
    private TextView txtRecoveryPasswordQuestion;

    private LinearLayout fieldRecoveryPasswordEmail;
    private LinearLayout fieldRecoveryPasswordCellphone;
    private LinearLayout fieldRecoveryPasswordCode;
    private LinearLayout fieldRecoveryPasswordNewPassword;
    private LinearLayout fieldRecoveryPasswordConfirmationNewPassword;
    private LinearLayout fieldRecoveryPasswordQuestion;
    private LinearLayout fieldRecoveryPasswordAnswer;
    private LinearLayout fieldRecoveryPasswordHaveCode;

    /**
     * Filled only by codeExists. Step 2 reads the user id and question id from it, so it stays
     * null until that method has run.
     */
    private ResetSecurityQuestion securityQuestion;
    /**
     * Built in step 1 from the user identifier (country code plus cellphone, or the email) and the
     * entered code.
     */
    private ValidateSecurityQuestion validateSecurityQuestion;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recovery_password, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset each time the activity is created, so recovery always starts from the code-request
        // stage.
        step = 0;

        addImage(R.id.imgRecoveryPasswordBack);

        addButton(R.id.btnRecoveryPasswordRecovery);

        spinnerRecoveryPasswordConfirmationMethod = createSpinner(R.id.spinnerRecoveryPasswordConfirmationMethod);
        spinnerRecoveryPasswordCountryCode = createSpinner(R.id.spinnerRecoveryPasswordCountryCode);

        txtRecoveryPasswordEmail = createEditText(R.id.txtRecoveryPasswordEmail);
        txtRecoveryPasswordCellphone = createEditText(R.id.txtRecoveryPasswordCellphone);
        txtRecoveryPasswordCode = createEditText(R.id.txtRecoveryPasswordCode);
        txtRecoveryPasswordNewPassword = createEditText(R.id.txtRecoveryPasswordNewPassword);
        txtRecoveryPasswordConfirmNewPassword = createEditText(R.id.txtRecoveryPasswordConfirmNewPassword);
        txtRecoveryPasswordAnswer = createEditText(R.id.txtRecoveryPasswordAnswer);
        txtRecoveryPasswordQuestion = createText(R.id.txtRecoveryPasswordQuestion);

        fieldRecoveryPasswordEmail = createField(R.id.fieldRecoveryPasswordEmail);
        fieldRecoveryPasswordCellphone = createField(R.id.fieldRecoveryPasswordCellphone);
        fieldRecoveryPasswordCode = createField(R.id.fieldRecoveryPasswordCode);
        fieldRecoveryPasswordNewPassword = createField(R.id.fieldRecoveryPasswordNewPassword);
        fieldRecoveryPasswordConfirmationNewPassword = createField(R.id.fieldRecoveryPasswordConfirmationNewPassword);
        fieldRecoveryPasswordQuestion = createField(R.id.fieldRecoveryPasswordQuestion);
        fieldRecoveryPasswordAnswer = createField(R.id.fieldRecoveryPasswordAnswer);
        fieldRecoveryPasswordHaveCode = createField(R.id.fieldRecoveryPasswordHaveCode);

        applyUpperCase(txtRecoveryPasswordEmail);
        applyUpperCase(txtRecoveryPasswordAnswer);

        setEditTextPhone(txtRecoveryPasswordCellphone);

        // Every input starts hidden. The have-code field is left visible so a user who already
        // holds a code can tap it to go straight to step 1.
        closeField(fieldRecoveryPasswordEmail);
        closeField(fieldRecoveryPasswordCellphone);
        closeField(fieldRecoveryPasswordCode);
        closeField(fieldRecoveryPasswordNewPassword);
        closeField(fieldRecoveryPasswordConfirmationNewPassword);
        closeField(fieldRecoveryPasswordQuestion);
        closeField(fieldRecoveryPasswordAnswer);

        // Starts the request for the list of confirmation methods. initSpinnerConfirmationMethod
        // is the only shown setter for the adapter of that spinner.
        new ControllerNotificationMethodList(this).execute();
    }

    private void btnRegisterBackPressed() {
        backFragment();
    }

    /**
     * Reacts only to the confirmation-method spinner and shows the input that matches the chosen
     * method. Any other spinner falls through the outer switch.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch(parent.getId()) {
            case R.id.spinnerRecoveryPasswordConfirmationMethod: {
                ConfirmationMethod confirmationMethod = (ConfirmationMethod) spinnerRecoveryPasswordConfirmationMethod.getSelectedItem();

                // 0: none selected, 1: cellphone, 2: email
                switch(confirmationMethod.getMethodId()) {
                    case 0: {
                        closeField(fieldRecoveryPasswordEmail);
                        closeField(fieldRecoveryPasswordCellphone);

                        break;
                    }
                    case 1: {
                        closeField(fieldRecoveryPasswordEmail);
                        openField(fieldRecoveryPasswordCellphone);

                        // The country list is fetched only the first time cellphone is chosen.
                        // Choosing cellphone again reuses the adapter that initSpinnerCountryCode
                        // installed.
                        if(spinnerRecoveryPasswordCountryCode.getAdapter() == null) {
                            new ControllerCountries(this).execute();
                        }

                        break;
                    }
                    case 2: {
                        openField(fieldRecoveryPasswordEmail);
                        closeField(fieldRecoveryPasswordCellphone);

                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch(v.getId()) {
            case R.id.btnRecoveryPasswordRecovery: {
                // The same button does a different thing at each stage. A value of step outside 0
                // to 2 does nothing.
                switch(step){
                    case 0: {
                        ConfirmationMethod confirmationMethod = (ConfirmationMethod) spinnerRecoveryPasswordConfirmationMethod.getSelectedItem();

                        switch(confirmationMethod.getMethodId()) {
                            case 0: {
                                showError(getString(R.string.str_confirmation_method_null));

                                break;
                            }
                            case 1: {
                                Country country = (Country) spinnerRecoveryPasswordCountryCode.getSelectedItem();
                                // With no country selected the code is an empty string, so the
                                // concatenation and the validation below still run instead of
                                // calling a method on null.
                                String countryCode = country == null ? "" : country.getCountryCode();
                                String cellphone = getEditTextPhone(txtRecoveryPasswordCellphone);

                                if (validateCellphoneRecover(countryCode, cellphone)) {
                                    // The identifier sent is the country code joined to the
                                    // number. For example, "593" and "991234567" become
                                    // "593991234567". The flag is true here and false in the email
                                    // branch.
                                    new ControllerRequestReset(this, countryCode + cellphone, true).execute();
                                }

                                break;
                            }
                            case 2: {
                                String email = txtRecoveryPasswordEmail.getText().toString();

                                if (validateEmailRecover(email)) {
                                    new ControllerRequestReset(this, email, false).execute();
                                }

                                break;
                            }
                        }

                        break;
                    }
                    case 1: {
                        // The code is checked before the method is looked at, so an empty code is
                        // reported even when no method is selected.
                        String code = txtRecoveryPasswordCode.getText().toString();

                        if (validateCode(code)) {
                            ConfirmationMethod confirmationMethod = (ConfirmationMethod) spinnerRecoveryPasswordConfirmationMethod.getSelectedItem();

                            switch(confirmationMethod.getMethodId()) {
                                case 0: {
                                    showError(getString(R.string.str_confirmation_method_null));

                                    break;
                                }
                                case 1: {
                                    Country country = (Country) spinnerRecoveryPasswordCountryCode.getSelectedItem();
                                    String cellphone = getEditTextPhone(txtRecoveryPasswordCellphone);

                                    // The request object is built before validation. If validation
                                    // fails it is kept in the field but not sent.
                                    validateSecurityQuestion = new ValidateSecurityQuestion(country.getCountryCode() + cellphone, code);

                                    if (validateCellphoneRecover(country.getCountryCode(), cellphone)) {
                                        new ControllerValidateSecurityQuestion(this, validateSecurityQuestion).execute();
                                    }

                                    break;
                                }
                                case 2: {
                                    validateSecurityQuestion = new ValidateSecurityQuestion(txtRecoveryPasswordEmail.getText().toString(), code);

                                    // Validates the same email string that was stored in the
                                    // request, so the value checked and the value sent cannot
                                    // differ.
                                    if (validateEmailRecover(validateSecurityQuestion.getUser())) {
                                        new ControllerValidateSecurityQuestion(this, validateSecurityQuestion).execute();
                                    }

                                    break;
                                }
                            }
                        }

                        break;
                    }
                    case 2: {
                        String newPassword = txtRecoveryPasswordNewPassword.getText().toString();
                        String confirmationNewPassword = txtRecoveryPasswordConfirmNewPassword.getText().toString();
                        String answer = txtRecoveryPasswordAnswer.getText().toString();

                        // Uses the user id and question id stored by codeExists together with the
                        // typed answer.
                        if(validatePasswordUltimo(newPassword, confirmationNewPassword, answer)) {
                            new ControllerResetPassword(this, securityQuestion.getUserId(), newPassword, securityQuestion.getSecurityQuestionId(), answer).execute();
                        }

                        break;
                    }
                }

                break;
            }
            case R.id.imgRecoveryPasswordBack: {
                btnRegisterBackPressed();

                break;
            }
            // Jumps to step 1 without requesting a new code. The email or cellphone typed in is
            // still read again in step 1.
            case R.id.fieldRecoveryPasswordHaveCode : {
                userExists();
                break;
            }
        }
    }

    /**
     * Clears the email box so that only the cellphone identifier remains. Both validators add to
     * the fresh errorList before the single showError() call, so every problem is collected in one
     * pass.
     */
    private boolean validateCellphoneRecover(String countryCode, String cellphone) {
        txtRecoveryPasswordEmail.setText("");

        errorList = new ArrayList<>();

        validateCellphoneCountryCode(countryCode);
        validateCellphone(cellphone);

        return showError();
    }

    /**
     * Resets the country spinner to its first entry and empties the cellphone box, the mirror of
     * the cellphone helper, so that only the email identifier is left.
     */
    private boolean validateEmailRecover(String email) {
        errorList = new ArrayList<>();

        spinnerRecoveryPasswordCountryCode.setSelection(0);
        txtRecoveryPasswordCellphone.setText("");

        validateEmail(email);

        return showError();
    }

    /**
     * Returns true as soon as validateString accepts the code, without touching errorList.
     * Otherwise it shows the recovery-code-null message and returns false.
     */
    private boolean validateCode(String code) {
        errorList = new ArrayList<>();

        if(validateString(code)) return true;

        showError(resources.getString(R.string.str_recovery_code_null));

        return false;
    }

    /**
     * All three validators run before showError(), so a failed password check does not stop the
     * answer from being checked as well.
     */
    private boolean validatePasswordUltimo(String newPassword, String confirmationNewPassword, String answer) {
        errorList = new ArrayList<>();

        validateNewPassword(newPassword);
        validateSameNewPassword(newPassword, confirmationNewPassword);
        validateSecurityQuestionAnswer(answer);

        return showError();
    }

    /**
     * Installing this adapter is also what stops onItemSelected from fetching the countries again.
     */
    public void initSpinnerCountryCode(CountryCodeAdapter countryCodeAdapter) {
        spinnerRecoveryPasswordCountryCode.setAdapter(countryCodeAdapter);
    }

    public void initSpinnerConfirmationMethod(ConfirmationMethodAdapter confirmationMethodAdapter) {
        spinnerRecoveryPasswordConfirmationMethod.setAdapter(confirmationMethodAdapter);
    }

    /**
     * Opens the code input and moves focus to it. The identifier fields keep their content because
     * step 1 reads them again.
     */
    public void userExists() {
        openField(fieldRecoveryPasswordCode);

        txtRecoveryPasswordCode.requestFocus();

        step = 1;
    }

    /**
     * Hides both the code input and the have-code shortcut, so the user cannot tap back into step
     * 1. It then shows the password inputs and the question text received in the response.
     */
    public void codeExists(ResetSecurityQuestion securityQuestion) {
        this.securityQuestion = securityQuestion;

        closeField(fieldRecoveryPasswordCode);
        closeField(fieldRecoveryPasswordHaveCode);

        openField(fieldRecoveryPasswordNewPassword);
        openField(fieldRecoveryPasswordConfirmationNewPassword);
        openField(fieldRecoveryPasswordQuestion);
        openField(fieldRecoveryPasswordAnswer);

        txtRecoveryPasswordNewPassword.requestFocus();

        txtRecoveryPasswordQuestion.setText(securityQuestion.getSecurityQuestion());

        step = 2;
    }

    /**
     * Shows a success dialog. Its accept button runs the same back navigation as the back image,
     * which leaves the screen.
     */
    public void finishResetPassword() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);

        builder.setTitle(R.string.str_sucesful);
        builder.setMessage(R.string.str_success_password);

        builder.setNeutralButton(R.string.str_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btnRegisterBackPressed();
            }
        });

        builder.create();
        builder.show();
    }
}

/*
 * Runs a four-step registration wizard inside a fragment. A dialog that cannot be dismissed first
 * asks whether to register with a card. Step one takes card data, or a currency and names. Step
 * two takes contact data, step three a password and security question, and step four a
 * confirmation method and the terms checkbox. The counter numberStep decides which section is
 * open, which check runs on Next, and whether Next or Accept is visible; backButton and
 * errorRegister move it back. Spinner lists are loaded on first need by controller tasks that
 * receive this fragment. On Accept the fields become a RegisterUser or RegisterWithCardUser
 * request, shown for confirmation and then sent by a controller; finishRegister leads on to
 * ConfirmAccount.
 */
package com.peltetec.services.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.ConfirmationMethod;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.model.SecurityAnswer;
import com.peltetec.CLXAPI.model.User;
import com.peltetec.CLXAPI.request.RegisterUser;
import com.peltetec.CLXAPI.request.RegisterWithCardUser;
import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.CLXAPI.response.SecurityQuestion;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCountries;
import com.peltetec.services.methods.ControllerCurrencyList;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerNotificationMethodList;
import com.peltetec.services.methods.ControllerRegisterUser;
import com.peltetec.services.methods.ControllerRegisterWithCardUser;
import com.peltetec.services.methods.ControllerSecurityQuestions;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.ConfirmationMethodAdapter;
import com.peltetec.utilities.adapter.CountryCodeAdapter;
import com.peltetec.utilities.adapter.CurrencyAdapter;
import com.peltetec.utilities.adapter.SecurityQuestionAdapter;

import java.util.ArrayList;

/**
 * Este es usado como controller para todo los registro de usuario en la aplicaion
 * Dichos registros se pueden hacer con tarjeta (CUALLIX) o sin tarjeta
 **/

public class Register extends BaseFragment implements View.OnKeyListener {

    private Button btnRegisterBack;
    private Button btnRegisterNext;
    private Button btnRegisterAccept;

    private Spinner spinnerRegisterCurrencyAccount;
    private Spinner spinnerRegisterCountryCode;
    private Spinner spinnerRegisterQuestion;
    private Spinner spinnerRegisterConfirmationMethod;

    private EditText txtRegisterAccountNumber;
    private EditText txtRegisterMonth;
    private EditText txtRegisterYear;
    private EditText txtRegisterSecurityCode;
    private EditText txtRegisterFirstName;
    private EditText txtRegisterLastName;
    private EditText txtRegisterCellPhone;
    private EditText txtRegisterEmail;
    private EditText txtRegisterPassword;
    private EditText txtRegisterPasswordConfirmation;
    private EditText txtRegisterSecurityAnswer;
    private EditText txtRegisterCode;

    private TextView txtRegisterStep;
    private CheckBox checkBoxRegisterTermCond;

    private RelativeLayout fieldRegisterButtons;
    private LinearLayout fieldRegisterUser;
    private LinearLayout fieldRegisterCard;
    private LinearLayout fieldRegisterData;
    private LinearLayout fieldRegisterSecurity;
    private LinearLayout fieldRegisterMethod;

    /**
     * Labels read from resources in onActivityCreated; updateStep joins them around numberStep, so
     * at step 2 the text is Step + " 2 " + stepOf.
     */
    private String Step;
    private String stepOf;
    /**
     * Current wizard step, from 1 to 4. step1 to step4, backButton and errorRegister change it,
     * and updateStep must run after each change so the label and the Next/Accept buttons follow.
     */
    private int numberStep = 1;
    /**
     * Set only by the opening dialog. It picks the first section shown, the step-one check that
     * runs and the kind of request built in alertConfirmRegister.
     */
    private boolean withCard;

    //Datos necesarios para el registro
    private RegisterUser registerUser;
    /**
     * Built in alertConfirmRegister and read by initRegisterWithCardUser or initRegisterUser when
     * the user confirms. Only the one that matches withCard is rebuilt on each Accept.
     */
    private RegisterWithCardUser registerWithCardUser;
    private ConfirmationMethod confirmationMethod;
    /**
     * Captured in validateData at step two so that validateMethod at step four can check the
     * channel chosen for confirmation.
     */
    private String email;
    private String cellPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState); // imprescindible

        // Views are looked up here, after the layout exists. Each one is kept in a field because
        // later steps open, close and read it.
        fieldRegisterCard = createField(R.id.fieldRegisterCard);
        fieldRegisterUser = createField(R.id.fieldRegisterUser);
        fieldRegisterData = createField(R.id.fieldRegisterData);
        fieldRegisterSecurity = createField(R.id.fieldRegisterSecurity);
        fieldRegisterMethod = createField(R.id.fieldRegisterMethod);
        fieldRegisterButtons = createRelativeField(R.id.fieldRegisterButtons);
        addField(R.id.fieldRegisterMaster);

        btnRegisterBack = createButton(R.id.btnRegisterBack);
        btnRegisterNext = createButton(R.id.btnRegisterNext);
        btnRegisterAccept = createButton(R.id.btnRegisterAccept);

        spinnerRegisterCurrencyAccount = createSpinner(R.id.spinnerRegisterCurrencyAccount);
        spinnerRegisterCountryCode = createSpinner(R.id.spinnerRegisterCountryCode);
        spinnerRegisterQuestion = createSpinner(R.id.spinnerRegisterQuestion);
        spinnerRegisterConfirmationMethod = createSpinner(R.id.spinnerRegisterConfirmationMethod);

        txtRegisterAccountNumber = createEditText(R.id.txtRegisterAccountNumber);
        txtRegisterMonth = createEditText(R.id.txtRegisterMonth);
        txtRegisterYear = createEditText(R.id.txtRegisterYear);
        txtRegisterSecurityCode = createEditText(R.id.txtRegisterSecurityCode);
        txtRegisterFirstName = createEditText(R.id.txtRegisterFirstName);
        txtRegisterLastName = createEditText(R.id.txtRegisterLastName);
        txtRegisterCellPhone = createEditText(R.id.txtRegisterCellPhone);
        txtRegisterEmail = createEditText(R.id.txtRegisterEmail);
        txtRegisterPassword = createEditText(R.id.txtRegisterPassword);
        txtRegisterPasswordConfirmation = createEditText(R.id.txtRegisterPasswordConfirmation);
        txtRegisterSecurityAnswer = createEditText(R.id.txtRegisterSecurityAnswer);
        txtRegisterCode = createEditText(R.id.txtRegisterCode);

        txtRegisterStep = createText(R.id.txtRegisterStep);

        checkBoxRegisterTermCond = createCheckBox(R.id.checkBoxRegisterTermCond);
        addText(R.id.txtRegisterTermCond);

        // Every section, the buttons included, starts closed, so the screen stays empty until the
        // opening dialog opens the first section and the button bar.
        closeField(fieldRegisterCard);
        closeField(fieldRegisterUser);
        closeField(fieldRegisterData);
        closeField(fieldRegisterSecurity);
        closeField(fieldRegisterMethod);
        closeField(fieldRegisterButtons);

        Step = getString(R.string.str_step);
        stepOf = getString(R.string.str_step_of);

        // Run once before any choice so the label shows step 1 and Next, not Accept, is the
        // visible button.
        updateStep();

        // The cell phone field gets setEditTextPhone. Its number is read back through
        // getEditTextPhone in validateData, alertConfirmRegister and success, not through getText.
        applyUpperCase(txtRegisterFirstName);
        applyUpperCase(txtRegisterLastName);
        setEditTextPhone(txtRegisterCellPhone);
        applyUpperCase(txtRegisterEmail);
        applyUpperCase(txtRegisterSecurityAnswer);

        // The same key listener goes on every section and control, and on the root view, so Back
        // reaches onKey whichever view has focus. The root is made focusable in touch mode so it
        // can hold focus itself.
        fieldRegisterCard.setOnKeyListener(this);
        fieldRegisterUser.setOnKeyListener(this);
        fieldRegisterData.setOnKeyListener(this);
        fieldRegisterSecurity.setOnKeyListener(this);
        fieldRegisterMethod.setOnKeyListener(this);
        fieldRegisterButtons.setOnKeyListener(this);
        btnRegisterBack.setOnKeyListener(this);
        btnRegisterNext.setOnKeyListener(this);
        btnRegisterAccept.setOnKeyListener(this);
        txtRegisterStep.setOnKeyListener(this);
        spinnerRegisterCurrencyAccount.setOnKeyListener(this);
        spinnerRegisterCountryCode.setOnKeyListener(this);
        spinnerRegisterQuestion.setOnKeyListener(this);
        spinnerRegisterConfirmationMethod.setOnKeyListener(this);
        txtRegisterAccountNumber.setOnKeyListener(this);
        txtRegisterMonth.setOnKeyListener(this);
        txtRegisterYear.setOnKeyListener(this);
        txtRegisterSecurityCode.setOnKeyListener(this);
        txtRegisterFirstName.setOnKeyListener(this);
        txtRegisterLastName.setOnKeyListener(this);
        txtRegisterCellPhone.setOnKeyListener(this);
        txtRegisterEmail.setOnKeyListener(this);
        txtRegisterPassword.setOnKeyListener(this);
        txtRegisterPasswordConfirmation.setOnKeyListener(this);
        txtRegisterSecurityAnswer.setOnKeyListener(this);
        txtRegisterCode.setOnKeyListener(this);
        checkBoxRegisterTermCond.setOnKeyListener(this);
        getView().setFocusableInTouchMode(true);
        getView().setOnKeyListener(this);

        // setCancelable(false) forces an answer. Yes opens the card section. No opens the user
        // section and starts loading currencies, because only that path shows and reads the
        // currency spinner.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
        builder.setCancelable(false);
        builder.setTitle(R.string.str_register);
        builder.setMessage(R.string.str_register_using_cuallix);
        builder.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                withCard = true;
                openField(fieldRegisterCard);
                openField(fieldRegisterButtons);
            }
        });
        builder.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                withCard = false;
                openField(fieldRegisterUser);
                openField(fieldRegisterButtons);
                // The currency spinner has no items until an adapter is set through
                // initSpinnerRegisterCurrency.
                new ControllerCurrencyList(Register.this).execute();
            }
        });
        builder.create();
        builder.show();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of Back is handled, so one press steps back once and not on both key
        // down and key up. Returning true consumes the event; other keys return false and keep
        // their default handling.
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                backButton();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Next runs the check for the current step and advances only when it returns true. Step
        // one closes its own section before step2. From step two on, step3 and step4 close the
        // section being left. updateStep runs after every click, including clicks that fail their
        // check.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnRegisterNext:
                switch (numberStep) {
                    case 1:
                        if (withCard) {
                            if (validateCard()) {
                                closeField(fieldRegisterCard);
                                step2();
                            }
                        } else if (validateUser()) {
                            closeField(fieldRegisterUser);
                            step2();
                        }
                        break;
                    case 2:
                        if (validateData())
                            step3();
                        break;
                    case 3:
                        if (validateSecurity())
                            step4();
                        break;
                }
                break;
            case R.id.btnRegisterAccept:
                // Accept is visible only at step 4. The numberStep test also keeps it from acting
                // at any other step.
                if (numberStep == 4)
                    if (validateMethod())
                        btnRegisterAcceptPressed();
                break;
            case R.id.btnRegisterBack:
                backButton();
                break;
            case R.id.txtRegisterTermCond:
                alertTermsAndConditions();
                break;
        }
        updateStep();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Only the currency spinner reacts to a selection. The other spinners are read only when
        // their step is checked.
        switch (parent.getId()) {
            case R.id.spinnerRegisterCurrencyAccount:
                spinnerRegisterCurrencyChanged();
                break;
        }
    }

    /**
     * Public setter for the country list adapter. step2 checks this adapter for null to decide
     * whether to fetch the countries.
     */
    public void initSpinnerCountryCode(CountryCodeAdapter countryCodeAdapter) {
        spinnerRegisterCountryCode.setAdapter(countryCodeAdapter);
    }

    /**
     * Sets the currency list. This list is fetched only when the user answers No in the opening
     * dialog.
     */
    public void initSpinnerRegisterCurrency(CurrencyAdapter currencyAdapter) {
        spinnerRegisterCurrencyAccount.setAdapter(currencyAdapter);
    }

    /**
     * Sets the security question list; step3 fetches it only while the adapter is still null.
     */
    public void initSpinnerSecurityQuestion(SecurityQuestionAdapter securityQuestionAdapter) {
        spinnerRegisterQuestion.setAdapter(securityQuestionAdapter);
    }

    /**
     * Sets the confirmation method list; step4 fetches it only while the adapter is still null.
     */
    public void initSpinnerConfirmationMethod(ConfirmationMethodAdapter confirmationMethodAdapter) {
        spinnerRegisterConfirmationMethod.setAdapter(confirmationMethodAdapter);
    }

    private void updateStep() {
        // Step 4 shows Accept in place of Next. Every other value, including 1 to 3, shows Next
        // and hides Accept.
        txtRegisterStep.setText(Step + " " + numberStep + " " + stepOf);
        switch (numberStep) {
            case 4:
                openField(btnRegisterAccept);
                closeField(btnRegisterNext);
                break;
            default:
                closeField(btnRegisterAccept);
                openField(btnRegisterNext);
                break;
        }
    }

    /**
     * Used by errorRegister to return to the first section that matches withCard, closing the
     * method section on the way.
     */
    private void step1() {
        if (withCard)
            openField(fieldRegisterCard);
        else
            openField(fieldRegisterUser);
        closeField(fieldRegisterMethod);
        numberStep = 1;
    }

    /*Countries*/

    private void step2() {
        // The Back button becomes str_back here, and backButton sets it back to str_cancel on
        // returning to step 1. Countries are fetched only while the adapter is null, so going back
        // and forward again reuses the loaded list.
        numberStep = 2;
        btnRegisterBack.setText(R.string.str_back);
        openField(fieldRegisterData);
        closeField(fieldRegisterMethod);
        if (spinnerRegisterCountryCode.getAdapter() == null)
            new ControllerCountries(this).execute();
    }

    /*Security Questions*/

    private void step3() {
        // Closes both the method and data sections, so it also works when entered from a later
        // step.
        numberStep = 3;
        closeField(fieldRegisterMethod);
        closeField(fieldRegisterData);
        openField(fieldRegisterSecurity);
        if (spinnerRegisterQuestion.getAdapter() == null)
            new ControllerSecurityQuestions(this).execute();
    }

    /*Notification Method*/

    private void step4() {
        // The confirmation method list is loaded once, the same way as countries and questions.
        numberStep = 4;
        closeField(fieldRegisterSecurity);
        openField(fieldRegisterMethod);
        if (spinnerRegisterConfirmationMethod.getAdapter() == null)
            new ControllerNotificationMethodList(this).execute();
    }

    private void spinnerRegisterCurrencyChanged() {
        // A currency with id above zero opens modalCurrency. An item with id zero or below skips
        // the dialog.
        Currency currency = ((Currency) spinnerRegisterCurrencyAccount.getSelectedItem());
        if (currency.getCurrencyId() > 0)
            modalCurrency(currency.getCurrencyDesc());
    }

    /**
     * Only opens the confirmation dialog. Nothing is sent until its positive button is pressed.
     */
    private void btnRegisterAcceptPressed() {
        alertConfirmRegister();
    }

    private void initRegisterWithCardUser() {
        // Sends the request and confirmationMethod that alertConfirmRegister stored just before.
        new ControllerRegisterWithCardUser(this, registerWithCardUser, confirmationMethod).execute();
    }

    private void initRegisterUser() {
        new ControllerRegisterUser(this, registerUser, confirmationMethod).execute();
    }

    /*
    *
    * Validaciones
    *
    * */

    private boolean validateUser() {
        // errorList is replaced at the start of every check so errors from an earlier attempt do
        // not carry over. All checks run before showError, so every problem is reported at once
        // and the result is showError's return value.
        errorList = new ArrayList<String>();
        validateCurrencyAccount(((Currency) spinnerRegisterCurrencyAccount.getSelectedItem()).getCurrencyId());
        validateFirstName(txtRegisterFirstName.getText().toString());
        validateLastName(txtRegisterLastName.getText().toString());
        return showError();
    }

    private boolean validateCard() {
        errorList = new ArrayList<String>();
        validateAccountNumber(txtRegisterAccountNumber.getText().toString());
        // Month and year are joined as typed, so "07" and "25" become "0725". The card request is
        // built with the same joined value.
        validateThru(txtRegisterMonth.getText().toString() + txtRegisterYear.getText().toString());
        validateSecurityCode(txtRegisterSecurityCode.getText().toString());
        return showError();
    }

    private boolean validateData() {
        errorList = new ArrayList<String>();
        // Email and phone are kept in fields here for validateMethod, then checked together with
        // the selected country code.
        email = (txtRegisterEmail.getText().toString());
        cellPhone = (getEditTextPhone(txtRegisterCellPhone));
        validateCellphoneEmail(cellPhone, email, ((Country) spinnerRegisterCountryCode.getSelectedItem()).getCountryCode());
        return showError();
    }

    private boolean validateSecurity() {
        errorList = new ArrayList<String>();
        // Password rules and the match with its confirmation are both checked. Then the selected
        // question and the answer text are checked.
        validatePassword(txtRegisterPassword.getText().toString());
        validateSamePassword(txtRegisterPassword.getText().toString(), txtRegisterPasswordConfirmation.getText().toString());
        validateSecurityQuestion(((SecurityQuestion) spinnerRegisterQuestion.getSelectedItem()).getSecurityQuestionId());
        validateSecurityQuestionAnswer(txtRegisterSecurityAnswer.getText().toString());
        return showError();
    }

    private boolean validateMethod() {
        errorList = new ArrayList<String>();
        // Method id 1 needs the cell phone captured at step two and id 2 needs the email. Any
        // other id adds the missing-method error. The terms checkbox is checked separately, so
        // both errors can appear together.
        ConfirmationMethod cf = ((ConfirmationMethod) spinnerRegisterConfirmationMethod.getSelectedItem());
        switch (cf.getMethodId()) {
            case 1:      //phone
                if (!validateString(cellPhone))
                    errorList.add(resources.getString(R.string.str_phone_confirmation));
                break;
            case 2:      //email
                if (!validateString(email))
                    errorList.add(resources.getString(R.string.str_email_confirmation));
                break;
            default:
                errorList.add(resources.getString(R.string.str_confirmation_method_null));
                break;
        }
        if (!checkBoxRegisterTermCond.isChecked())
            errorList.add(resources.getString(R.string.str_term_conditions_null));
        return showError();
    }

    /*
    *
    * Alert
    *
    * **/

    /*Alerta para confirmar los datos antes de enviar el registro*/
    private void alertConfirmRegister() {
        // The request is built from the current view contents, not from the email and cellPhone
        // fields. Any exception during building is sent to ControllerLog and no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
            builder.setTitle(R.string.str_warning);
            String message = "";
            // Stored here because the positive button's callback sends it later together with the
            // request.
            confirmationMethod = ((ConfirmationMethod) spinnerRegisterConfirmationMethod.getSelectedItem());
            if (withCard) {
                // The card request takes the code field, a User, two SecurityAnswer objects made
                // from the same selected question and answer, the card number, the joined month
                // and year, and the security code.
                registerWithCardUser = new RegisterWithCardUser(
                        txtRegisterCode.getText().toString(),
                        new User(
                                txtRegisterFirstName.getText().toString(),
                                ((Country) spinnerRegisterCountryCode.getSelectedItem()).getCountryCode(),
                                getEditTextPhone(txtRegisterCellPhone),
                                txtRegisterEmail.getText().toString(),
                                txtRegisterLastName.getText().toString(),
                                txtRegisterPassword.getText().toString()),
                        new SecurityAnswer((
                                (SecurityQuestion) spinnerRegisterQuestion.getSelectedItem()).getSecurityQuestionId(),
                                txtRegisterSecurityAnswer.getText().toString()),
                        new SecurityAnswer((
                                (SecurityQuestion) spinnerRegisterQuestion.getSelectedItem()).getSecurityQuestionId(),
                                txtRegisterSecurityAnswer.getText().toString()),
                        txtRegisterAccountNumber.getText().toString(),
                        txtRegisterMonth.getText().toString() + txtRegisterYear.getText().toString(),
                        txtRegisterSecurityCode.getText().toString());

                // Email and cell phone lines are added only when validateString accepts them. The
                // phone line is the country code, "+ " and the raw field text, so code 52 and text
                // 5551234 show as "52+ 5551234".
                message += getString(R.string.str_account_number) + ": " + registerWithCardUser.getCardNum() + "\n";
                if (validateString(registerWithCardUser.getUser().getEmail()))
                    message += getString(R.string.str_email) +
                            ": " + registerWithCardUser.getUser().getEmail() + "\n";
                if (validateString(registerWithCardUser.getUser().getCellPhone()))
                    message += getString(R.string.str_cellphone) +
                            ": " + registerWithCardUser.getUser().getCountryCode() + "+ " +
                            txtRegisterCellPhone.getText().toString() + "\n";
                message += getString(R.string.str_confirmation_method) +
                        ": " + confirmationMethod.getConfirmationMetod() + "\n";
            } else {
                // The request without a card ends with the selected currency id in place of the
                // card fields.
                registerUser = new RegisterUser(
                        txtRegisterCode.getText().toString(),
                        new User(
                                txtRegisterFirstName.getText().toString(),
                                ((Country) spinnerRegisterCountryCode.getSelectedItem()).getCountryCode(),
                                getEditTextPhone(txtRegisterCellPhone),
                                txtRegisterEmail.getText().toString(),
                                txtRegisterLastName.getText().toString(),
                                txtRegisterPassword.getText().toString()),
                        new SecurityAnswer((
                                (SecurityQuestion) spinnerRegisterQuestion.getSelectedItem()).getSecurityQuestionId(),
                                txtRegisterSecurityAnswer.getText().toString()),
                        new SecurityAnswer((
                                (SecurityQuestion) spinnerRegisterQuestion.getSelectedItem()).getSecurityQuestionId(),
                                txtRegisterSecurityAnswer.getText().toString()),
                        ((Currency) spinnerRegisterCurrencyAccount.getSelectedItem()).getCurrencyId());

                // Without a card, the summary shows first and last name in place of the account
                // number.
                message += getString(R.string.str_first_name) +
                        ": " + registerUser.getUser().getName() + "\n";
                message += getString(R.string.str_last_name) +
                        ": " + registerUser.getUser().getLastName() + "\n";
                if (validateString(registerUser.getUser().getEmail()))
                    message += getString(R.string.str_email) +
                            ": " + registerUser.getUser().getEmail() + "\n";
                if (validateString(registerUser.getUser().getCellPhone()))
                    message += getString(R.string.str_cellphone) +
                            ": " + registerUser.getUser().getCountryCode() + "+ " +
                            txtRegisterCellPhone.getText().toString() + "\n";
                message += getString(R.string.str_confirmation_method) +
                        ": " + confirmationMethod.getConfirmationMetod() + "\n";
            }

            builder.setMessage(message);
            // Only the positive button sends anything, and withCard chooses the controller. Cancel
            // leaves every field as entered so the user can edit and press Accept again.
            builder.setPositiveButton(R.string.str_register, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (withCard)
                        initRegisterWithCardUser();
                    else
                        initRegisterUser();
                }
            });

            builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    private void alertTermsAndConditions() {
        // Uses the AlertDialogBN theme. Its one button only ticks the terms checkbox, so reading
        // the terms here can check the box but never clear it.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragmentActivity, R.style.AlertDialogBN));
        builder.setTitle(R.string.str_tittle_term_conditions);
        builder.setMessage(R.string.str_terms_and_conditions);
        builder.setNeutralButton(R.string.str_accept, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!checkBoxRegisterTermCond.isChecked()) {
                    checkBoxRegisterTermCond.setChecked(true);
                }
            }
        });
        builder.create();
        builder.show();
    }

    private void modalCurrency(String currency) {
        AlertDialog.Builder modal = new AlertDialog.Builder(fragmentActivity);
        // The message places the currency description between the two created-currency strings.
        String mensaje = resources.getString(R.string.str_currency_created) + " " + currency + resources.getString(R.string.str_currency_created_end);
        modal.setTitle(resources.getString(R.string.str_warning));
        modal.setMessage(mensaje);
        modal.setPositiveButton(resources.getString(R.string.str_accept), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        modal.setNegativeButton(resources.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel selects position 0, which fires onItemSelected again. The modal reopens
                // only if that item's id is also above zero.
                spinnerRegisterCurrencyAccount.setSelection(0);
            }
        });
        modal.create();
        modal.show();
    }

    /*
    *
    * Finalizaciones y reversa de registros
    *
    * */

    public void finishRegister() {
        // The success message is shown, and its accept runs success. An exception here is logged
        // and navigation does not happen.
        try {
            showAccept(new Runnable() {
                @Override
                public void run() {
                    success();
                }
            }, resources.getString(R.string.str_register_recipient_success));
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    public void errorRegister(int service) {
        // Codes 400026 and 400013 reopen step two, and 400002 and 400003 reopen step one. Any
        // other code leaves the step as it was. updateStep always runs to refresh the label and
        // buttons.
        switch (service) {
            case 400026:
            case 400013:
                step2();
                break;
            case 400002:
            case 400003:
                step1();
                break;
        }
        updateStep();
    }

    private void btnRegisterBackPressed() {
        // Leaves this fragment through BaseFragment's backFragment.
        backFragment();
    }

    /*
    * Regresa al paso anterior; en el primer paso sale del fragmento
    */
    private void backButton() {
        // Undoes one step by closing the current section and reopening the previous one. At step 1
        // it leaves the fragment instead. Going from 2 to 1 also sets the Back label back to
        // str_cancel, undoing what step2 set.
        switch (numberStep) {
            case 1:
                btnRegisterBackPressed();
                break;
            case 2:
                numberStep = 1;
                closeField(fieldRegisterData);
                if (withCard)
                    openField(fieldRegisterCard);
                else
                    openField(fieldRegisterUser);
                btnRegisterBack.setText(R.string.str_cancel);
                break;
            case 3:
                numberStep = 2;
                openField(fieldRegisterData);
                closeField(fieldRegisterSecurity);
                break;
            case 4:
                numberStep = 3;
                openField(fieldRegisterSecurity);
                closeField(fieldRegisterMethod);
                break;
        }
        // Focus goes back to the root view so it keeps receiving Back after the focused section is
        // hidden.
        getView().requestFocus();
        updateStep();
    }

    /*
    * Sale del registro y abre la confirmacion de la cuenta
    * */
    private void success() {
        // Leaves the register fragment and then opens ConfirmAccount. The email, phone and country
        // code passed to it are still read from this fragment's views.
        btnRegisterBackPressed();
        nextFragment(new ConfirmAccount(
                txtRegisterEmail.getText().toString(),
                getEditTextPhone(txtRegisterCellPhone),
                ((Country) spinnerRegisterCountryCode.getSelectedItem()).getCountryCode()));
    }
}

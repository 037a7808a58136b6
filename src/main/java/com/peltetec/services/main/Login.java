/*
 * Login screen. The continue button reads the user and password, validates them through
 * validateUser and starts ControllerLogin; the other buttons open registration, password recovery
 * or account activation. fillFields resets both fields when the activity is created and again on
 * every onResume, so the fields are refreshed whenever the user returns to this screen. The
 * fingerprint login is offered once the view is set up.
 */
package com.peltetec.services.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerLogin;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.OpenFingerPrint;
import com.peltetec.utilities.UserSession;

import java.util.ArrayList;

public class Login extends BaseFragment {

    private EditText txtLoginUser, txtLoginPassword;

    /**
     * Captured from the fields on each continue press and passed unchanged to ControllerLogin.
     */
    private String userStr;

    private String passwordStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addButton(R.id.btnLoginContinue);
        addButton(R.id.btnLoginRegister);
        addButton(R.id.btnLoginPassRecovery);
        addButton(R.id.btnLoginActivateUser);


        txtLoginUser = createEditText(R.id.txtLoginUser);
        txtLoginPassword = createEditText(R.id.txtLoginPassword);

        applyUpperCase(txtLoginUser);

        fillFields();
        // Offers the fingerprint login when fingerprint credentials are stored.
        new OpenFingerPrint().init(getActivity().getFragmentManager(), getActivity(), false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btnLoginContinue:

                userStr = txtLoginUser.getText().toString();
                passwordStr = txtLoginPassword.getText().toString();

                if (validateFields()) {
                    new ControllerLogin(this, userStr, passwordStr).execute();
                    // Marks the session as a password login; it is set only when validation passed
                    // and the request was started.
                    UserSession.isFingerLogin = false;
                }

                break;

            case R.id.btnLoginRegister:
                nextFragment(new Register());
                break;

            case R.id.btnLoginPassRecovery:
                nextFragment(new RecoveryPassword());
                break;

            case R.id.btnLoginActivateUser:
                // A ConfirmAccount built with no arguments starts from choosing a notification
                // method.
                nextFragment(new ConfirmAccount());
                break;
        }
    }

    /**
     * errorList is recreated on each press, so only this attempt's messages reach showError.
     */
    private boolean validateFields() {
        errorList = new ArrayList<>();
        validateUser(userStr, passwordStr);
        return showError();
    }

    @Override
    public void onResume() {
        super.onResume();
        fillFields();
    }

    /**
     * Clears both fields first. Development builds then prefill a fixed test user and password,
     * and QA builds a fixed QA account; other builds keep the fields empty.
     */
    public void fillFields() {
        txtLoginUser.setText("");
        txtLoginPassword.setText("");

        if (Constants.isDev()) {
            txtLoginUser.setText("5550100000");
            txtLoginPassword.setText("DEV_PASSWORD_PLACEHOLDER");
        } else if (Constants.isQA()) {
            txtLoginUser.setText("QA_TESTER@MAIL.EXAMPLE");
            txtLoginPassword.setText("QA_PASSWORD_PLACEHOLDER");
        } else if (Constants.isDev()) {
            txtLoginUser.setText("");
            txtLoginPassword.setText("");
        }
    }
}

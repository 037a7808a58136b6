/*
 * Screen for changing the account password, gated on a security question. onActivityCreated asks
 * ControllerRandomQuestion for a question when none is set, and initComponents receives one. A
 * question with no description sends the user through ValidateSecurityQuestion; otherwise the form
 * is bound. Save builds a request from the form, validate checks it, and only then does
 * ControllerChangePassword run. message confirms success and restarts the user session.
 */
package com.peltetec.services.administration.password;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.peltetec.CLXAPI.model.SecurityQuestion;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerChangePassword;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerRandomQuestion;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.UserSession;

import java.util.ArrayList;

public class ChangePassword extends BaseFragment {

    private EditText txtChangePasswordOldPassword
            ,txtChangePasswordNewPassword
            ,txtChangePasswordConfirmNewPassword
            ,txtChangePasswordSecurityResponse
            ;
    /**
     * Rebuilt on every save tap, and validate reads from it, so it must be built before validate
     * is called.
     */
    private com.peltetec.CLXAPI.request.ChangePassword changePassword;
    private SecurityQuestion securityQuestion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnChangePasswordCancel:
                backToSummary();
                break;
            case R.id.btnChangePasswordSave:
                // The question id is read here, so securityQuestion must already be set by
                // initComponents before Save can be tapped.
                changePassword = new com.peltetec.CLXAPI.request.ChangePassword(
                        txtChangePasswordOldPassword.getText().toString()
                        ,txtChangePasswordNewPassword.getText().toString()
                        ,securityQuestion.getSecurityQuestionId()
                        ,txtChangePasswordSecurityResponse.getText().toString()
                );
                if (validate()){
                    new ControllerChangePassword(this
                            ,changePassword
                    ).execute();
                }
                break;
            default:break;
        }
    }

    public void initComponents(SecurityQuestion securityQuestion){
        this.securityQuestion = securityQuestion;
        // The literal text "null" counts as no question, the same as an empty description.
        if (securityQuestion.getSecurityQuestionDesc().equals("null")
                || securityQuestion.getSecurityQuestionDesc().equals("")
                ){
            Context context = getContext();
            Resources resources = context.getResources();
            // The dialog cannot be cancelled, so the user must pick a button. Accept pops this
            // screen and opens ValidateSecurityQuestion; cancel only pops it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(resources.getString(R.string.str_security_question_warning))
                    .setCancelable(false)
                    .setPositiveButton(resources.getString(R.string.str_accept), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            backFragment();
                            nextFragment(new ValidateSecurityQuestion());
                        }
                    })
                    .setNegativeButton(resources.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            backFragment();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }else {
            // The form views are bound only in this branch, so the no-question path leaves the
            // EditText fields null.
            addField(R.id.fieldChangePasswordMain);
            addField(R.id.fieldChangePasswordSecurityQuestion);
            addButton(R.id.btnChangePasswordSave);
            addButton(R.id.btnChangePasswordCancel);
            txtChangePasswordOldPassword = createEditText(R.id.txtChangePasswordOldPassword);
            txtChangePasswordNewPassword = createEditText(R.id.txtChangePasswordNewPassword);
            txtChangePasswordConfirmNewPassword = createEditText(R.id.txtChangePasswordConfirmNewPassword);
            createText(R.id.txtChangePasswordSecurityQuestion).setText(securityQuestion.getSecurityQuestionDesc());
            txtChangePasswordSecurityResponse = createEditText(R.id.txtChangePasswordSecurityResponse);
            applyUpperCase(txtChangePasswordSecurityResponse);
            setTitle(R.string.str_change_password);
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Skips the request when a question is already set, so the question is fetched only
            // once.
            if (securityQuestion == null){
                new ControllerRandomQuestion(this).execute();
            }
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        setTitle(R.string.str_change_password);
    }

    public void message(){
        // The session restart runs only after the user accepts the success message.
        showAccept(resources.getString(R.string.str_sucess_change_password), new Runnable() {
            @Override
            public void run() {
                try {
                    UserSession.restartSession(fragmentActivity);
                } catch (Exception e) {
                    ControllerLog.sendMessage(e); ;
                }
            }
        });

    }

    public boolean validate() {
        // A fresh list each time, so errors from an earlier attempt do not carry over. The confirm
        // field is checked against the request's new password, not against another field. The
        // result is whatever showError returns, and onClick saves only when it is true.
        errorList = new ArrayList<>();
        String confirmPassword = txtChangePasswordConfirmNewPassword.getText().toString();
        validatePreviouPassword(changePassword.getPassword());
        validateNewPassword(changePassword.getNewPassword());
        validateSameNewPassword(changePassword.getNewPassword(),confirmPassword);
        validateSecurityQuestionAnswer(changePassword.getSecurityAnswer());
        return showError();
    }

}

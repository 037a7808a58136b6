/*
 * Screen where the user picks a security question and enters an answer. onActivityCreated starts
 * ControllerSecurityQuestions, and initComponents and initSpinnerSecurityQuestion bind the views
 * and load the spinner. Accept checks the fields and then sends an UpdateQuestions request with
 * the chosen question's id and the answer. initChangePass replaces this screen with
 * ChangePassword.
 */
package com.peltetec.services.administration.password;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.peltetec.CLXAPI.request.UpdateQuestions;
import com.peltetec.CLXAPI.response.SecurityQuestion;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerSecurityQuestions;
import com.peltetec.services.methods.ControllerUpdateQuestions;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.SecurityQuestionAdapter;

import java.util.ArrayList;

public class ValidateSecurityQuestion extends BaseFragment {


    private EditText txtSecurityQuestionAnswer;

    
    private Spinner spinnerSecurityQuestionQuestions;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnSecurityQuestionsCancel:
                backToSummary();
                break;

            case R.id.btnSecurityQuestionsAccept:
                if (validateFields()) {
                    // The selected item is cast to the response SecurityQuestion type, so the
                    // adapter must hold those objects.
                    new ControllerUpdateQuestions(this
                            , new UpdateQuestions(
                            ((SecurityQuestion) spinnerSecurityQuestionQuestions.getSelectedItem()).getSecurityQuestionId()
                            , txtSecurityQuestionAnswer.getText().toString()
                    )
                    ).execute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security_questions, container, false);
    }


    public void initComponents() {
        txtSecurityQuestionAnswer = createEditText(R.id.txtSecurityQuestionAnswer);
        spinnerSecurityQuestionQuestions = createSpinner(R.id.spinnerSecurityQuestionQuestions);
        applyUpperCase(txtSecurityQuestionAnswer);
        addButton(R.id.btnSecurityQuestionsAccept);
        addButton(R.id.btnSecurityQuestionsCancel);
    }

    /**
     * Pops this screen before pushing ChangePassword, so going back does not return here.
     */
    public void initChangePass(){
        backFragment();
        nextFragment(new ChangePassword());
    }

    public void initSpinnerSecurityQuestion(SecurityQuestionAdapter securityQuestionAdapter) {
        spinnerSecurityQuestionQuestions.setAdapter(securityQuestionAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new ControllerSecurityQuestions(this).execute();
    }

    public boolean validateFields() {
        errorList = new ArrayList<>();

        // Position 0 counts as no choice, so the first spinner entry can never be submitted. Both
        // checks add to errorList, so the user sees every error at once.
        if (spinnerSecurityQuestionQuestions.getSelectedItemPosition() == 0) {
            errorList.add(resources.getString(R.string.str_security_question_null));
        }
        if (txtSecurityQuestionAnswer.getText().toString().isEmpty()) {
            errorList.add(resources.getString(R.string.str_security_question_answer_null));
        }

        return showError();
    }
}

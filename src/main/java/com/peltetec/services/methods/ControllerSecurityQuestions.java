/*
 * Loads the list of security questions from the server and prepares a spinner adapter for it in
 * the background. The list starts with a placeholder entry whose id is "0" and whose text is the
 * app's select string, followed by the server's questions in their received order. onPostExecute
 * hands the adapter to ValidateSecurityQuestion, after setting up its components, or to Register,
 * chosen by the fragment's exact class.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.response.SecurityQuestion;
import com.peltetec.services.R;
import com.peltetec.services.administration.password.ValidateSecurityQuestion;
import com.peltetec.services.main.Register;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.SecurityQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerSecurityQuestions extends PeltetecAsyncTask {

    private SecurityQuestionAdapter securityQuestionAdapter;

    public ControllerSecurityQuestions(BaseFragment fragment) {
        super(fragment);
    }

    public ControllerSecurityQuestions(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) return false;
        // jsonRequest is sent as the base class left it; nothing is added here.
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/SecurityQuestions/List", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        if (status == 200000) {
            try {
                JSONArray array = jsonResponse.getJSONArray("SecurityQuestions");
                List<SecurityQuestion> securityQuestions = new ArrayList<>();
                // The placeholder is built as JSON so it goes through the same SecurityQuestion
                // constructor as the server entries. It takes position 0, so server question i
                // ends up at adapter position i + 1; three questions give four entries.
                JSONObject question = new JSONObject();
                question.put("SecurityQuestionId", "0");
                question.put("SecurityQuestionDesc", context.getString(R.string.str_select));
                securityQuestions.add(new SecurityQuestion(question));
                for (int i = 0; i < array.length(); i++) {
                    securityQuestions.add(new SecurityQuestion(array.getJSONObject(i)));
                }
                // simple_spinner_item is the platform layout used for each spinner row.
                securityQuestionAdapter = new SecurityQuestionAdapter(context, android.R.layout.simple_spinner_item, securityQuestions);
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            if (fragment != null) {
                // ValidateSecurityQuestion gets initComponents before the adapter is handed over.
                // Tasks built from an activity get no callback.
                if (fragment.getClass() == ValidateSecurityQuestion.class) {
                    ((ValidateSecurityQuestion) fragment).initComponents();
                    ((ValidateSecurityQuestion) fragment).initSpinnerSecurityQuestion(securityQuestionAdapter);
                } else if (fragment.getClass() == Register.class) {
                    ((Register) fragment).initSpinnerSecurityQuestion(securityQuestionAdapter);
                }
            }
        }

    }
}

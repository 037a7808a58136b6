/*
 * Fetches the notification methods from the server and wraps them in a spinner adapter for a
 * confirmation-method picker. doInBackground builds the list with a placeholder entry first,
 * followed by the server entries in their order. onPostExecute passes the adapter to whichever of
 * Register, ConfirmAccount or RecoveryPassword hosts the task.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.model.ConfirmationMethod;
import com.peltetec.services.R;
import com.peltetec.services.main.ConfirmAccount;
import com.peltetec.services.main.RecoveryPassword;
import com.peltetec.services.main.Register;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.ConfirmationMethodAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerNotificationMethodList extends PeltetecAsyncTask {

    /**
     * Built in doInBackground and assigned only on the path that sets result to true.
     */
    private ConfirmationMethodAdapter confirmationMethodAdapter;

    public ControllerNotificationMethodList(BaseFragment aFragment) {
        super(aFragment);
    }

    public ControllerNotificationMethodList(AppCompatActivity aActivity) {
        super(aActivity);
    }

    protected Boolean doInBackground(String... data) {
        Boolean result = false;
        if (!super.doInBackground(data)) {
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/NotificationMethod/List", jsonRequest);
            try {
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            if (status == 200000)
                try {
                    JSONArray array = jsonResponse.getJSONArray("NotificationMethods");
                    List<ConfirmationMethod> confirmationMethod = new ArrayList<>();
                    // The placeholder has MethodId 0 and the localized select string, so spinner
                    // position 0 is the prompt and server methods start at position 1. For
                    // example, two server methods give three items.
                    JSONObject object = new JSONObject();
                    object.put("MethodId", 0);
                    object.put("MethodName", context.getResources().getString(R.string.str_select));
                    confirmationMethod.add(new ConfirmationMethod(object));
                    for (int i = 0; i < array.length(); i++)
                        confirmationMethod.add(new ConfirmationMethod(array.getJSONObject(i)));
                    // simple_spinner_item is the platform's single-line spinner row layout.
                    confirmationMethodAdapter = new ConfirmationMethodAdapter(context,android.R.layout.simple_spinner_item,confirmationMethod);
                    result = true;
                } catch (Exception e) {
                    ControllerLog.sendMessage(e);
                }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Dispatch uses exact class equality, so a subclass of these fragments, or any other host,
        // receives nothing. When there is no fragment, nothing is dispatched.
        if (result && fragment != null)
            if (fragment.getClass() == Register.class)
                ((Register)fragment).initSpinnerConfirmationMethod(confirmationMethodAdapter);
            else if (fragment.getClass() == ConfirmAccount.class)
                ((ConfirmAccount)fragment).initSpinnerConfirmationMethod(confirmationMethodAdapter);
            else if (fragment.getClass() == RecoveryPassword.class)
                ((RecoveryPassword)fragment).initSpinnerConfirmationMethod(confirmationMethodAdapter);
    }
}

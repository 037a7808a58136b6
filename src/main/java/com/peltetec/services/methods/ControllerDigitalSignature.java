/*
 * Requests a digital signature for a user identified by email, cellphone and country code, and
 * passes the parsed result to the account confirmation screen. The three values are captured at
 * construction and written into the request in the background. The response is parsed into the
 * signature field that onPostExecute reads.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.response.DigitalSignature;
import com.peltetec.services.main.ConfirmAccount;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerDigitalSignature extends PeltetecAsyncTask {

    /**
     * Set by either constructor and sent under the keys Email, Cellphone and CountryCode; the
     * request key spells Cellphone with a lowercase p.
     */
    private String Email, CellPhone, CountryCode;
    private DigitalSignature digitalSignature;

    /**
     * Activity variant; the fragment variant below stores the same three values.
     */
    public ControllerDigitalSignature(AppCompatActivity activity, String Email, String CellPhone, String CountryCode) {
        super(activity);
        this.Email = Email;
        this.CellPhone = CellPhone;
        this.CountryCode = CountryCode;
    }

    public ControllerDigitalSignature(BaseFragment fragment, String Email, String CellPhone, String CountryCode) {
        super(fragment);
        this.Email = Email;
        this.CellPhone = CellPhone;
        this.CountryCode = CountryCode;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        if (super.doInBackground(params)){
            return false;
        }

        try {
            // A failure putting any value is logged, and the request is sent with the values put
            // before it.
            jsonRequest.put("Email", Email);
            jsonRequest.put("Cellphone", CellPhone);
            jsonRequest.put("CountryCode", CountryCode);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/Internal/DigitalSignature", jsonRequest);

        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        // Only status 200000 parses the response into a signature.
        if (status == 200000) {
            try{
                digitalSignature = new DigitalSignature(jsonResponse);
                return true;
            }catch (Exception e){
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(true);

        // Delivery here does not depend on the success flag, so after a failed run the signature
        // field passed along is still null.
        if (fragment != null) {
            if (fragment.getClass() == ConfirmAccount.class) {
                ((ConfirmAccount) fragment).initDigitalSignature(digitalSignature);
            }
        }
        if (activity != null){
        }
    }
}

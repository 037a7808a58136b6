/*
 * Sends a confirmation code to the server for a user identified either by email or by phone
 * number. On success, it tells a ConfirmAccount fragment to continue through initConfirmUser. The
 * task can be started from an activity or from a fragment; the two constructors differ only in
 * which one they pass to the base class.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.services.main.ConfirmAccount;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerConfirmationCode extends PeltetecAsyncTask
{
    private String Email;
    private String CellPhone;
    private String CountryCode;
    private String Code;

    public ControllerConfirmationCode(AppCompatActivity activity, String Email, String CellPhone, String CountryCode, String Code)
    {
        super(activity);
        this.Email = Email;
        this.CellPhone = CellPhone;
        this.CountryCode = CountryCode;
        this.Code = Code;
    }

    public ControllerConfirmationCode(BaseFragment fragment, String Email, String CellPhone, String CountryCode, String Code)
    {
        super(fragment);
        this.Email = Email;
        this.CellPhone = CellPhone;
        this.CountryCode = CountryCode;
        this.Code = Code;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if (super.doInBackground(params))
            return false;

        try
        {
            // A non-empty email wins and is sent trimmed. Otherwise the user is the country code
            // joined to the phone number with no separator: country code "1" and number "5550100"
            // give "15550100".
            if (!Email.contentEquals(""))
                jsonRequest.put("User", Email.trim());
            else
            {
                jsonRequest.put("User", CountryCode + CellPhone);
            }
            jsonRequest.put("Code", Code);
        }
        catch (Exception ex) { ControllerLog.sendMessage(ex); }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/ConfirmationCode", jsonRequest);

        try { status = jsonResponse.getJSONObject("Status").getInt("Code"); }
        catch (Exception ex) { ControllerLog.sendMessage(ex); }

        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);

        if (!result)
            return;

        // The null check covers tasks built with the activity constructor.
        if (fragment != null && fragment.getClass() == ConfirmAccount.class)
        {
            ConfirmAccount confirmAccount = (ConfirmAccount) fragment;
            confirmAccount.initConfirmUser();
        }

        if (activity != null)
        {

        }
    }
}

/*
 * Registers a new user with two requests made in one background run. First the registration
 * payload goes to the internal Register endpoint. If that returned status 200000, a confirmation
 * notification is requested for the returned UserId over email or SMS. The task can start from a
 * fragment or an activity, and either way onPostExecute reports the outcome to a Register screen,
 * passing the status code on failure.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.model.ConfirmationMethod;
import com.peltetec.CLXAPI.request.RegisterUser;
import com.peltetec.services.main.Register;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

import org.json.JSONObject;

public class ControllerRegisterUser extends PeltetecAsyncTask {
	
	private RegisterUser registerUser;
	private ConfirmationMethod confirmationMethod;
	public ControllerRegisterUser(BaseFragment fragment, RegisterUser registerUser, ConfirmationMethod confirmationMethod) {
		super(fragment);
		this.registerUser = registerUser;
		this.confirmationMethod = confirmationMethod;
	}
	public ControllerRegisterUser(AppCompatActivity activity, RegisterUser registerUser, ConfirmationMethod confirmationMethod) {
		super(activity);
		this.registerUser = registerUser;
		this.confirmationMethod= confirmationMethod;
	}
	@Override
	protected Boolean doInBackground(String... params) {
		if(super.doInBackground(params))
			return Boolean.FALSE;
		
		try {
			// Replaces the whole request object from the base class rather than adding fields to
			// it.
			jsonRequest = registerUser.toJSONObject();
		} catch (Exception ex){
			ControllerLog.sendMessage(ex);
		}
		
		jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/Internal/Register", jsonRequest);
		
		try {
			status = jsonResponse.getJSONObject("Status").getInt("Code") ;
		} catch (Exception ex){ControllerLog.sendMessage(ex);}
		if(status == 200000) {
			try {
				// Request the confirmation notification through the chosen channel
				JSONObject jsRequest = new JSONObject();
				jsRequest.put("UserId", jsonResponse.getString("UserId"));
				// Only the exact string "Email" selects email; any other method value selects SMS.
				// Both flags are sent as the strings True and False.
				if( confirmationMethod.getConfirmationMetod().equals("Email") ) {
					jsRequest.put("SMS", "False");
					jsRequest.put("Email", "True");                                    
				} else {
					jsRequest.put("SMS", "True");
					jsRequest.put("Email", "False");                                    
				}
				jsonRequest = jsRequest;
				
				jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Services/Notifications/Confirmation", jsonRequest);
			} catch (Exception ex){
				ControllerLog.sendMessage(ex);
			}
			// The result reflects the registration status only; errors in the confirmation step
			// are logged and do not change it.
			return true;
		}
		return false;
		
	}
	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		// The cast to Register is unconditional, so the starting screen has to be a Register.
		if(aBoolean)
			((Register) fragment).finishRegister();
		else
			((Register) fragment).errorRegister(status);
	}
	
	
}

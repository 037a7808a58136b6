/*
 * Registers a user who signs up with a card. The card registration payload is posted to the
 * internal CardRegistration endpoint, and on status 200000 the UserId from that reply is used to
 * request a confirmation by email or SMS. Both steps run in one background call. The two
 * constructors differ only in whether a fragment or an activity goes to the base class, and
 * onPostExecute reports to a Register screen.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.model.ConfirmationMethod;
import com.peltetec.CLXAPI.request.RegisterWithCardUser;
import com.peltetec.services.main.Register;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

import org.json.JSONObject;

public class ControllerRegisterWithCardUser extends PeltetecAsyncTask {
	
	private RegisterWithCardUser registerWithCardUser;
	private ConfirmationMethod confirmationMethod;
	public ControllerRegisterWithCardUser(BaseFragment fragment, RegisterWithCardUser registerWithCardUser, ConfirmationMethod confirmationMethod) {
		super(fragment);
		this.registerWithCardUser = registerWithCardUser;
		this.confirmationMethod = confirmationMethod;
	}
	public ControllerRegisterWithCardUser(AppCompatActivity activity, RegisterWithCardUser registerWithCardUser, ConfirmationMethod confirmationMethod) {
		super(activity);
		this.registerWithCardUser = registerWithCardUser;
		this.confirmationMethod= confirmationMethod;
	}
	@Override
	protected Boolean doInBackground(String... params) {
		if(super.doInBackground(params))
			return Boolean.FALSE;
		
		try {
			// The request object is replaced by the card payload; if serialising fails, the
			// previous request object is sent instead.
			jsonRequest = registerWithCardUser.toJSONObject();
		} catch (Exception ex){
			ControllerLog.sendMessage(ex);
		}
 
		jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/Internal/CardRegistration", jsonRequest);
		
		try {
			status = jsonResponse.getJSONObject("Status").getInt("Code") ;
		} catch (Exception ex){ControllerLog.sendMessage(ex);}
		if(status == 200000) {
			try {
				// Request the confirmation notification through the chosen channel
				JSONObject jsRequest = new JSONObject();
				// UserId is read as a string from the registration reply; if it is absent, the
				// exception skips the confirmation request but the task still returns true.
				jsRequest.put("UserId", jsonResponse.getString("UserId"));
				// Exactly "Email" picks the email channel; every other value picks SMS.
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
			return true;
		}
		return false;
		
	}
	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		// On failure the registration status is passed along, so the Register screen receives the
		// specific code returned by the server.
		if(aBoolean)
			((Register) fragment).finishRegister();
		else
			((Register) fragment).errorRegister(status);
	}
	
	
}

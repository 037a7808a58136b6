/*
 * Deactivates a recipient by posting its id to the money-transfer deactivation endpoint in the
 * background and, on success, tells a RecipientDetails screen that the update finished. The id is
 * kept in a field between construction and execution.
 */
package com.peltetec.services.methods;

import com.peltetec.services.administration.recipientsAdministration.RecipientDetails;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerRecipientDeactive extends PeltetecAsyncTask {
	private int recipientId;
	public ControllerRecipientDeactive(BaseFragment fragment,int recipientID) {
		super(fragment);
		recipientId = recipientID;
	}

	@Override
	protected Boolean doInBackground(String... params){
		if (super.doInBackground(params)) {
			return false;
		}
			try {
			    // The id is added here rather than in the constructor, so it enters the request
			    // only after the base class check has passed.
			    jsonRequest.put("RecipientId", recipientId);
			} catch (Exception ex){
				ControllerLog.sendMessage(ex);
			}
			
			jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/Deactive", jsonRequest);
			try {
				status  = jsonResponse.getJSONObject("Status").getInt("Code") ;
			}catch (Exception ex){ControllerLog.sendMessage(ex);}
			// Success needs only status code 200000; nothing else in the reply is read.
			if(status == 200000) {
			return true;
			}

		return false;
	}
	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		if (aBoolean) {
			if(fragment.getClass() == RecipientDetails.class)
				((RecipientDetails) fragment).successUpdate();

		}

	}
}

/*
 * Loads the details of one recipient from the RecipientInfo endpoint in the background and
 * delivers the parsed RecipientInfo to whichever of three screens started the task. The
 * constructor fills the request with the recipient id, and doInBackground sends it and parses the
 * reply into the field. onPostExecute passes that field on only when the task succeeded and the
 * fragment is still added.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.RecipientInfo;
import com.peltetec.services.administration.recipientsAdministration.RecipientDetails;
import com.peltetec.services.transactions.transferences.BankAccount;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerRecipientInfo extends PeltetecAsyncTask {
	private RecipientInfo recipientInfo;
	
	public ControllerRecipientInfo(BaseFragment fragment,int RecipientId) {
		super(fragment);
		try {
			jsonRequest.put("RecipientId", RecipientId);
		} catch (Exception ex){
			ControllerLog.sendMessage(ex);
		}
	}
	@Override
	protected Boolean doInBackground(String... params){
		if (super.doInBackground(params)) {
			return false;
		}

		jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/RecipientInfo", jsonRequest);
		 
		try {
			status  = jsonResponse.getJSONObject("Status").getInt("Code") ;
			 
			// Parsed before the status is checked and inside the same try. If the status cannot be
			// read, this line is skipped. A reply without a RecipientInfo object only logs the
			// exception, so the result still follows the status alone.
			recipientInfo = new RecipientInfo(jsonResponse.getJSONObject("RecipientInfo")); 
			}catch (Exception ex){ControllerLog.sendMessage(ex);}
		
			if(status == 200000) {
				return true;
			}
		 
		return false;
	}
	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		if (aBoolean) {
			if(fragment.isAdded()) {
				if(fragment.getClass() == RecipientDetails.class)
					((RecipientDetails) fragment).initRecipientInfo(recipientInfo);
				else if(fragment.getClass() == BankAccount.class)
					((BankAccount) fragment).initRecipientInfo(recipientInfo);
				else if(fragment.getClass() == TransferAtCommerce.class)
					((TransferAtCommerce) fragment).initRecipientInfo(recipientInfo);
			}
		}

	}
}

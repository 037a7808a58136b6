/*
 * Fetches one recipient's address from the money-transfer address search endpoint in the
 * background and hands the parsed RecipientAddress to the screen that started the task. The
 * constructor puts the recipient id into the request body. doInBackground sends it and fills the
 * result field, and onPostExecute reads that field once the task completes.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.RecipientAddress;
import com.peltetec.services.administration.recipientsAdministration.RecipientDetails;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerRecipientAddress extends PeltetecAsyncTask {
	private RecipientAddress recipientAdress;
	
	public ControllerRecipientAddress(BaseFragment fragment,int RecipientId) {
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

		jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipient/Address/Search", jsonRequest);
		try {
			status  = jsonResponse.getJSONObject("Status").getInt("Code") ;
		}catch (Exception ex){ControllerLog.sendMessage(ex);}
		// Only status 200000 leads to parsing; if the status could not be read, status keeps
		// whatever value it held before.
		if(status == 200000) {
			try{
				recipientAdress = new RecipientAddress(jsonResponse.getJSONObject("Address")); 
				
			return true;
			} catch (Exception ex){
				ControllerLog.sendMessage(ex);
			}
		}
		return false;
	}
	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		if (aBoolean) {
			if(fragment.isAdded()) {
				// Uses exact class comparison, so a subclass of either screen receives nothing;
				// only RecipientDetails and TransferAtCommerce are served.
				if(fragment.getClass() == RecipientDetails.class)
					((RecipientDetails) fragment).initRecipientAddress(recipientAdress);
				else if(fragment.getClass() == TransferAtCommerce.class)
					((TransferAtCommerce) fragment).initRecipientAddress(recipientAdress);
			}
		}

	}
}

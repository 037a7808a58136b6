/*
 * Registers a new transfer recipient. The constructor nests the recipient's JSON under
 * RecipientInfo together with a SaveForLater flag. doInBackground posts it to the register
 * endpoint and reads back the created Recipient, and onPostExecute hands that Recipient to a
 * TransferAtCommerce screen when the status was 200000.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.CLXAPI.response.RecipientInfo;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerRecipientRegister extends PeltetecAsyncTask {
	 
	private Recipient recipient;
	
	public ControllerRecipientRegister(BaseFragment fragment,RecipientInfo recipientInfo, boolean SaveForLater) {
		super(fragment);
		try {
			jsonRequest.put("RecipientInfo", recipientInfo.toJSONObject());
			jsonRequest.put("SaveForLater", SaveForLater);
		} catch (Exception ex){
			ControllerLog.sendMessage(ex);
		}
	}
	@Override
	protected Boolean doInBackground(String... params){
		if (super.doInBackground(params)) {
			return false;
		}

		jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/Register", jsonRequest);
		try {
			status  = jsonResponse.getJSONObject("Status").getInt("Code") ;
			// Shares the try with the status read, so if the status cannot be read the Recipient
			// is not parsed either; a missing Recipient object is only logged and does not change
			// the result.
			recipient = new Recipient(jsonResponse.getJSONObject("Recipient"));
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
			if(fragment.getClass() == TransferAtCommerce.class)
				((TransferAtCommerce) fragment).initRecipient(recipient);
			
		}

	}
}
